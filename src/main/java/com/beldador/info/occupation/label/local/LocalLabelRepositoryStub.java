/*
 * Supplies do-nothing defaults for every LabelRepository method, so the local store only has to
 * override the operations it supports. The network-style operations (fetchLabels, createLabel,
 * deleteLabel and completeInfo) stay no-ops. Calling them on the local store neither contacts a
 * server nor invokes the callback.
 */
package com.beldador.info.occupation.label.local;

import android.arch.lifecycle.LiveData;

import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.JobLabel;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.CompleteInfoRequestDTO;
import com.beldador.data.request.CreateLabelRequestDTO;
import com.beldador.data.request.DeleteLabelRequestDTO;
import com.beldador.info.occupation.label.LabelRepository;

import java.util.List;

public interface LocalLabelRepositoryStub extends LabelRepository {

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
    default void completeInfo(CompleteInfoRequestDTO dto, CompleteCallback callback) {

    }

    @Override
    public default void completeInfo(CompleteInfoRequestDTO dto, UserInfoCallback callback) {

    }

    @Override
    default void saveLabel(JobLabel label) {
    }

    @Override
    default void saveLabels(List<JobLabel> labels) {
    }

    @Override
    default void removeLabel(String labelId) {
    }

    @Override
    default LiveData<List<JobLabel>> observeLabels() {
        // Returns null, not an empty stream, for any implementor that does not override it;
        // LocalLabelRepository overrides it.
        return null;
    }

    @Override
    default void updateLabel(JobLabel label) {
    }

    @Override
    default List<String> getSelectedLabelIds() {
        // Returns null rather than an empty list when not overridden, so callers need a null check
        // in that case.
        return null;
    }

    @Override
    default void saveUserInfo(UserInfo info) {
    }
}
