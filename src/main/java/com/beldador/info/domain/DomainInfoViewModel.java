/*
 * Backs the domain-info screen by forwarding each getter and load call to
 * DomainInfoRepositoryProxy. The activity therefore sees new values only on the repository's
 * LiveData after a load call. The nested factory injects that repository, and onCleared releases
 * it when the view model is destroyed.
 */
package com.beldador.info.domain;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.beldador.common.base.architecture.BaseViewModel;
import com.beldador.data.bean.Appearance;
import com.beldador.data.bean.JobLabel;
import com.beldador.data.bean.SkillLabel;
import com.beldador.info.domain.repository.DomainInfoRepositoryProxy;

import java.util.List;

/**
 * Pure pass-through to DomainInfoRepositoryProxy. The LiveData it hands out are the repository's own,
 * and it holds no other state.
 */
public class DomainInfoViewModel extends BaseViewModel implements DomainInfoContract.DomainInfoViewModelApi {

    private DomainInfoRepositoryProxy repository;

    /**
     * The repository is shared by every getter and load method, and it is released in onCleared.
     */
    public DomainInfoViewModel(DomainInfoRepositoryProxy repository) {
        this.repository = repository;
    }

    @Override
    public LiveData<Appearance> getAppearance() {
        return repository.getAppearance();
    }

    @Override
    public LiveData<Boolean> getHasBrand() {
        return repository.getHasBrand();
    }

    /**
     * The social row's text comes from the repository's platform names.
     */
    @Override
    public LiveData<String> getSocialSubtitle() {
        return repository.getPlatNames();
    }

    @Override
    public LiveData<List<JobLabel>> getJobLabels() {
        return repository.getJobLabels();
    }

    @Override
    public LiveData<List<SkillLabel>> getSkillLabels() {
        return repository.getSkillLabels();
    }

    /**
     * The tag row reads the repository's custom labels.
     */
    @Override
    public LiveData<String> getTabText() {
        return repository.getCustomLabels();
    }

    /**
     * Refreshes only the brand flag that drives the tip, not a list of brands.
     */
    @Override
    public void loadBrands() {
        repository.loadBrandFlag();
    }

    @Override
    public void loadOccupations() {
        repository.loadJobLabels();
    }

    @Override
    public void loadPlatNames() {
        repository.loadPlatNames();
    }

    @Override
    public void loadSkills() {
        repository.loadSkillLabels();
    }

    @Override
    public void loadTabs() {
        repository.loadCustomLabels();
    }

    @Override
    public void loadAppearance() {
        repository.loadAppearance();
    }

    /**
     * Runs when the owning activity finishes for good, not on rotation. The null check covers a
     * factory built with a null repository.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        if (repository != null){
            repository.clear();
        }
    }

    /**
     * Whatever class is requested, create builds a DomainInfoViewModel with the repository given
     * to this factory, and the cast to T is unchecked.
     */
    public static class DomainInfoViewModelFactory extends ViewModelProvider.NewInstanceFactory{

        private DomainInfoRepositoryProxy repository;

        public DomainInfoViewModelFactory(DomainInfoRepositoryProxy repository) {
            this.repository = repository;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new DomainInfoViewModel(repository);
        }
    }

}
