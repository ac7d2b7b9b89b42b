/*
 * Implements the remote side of SkillDataSource by sending each request DTO through an ApiService
 * from ApiClient.createService. It overrides loadLabels, deleteLabel, createLabel and completeInfo
 * in their typed-callback forms only, and everything else is a no-op from
 * NoOpRemoteSkillDataSource. Each call forwards the decoded result on success, or only the message
 * on failure, to the caller's callback. Every subscription's Disposable goes to the inherited
 * DisposableManager. init calls clearDisposables on them and then drops the singleton.
 */
package com.beldador.info.skill.repository.remote;

import com.beldador.common.base.DisposableManager;
import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.SkillLabel;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.CompleteInfoRequestDTO;
import com.beldador.data.request.CreateLabelRequestDTO;
import com.beldador.data.request.DeleteLabelRequestDTO;
import com.beldador.http.ApiClient;
import com.beldador.info.ApiService;

import java.util.List;

public class HttpSkillDataSource extends DisposableManager implements NoOpRemoteSkillDataSource{

    /**
     * Shared instance; init sets it to null so the next getInstance call creates a new one.
     */
    private static HttpSkillDataSource instance;

    private HttpSkillDataSource(){

    }

    public static HttpSkillDataSource getInstance(){
        if(instance == null){
            instance = new HttpSkillDataSource();
        }
        return instance;
    }

    @Override
    public void loadLabels(BaseRequestDTO dto, LabelListCallback callback) {
        // The response body arrives decoded as a list of SkillLabel objects and is forwarded
        // unchanged.
        ApiClient.subscribe(ApiClient.createService(ApiService.class).getSkillLabels(dto), new ApiClient.ResultCallback<List<SkillLabel>>() {
            @Override
            public void onSuccess(List<SkillLabel> list) {
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(String status, String message) {
                // Only the message is passed on; the status string is dropped because the
                // callbacks take a single message.
                callback.onError(message);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                // Registering the Disposable lets init's clearDisposables reach this request.
                addDisposable(d);
            }
        });
    }

    @Override
    public void deleteLabel(DeleteLabelRequestDTO dto, DeleteLabelCallback callback) {
        // The result is typed as Object and discarded; reaching onSuccess alone means the deletion
        // succeeded.
        ApiClient.subscribe(ApiClient.createService(ApiService.class).deleteLabel(dto), new ApiClient.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(String status, String message) {
                callback.onError(message);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                addDisposable(d);
            }
        });
    }

    @Override
    public void createLabel(CreateLabelRequestDTO dto, CreateLabelCallback callback) {
        // The server's created label is forwarded so the caller can store the server's version.
        ApiClient.subscribe(ApiClient.createService(ApiService.class).createSkillLabel(dto), new ApiClient.ResultCallback<SkillLabel>() {
            @Override
            public void onSuccess(SkillLabel label) {
                callback.onSuccess(label);
            }

            @Override
            public void onFailure(String status, String message) {
                callback.onError(message);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                addDisposable(d);
            }
        });
    }

    @Override
    public void completeInfo(CompleteInfoRequestDTO dto, CompleteInfoCallback callback) {
        // Forwards the returned UserInfo; SkillRepository saves it locally before reporting
        // completion.
        ApiClient.subscribe(ApiClient.createService(ApiService.class).completeInfo(dto), new ApiClient.ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                callback.onSuccess(userInfo);
            }

            @Override
            public void onFailure(String status, String message) {
                callback.onError(message);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                addDisposable(d);
            }
        });
    }

    @Override
    public void init() {
        // Disposables are cleared before the instance is dropped, because this object owns the
        // list that holds them.
        clearDisposables();
        instance = null;
    }
}
