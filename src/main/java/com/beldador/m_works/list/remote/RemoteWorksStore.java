/*
 * Sends the works screen's delete and save requests to WorkApi through ApiClient and turns each
 * reply into a call on the repository's callback. Every subscription's Disposable goes to
 * addDisposable, so the requests still pending are all held by the inherited DisposableManager.
 * The store is a lazily created singleton, and init() both empties those disposables and drops the
 * instance.
 */
package com.beldador.m_works.list.remote;

import com.beldador.common.base.DisposableManager;
import com.beldador.data.bean.Works;
import com.beldador.data.request.DeleteWorkRequestDTO;
import com.beldador.data.request.EditWorkRequestDTO;
import com.beldador.http.ApiClient;
import com.beldador.m_works.WorkApi;
import com.beldador.m_works.list.repository.WorksRepository;

import io.reactivex.disposables.Disposable;

/**
 * Sends the works manager's save and delete requests through WorkApi; init() cancels the pending
 * ones.
 */
public class RemoteWorksStore extends DisposableManager {

    private static RemoteWorksStore instance;

    private RemoteWorksStore() {
    }

    /**
     * Lazily creates the one store; after init() has cleared the field, the next call builds a new
     * one.
     */
    public static RemoteWorksStore getInstance() {
        if (instance == null) {
            instance = new RemoteWorksStore();
        }
        return instance;
    }

    public void requestDeleteWork(DeleteWorkRequestDTO dto, WorksRepository.DeleteCallback callback) {
        ApiClient.subscribe(ApiClient.createService(WorkApi.class).deleteWork(dto), new ApiClient.ResultCallback<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onSuccess(Object result) {
                // The server's reply is ignored: the callback gets the id taken from the request,
                // so the caller removes exactly the work it asked to delete.
                callback.onDeleted(dto.getId());
            }

            @Override
            public void onFailure(String code, String msg) {
                // Only the message reaches the callback; the error code is dropped.
                callback.onError(msg);
            }
        });
    }

    public void requestSaveWork(EditWorkRequestDTO dto, WorksRepository.EditCallback callback) {
        ApiClient.subscribe(ApiClient.createService(WorkApi.class).saveWork(dto), new ApiClient.ResultCallback<Works>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onSuccess(Works work) {
                // The Works returned by the server goes to the callback, so the caller sees the
                // saved work as the server now holds it.
                callback.onSaved(work);
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onError(msg);
            }
        });
    }

    public void init() {
        clearDisposables();
        // Nulling the field after clearing makes the next getInstance build a new store instead of
        // returning this one.
        instance = null;
    }
}
