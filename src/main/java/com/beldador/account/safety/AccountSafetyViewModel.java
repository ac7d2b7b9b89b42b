/*
 * Gives the account-security screen the stored phone number by delegating to a
 * SafetyRepositoryImpl, and releases that repository when the view model is cleared.
 */
package com.beldador.account.safety;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.beldador.account.safety.repository.SafetyRepositoryImpl;
import com.beldador.common.base.architecture.BaseViewModel;

public class AccountSafetyViewModel extends BaseViewModel implements AccountSafetyContract.SafetyViewModelContract {

    private SafetyRepositoryImpl repository;

    public AccountSafetyViewModel(SafetyRepositoryImpl repository) {
        this.repository = repository;
    }

    @Override
    public LiveData<String> getPhoneNumber() {
        return repository.getPhoneNumber();
    }

    @Override
    public void refresh() {
        repository.refresh();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear drops the repository's shared instance, so a later screen gets a new repository;
        // the local source and its LiveData stay.
        repository.clear();
    }

    public static class AccountSafetyViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        private SafetyRepositoryImpl repository;

        public AccountSafetyViewModelFactory(SafetyRepositoryImpl repository) {
            this.repository = repository;
        }

        /**
         * Always builds an AccountSafetyViewModel with the captured repository, whatever class is
         * requested.
         */
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new AccountSafetyViewModel(repository);
        }
    }

}
