/*
 * Holds two LiveData streams that subclasses post to. BaseViewModelActivity observes both of them,
 * while BaseViewModelFragment observes only the toast stream.
 */
package com.beldador.common.base.architecture;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

/**
 * Base view model: a toast message and the loading state, shown by the base screens.
 */
public abstract class BaseViewModel extends ViewModel {

    protected MutableLiveData<String> toastLiveData = new MutableLiveData<>();
    protected MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    public MutableLiveData<String> getToastLiveData() {
        return toastLiveData;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }
}
