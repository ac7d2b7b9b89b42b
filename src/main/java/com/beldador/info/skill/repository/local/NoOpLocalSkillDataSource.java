/*
 * Gives empty default bodies to every SkillDataSource method except saveUserInfo, so a local store
 * overrides only the storage operations it supports. The network-style methods do nothing:
 * loading, creating or deleting labels and completing info never invoke their callbacks.
 * saveUserInfo has no default, so every implementer must provide it.
 */
package com.beldador.info.skill.repository.local;

import android.arch.lifecycle.LiveData;

import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.SkillLabel;
import com.beldador.data.request.CompleteInfoRequestDTO;
import com.beldador.data.request.CreateLabelRequestDTO;
import com.beldador.data.request.DeleteLabelRequestDTO;
import com.beldador.info.skill.repository.SkillDataSource;

import java.util.List;

public interface NoOpLocalSkillDataSource extends SkillDataSource {

    /**
     * LocalSkillStore overrides this to drop its singleton.
     */
    @Override
    default void init() {
    }

    @Override
    default void loadLabels(BaseRequestDTO dto, LabelListCallback callback) {
    }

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
     * Returns null rather than an empty LiveData; an implementation that is observed has to
     * override it.
     */
    @Override
    default LiveData<List<SkillLabel>> getLabelsLiveData() {
        return null;
    }

    @Override
    default void updateLabel(SkillLabel label) {
    }

    /**
     * Null matches what LocalSkillStore returns when nothing is stored.
     */
    @Override
    default List<String> getSelectedIds() {
        return null;
    }

    @Override
    default void completeInfo(CompleteInfoRequestDTO dto, CompleteInfoCallback callback) {
    }

    /**
     * Neither delete overload calls its callback, so a caller waiting on it is never notified.
     */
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
    default void completeInfo(CompleteInfoRequestDTO dto, CompleteCallback callback) {

    }
}
