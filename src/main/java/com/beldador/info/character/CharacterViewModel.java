/*
 * Sits between the label screen and the character label repository. Label lists are exposed
 * straight from the repository's LiveData. Load, create, delete and save go out as requests whose
 * callbacks only set the loading flag, show toast messages or set the finish signal. Selection
 * changes pass through to the repository, which later supplies the selected ids that save sends in
 * one request. The repository comes in through Factory, and init is called on it when this
 * ViewModel is cleared.
 */
package com.beldador.info.character;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.beldador.common.base.architecture.BaseViewModel;
import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.FigureLabel;
import com.beldador.data.bean.PersonalTagLabel;
import com.beldador.data.bean.StyleLabel;
import com.beldador.data.request.CreateLabelRequestDTO;
import com.beldador.data.request.DeleteLabelRequestDTO;
import com.beldador.data.request.SetCharacterLabelRequestDTO;
import com.beldador.info.character.label.CharacterLabelRepository;
import com.beldador.info.character.label.CharacterLabelSource;
import com.beldador.util.StringUtils;

import java.util.List;

public class CharacterViewModel extends BaseViewModel implements CharacterViewModelContract.ViewModelActions {

    /**
     * Builds the ViewModel with the given repository. It ignores modelClass and always returns a
     * CharacterViewModel, so the unchecked cast holds only when that class is requested, as the
     * activity does.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private CharacterLabelRepository repository;

        public Factory(CharacterLabelRepository repo) {
            this.repository = repo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new CharacterViewModel(repository);
        }

    }

    /**
     * Set to true once a save succeeds; the activity observes it to finish.
     */
    private MutableLiveData<Boolean> finishSignal = new MutableLiveData<>();
    private CharacterLabelRepository repository;

    private CharacterViewModel(CharacterLabelRepository repo) {
        this.repository = repo;
    }

    public MutableLiveData<Boolean> getFinishSignal() {
        return finishSignal;
    }

    @Override
    public void loadLabels() {
        BaseRequestDTO baseRequestDTO = new BaseRequestDTO();
        // Label data reaches the screen through the repository's LiveData, not this callback; both
        // outcomes clear the loading flag, and an error also shows its message.
        repository.syncLabels(baseRequestDTO, new CharacterLabelSource.RequestCallback() {
            @Override
            public void onSuccess() {
                loadingLiveData.setValue(false);
            }

            @Override
            public void onError(String errorMsg) {
                toastLiveData.setValue(errorMsg);
                loadingLiveData.setValue(false);
            }
        });
    }

    @Override
    public LiveData<List<FigureLabel>> getFigureLabels() {
        return repository.getFigureLabels();
    }

    @Override
    public LiveData<List<PersonalTagLabel>> getPersonalTagLabels() {
        return repository.getPersonalLabels();
    }

    @Override
    public LiveData<List<StyleLabel>> getStyleLabels() {
        return repository.getStyleLabels();
    }

    @Override
    public void createLabel(String labelName) {
        // Empty input never reaches the repository; the user gets a prompt toast instead.
        if (StringUtils.isEmpty(labelName)) {
            toastLiveData.setValue("请输入标签名称");
            return;
        }
        CreateLabelRequestDTO labelRequestDTO = new CreateLabelRequestDTO();
        labelRequestDTO.setName(labelName);
        // Create and delete both send category 15 with their request.
        labelRequestDTO.setCategory(15);
        repository.createLabel(labelRequestDTO, new CharacterLabelSource.ErrorCallback() {
            @Override
            public void onError(String errorMsg) {
                toastLiveData.setValue(errorMsg);
            }
        });
    }

    @Override
    public void deleteLabel(String labelId) {
        DeleteLabelRequestDTO requestDTO = new DeleteLabelRequestDTO();
        requestDTO.setId(labelId);
        requestDTO.setCategory(15);
        repository.removeLabelRemote(requestDTO, new CharacterLabelSource.ErrorCallback() {
            @Override
            public void onError(String errorMsg) {
                toastLiveData.setValue(errorMsg);
            }
        });
    }

    /**
     * The activity has already flipped the selection flag; the repository records the label so
     * that save can later read the selected ids.
     */
    @Override
    public void selectPersonalTag(PersonalTagLabel label) {
        repository.updatePersonalLabel(label);
    }

    @Override
    public void selectFigureLabel(FigureLabel label) {
        repository.updateFigureLabel(label);
    }

    @Override
    public void selectStyleLabel(StyleLabel label) {
        repository.updateStyleLabel(label);
    }

    // 释放资源
    @Override
    protected void onCleared() {
        super.onCleared();
        repository.init();
    }

    @Override
    public void save() {
        loadingLiveData.setValue(true);
        // These ids come from the selection state the repository gathered through the three select
        // methods.
        List<String> personalList = repository.getSelectedPersonalIds();
        List<String> figureList = repository.getSelectedFigureIds();
        List<String> styleList = repository.getSelectedStyleIds();

        SetCharacterLabelRequestDTO requestDTO = new SetCharacterLabelRequestDTO();
        requestDTO.setPersonalTagList(personalList);
        requestDTO.setFigureList(figureList);
        requestDTO.setStyleList(styleList);

        // The loading flag is cleared on both paths; only success sets the finish signal that
        // closes the screen, while an error keeps it open and shows a toast.
        repository.setCharacterLabels(requestDTO, new CharacterLabelSource.SetLabelCallback() {
            @Override
            public void onSuccess() {
                loadingLiveData.setValue(false);
                finishSignal.setValue(true);
            }

            @Override
            public void onError(String errorMsg) {
                loadingLiveData.setValue(false);
                toastLiveData.setValue(errorMsg);
            }
        });
    }

}
