/*
 * Combines a remote label source with a local one: network operations (sync, create, delete, set)
 * go to remoteSource, and on success their results are written through localSource. Reads of the
 * three label lists and of the selected ids are answered by localSource alone. Errors from the
 * remote side reach the caller's callback as the message string. The class is a lazily created
 * singleton obtained through getInstance with both sources, and init resets both sources and drops
 * the singleton so the next getInstance call builds a fresh one.
 */
package com.beldador.info.character.label;

import android.arch.lifecycle.LiveData;

import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.FigureLabel;
import com.beldador.data.bean.PersonalTagLabel;
import com.beldador.data.bean.StyleLabel;
import com.beldador.data.request.CreateLabelRequestDTO;
import com.beldador.data.request.DeleteLabelRequestDTO;
import com.beldador.data.request.SetCharacterLabelRequestDTO;

import java.util.List;

public class CharacterLabelRepository implements CharacterLabelSource {

    /**
     * Shared instance; null until the first getInstance call, and null again after init.
     */
    private static CharacterLabelRepository instance;

    /**
     * Backing store for the LiveData lists, the selection flags and the saved copies; it also
     * receives the results of successful remote calls.
     */
    private CharacterLabelSource localSource;
    /**
     * Network-facing side; the repository calls only its fetchAllLabels, createPersonalLabel,
     * deleteLabel, setCharacterLabels and init.
     */
    private CharacterLabelSource remoteSource;

    private CharacterLabelRepository(CharacterLabelSource localSource, CharacterLabelSource remoteSource) {
        this.localSource = localSource;
        this.remoteSource = remoteSource;
    }

    /**
     * The arguments are used only on the call that finds instance null; later calls return the
     * existing repository and ignore the sources passed in, until init clears it.
     */
    public static CharacterLabelRepository getInstance(CharacterLabelSource localSource, CharacterLabelSource remoteSource) {
        if (instance == null) {
            instance = new CharacterLabelRepository(localSource, remoteSource);
        }
        return instance;
    }

    /**
     * Has no body, so calling it on the repository never invokes labelsCallback; the remote fetch
     * is reached through syncLabels instead.
     */
    @Override
    public void fetchAllLabels(BaseRequestDTO requestDTO, LabelsCallback labelsCallback) {
    }

    /**
     * 同步标签数据
     *
     * @param requestDTO
     * @param callback
     */
    @Override
    public void syncLabels(BaseRequestDTO requestDTO, RequestCallback callback) {
        // The remote lists are handed to saveAllLabels before callback.onSuccess runs, so
        // localSource already holds the new lists when the caller is told the sync finished.
        remoteSource.fetchAllLabels(requestDTO, new LabelsCallback() {
            @Override
            public void onSuccess(List<FigureLabel> figureLabels, List<PersonalTagLabel> personalLabels,
                                  List<StyleLabel> styleLabels) {
                saveAllLabels(figureLabels, personalLabels, styleLabels);
                callback.onSuccess();

            }

            @Override
            public void onError(String errorMsg) {
                callback.onError(errorMsg);
            }
        });
    }

    /**
     * 获得全部分类信息对应的livedata
     *
     * @return
     */
    @Override
    public LiveData<List<FigureLabel>> getFigureLabels() {
        return localSource.getFigureLabels();
    }

    /**
     * 获得全部个人信息对应的livedata
     *
     * @return
     */
    @Override
    public LiveData<List<PersonalTagLabel>> getPersonalLabels() {
        return localSource.getPersonalLabels();
    }

    /**
     * 获得全部专业信息对应的livedata
     *
     * @return
     */
    @Override
    public LiveData<List<StyleLabel>> getStyleLabels() {
        return localSource.getStyleLabels();
    }

