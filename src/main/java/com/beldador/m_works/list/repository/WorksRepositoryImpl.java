/*
 * Combines a remote store for requests with a local store that holds the works list the screen
 * observes. A delete or save is first sent remotely. Only on success is the local list changed,
 * and the change reaches the screen through the LiveData that loadWorks returns from the local
 * store; the caller then gets a message. One shared instance is kept until init clears it.
 */
package com.beldador.m_works.list.repository;

import android.arch.lifecycle.LiveData;

import com.beldador.data.bean.Works;
import com.beldador.data.request.DeleteWorkRequestDTO;
import com.beldador.data.request.EditWorkRequestDTO;
import com.beldador.m_works.list.cache.LocalWorksStore;
import com.beldador.m_works.list.remote.RemoteWorksStore;

import java.util.List;

public class WorksRepositoryImpl implements WorksRepository {

    /**
     * Shared instance; getInstance ignores its arguments while this is set.
     */
    private static WorksRepositoryImpl instance;

    private RemoteWorksStore remoteSource;
    private LocalWorksStore localSource;

    private WorksRepositoryImpl(RemoteWorksStore remoteSource, LocalWorksStore localSource) {
        this.remoteSource = remoteSource;
        this.localSource = localSource;
    }

    public static WorksRepositoryImpl getInstance(RemoteWorksStore remoteSource, LocalWorksStore localSource) {
        if (instance == null) {
            instance = new WorksRepositoryImpl(remoteSource, localSource);
        }
        return instance;
    }

    @Override
    public void requestDeleteWork(DeleteWorkRequestDTO dto, DeleteCallback callback) {
        remoteSource.requestDeleteWork(dto, callback);
    }

    @Override
    public void requestSaveWork(EditWorkRequestDTO dto, EditCallback callback) {
        remoteSource.requestSaveWork(dto, callback);
    }

    @Override
    public void deleteWorkAndReport(DeleteWorkRequestDTO dto, int socialAccountId, ResultCallback callback) {
        requestDeleteWork(dto, new DeleteCallback() {
            @Override
            public void onDeleted(int workId) {
                // The local list changes only after the remote delete succeeds; on error it stays
                // as it was and only the message is passed on.
                WorksRepositoryImpl.this.removeWork(workId, socialAccountId);
                callback.operateResult("删除成功");
            }

            @Override
            public void onError(String message) {
                callback.operateResult(message);
            }
        });
    }

    @Override
    public void saveWorkAndReport(EditWorkRequestDTO dto, ResultCallback callback) {
        requestSaveWork(dto, new EditCallback() {
            @Override
            public void onSaved(Works work) {
                // A DTO with an id is an edit and replaces the stored work; without one the
                // returned work is added as new.
                if (dto.getId() != null) {
                    WorksRepositoryImpl.this.updateWork(work);
                    callback.operateResult("编辑成功");
                } else {
                    WorksRepositoryImpl.this.addWork(work);
                    callback.operateResult("添加成功");
                }
            }

            @Override
            public void onError(String message) {
                callback.operateResult(message);
            }
        });
    }

    @Override
    public LiveData<List<Works>> loadWorks(int socialAccountId) {
        // Reads only from the local store; nothing in this class feeds remote results into this
        // LiveData directly.
        return localSource.loadWorks(socialAccountId);
    }

    @Override
    public void removeWork(int workId, int socialAccountId) {
        localSource.removeWork(workId, socialAccountId);
    }

    @Override
    public void updateWork(Works newWork) {
        localSource.updateWork(newWork);
    }

    @Override
    public void addWork(Works work) {
        localSource.addWork(work);
    }

    // releases both stores and drops the singleton
    @Override
    public void init() {
        localSource.init();
        remoteSource.init();
        // With instance null again, the next getInstance call builds a new repository from the
        // stores it is given.
        instance = null;
    }
}
