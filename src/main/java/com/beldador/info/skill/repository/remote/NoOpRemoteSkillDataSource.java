/*
 * Gives empty default bodies to every SkillDataSource method, so a remote source overrides only
 * the network calls it makes. Local-storage methods such as addLabel, saveLabels, updateLabel and
 * saveUserInfo do nothing, and getLabelsLiveData and getSelectedIds return null. Unlike the local
 * counterpart, saveUserInfo also has a default here.
 */
package com.beldador.info.skill.repository.remote;

import android.arch.lifecycle.LiveData;

import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.SkillLabel;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.CompleteInfoRequestDTO;
import com.beldador.data.request.CreateLabelRequestDTO;
import com.beldador.data.request.DeleteLabelRequestDTO;
import com.beldador.info.skill.repository.SkillDataSource;

import java.util.List;

public interface NoOpRemoteSkillDataSource extends SkillDataSource {

    /**
     * HttpSkillDataSource overrides this to clear its disposables.
     */
    @Override
    default void init() {
    }

    @Override
    default void loadLabels(BaseRequestDTO dto, LabelListCallback callback) {
    }

    /**
     * The ErrorCallback form stays empty; SkillRepository calls only the typed-callback forms on
     * its remote source.
     */
    @Override
    default void loadLabels(BaseRequestDTO dto, ErrorCallback callback) {
    }

    @Override
    default void addLabel(SkillLabel label) {
    }

    @Override
    default void saveLabels(List<SkillLabel> list) {
    }

    @Override
    default void removeLabel(String id) {
    }

    /**
     * Null, since a remote source keeps no observable list.
     */
    @Override
    default LiveData<List<SkillLabel>> getLabelsLiveData() {
        return null;
    }

    @Override
    default void updateLabel(SkillLabel label) {
    }

    @Override
    default List<String> getSelectedIds() {
        return null;
    }

    /**
     * Empty default, so a remote source is never required to persist user info.
     */
    @Override
    default void saveUserInfo(UserInfo userInfo) {
    }

    @Override
    default void deleteLabel(DeleteLabelRequestDTO dto, DeleteLabelCallback callback) {
    }

    @Override
    default void deleteLabel(DeleteLabelRequestDTO dto, ErrorCallback callback) {
    }

    @Override
    default void createLabel(CreateLabelRequestDTO dto, CreateLabelCallback callback) {
    }

    @Override
    default void createLabel(CreateLabelRequestDTO dto, ErrorCallback callback) {
    }

    @Override
    default void completeInfo(CompleteInfoRequestDTO dto, CompleteInfoCallback callback) {
    }

    /**
     * Never calls the callback; SkillRepository uses the CompleteInfoCallback form on the remote
     * side instead.
     */
    @Override
    default void completeInfo(CompleteInfoRequestDTO dto, CompleteCallback callback) {
    }
}
