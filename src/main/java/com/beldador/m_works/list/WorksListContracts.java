/*
 * Declares the contracts for the works list screen: an empty view marker and the WorksSource
 * operations that WorksListViewModel implements for the activity.
 */
package com.beldador.m_works.list;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.architecture.ViewModelContract;
import com.beldador.data.bean.Works;

import java.util.List;

public interface WorksListContracts {

    interface WorksListView extends ViewModelContract.ViewModelView {

    }

    interface WorksSource {
        LiveData<List<Works>> loadWorks(int socialAccountId);

        void deleteWork(int workId, int socialAccountId);

        void saveWork(Works newWork);
    }
}
