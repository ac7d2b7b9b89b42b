/*
 * Runs the platform list operations against the server through ApiClient and ApiService. Each call
 * subscribes with a ResultCallback that forwards success to the caller's view or callback and
 * sends the failure message to showToast or onLoadFailed. Each callback also hands its Disposable
 * to addDisposable, inherited from DisposableManager. init clears those disposables and then drops
 * the singleton. saveSocialInfoList and the CompleteInfoListener overload of completeInfo do
 * nothing here.
 */
package com.beldador.info.plat.list.mvp.remote;

import com.beldador.common.base.DisposableManager;
import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.SocialInfoBean;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.AddCustomPlatRequestDTO;
import com.beldador.data.request.BindAccountRequestDTO;
import com.beldador.data.request.CompleteInfoRequestDTO;
import com.beldador.data.request.DeleteCustomPlatRequestDTO;
import com.beldador.data.response.SocialInfoResponseDTO;
import com.beldador.http.ApiClient;
import com.beldador.info.ApiService;
import com.beldador.info.plat.list.mvp.PlatListContract;
import com.beldador.util.StringUtils;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class RemotePlatRepository extends DisposableManager implements PlatListContract {

    /**
     * Shared by all callers until init sets it to null; it is created lazily, with no locking.
     */
    private static RemotePlatRepository instance;

    private RemotePlatRepository() {
    }

    public static RemotePlatRepository getInstance() {
        if (instance == null) {
            instance = new RemotePlatRepository();
        }

        return instance;
    }

    @Override
    public void loadSocialInfo(final LoadSocialInfoView view) {

        // The social info request carries no fields beyond those of a freshly built
        // BaseRequestDTO.
        BaseRequestDTO dto = new BaseRequestDTO();

        ApiClient.subscribe(ApiClient.createService(ApiService.class).getSocialInfo(dto),
                new ApiClient.ResultCallback<SocialInfoResponseDTO>() {
                    @Override
                    public void onSuccess(SocialInfoResponseDTO response) {
                        view.onLoadSuccess(response);
                    }

                    @Override
                    public void onFailure(String code, String message) {

                        // The error code is ignored; only the message reaches the view.
                        view.showToast(message);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registering here lets the clearDisposables call in init reach this
                        // request, along with any other that is still pending.
                        addDisposable(disposable);
                    }
                });
    }

    @Override
    public void saveSocialInfoList(List<SocialInfoBean> list) {

    }

    @Override
    public void completeInfo(CompleteInfoRequestDTO dto, final CompleteInfoCallback callback) {

        // Unlike the view-based calls, failures here go to the callback's onLoadFailed instead of
        // a toast.
        ApiClient.subscribe(ApiClient.createService(ApiService.class).completeInfo(dto), new ApiClient.ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                callback.onUserInfoLoaded(userInfo);
            }

            @Override
            public void onFailure(String code, String message) {
                callback.onLoadFailed(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }
        });

    }

    @Override
    public void completeInfo(CompleteInfoRequestDTO dto, CompleteInfoListener callback) {

    }

    @Override
    public void addCustomPlat(AddCustomPlatRequestDTO dto, final AddCustomPlatView view) {

        ApiClient.subscribe(ApiClient.createService(ApiService.class).addCustomPlat(dto), new ApiClient.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                view.onAddSuccess();
            }

            @Override
            public void onFailure(String code, String message) {
                view.showToast(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }
        });
    }

    @Override
    public void deleteCustomPlat(DeleteCustomPlatRequestDTO dto, final DeleteCustomPlatView view) {
        ApiClient.subscribe(ApiClient.createService(ApiService.class).deleteCustomPlat(dto), new ApiClient.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                view.onDeleteSuccess();
            }

            @Override
            public void onFailure(String code, String message) {
                view.showToast(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }
        });
    }


    @Override
    public void bindAccount(final BindAccountRequestDTO dto, final BindAccountView view) {

        ApiClient.subscribe(ApiClient.createService(ApiService.class).bindAccount(dto), new ApiClient.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                // The branch depends on the request, not the response, whose body is ignored. An
                // empty linkUrl in dto, as judged by StringUtils.isEmpty, calls onBindWithoutLink,
                // and any other value calls onBindWithLink. dto is final so that this callback can
                // read it.
                if (StringUtils.isEmpty(dto.getLinkUrl())) {
                    view.onBindWithoutLink();
                } else {
                    view.onBindWithLink();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                view.showToast(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }
        });
    }

    @Override
    public void init() {
        // Disposables are cleared while this instance still holds them; once instance is null, a
        // later getInstance builds a new one.
        clearDisposables();

        instance = null;
    }
}
