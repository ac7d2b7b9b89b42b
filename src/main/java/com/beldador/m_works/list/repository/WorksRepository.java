/*
 * Defines the works repository in two layers: request methods talk to the remote side and answer
 * through typed callbacks, while removeWork, updateWork and addWork change the locally held list
 * that loadWorks exposes. deleteWorkAndReport and saveWorkAndReport combine the two and report a
 * single message string through ResultCallback.
 */
package com.beldador.m_works.list.repository;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.Initializable;
import com.beldador.data.bean.Works;
import com.beldador.data.request.DeleteWorkRequestDTO;
import com.beldador.data.request.EditWorkRequestDTO;

import java.util.List;

public interface WorksRepository extends Initializable{

    LiveData<List<Works>> loadWorks(int socialAccountId);

    void requestDeleteWork(DeleteWorkRequestDTO dto, WorksRepository.DeleteCallback callback);

    void requestSaveWork(EditWorkRequestDTO dto, WorksRepository.EditCallback callback);

    void removeWork(int workId, int socialAccountId);

    void updateWork(Works newWork);

    void deleteWorkAndReport(DeleteWorkRequestDTO dto, int socialAccountId, ResultCallback callback);

    void saveWorkAndReport(EditWorkRequestDTO dto, ResultCallback callback);

    void addWork(Works work);

    interface EditCallback{
        void onSaved(Works work);

        void onError(String message);
    }

    interface DeleteCallback{
        void onDeleted(int workId);

        void onError(String message);
    }

    /**
     * Carries either a success text or the error message passed on from the remote callback.
     */
    interface ResultCallback {
        void operateResult(String message);
    }
}
