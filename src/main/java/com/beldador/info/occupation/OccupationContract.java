/*
 * Declares what the occupation view model offers its activity: loading the labels, toggling,
 * creating and deleting one, exposing the list as LiveData, and committing the selection; Callback
 * adds nothing to ViewModelView.
 */
package com.beldador.info.occupation;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.architecture.ViewModelContract;
import com.beldador.data.bean.JobLabel;

import java.util.List;

public interface OccupationContract {

    interface OccupationViewModelApi{
        void loadLabels();
        void toggleLabel(JobLabel label);
        void createLabel(String labelName);
        void deleteLabel(String labelId);
        LiveData<List<JobLabel>> getJobLabels();
        void completeInfo();
    }

    interface Callback extends ViewModelContract.ViewModelView{

    }
}
