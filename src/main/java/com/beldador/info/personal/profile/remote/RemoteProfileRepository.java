/*
 * Sends profile requests through ApiClient using an ApiService proxy and turns each result into a
 * ProfileRepository callback. Every subscription's Disposable is registered with the inherited
 * DisposableManager as soon as it is created, so init can drop all pending requests at once with
 * clearDisposables. Failure codes are discarded; callers only ever receive the message. The class
 * is a singleton, and init also clears the instance so the next getInstance starts a fresh object
 * with no tracked subscriptions.
 */
package com.beldador.info.personal.profile.remote;

import com.beldador.common.base.DisposableManager;
import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.UpdateInfoRequestDTO;
import com.beldador.data.response.RequestRegionResponseDTO;
import com.beldador.http.ApiClient;
import com.beldador.info.ApiService;

import io.reactivex.disposables.Disposable;

public class RemoteProfileRepository extends DisposableManager implements NoOpRemoteProfileRepository {
    private static RemoteProfileRepository instance;

    public static RemoteProfileRepository getInstance() {
        if (instance == null) {
            instance = new RemoteProfileRepository();
        }
        return instance;
    }

    private RemoteProfileRepository() {

    }

    @Override
    public void fetchUserInfo(BaseRequestDTO requestDTO, UserInfoCallback callback) {
        // A service proxy is created on each call rather than held in a field.
        ApiService apiService = ApiClient.createService(ApiService.class);
        ApiClient.subscribe(apiService.getUserInfo(requestDTO), new ApiClient.ResultCallback<UserInfo>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Registered so clearDisposables in init can dispose of this request while it is
                // still pending.
                addDisposable(disposable);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                // The user is passed on unchanged; saving it locally is left to the caller, such
                // as the composite repository.
                callback.onSuccess(userInfo);
            }

            @Override
            public void onFailure(String code, String msg) {
                // The error code is dropped here; only the message reaches the caller.
                callback.onError(msg);
            }
        });
    }

    @Override
    public void updateUserInfo(UpdateInfoRequestDTO requestDTO, UserInfoCallback callback) {
        ApiService apiService = ApiClient.createService(ApiService.class);
        ApiClient.subscribe(apiService.updateUserInfo(requestDTO), new ApiClient.ResultCallback<UserInfo>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                callback.onSuccess(userInfo);
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onError(msg);
            }
        });
    }

    @Override
    public void loadProvinces(BaseRequestDTO requestDTO, ProvinceCallback callback) {
        ApiService apiService = ApiClient.createService(ApiService.class);
        ApiClient.subscribe(apiService.getRegions(requestDTO), new ApiClient.ResultCallback<RequestRegionResponseDTO>() {
            @Override
            public void onSuccess(RequestRegionResponseDTO requestRegionResponseDTO) {
                // Only the response's list is forwarded; other fields of the region response are
                // not passed on.
                callback.onSuccess(requestRegionResponseDTO.getList());
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }
        });
    }

    @Override
    public void init() {
        // Pending subscriptions are cleared first, then the singleton is dropped; a reference
        // already held still works but tracks no old requests.
        clearDisposables();
        instance = null;
    }
}
