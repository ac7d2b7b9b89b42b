/*
 * Sits between the skill screen and SkillRepository. Load, create, delete and select are forwarded
 * to the repository, and repository errors are reported through toastLiveData. The label list is
 * the repository's own LiveData. submitSkills sends the selected ids, keeps loadingLiveData true
 * while the request runs, and sets completeEvent to true on success. The constructor is private,
 * so instances come only from SkillLabelViewModelFactory, and onCleared resets the repository.
 */
package com.beldador.info.skill;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.beldador.common.base.architecture.BaseViewModel;
import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.SkillLabel;
import com.beldador.data.request.CompleteInfoRequestDTO;
import com.beldador.data.request.CreateLabelRequestDTO;
import com.beldador.data.request.DeleteLabelRequestDTO;
import com.beldador.info.skill.repository.SkillDataSource;
import com.beldador.info.skill.repository.SkillRepository;
import com.beldador.util.StringUtils;

import java.util.List;

public class SkillLabelViewModel extends BaseViewModel implements SkillContract.SkillViewModelApi {

    private SkillRepository repository;
    private MutableLiveData<Boolean> completeEvent = new MutableLiveData<>();

    private SkillLabelViewModel(SkillRepository repository) {
        this.repository = repository;
    }

    @Override
    public void loadLabels() {
        BaseRequestDTO requestDTO = new BaseRequestDTO();
        // Only the error path is handled here; loaded labels arrive through getLabels().
        repository.loadLabels(requestDTO, message -> showLoadError(message));
    }

    private void showLoadError(String message) {
        toastLiveData.setValue(message);
    }

    public MutableLiveData<Boolean> getCompleteEvent() {
        return completeEvent;
    }

    @Override
    public void createLabel(String labelName) {
        // An empty name is rejected locally with a toast, and no request is sent.
        if (StringUtils.isEmpty(labelName)) {
            toastLiveData.setValue("请输入标签名称");
        } else {
            CreateLabelRequestDTO requestDTO = new CreateLabelRequestDTO();
            requestDTO.setName(labelName);
            // Create and delete both send category 99.
            requestDTO.setCategory(99);
            repository.createLabel(requestDTO, message -> showCreateError(message));
        }
    }

    private void showCreateError(String message) {
        toastLiveData.setValue(message);
    }

    @Override
    public void deleteLabel(String id) {
        DeleteLabelRequestDTO deleteLabelRequestDTO = new DeleteLabelRequestDTO();
        deleteLabelRequestDTO.setId(id);
        deleteLabelRequestDTO.setCategory(99);
        repository.deleteLabel(deleteLabelRequestDTO, message -> showDeleteError(message));
    }

    private void showDeleteError(String message) {
        toastLiveData.setValue(message);
    }

    @Override
    public void selectLabel(SkillLabel label) {
        // This relies on the caller having already toggled the label's selected flag.
        repository.updateLabel(label);
    }

    @Override
    public LiveData<List<SkillLabel>> getLabels() {
        return repository.getLabelsLiveData();
    }

    @Override
    public void submitSkills() {
        // Both callbacks below clear the loading flag, so the spinner stops on success and on
        // error.
        loadingLiveData.setValue(true);
        List<String> selectedIds = repository.getSelectedIds();
        CompleteInfoRequestDTO requestDTO = new CompleteInfoRequestDTO();
        requestDTO.setFinishType(2);
        requestDTO.setSkillList(selectedIds);
        repository.completeInfo(requestDTO, new SkillDataSource.CompleteCallback() {
            @Override
            public void onSuccess() {
                loadingLiveData.setValue(false);
                // Loading is cleared before the event fires, so navigation never happens while the
                // spinner is still showing.
                completeEvent.setValue(true);
            }

            @Override
            public void onError(String message) {
                toastLiveData.setValue(message);
                loadingLiveData.setValue(false);
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The shared repository is reset when the view model is destroyed.
        repository.init();
    }

    public static class SkillLabelViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        private SkillRepository repository;

        public SkillLabelViewModelFactory(SkillRepository repository) {
            this.repository = repository;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The requested class is ignored, so this factory is only valid for
            // SkillLabelViewModel.
            return (T) new SkillLabelViewModel(repository);
        }
    }

}
