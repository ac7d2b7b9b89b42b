/*
 * Supplies do-nothing defaults for every LabelRepository method, so the network source only
 * overrides the calls it makes to the server. The local operations (saveLabel, removeLabel and
 * updateLabel) stay no-ops here. The ErrorCallback overloads of fetchLabels, createLabel and
 * deleteLabel also do nothing, as does completeInfo with a CompleteCallback. Only the
 * typed-callback forms reach the network.
 */
package com.beldador.info.occupation.label.remote;

import android.arch.lifecycle.LiveData;

import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.JobLabel;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.CompleteInfoRequestDTO;
import com.beldador.data.request.CreateLabelRequestDTO;
import com.beldador.data.request.DeleteLabelRequestDTO;
import com.beldador.info.occupation.label.LabelRepository;

import java.util.List;

public interface RemoteLabelRepositoryStub extends LabelRepository {

    @Override
    default void init() {
    }

    @Override
    default void fetchLabels(BaseRequestDTO dto, ErrorCallback callback) {
    }

    @Override
    default void fetchLabels(BaseRequestDTO dto, LabelListCallback callback) {
    }

    @Override
    default void deleteLabel(DeleteLabelRequestDTO dto, ErrorCallback callback) {
    }

    @Override
    default void deleteLabel(DeleteLabelRequestDTO dto, ActionCallback callback) {
    }

    @Override
    default void createLabel(CreateLabelRequestDTO dto, ErrorCallback callback) {
    }

    @Override
    default void createLabel(CreateLabelRequestDTO dto, LabelCallback callback) {
    }

    @Override
    default LiveData<List<JobLabel>> observeLabels() {
        // Returns null when not overridden. The network source has no label stream, so observers
        // must use the local store's observeLabels.
        return null;
    }

    @Override
    public default void saveLabel(JobLabel label) {
    }

    @Override
    public default void saveLabels(List<JobLabel> labels) {
    }

    @Override
    public default void removeLabel(String labelId) {
    }

    @Override
    public default void updateLabel(JobLabel label) {
    }

    @Override
    public default List<String> getSelectedLabelIds() {
        // Returns null rather than an empty list, since selection state lives only in local
        // storage.
        return null;
    }

    @Override
    public default void completeInfo(CompleteInfoRequestDTO dto, LabelRepository.CompleteCallback callback) {

    }

    @Override
    default void completeInfo(CompleteInfoRequestDTO dto, UserInfoCallback callback) {
    }

    @Override
    public default void saveUserInfo(UserInfo info) {
    }
}