    /**
     * 创建个人标签
     *
     * @param requestDTO 请求参数
     * @param callback   请求结果回调接口
     */
    @Override
    public void createLabel(CreateLabelRequestDTO requestDTO, ErrorCallback callback) {
        // On success the new label is appended locally through addPersonalLabel; callback hears
        // only about failures, since ErrorCallback has no success method.
        remoteSource.createPersonalLabel(requestDTO, new CreateLabelCallback() {
            @Override
            public void onSuccess(PersonalTagLabel label) {
                //存入本地
                addPersonalLabel(label);
            }

            @Override
            public void onError(String errorMsg) {
                callback.onError(errorMsg);
            }
        });
    }

    /**
     * Empty body: on the repository this never calls callback; createLabel is the entry point that
     * reaches the remote createPersonalLabel.
     */
    @Override
    public void createPersonalLabel(CreateLabelRequestDTO requestDTO, CreateLabelCallback callback) {
    }

    /**
     * Empty body; removeLabelRemote is the entry point that reaches the remote deleteLabel.
     */
    @Override
    public void deleteLabel(DeleteLabelRequestDTO requestDTO, DeleteLabelCallback callback) {
    }

    /**
     * 删除标签
     *
     * @param requestDTO
     * @param callback
     */
    @Override
    public void removeLabelRemote(DeleteLabelRequestDTO requestDTO, ErrorCallback callback) {
        // The local copy is removed only after the server reports success, keyed by the id from
        // the same request object; on failure local data is left as is and the message goes to
        // callback.
        remoteSource.deleteLabel(requestDTO, new DeleteLabelCallback() {
            @Override
            public void onSuccess() {
                removePersonalLabel(requestDTO.getId());
            }

            @Override
            public void onError(String errorMsg) {
                callback.onError(errorMsg);
            }
        });
    }


    /**
     * Hands the caller's callback straight to the remote source; no local state changes here,
     * whatever the outcome.
     */
    @Override
    public void setCharacterLabels(SetCharacterLabelRequestDTO requestDTO, SetLabelCallback callback) {
        remoteSource.setCharacterLabels(requestDTO, callback);
    }

    /**
     * 移除个人标签
     *
     * @param id 个人标签对应唯一标识
     */
    @Override
    public void removePersonalLabel(String id) {
        localSource.removePersonalLabel(id);
    }

    /**
     * 本地全部标签列表
     *
     * @param figureLabels
     * @param personalLabels
     * @param styleLabels
     */
    @Override
    public void saveAllLabels(List<FigureLabel> figureLabels, List<PersonalTagLabel> personalLabels,
                              List<StyleLabel> styleLabels) {
        localSource.saveAllLabels(figureLabels, personalLabels, styleLabels);
    }

    /**
     * 添加本地个人标签
     *
     * @param personalTagLabel
     */
    @Override
    public void addPersonalLabel(PersonalTagLabel personalTagLabel) {
        localSource.addPersonalLabel(personalTagLabel);
    }

    /**
     * 更新本地个人标签
     *
     * @param personalLabel
     */
    @Override
    public void updatePersonalLabel(PersonalTagLabel personalLabel) {
        localSource.updatePersonalLabel(personalLabel);
    }

    /**
     * 更新分类标签
     *
     * @param figureLabel
     */
    @Override
    public void updateFigureLabel(FigureLabel figureLabel) {
        localSource.updateFigureLabel(figureLabel);
    }

    /**
     * 更新专业标签
     *
     * @param styleLabel
     */
    @Override
    public void updateStyleLabel(StyleLabel styleLabel) {
        localSource.updateStyleLabel(styleLabel);
    }

    /**
     * Each selected-id getter delegates to localSource, whose ids come from the selected flags
     * stored by the update methods.
     */
    @Override
    public List<String> getSelectedPersonalIds() {
        return localSource.getSelectedPersonalIds();
    }

    @Override
    public List<String> getSelectedFigureIds() {
        return localSource.getSelectedFigureIds();
    }

    @Override
    public List<String> getSelectedStyleIds() {
        return localSource.getSelectedStyleIds();
    }

    /**
     * Both sources are reset before the singleton is dropped; this object keeps its source
     * references, so code still holding it goes on using them.
     */
    @Override
    public void init() {
        localSource.init();
        remoteSource.init();
        instance = null;
    }
}
