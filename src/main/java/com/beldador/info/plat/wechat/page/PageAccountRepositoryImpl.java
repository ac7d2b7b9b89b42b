/*
 * Runs the public account screen's network requests and reports each result to the callback given
 * at construction. Bind and unbind both go through sendBindRequest to the same bindAccount
 * endpoint and differ only in which success method they call, while loadRegions fetches the region
 * tree. Each request hands its subscription to the callback's addDisposable, and any failure
 * becomes a showToast call carrying the server message, so the callback owner controls both
 * cancelling and error display.
 */
package com.beldador.info.plat.wechat.page;

import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.request.BindAccountRequestDTO;
import com.beldador.data.response.RequestRegionResponseDTO;
import com.beldador.http.ApiClient;
import com.beldador.info.ApiService;

/**
 * 公众平台
 *
 */
public class PageAccountRepositoryImpl implements PageAccountContract.PageAccountRepository {

    /**
     * Held for the repository's whole lifetime; every response calls back into it.
     */
    private PageAccountContract.PageAccountRepositoryCallback view;

    public PageAccountRepositoryImpl(PageAccountContract.PageAccountRepositoryCallback view) {
        this.view = view;
    }

    @Override
    public void bindAccount(BindAccountRequestDTO accountRequestDTO) {
        sendBindRequest(accountRequestDTO, new ApiClient.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object responseDTO) {
                view.onBindSuccess();
            }

            @Override
            public void onFailure(String code, String msg) {
                // Failures are not retried; the message goes to the callback, and the caller has
                // to resubmit.
                view.showToast(msg);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                view.addDisposable(d);
            }
        });
    }

    @Override
    public void loadRegions(BaseRequestDTO requestDTO) {
        ApiClient.subscribe(ApiClient.createService(ApiService.class).getRegions(requestDTO),
                new ApiClient.ResultCallback<RequestRegionResponseDTO>() {
                    @Override
                    public void onSuccess(RequestRegionResponseDTO responseDTO) {
                        // The response is passed on unchanged, and the callback decides what to
                        // keep from it.
                        view.onRegionsLoaded(responseDTO);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        view.addDisposable(d);
                    }
                });
    }

    @Override
    public void unbindAccount(BindAccountRequestDTO accountRequestDTO) {
        // Uses the same endpoint as bindAccount; only the success method called on the callback
        // differs.
        sendBindRequest(accountRequestDTO, new ApiClient.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object responseDTO) {
                view.onUnbindSuccess();
            }

            @Override
            public void onFailure(String code, String msg) {
                view.showToast(msg);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                view.addDisposable(d);
            }
        });
    }

    /**
     * 发请求
     */
    private void sendBindRequest(BindAccountRequestDTO accountRequestDTO, ApiClient.ResultCallback<Object> callback) {
        // Shared by bind and unbind, so both go to ApiService.bindAccount with whatever fields the
        // caller filled in.
        ApiClient.subscribe(ApiClient.createService(ApiService.class).bindAccount(accountRequestDTO), callback);
    }
}
