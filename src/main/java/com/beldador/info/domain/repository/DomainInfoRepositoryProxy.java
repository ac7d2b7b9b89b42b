/*
 * Singleton front for DomainInfoRepository that keeps no state except its delegate. Every getter
 * and load goes straight to the delegate, so observers attach to the delegate's own LiveData
 * objects. clear() tears down both the delegate and the proxy singleton, so a different delegate
 * can be bound afterwards.
 */
package com.beldador.info.domain.repository;

import android.arch.lifecycle.LiveData;

import com.beldador.data.bean.Appearance;
import com.beldador.data.bean.JobLabel;
import com.beldador.data.bean.SkillLabel;

import java.util.List;

/**
 * Process-wide single wrapper that forwards every call to one delegate.
 */
public class DomainInfoRepositoryProxy implements DomainInfoRepository {

    /**
     * Fixed at construction and has no setter, so swapping it takes clear() followed by a new
     * getInstance call.
     */
    private DomainInfoRepository delegate;
    private static DomainInfoRepositoryProxy instance;

    private DomainInfoRepositoryProxy(DomainInfoRepository delegate){
        this.delegate = delegate;
    }

    /**
     * The delegate is only taken on the first call. Later calls return the existing proxy and
     * ignore their argument until clear() runs.
     */
    public static DomainInfoRepositoryProxy getInstance(DomainInfoRepository delegate){
        if(instance == null){
            instance = new DomainInfoRepositoryProxy(delegate);
        }
        return instance;
    }

    @Override
    public LiveData<Appearance> getAppearance() {
        // Returns the delegate's holder itself, not a copy, and the other getters do the same.
        return delegate.getAppearance();
    }

    @Override
    public LiveData<Boolean> getHasBrand() {
        return delegate.getHasBrand();
    }

    @Override
    public LiveData<String> getPlatNames() {
        return delegate.getPlatNames();
    }

    @Override
    public LiveData<List<JobLabel>> getJobLabels() {
        return delegate.getJobLabels();
    }

    @Override
    public LiveData<List<SkillLabel>> getSkillLabels() {
        return delegate.getSkillLabels();
    }

    @Override
    public LiveData<String> getCustomLabels() {
        return delegate.getCustomLabels();
    }

    @Override
    public void loadSkillLabels() {
        delegate.loadSkillLabels();
    }

    @Override
    public void loadJobLabels() {
        delegate.loadJobLabels();
    }

    @Override
    public void loadCustomLabels() {
        delegate.loadCustomLabels();
    }

    @Override
    public void loadAppearance() {
        delegate.loadAppearance();
    }

    @Override
    public void loadBrandFlag() {
        delegate.loadBrandFlag();
    }

    @Override
    public void loadPlatNames() {
        delegate.loadPlatNames();
    }

    @Override
    public void clear() {
        // delegate.clear() runs first; with DomainInfoCache as delegate, that drops the cache's
        // singleton as well.
        delegate.clear();
        // Dropping the instance lets the next getInstance bind a fresh delegate.
        instance = null;
    }
}
