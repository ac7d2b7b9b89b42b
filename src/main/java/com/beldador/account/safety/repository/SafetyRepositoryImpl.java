/*
 * Keeps one shared repository that forwards every call to the local source; clear releases the
 * source and drops the shared instance.
 */
package com.beldador.account.safety.repository;

import android.arch.lifecycle.LiveData;

import com.beldador.account.safety.repository.local.SafetyLocalDataSource;

public class SafetyRepositoryImpl implements SafetyRepository {

    private static SafetyRepositoryImpl instance;

    private SafetyLocalDataSource local;

    private SafetyRepositoryImpl(SafetyLocalDataSource local) {
        this.local = local;
    }

    /**
     * The argument is used only when no instance exists. After clear, the next call builds a new
     * one.
     */
    public static SafetyRepositoryImpl getInstance(SafetyLocalDataSource local) {
        if (instance == null) {
            instance = new SafetyRepositoryImpl(local);
        }
        return instance;
    }

    @Override
    public LiveData<String> getPhoneNumber() {
        return local.getPhoneNumber();
    }

    @Override
    public void clear() {
        local.clear();
        instance = null;
    }

    @Override
    public void refresh() {
        local.refresh();
    }
}
