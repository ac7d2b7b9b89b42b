/*
 * Supplies a do-nothing default for every method declared in CharacterLabelSource, so an
 * implementation overrides only the operations it backs. The void defaults ignore their arguments
 * and never call the callback they receive, and each getter returns null. LocalLabelSource relies
 * on this, leaving network-style methods such as fetchAllLabels and createPersonalLabel on these
 * defaults.
 */
package com.beldador.info.character.label.local;

import android.arch.lifecycle.LiveData;

import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.FigureLabel;
import com.beldador.data.bean.PersonalTagLabel;
import com.beldador.data.bean.StyleLabel;
import com.beldador.data.request.CreateLabelRequestDTO;
import com.beldador.data.request.DeleteLabelRequestDTO;
import com.beldador.data.request.SetCharacterLabelRequestDTO;
import com.beldador.info.character.label.CharacterLabelSource;

import java.util.List;

public interface DefaultLabelSource extends CharacterLabelSource {
    /**
     * A callback passed here is dropped, so a caller waiting on it never hears back.
     */
    @Override
    default void fetchAllLabels(BaseRequestDTO requestDTO, LabelsCallback labelsCallback) {
    }

    @Override
    default void syncLabels(BaseRequestDTO requestDTO, RequestCallback callback) {
    }

    @Override
    default void updateFigureLabel(FigureLabel figureLabel) {
    }

    @Override
    default void addPersonalLabel(PersonalTagLabel personalTagLabel) {
    }

    @Override
    default void updateStyleLabel(StyleLabel styleLabel) {
    }

    @Override
    default void createPersonalLabel(CreateLabelRequestDTO requestDTO, CreateLabelCallback callback) {
    }

    @Override
    default void createLabel(CreateLabelRequestDTO requestDTO, ErrorCallback callback) {
    }

    @Override
    default void deleteLabel(DeleteLabelRequestDTO requestDTO, DeleteLabelCallback callback) {
    }

    @Override
    default void removeLabelRemote(DeleteLabelRequestDTO requestDTO, ErrorCallback callback) {
    }

    @Override
    default void setCharacterLabels(SetCharacterLabelRequestDTO requestDTO, SetLabelCallback callback) {
    }

    /**
     * The removal, save and update defaults leave any stored data unchanged.
     */
    @Override
    default void removePersonalLabel(String id) {
    }

    @Override
    default void saveAllLabels(List<FigureLabel> figureLabels, List<PersonalTagLabel> personalLabels,
                               List<StyleLabel> styleLabels) {
    }

    /**
     * Getters return null rather than an empty LiveData or list, so code using an implementation
     * that does not override them must check for null before observing or iterating.
     */
    @Override
    default LiveData<List<FigureLabel>> getFigureLabels() {
        return null;
    }

    @Override
    default void updatePersonalLabel(PersonalTagLabel personalLabel) {
    }

    @Override
    default LiveData<List<PersonalTagLabel>> getPersonalLabels() {
        return null;
    }

    @Override
    default LiveData<List<StyleLabel>> getStyleLabels() {
        return null;
    }

    @Override
    default List<String> getSelectedPersonalIds() {
        return null;
    }

    @Override
    default List<String> getSelectedFigureIds() {
        return null;
    }

    @Override
    default List<String> getSelectedStyleIds() {
        return null;
    }
}
