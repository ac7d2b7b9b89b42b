/*
 * Combines a remote and a local platform repository behind one process-wide instance. Network
 * operations go to the remote side. loadSocialInfo wraps the caller's view so that a successful
 * response is also saved locally. completeInfo saves the returned user info before it reports
 * back. init() resets both sides and clears the static instance, so the next getInstance builds a
 * new object from the arguments it is given.
 */
package com.beldador.info.plat.list.mvp;

import com.beldador.data.bean.SocialInfoBean;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.AddCustomPlatRequestDTO;
import com.beldador.data.request.BindAccountRequestDTO;
import com.beldador.data.request.CompleteInfoRequestDTO;
import com.beldador.data.request.DeleteCustomPlatRequestDTO;
import com.beldador.data.response.SocialInfoResponseDTO;
import com.beldador.data.sp.SaveUser;
import com.beldador.info.plat.list.mvp.local.LocalPlatRepository;
import com.beldador.info.plat.list.mvp.remote.RemotePlatRepository;

import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Singleton repository that forwards to the remote repository and caches results through the local
 * one.
 */
public class PlatRepositoryImpl implements PlatRepository {

    /**
     * Static, so it outlives any one caller; only init() sets it back to null.
     */
    private static PlatRepositoryImpl instance;

    private RemotePlatRepository remotePlatRepository;
    private LocalPlatRepository localPlatRepository;

    private PlatRepositoryImpl(RemotePlatRepository remotePlatRepository, LocalPlatRepository localPlatRepository) {
        this.remotePlatRepository = remotePlatRepository;
        this.localPlatRepository = localPlatRepository;
    }

    /**
     * The repositories passed here are used only on the first call until init() clears the
     * instance. Arguments on later calls are ignored.
     */
    public static PlatRepositoryImpl getInstance(RemotePlatRepository remotePlatRepository, LocalPlatRepository localPlatRepository) {
        if (instance == null) {
            instance = new PlatRepositoryImpl(remotePlatRepository, localPlatRepository);
        }

        return instance;
    }

    @Override
    public void loadSocialInfo(final LoadSocialInfoView view) {
        // Wraps the view so that a successful load also caches the platform names. The view
        // receives the response first.
        remotePlatRepository.loadSocialInfo(new LoadSocialInfoView() {
            @Override
            public void onLoadSuccess(SocialInfoResponseDTO response) {
                view.onLoadSuccess(response);

                // Runs after the view has handled the response, so the view never waits on the
                // local save.
                saveSocialInfoList(response.getSocialList());
            }

            @Override
            public void showToast(String message) {
                view.showToast(message);
            }

            @Override
            public void addDisposable(Disposable disposable) {
                view.addDisposable(disposable);
            }
        });
    }

    @Override
    public void saveSocialInfoList(List<SocialInfoBean> list) {
        localPlatRepository.saveSocialInfoList(list);
    }

    @Override
    public void completeInfo(CompleteInfoRequestDTO dto, CompleteInfoCallback callback) {

    }

    @Override
    public void completeInfo(CompleteInfoRequestDTO dto, final CompleteInfoListener listener) {
        // The returned user info is stored before the listener is notified, so the listener can
        // read the saved basic info.
        remotePlatRepository.completeInfo(dto, new CompleteInfoCallback() {

            @Override
            public void onUserInfoLoaded(UserInfo info) {
                SaveUser.saveBasicInfo(info);

                listener.onCompleteSuccess();
            }

            @Override
            public void onLoadFailed(String message) {
                // A failure is passed on and nothing is saved.
                listener.onCompleteFailed(message);
            }
        });
    }


    @Override
    public void addCustomPlat(AddCustomPlatRequestDTO dto, AddCustomPlatView view) {
        // Add, delete and bind pass the caller's view through unwrapped, because none of them
        // caches anything locally.
        remotePlatRepository.addCustomPlat(dto, view);
    }

    @Override
    public void deleteCustomPlat(DeleteCustomPlatRequestDTO dto, DeleteCustomPlatView view) {
        remotePlatRepository.deleteCustomPlat(dto, view);
    }


    @Override
    public void bindAccount(BindAccountRequestDTO dto, BindAccountView view) {
        remotePlatRepository.bindAccount(dto, view);
    }

    @Override
    public void init() {
        // Local is reset before remote. Objects already holding this instance keep it, but
        // getInstance no longer returns it.
        localPlatRepository.init();
        remotePlatRepository.init();

        instance = null;
    }
}
