/*
 * Declares the skill-label contract, in which SkillCallback only inherits the generic view-model
 * view and SkillViewModelApi lists the label operations the view model exposes.
 */
package com.beldador.info.skill;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.architecture.ViewModelContract;
import com.beldador.data.bean.SkillLabel;

import java.util.List;

public interface SkillContract {

    interface SkillCallback extends ViewModelContract.ViewModelView {

    }

    interface SkillViewModelApi {

        void loadLabels();

        void selectLabel(SkillLabel label);

        void createLabel(String labelName);

        void deleteLabel(String id);

        LiveData<List<SkillLabel>> getLabels();

        void submitSkills();
    }

}
