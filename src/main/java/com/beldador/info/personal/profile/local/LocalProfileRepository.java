/*
 * Keeps the signed-in user's profile in preference storage and exposes it as LiveData. The
 * constructor loads the stored user through SaveUser and publishes it; saveUserInfo writes each
 * field to SPUtil, then reads the user back and publishes that, so observers always see what
 * storage now holds. Fetch, update and province calls are not overridden, so the no-op defaults of
 * NoOpLocalProfileRepository apply and do nothing. A singleton; init drops it so the next
 * getInstance reloads from storage.
 */
package com.beldador.info.personal.profile.local;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.beldador.data.bean.UserInfo;
import com.beldador.data.sp.GsonFormat;
import com.beldador.data.sp.SPUtil;
import com.beldador.data.sp.SaveUser;
import com.beldador.util.StringUtils;

public class LocalProfileRepository implements NoOpLocalProfileRepository {
    private static LocalProfileRepository instance;

    private MutableLiveData<UserInfo> userInfoLiveData;

    private UserInfo cachedUser;

    private LocalProfileRepository() {
        userInfoLiveData = new MutableLiveData<>();
        cachedUser = SaveUser.obtainUserInfo();
        // MutableLiveData.setValue must run on the main thread, so the first getInstance call must
        // happen there.
        userInfoLiveData.setValue(cachedUser);
    }

    public static LocalProfileRepository getInstance() {
        if (instance == null) {
            instance = new LocalProfileRepository();
        }
        return instance;
    }

    @Override
    public LiveData<UserInfo> observeUserInfo() {
        return userInfoLiveData;
    }

    @Override
    public void saveUserInfo(UserInfo userInfo) {
        // The head object is stored as a JSON string and only written when that string is
        // non-empty, so an empty result keeps the previously stored head.
        String headStr = GsonFormat.GsonString(userInfo.getHead());
        if (!StringUtils.isEmpty(headStr)) {
            SPUtil.getInstance().setValue("user_head", headStr);
        }

        // These fields are written every time, replacing earlier values even when the new ones are
        // empty.
        SPUtil.getInstance().setValue("user_wx", userInfo.getWeixin());
        SPUtil.getInstance().setValue("user_name", userInfo.getName());
        SPUtil.getInstance().setValue("user_gender", userInfo.getGender());
        SPUtil.getInstance().setValue("birthday", userInfo.getBirthday());

        String areaStr = GsonFormat.GsonString(userInfo.getArea());
        if (!StringUtils.isEmpty(areaStr)) {
            SPUtil.getInstance().setValue("user_area", areaStr);
        }

        // Re-read the stored user so observers see the persisted state
        UserInfo localUserInfo = SaveUser.obtainUserInfo();
        // Also a main-thread setValue, so saveUserInfo must be called on the main thread.
        userInfoLiveData.setValue(localUserInfo);
    }

    @Override
    public void init() {
        // Only the singleton reference is cleared; observers still attached to this LiveData
        // receive no further updates from a new instance.
        instance = null;
    }
}
