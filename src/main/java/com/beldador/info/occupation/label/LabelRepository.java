/*
 * Declares the label repository contract shared by a facade, a local store and a network source.
 * Each network operation has two overloads. The ErrorCallback forms report only failures, and
 * successful results reach callers through observeLabels. The typed-callback forms hand the result
 * back directly. The nested callback interfaces carry these results to the caller.
 */
package com.beldador.info.occupation.label;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.Initializable;
import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.JobLabel;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.CompleteInfoRequestDTO;
import com.beldador.data.request.CreateLabelRequestDTO;
import com.beldador.data.request.DeleteLabelRequestDTO;

import java.util.List;

public interface LabelRepository extends Initializable {

    /**
     * Returns a stream of the full label list. The local store updates it after each save, removal
     * or update.
     */
    LiveData<List<JobLabel>> observeLabels();

    void fetchLabels(BaseRequestDTO dto, ErrorCallback callback);

    void fetchLabels(BaseRequestDTO dto, LabelListCallback callback);

    void deleteLabel(final DeleteLabelRequestDTO dto, ErrorCallback callback);

    void deleteLabel(DeleteLabelRequestDTO dto, ActionCallback callback);

    void createLabel(final CreateLabelRequestDTO dto, final ErrorCallback callback);

    void createLabel(CreateLabelRequestDTO dto, LabelCallback callback);

    void saveLabel(JobLabel label);

    void saveLabels(List<JobLabel> labels);

    void removeLabel(String labelId);

    void updateLabel(JobLabel label);

    /**
     * Ids of the labels whose selected flag is set, read from stored state rather than the
     * network.
     */
    List<String> getSelectedLabelIds();

    void completeInfo(CompleteInfoRequestDTO dto, CompleteCallback callback);

    void completeInfo(CompleteInfoRequestDTO dto, UserInfoCallback callback);

    void saveUserInfo(UserInfo info);

    interface ErrorCallback {
        void operateError(String message);
    }

    interface CompleteCallback {
        void onComplete();

        void onError(String message);
    }

    interface LabelListCallback {
        void onSuccess(List<JobLabel> labels);

        void onError(String message);
    }

    interface LabelCallback {
        void onSuccess(JobLabel label);

        void onError(String message);
    }

    interface ActionCallback {
        void onSuccess();

        void onError(String message);
    }

    interface UserInfoCallback {
        void onSuccess(UserInfo info);

        void onError(String message);
    }
}
