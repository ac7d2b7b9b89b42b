/*
 * Declares what the domain-info view model exposes: six LiveData streams the screen observes, six
 * load methods that refresh them, and an empty lifecycle-view marker.
 */
package com.beldador.info.domain;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.architecture.ViewModelContract;
import com.beldador.data.bean.Appearance;
import com.beldador.data.bean.JobLabel;
import com.beldador.data.bean.SkillLabel;

import java.util.List;

public interface DomainInfoContract {

    interface DomainInfoViewModelApi{

        LiveData<Appearance> getAppearance();

        LiveData<Boolean> getHasBrand();

        LiveData<String> getSocialSubtitle();

        LiveData<List<JobLabel>> getJobLabels();

        LiveData<String> getTabText();

        LiveData<List<SkillLabel>> getSkillLabels();

        void loadBrands();

        void loadOccupations();

        void loadPlatNames();

        void loadSkills();

        void loadTabs();

        void loadAppearance();

    }

    /**
     * Adds nothing to ViewModelView and only gives the domain screen its own type.
     */
    interface DomainInfoLifecycle extends ViewModelContract.ViewModelView{

    }


}
