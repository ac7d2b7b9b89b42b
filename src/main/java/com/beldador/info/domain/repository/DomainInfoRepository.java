/*
 * Six read-only LiveData values for the profile overview, each refreshed only by its own load
 * method. Getters alone never trigger a read.
 */
package com.beldador.info.domain.repository;

import android.arch.lifecycle.LiveData;

import com.beldador.data.bean.Appearance;
import com.beldador.data.bean.JobLabel;
import com.beldador.data.bean.SkillLabel;

import java.util.List;

/**
 * What the domain-info overview shows: each load reads the stored value into its LiveData.
 */
public interface DomainInfoRepository {

    LiveData<Appearance> getAppearance();

    LiveData<Boolean> getHasBrand();

    /**
     * Platform names and custom labels arrive as ready-made text, not as lists.
     */
    LiveData<String> getPlatNames();

    LiveData<List<JobLabel>> getJobLabels();

    LiveData<List<SkillLabel>> getSkillLabels();

    LiveData<String> getCustomLabels();

    void loadSkillLabels();

    void loadJobLabels();

    void loadCustomLabels();

    void loadAppearance();

    void loadBrandFlag();

    void loadPlatNames();

    /**
     * In the shown implementations, clear() drops the singleton so that the next getInstance
     * starts fresh.
     */
    void clear();
}
