/*
 * Runs the network side of character labels. Each method builds the ApiService proxy through
 * ApiClient, subscribes to one call and maps its result onto the caller's callback, passing only
 * the error message on failure. Each subscription handed to onSubscribe is stored through the
 * inherited addDisposable, and init() clears them all before resetting the singleton. Calls not
 * overridden here fall back to the no-op defaults of DefaultRemoteLabelSource, so syncLabels,
 * createLabel and removeLabelRemote do nothing here.
 */
package com.beldador.info.character.label.remote;

import com.beldador.common.base.DisposableManager;
import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.PersonalTagLabel;
import com.beldador.data.request.CreateLabelRequestDTO;
import com.beldador.data.request.DeleteLabelRequestDTO;
import com.beldador.data.request.SetCharacterLabelRequestDTO;
import com.beldador.data.response.CharacterListResponseDTO;
import com.beldador.http.ApiClient;
import com.beldador.info.ApiService;

import io.reactivex.disposables.Disposable;

/**
 * Singleton that forwards label requests to the API and passes each result to the caller's
 * callback. Every subscription is tracked so that init() can dispose of all of them together.
 */
public class RemoteLabelSource extends DisposableManager implements DefaultRemoteLabelSource {

    /**
     * Shared instance: null before first use and again after init().
     */
    private static RemoteLabelSource instance;

    /**
     * Private, so getInstance is the only way to obtain a source.
     */
    private RemoteLabelSource() {
    }

    public static RemoteLabelSource getInstance() {
        // The instance is created on first use. After init() clears the field, the next call
        // builds a fresh source.
        if (instance == null) instance = new RemoteLabelSource();
        return instance;
    }

    @Override
    public void fetchAllLabels(BaseRequestDTO requestDTO, LabelsCallback callback) {
        // A new service proxy is created from ApiClient on every call rather than kept in a field.
        ApiClient.subscribe(ApiClient.createService(ApiService.class).getCharacterLabels(requestDTO),
                new ApiClient.ResultCallback<CharacterListResponseDTO>() {
                    @Override
                    public void onSuccess(CharacterListResponseDTO response) {
                        // All three lists come from one response and are passed in the order
                        // figure, personal, style.
                        callback.onSuccess(response.getFigureList(), response.getPersonalTagList(), response.getStyleList());
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // Only the message reaches the callback; the error code is dropped.
                        callback.onError(msg);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                        // Registered so that init() can dispose of this request before it
                        // completes.
                        addDisposable(disposable);

                    }
                });

    }

    @Override
    public void createPersonalLabel(CreateLabelRequestDTO dto, CreateLabelCallback callback) {
        // createPersonalTag parses the answer as PersonalTagLabel; per ApiService, the DTO's
        // category should be 15 for that type to match.
        ApiClient.subscribe(ApiClient.createService(ApiService.class).createPersonalTag(dto),
                new ApiClient.ResultCallback<PersonalTagLabel>() {
                    @Override
                    public void onSuccess(PersonalTagLabel response) {
                        // The label object created by the server is handed to the caller as
                        // received.
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // As in fetchAllLabels, only the message reaches the caller.
                        callback.onError(msg);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Tracked like every other request, so init() can cancel it.
                        addDisposable(disposable);

                    }
                });
    }

    @Override
    public void deleteLabel(DeleteLabelRequestDTO dto, DeleteLabelCallback callback) {
        // The DTO names the label by string id and category.
        ApiClient.subscribe(ApiClient.createService(ApiService.class).deleteLabel(dto),
                new ApiClient.ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        // The response body is ignored, so success carries no data.
                        callback.onSuccess();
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
    public void setCharacterLabels(SetCharacterLabelRequestDTO dto, SetLabelCallback callback) {
        // Saves the whole selection in one request; as with deleteLabel, success carries no data.
        ApiClient.subscribe(ApiClient.createService(ApiService.class).setCharacterLabels(dto),
                new ApiClient.ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        callback.onSuccess();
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

    /**
     * clearDisposables runs before the field is reset, so this instance's requests are disposed
     * before getInstance can hand out a new one.
     */
    @Override
    public void init() {
        // Dispose pending requests and drop the singleton
        clearDisposables();
        // The next getInstance() returns a new source instead of this one.
        instance = null;
    }
}
