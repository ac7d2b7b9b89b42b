/*
 * Runs the auth-code countdown as an RxJava interval and stores the logged-in user through SPUtil
 * and SaveUser. Each countdown subscription is collected in a CompositeDisposable. init clears it
 * to stop running timers and then drops the singleton.
 */
package com.beldador.account.login.data.local;

import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.ObtainAuthCodeRequestDTO;
import com.beldador.data.sp.SPUtil;
import com.beldador.data.sp.SaveUser;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CountdownLoginDataSource implements LocalLoginDataSource {

    private static CountdownLoginDataSource instance;
    /**
     * Holds every countdown subscription so that init can cancel them all at once.
     */
    private CompositeDisposable disposables;

    private CountdownLoginDataSource() {
        disposables = new CompositeDisposable();
    }

    public static CountdownLoginDataSource getInstance() {
        if (instance == null) {
            instance = new CountdownLoginDataSource();
        }
        return instance;
    }

    @Override
    public void countdownAuthCode(final long seconds, ObtainAuthCodeRequestDTO obtainAuthCodeRequest, final CountdownCallback callback) {
        // 每秒发射一次剩余秒数，直到 0
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(1 + seconds)
                .map(aLong -> seconds - aLong)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        callback.onTick(aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the countdown the same way completion does;
                        // CountdownCallback.onError is never called from here.
                        callback.onFinish();
                    }

                    @Override
                    public void onComplete() {
                        callback.onFinish();
                    }
                });
    }

    @Override
    public void saveUserInfo(UserInfo userInfo) {
        // The recommend-brand flag is stored under HAS_BRAND apart from the basic info; a null
        // userInfo throws here.
        SPUtil.getInstance().setValue(SPUtil.Config.HAS_BRAND, userInfo.isHasRecommendBrand());
        SaveUser.saveBasicInfo(userInfo);
    }

    @Override
    public void init() {
        if (disposables != null) {
            disposables.clear();
        }
        instance = null;
    }
}
