/*
 * Adapter interface that lets a remote label source implement only the network calls it supports.
 * The local-state methods (update, add, remove, save) are empty here. The callback methods never
 * invoke their callback unless overridden, so a caller waiting on one gets neither success nor
 * error.
 */
package com.beldador.info.character.label.remote;

import android.arch.lifecycle.LiveData;

import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.FigureLabel;
import com.beldador.data.bean.PersonalTagLabel;
import com.beldador.data.bean.StyleLabel;
import com.beldador.data.request.CreateLabelRequestDTO;
import com.beldador.data.request.DeleteLabelRequestDTO;
import com.beldador.info.character.label.CharacterLabelSource;

import java.util.List;

/**
 * Every CharacterLabelSource method gets an empty default here. An implementer overrides only the
 * calls it serves, and all others silently do nothing.
 */
public interface DefaultRemoteLabelSource extends CharacterLabelSource{

    /**
     * RemoteLabelSource overrides this one; any other implementer gets a silent no-op.
     */
    @Override
    default void fetchAllLabels(BaseRequestDTO requestDTO, LabelsCallback callback) {

    }

    /**
     * Not overridden in RemoteLabelSource, so syncLabels there never reports back.
     */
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
    default void createPersonalLabel(CreateLabelRequestDTO dto, CreateLabelCallback callback) {

    }

    /**
     * Also left at this default in RemoteLabelSource, as is removeLabelRemote, so neither sends a
     * request there.
     */
    @Override
    default void createLabel(CreateLabelRequestDTO dto, ErrorCallback callback) {

    }

    @Override
    default void deleteLabel(DeleteLabelRequestDTO dto, DeleteLabelCallback callback) {

    }

    @Override
    default void removeLabelRemote(DeleteLabelRequestDTO dto, ErrorCallback callback) {

    }

    /**
     * Removing a label locally does nothing unless overridden.
     */
    @Override
    default void removePersonalLabel(String labelId) {

    }

    /**
     * Saving the three lists is a no-op unless an implementer keeps local state.
     */
    @Override
    default void saveAllLabels(List<FigureLabel> figureTags, List<PersonalTagLabel> personalTags, List<StyleLabel> styleLabels) {

    }


    /**
     * The LiveData getters return null by default. Callers must not observe them unless the
     * implementation overrides them.
     */
    @Override
    default LiveData<List<FigureLabel>> getFigureLabels() {
        return null;
    }

    @Override
    default void updatePersonalLabel(PersonalTagLabel label){

    }

    @Override
    default LiveData<List<PersonalTagLabel>> getPersonalLabels() {
        return null;
    }

    @Override
    default LiveData<List<StyleLabel>> getStyleLabels() {
        return null;
    }

    /**
     * The selected-id getters also return null by default, not an empty list.
     */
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
