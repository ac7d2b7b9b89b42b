/*
 * Routes label operations between a network source and a local store, held as a process-wide
 * singleton. Each network call that takes an ErrorCallback hands the remote repository an inner
 * typed callback. On success the result is written to the local store, which pushes the new list
 * to observeLabels; on failure only the message reaches the caller. Purely local operations
 * delegate straight to the local store.
 */
package com.beldador.info.occupation.label;

import android.arch.lifecycle.LiveData;

import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.JobLabel;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.CompleteInfoRequestDTO;
import com.beldador.data.request.CreateLabelRequestDTO;
import com.beldador.data.request.DeleteLabelRequestDTO;
import com.beldador.info.occupation.label.local.LocalLabelRepository;
import com.beldador.info.occupation.label.remote.RemoteLabelRepository;

import java.util.List;

public class LabelRepositoryImpl implements LabelRepository {

    private LocalLabelRepository localRepo;
    private RemoteLabelRepository remoteRepo;

    private static LabelRepositoryImpl instance;

    private LabelRepositoryImpl(LocalLabelRepository localRepo, RemoteLabelRepository remoteRepo) {
        this.localRepo = localRepo;
        this.remoteRepo = remoteRepo;
    }

    /**
     * Lazily creates the single instance. Arguments passed on later calls are ignored until init()
     * clears the instance.
     */
    public static LabelRepositoryImpl getInstance(LocalLabelRepository localRepo, RemoteLabelRepository remoteRepo) {
        if (instance == null) {
            instance = new LabelRepositoryImpl(localRepo, remoteRepo);
        }
        return instance;
    }

    @Override
    public LiveData<List<JobLabel>> observeLabels() {
        return localRepo.observeLabels();
    }

    @Override
    public void fetchLabels(final BaseRequestDTO dto, final ErrorCallback callback) {
        remoteRepo.fetchLabels(dto, new LabelListCallback() {
            @Override
            public void onSuccess(List<JobLabel> labels) {
                // Success is not passed to the caller; observers of observeLabels see the stored
                // list instead.
                saveLabels(labels);
            }

            @Override
            public void onError(String message) {
                callback.operateError(message);
            }
        });
    }

    @Override
    public void deleteLabel(final DeleteLabelRequestDTO dto, final ErrorCallback callback) {
        remoteRepo.deleteLabel(dto, new ActionCallback() {
            @Override
            public void onSuccess() {
                // The id comes from the request, so the local copy is removed only once the server
                // confirms the deletion.
                removeLabel(dto.getId());
            }

            @Override
            public void onError(String message) {
                callback.operateError(message);
            }
        });
    }

    @Override
    public void createLabel(CreateLabelRequestDTO dto, final ErrorCallback callback) {
        remoteRepo.createLabel(dto, new LabelCallback() {
            @Override
            public void onSuccess(JobLabel label) {
                // Appends the created label to both stored lists, job_label_all_list and
                // job_label_list.
                saveLabel(label);
            }

            @Override
            public void onError(String message) {
                callback.operateError(message);
            }
        });
    }

    @Override
    public void saveLabel(JobLabel label) {
        localRepo.saveLabel(label);
    }


    @Override
    public void saveLabels(List<JobLabel> labels) {
        localRepo.saveLabels(labels);
    }

    @Override
    public void removeLabel(String labelId) {
        localRepo.removeLabel(labelId);
    }

    @Override
    public void init() {
        localRepo.init();
        remoteRepo.init();
        instance = null;
    }

    @Override
    public void updateLabel(JobLabel label) {
        localRepo.updateLabel(label);
    }

    @Override
    public List<String> getSelectedLabelIds() {
        return localRepo.getSelectedLabelIds();
    }

    @Override
    public void completeInfo(CompleteInfoRequestDTO dto, final CompleteCallback callback) {
        remoteRepo.completeInfo(dto, new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo info) {
                // Stored before onComplete so the completion handler sees the saved finish type
                // and chosen-label list.
                saveUserInfo(info);
                callback.onComplete();
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    @Override
    public void saveUserInfo(UserInfo info) {
        localRepo.saveUserInfo(info);
    }

    @Override
    public void fetchLabels(BaseRequestDTO dto, LabelListCallback callback) {
    }

    @Override
    public void completeInfo(CompleteInfoRequestDTO dto, UserInfoCallback callback) {
    }

    @Override
    public void createLabel(CreateLabelRequestDTO dto, LabelCallback callback) {
    }

    @Override
    public void deleteLabel(DeleteLabelRequestDTO dto, ActionCallback callback) {
    }
}
