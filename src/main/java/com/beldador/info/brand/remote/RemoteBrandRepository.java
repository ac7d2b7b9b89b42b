/*
 * Sends brand requests through ApiService calls subscribed with ApiClient and relays each outcome
 * to the caller's callback. Each subscription's Disposable is kept by the DisposableManager base,
 * so init can clear them together with the singleton. A successful bind returns the server's
 * BrandBean, and loading social info passes on only its brand list. Delete ignores the response
 * body and reports the id from the request. Failures pass on only the error message, and the error
 * code is dropped.
 */
package com.beldador.info.brand.remote;

import com.beldador.common.base.DisposableManager;
import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.BrandBean;
import com.beldador.data.request.BindBrandRequestDTO;
import com.beldador.data.request.DeleteBrandRequestDTO;
import com.beldador.data.response.SocialInfoResponseDTO;
import com.beldador.http.ApiClient;
import com.beldador.info.ApiService;
import com.beldador.info.brand.data.BrandRepository;

import io.reactivex.disposables.Disposable;

public class RemoteBrandRepository extends DisposableManager implements RemoteBrandStore {

    private static RemoteBrandRepository instance = null;

    /**
     * Private so that instances come only from getInstance.
     */
    private RemoteBrandRepository() {

    }

    /**
     * Created on first call. init resets it, so the next call builds a fresh instance.
     */
    public static RemoteBrandRepository getInstance() {
        if (instance == null) {
            instance = new RemoteBrandRepository();
        }
        return instance;
    }

    @Override
    public void bindBrand(BindBrandRequestDTO brandRequestDTO,
                          final BindResultListener listener) {
        ApiService apiService = ApiClient.createService(ApiService.class);
        ApiClient.subscribe(apiService.bindBrand(brandRequestDTO), new ApiClient.ResultCallback<BrandBean>() {
            @Override
            public void onSuccess(BrandBean result) {
                listener.onSuccess(result);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Tracking the subscription lets init dispose it while the request is still
                // running.
                addDisposable(d);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                listener.onError(errorMessage);
            }
        });
    }

    @Override
    public void loadSocialBrands(BaseRequestDTO baseRequestDTO,
                                 final BrandRepository.ListCallback callback) {
        ApiService apiService = ApiClient.createService(ApiService.class);
        ApiClient.subscribe(apiService.getSocialInfo(baseRequestDTO), new ApiClient.ResultCallback<SocialInfoResponseDTO>() {
            @Override
            public void onSuccess(SocialInfoResponseDTO result) {
                // Only the brand list of the social info response reaches the callback.
                callback.onSuccess(result.getBrands());
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    @Override
    public void deleteBrand(DeleteBrandRequestDTO requestDeleteBrandId, final DeleteResultCallback callback) {
        ApiService apiService = ApiClient.createService(ApiService.class);
        ApiClient.subscribe(apiService.deleteBrand(requestDeleteBrandId), new ApiClient.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // The response body is unused, and success reports the id taken from the request
                // DTO.
                callback.onSuccess(requestDeleteBrandId.getId());
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    @Override
    public void deleteBrandWithResult(DeleteBrandRequestDTO requestId, DeleteCallback callback) {

    }

    @Override
    public void init() {
        // Disposes tracked requests before dropping the instance, so the next getInstance starts
        // with no tracked subscriptions.
        clearDisposables();
        instance = null;
    }

    @Override
    public void updateBrand(BrandBean brandBean) {

    }
}
