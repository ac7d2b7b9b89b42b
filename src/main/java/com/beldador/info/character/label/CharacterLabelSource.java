/*
 * Declares one contract that the repository, the local store and the remote side all implement;
 * the repository holds its two sides as this type. Operations come in pairs: fetchAllLabels,
 * createPersonalLabel and deleteLabel report raw results through their callbacks, while
 * syncLabels, createLabel and removeLabelRemote are the versions the repository builds on top of
 * them. Each nested callback interface has an onError(String) path, and the local update, save and
 * selected-id methods work on the stored label lists.
 */
package com.beldador.info.character.label;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.Initializable;
import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.FigureLabel;
import com.beldador.data.bean.PersonalTagLabel;
import com.beldador.data.bean.StyleLabel;
import com.beldador.data.request.CreateLabelRequestDTO;
import com.beldador.data.request.DeleteLabelRequestDTO;
import com.beldador.data.request.SetCharacterLabelRequestDTO;

import java.util.List;

public interface CharacterLabelSource extends Initializable {
    //接口回调
    void fetchAllLabels(BaseRequestDTO requestDTO, LabelsCallback labelsCallback);

    //同步标签数据
    void syncLabels(BaseRequestDTO requestDTO, RequestCallback callback);

    /**
     * Update methods take a label whose id picks the stored entry; LocalLabelSource copies only
     * its selected flag onto that entry.
     */
    void updateFigureLabel(FigureLabel figureLabel);

    void addPersonalLabel(PersonalTagLabel personalTagLabel);

    void updateStyleLabel(StyleLabel styleLabel);

    //接口回调
    void createPersonalLabel(CreateLabelRequestDTO requestDTO, CreateLabelCallback callback);

    //接口回调
    void createLabel(CreateLabelRequestDTO requestDTO, ErrorCallback callback);

    //接口回调
    void deleteLabel(DeleteLabelRequestDTO requestDTO, DeleteLabelCallback callback);

    //接口回调
    void removeLabelRemote(DeleteLabelRequestDTO requestDTO, ErrorCallback callback);

    //接口回调
    void setCharacterLabels(SetCharacterLabelRequestDTO requestDTO, SetLabelCallback callback);

    /**
     * Takes the label id rather than the label object.
     */
    void removePersonalLabel(String id);

    /**
     * The three lists replace what is stored, in the same argument order as
     * LabelsCallback.onSuccess.
     */
    void saveAllLabels(List<FigureLabel> figureLabels, List<PersonalTagLabel> personalLabels, List<StyleLabel> styleLabels);

    /**
     * LiveData getters let views observe the lists; in LocalLabelSource the save and update
     * methods push new values into them.
     */
    LiveData<List<FigureLabel>> getFigureLabels();

    void updatePersonalLabel(PersonalTagLabel personalLabel);

    LiveData<List<PersonalTagLabel>> getPersonalLabels();

    LiveData<List<StyleLabel>> getStyleLabels();

    /**
     * Returns the ids of labels whose selected flag is set; LocalLabelSource returns an empty
     * list, not null, when nothing is stored.
     */
    List<String> getSelectedPersonalIds();

    List<String> getSelectedFigureIds();

    List<String> getSelectedStyleIds();

    /**
     * 请求设置分类标签的回调
     */
    interface SetLabelCallback {

        /**
         * 成功
         */
        void onSuccess();

        /**
         * 失败
         *
         * @param errorMsg
         */
        void onError(String errorMsg);

    }

    /**
     * 删除标签回调
     */
    interface DeleteLabelCallback {

        /**
         * 成功
         */
        void onSuccess();

        /**
         * 失败
         *
         * @param errorMsg
         */
        void onError(String errorMsg);

    }

    /**
     * 添加自定义回调
     */
    interface CreateLabelCallback {

        /**
         * 成功
         *
         * @param label
         */
        void onSuccess(PersonalTagLabel label);

        /**
         * 失败
         *
         * @param errorMsg
         */
        void onError(String errorMsg);
    }

    /**
     * 请求标签回调接口
     */
    interface LabelsCallback {

        /**
         * 成功
         *
         * @param figureLabels   分类标签
         * @param personalLabels 个人风格
         * @param styleLabels    专业信息
         */
        void onSuccess(List<FigureLabel> figureLabels, List<PersonalTagLabel> personalLabels,
                       List<StyleLabel> styleLabels);

        /**
         * 失败
         *
         * @param errorMsg
         */
        void onError(String errorMsg);
    }

    /**
     * Used where only failures are reported back, as in createLabel and removeLabelRemote.
     */
    interface ErrorCallback {
        void onError(String errorMsg);
    }

    /**
     * Success carries no data; syncLabels reports through this.
     */
    interface RequestCallback{
        void onSuccess();
        void onError(String errorMsg);
    }

}
