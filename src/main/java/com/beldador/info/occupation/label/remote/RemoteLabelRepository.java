/*
 * Runs the label and profile network calls through the shared API client and adapts the results to
 * the repository callback types. Each method builds an ApiService, subscribes to the matching
 * request and forwards either the success value or the failure message; the error code from
 * onFailure is dropped. Every subscription is registered with the inherited disposable tracking,
 * which init() clears before dropping the singleton.
 */
package com.beldador.info.occupation.label.remote;

import com.beldador.common.base.DisposableManager;
import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.JobLabel;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.CompleteInfoRequestDTO;
import com.beldador.data.request.CreateLabelRequestDTO;
import com.beldador.data.request.DeleteLabelRequestDTO;
import com.beldador.http.ApiClient;
import com.beldador.info.ApiService;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class RemoteLabelRepository extends DisposableManager implements RemoteLabelRepositoryStub {

    private static RemoteLabelRepository instance;

    private RemoteLabelRepository() {
    }

    /**
     * Returns a lazily created single instance. init() resets it so the next call builds a new
     * one.
     */
    public static RemoteLabelRepository getInstance() {
        if (instance == null) {
            instance = new RemoteLabelRepository();
        }
        return instance;
    }

    @Override
    public void fetchLabels(BaseRequestDTO dto, final LabelListCallback callback) {
        // A service proxy is created on every call rather than kept in a field.
        ApiService service = ApiClient.createService(ApiService.class);
        ApiClient.subscribe(service.getJobLabels(dto), new ApiClient.ResultCallback<List<JobLabel>>() {
            @Override
            public void onSuccess(List<JobLabel> labels) {
                callback.onSuccess(labels);
            }

            @Override
            public void onFailure(String code, String message) {
                callback.onError(message);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Tracked so init() can clear this subscription together with the others.
                addDisposable(d);
            }
        });
    }

    @Override
    public void deleteLabel(DeleteLabelRequestDTO dto, final ActionCallback callback) {
        ApiService service = ApiClient.createService(ApiService.class);
        ApiClient.subscribe(service.deleteLabel(dto), new ApiClient.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object obj) {
                // The response body is ignored; for deletion only success matters.
                callback.onSuccess();
            }

            @Override
            public void onFailure(String code, String message) {
                callback.onError(message);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    @Override
    public void createLabel(CreateLabelRequestDTO dto, final LabelCallback callback) {
        ApiService service = ApiClient.createService(ApiService.class);
        ApiClient.subscribe(service.createLabel(dto), new ApiClient.ResultCallback<JobLabel>() {
            @Override
            public void onSuccess(JobLabel label) {
                callback.onSuccess(label);
            }

            @Override
            public void onFailure(String code, String message) {
                callback.onError(message);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    @Override
    public void completeInfo(CompleteInfoRequestDTO dto, final UserInfoCallback callback) {
        ApiService service = ApiClient.createService(ApiService.class);
        ApiClient.subscribe(service.completeInfo(dto), new ApiClient.ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo info) {
                // Passed through unchanged; storing it is left to the caller, as
                // LabelRepositoryImpl does through saveUserInfo.
                callback.onSuccess(info);
            }

            @Override
            public void onFailure(String code, String message) {
                callback.onError(message);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    @Override
    public void init() {
        // Clears the tracked subscriptions first, then drops the singleton, so the next
        // getInstance call starts with a new object.
        clearDisposables();
        instance = null;
    }
}
