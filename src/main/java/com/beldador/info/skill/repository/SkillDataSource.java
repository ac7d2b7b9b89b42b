/*
 * Declares the contract shared by the skill-label repository and its local and HTTP sources. It
 * covers listing, creating, deleting and selecting labels, and completing and saving user info.
 * Most remote operations come in two overloads. One takes a typed callback that receives the raw
 * result, which is what HttpSkillDataSource fills in. The other takes ErrorCallback or
 * CompleteCallback, which SkillRepository implements by writing the result into local storage and
 * reporting only failure or completion.
 */
package com.beldador.info.skill.repository;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.Initializable;
import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.SkillLabel;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.CompleteInfoRequestDTO;
import com.beldador.data.request.CreateLabelRequestDTO;
import com.beldador.data.request.DeleteLabelRequestDTO;

import java.util.List;

public interface SkillDataSource extends Initializable {

    /**
     * Hands the fetched list straight to the callback.
     */
    void loadLabels(BaseRequestDTO dto , LabelListCallback callback);

    /**
     * Fetches labels and stores them instead of returning them; the callback only hears about
     * failures.
     */
    void loadLabels(BaseRequestDTO dto , ErrorCallback callback);

    void addLabel(SkillLabel label);

    void saveLabels(List<SkillLabel> list);

    void removeLabel(String id);

    /**
     * Observable label list that local writes publish to; the no-op base interfaces return null
     * here.
     */
    LiveData<List<SkillLabel>> getLabelsLiveData();

    void updateLabel(SkillLabel label);

    /**
     * Ids of labels whose selected flag is set in local storage.
     */
    List<String> getSelectedIds();

    void saveUserInfo(UserInfo userInfo);

    void completeInfo(CompleteInfoRequestDTO dto , CompleteInfoCallback callback);

    /**
     * Same request as the form above, but success reports no payload because the user info is
     * stored, not returned.
     */
    void completeInfo(CompleteInfoRequestDTO dto , CompleteCallback callback);

    void createLabel(CreateLabelRequestDTO dto , CreateLabelCallback callback);

    void createLabel(CreateLabelRequestDTO dto , ErrorCallback callback);

    void deleteLabel(DeleteLabelRequestDTO dto , DeleteLabelCallback callback);

    void deleteLabel(DeleteLabelRequestDTO dto , ErrorCallback callback);

    interface LabelListCallback{
        void onSuccess(List<SkillLabel> list);

        void onError(String msg);
    }

    interface CreateLabelCallback{
        void onSuccess(SkillLabel label);

        void onError(String msg);
    }

    interface DeleteLabelCallback{
        void onSuccess();

        void onError(String msg);
    }

    interface CompleteInfoCallback{
        void onSuccess(UserInfo userInfo);

        void onError(String msg);
    }

    interface CompleteCallback{
        void onSuccess();

        void onError(String msg);
    }

    /**
     * Failure-only callback for the overloads whose success result goes into local storage.
     */
    interface ErrorCallback{

        void operateError(String msg);
    }
}
