/*
 * Sits between the works list screen and WorksRepositoryImpl. Loading is passed straight through.
 * Delete and save build request DTOs and raise loadingLiveData, then lower it in the result
 * callback after posting the repository's message to toastLiveData. Save first validates the work
 * and stops with a toast at the first failed check.
 */
package com.beldador.m_works.list;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.beldador.common.base.architecture.BaseViewModel;
import com.beldador.data.bean.Works;
import com.beldador.data.request.DeleteWorkRequestDTO;
import com.beldador.data.request.EditWorkRequestDTO;
import com.beldador.m_works.list.repository.WorksRepositoryImpl;
import com.beldador.util.StringUtils;

import java.util.List;

public class WorksListViewModel extends BaseViewModel implements WorksListContracts.WorksSource {
    private WorksRepositoryImpl repository;

    /**
     * Private, so instances come only from WorksListViewModelFactory.
     */
    private WorksListViewModel(WorksRepositoryImpl repository) {
        this.repository = repository;
    }

    @Override
    public LiveData<List<Works>> loadWorks(int socialAccountId) {
        return repository.loadWorks(socialAccountId);
    }

    @Override
    public void deleteWork(int workId, int socialAccountId) {
        DeleteWorkRequestDTO dto = new DeleteWorkRequestDTO();
        dto.setId(workId);
        loadingLiveData.setValue(true);
        // The callback runs setValue, which LiveData allows only on the main thread.
        repository.deleteWorkAndReport(dto, socialAccountId, message -> onDeleteResult(message));
    }

    private void onDeleteResult(String result) {
        toastLiveData.setValue(result);
        loadingLiveData.setValue(false);
    }


    @Override
    public void saveWork(Works newWork) {
        if (newWork == null) {
            toastLiveData.setValue("请先对作品进行编辑");
            return;
        }

        // Checks run in the order null work, missing cover key, empty link, and none of the
        // failures turns loading on.
        if (newWork.getCover() == null || StringUtils.isEmpty(newWork.getCover().getKey())) {
            toastLiveData.setValue("请先上传作品");
            return;
        }

        if (StringUtils.isEmpty(newWork.getLinkUrl())) {
            toastLiveData.setValue("请填写作品链接");
            return;
        }
        loadingLiveData.setValue(true);
        EditWorkRequestDTO dto = new EditWorkRequestDTO();
        dto.setCover(newWork.getCover());
        // An id of 0 or less leaves the DTO id unset, which saveWorkAndReport treats as adding a
        // new work instead of editing one.
        if (newWork.getId() > 0){
            dto.setId(newWork.getId());
        }
        dto.setLink(newWork.getLinkUrl());
        dto.setSocialAccountId(newWork.getSocialAccountId());
        repository.saveWorkAndReport(dto, message-> onSaveResult(message));
    }

    private void onSaveResult(String message) {
        toastLiveData.setValue(message);
        loadingLiveData.setValue(false);
    }

    public static class WorksListViewModelFactory extends ViewModelProvider.NewInstanceFactory {
        private WorksRepositoryImpl repository;

        public WorksListViewModelFactory(WorksRepositoryImpl repository) {
            this.repository = repository;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass and always builds a WorksListViewModel with the repository given
            // to the factory.
            return (T) new WorksListViewModel(repository);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        if (repository != null) {
            // Resets the shared repository when this view model is discarded; see
            // WorksRepositoryImpl.init.
            repository.init();
        }
    }
}
