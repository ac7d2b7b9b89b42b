/*
 * Network side of the stature repository. Only save does any work: it sends the DTO through
 * ApiService.addStatureInfo via ApiClient and turns the outcome into a call on the caller's
 * ResultCallback. Each subscription is tracked through DisposableManager, so init() can dispose of
 * pending requests. The other methods return null or do nothing.
 */
package com.beldador.info.stature.remote;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.DisposableManager;
import com.beldador.data.bean.Appearance;
import com.beldador.data.request.AddStatureInfoRequestDTO;
import com.beldador.http.ApiClient;
import com.beldador.info.ApiService;
import com.beldador.info.stature.repository.StatureRepository;

import java.util.List;

public class RemoteStatureSource extends DisposableManager implements StatureRepository {
    private static RemoteStatureSource instance;

    private RemoteStatureSource() {}

    public static RemoteStatureSource getInstance() {
        if (instance == null) {
            instance = new RemoteStatureSource();
        }
        return instance;
    }

    @Override
    public LiveData<Appearance> getAppearance() {
        return null;
    }

    @Override
    public void save(AddStatureInfoRequestDTO dto, ResultCallback callback) {
        // A new service object is created on each save.
        ApiService apiService = ApiClient.createService(ApiService.class);

        ApiClient.subscribe(apiService.addStatureInfo(dto), new ApiClient.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                // The response body is ignored; only success is reported.
                callback.onSuccess();
            }

            @Override
            public void onFailure(String code, String message) {
                // Only the message is passed on; the error code is dropped.
                callback.onFailure(message);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                // Tracking the subscription here is what lets clearDisposables() in init() cancel
                // a request that is still running.
                addDisposable(disposable);
            }
        });
    }

    @Override
    public void saveLocal(AddStatureInfoRequestDTO dto) {
    }

    @Override
    public List<String> getHeightOptions() {
        return null;
    }

    @Override
    public List<String> getHairOptions() {
        return null;
    }

    @Override
    public List<String> getBustOptions() {
        return null;
    }

    @Override
    public List<String> getWaistlineOptions() {
        return null;
    }

    @Override
    public List<String> getHiplineOptions() {
        return null;
    }

    @Override
    public List<String> getShoeSizeOptions() {
        return null;
    }

    @Override
    public List<String> getPantsCodeOptions() {
        return null;
    }

    @Override
    public List<String> getWeightOptions() {
        return null;
    }

    @Override
    public void init() {
        // Disposables are cleared before the reference is dropped, because a new instance would
        // start with no record of the old requests.
        clearDisposables();
        instance = null;
    }
}
