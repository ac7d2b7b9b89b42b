/*
 * Joins a remote and a local SkillDataSource. The ErrorCallback and CompleteCallback overloads
 * call the remote source, write a successful result into the local one, and pass failures on as
 * messages. For LocalSkillStore, that local write also updates its LiveData. Plain reads and
 * writes such as the labels LiveData, updateLabel, getSelectedIds and saveUserInfo go straight to
 * the local source. One shared instance is kept, and init resets both sources before clearing it.
 */
package com.beldador.info.skill.repository;

import android.arch.lifecycle.LiveData;

import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.SkillLabel;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.CompleteInfoRequestDTO;
import com.beldador.data.request.CreateLabelRequestDTO;
import com.beldador.data.request.DeleteLabelRequestDTO;

import java.util.List;

public class SkillRepository implements SkillDataSource{

    /**
     * Shared instance, cleared by init so the next getInstance call builds a new one.
     */
    private static SkillRepository instance;

    private SkillDataSource remote;
    private SkillDataSource local;

    /**
     * The sources are used only on the first call, or the first call after init; later calls
     * return the existing instance and ignore the arguments.
     */
    public static SkillRepository getInstance(SkillDataSource local, SkillDataSource remote){
        if(instance == null){
            instance = new SkillRepository(local , remote);
        }
        return instance;
    }

    private SkillRepository(SkillDataSource local, SkillDataSource remote){
        this.local = local;
        this.remote = remote;
    }

    @Override
    public LiveData<List<SkillLabel>> getLabelsLiveData() {
        return local.getLabelsLiveData();
    }

    @Override
    public void loadLabels(BaseRequestDTO dto, LabelListCallback callback) {

    }

    @Override
    public void loadLabels(BaseRequestDTO dto, ErrorCallback callback) {
        remote.loadLabels(dto, new LabelListCallback() {
            @Override
            public void onSuccess(List<SkillLabel> list) {
                // The list is not handed back to the caller; observers of getLabelsLiveData
                // receive it once the local source publishes it.
                SkillRepository.this.saveLabels(list);
            }

            @Override
            public void onError(String msg) {
                callback.operateError(msg);
            }
        });
    }

    @Override
    public void deleteLabel(DeleteLabelRequestDTO dto, DeleteLabelCallback callback) {

    }

    @Override
    public void deleteLabel(DeleteLabelRequestDTO dto, ErrorCallback callback) {
        remote.deleteLabel(dto, new DeleteLabelCallback() {
            @Override
            public void onSuccess() {
                // The remote success carries no data, so the label to drop locally is identified
                // by the id in the request DTO.
                SkillRepository.this.removeLabel(dto.getId());
            }

            @Override
            public void onError(String msg) {
                callback.operateError(msg);
            }
        });
    }

    @Override
    public void createLabel(CreateLabelRequestDTO dto, CreateLabelCallback callback) {

    }

    @Override
    public void createLabel(CreateLabelRequestDTO dto, ErrorCallback callback) {
        remote.createLabel(dto, new CreateLabelCallback() {
            @Override
            public void onSuccess(SkillLabel label) {
                // Adds the label the server returned, which may differ from what the request DTO
                // described.
                SkillRepository.this.addLabel(label);
            }

            @Override
            public void onError(String msg) {
                callback.operateError(msg);
            }
        });
    }

    @Override
    public void addLabel(SkillLabel label) {
        local.addLabel(label);
    }

    @Override
    public void saveLabels(List<SkillLabel> list) {
        local.saveLabels(list);
    }

    @Override
    public void removeLabel(String id) {
        local.removeLabel(id);
    }


    @Override
    public void init() {
        remote.init();
        local.init();
        // Clearing the singleton last means a later getInstance call can supply new sources.
        instance = null;
    }

    @Override
    public void updateLabel(SkillLabel label) {
        local.updateLabel(label);
    }

    @Override
    public List<String> getSelectedIds() {
        return local.getSelectedIds();
    }

    @Override
    public void completeInfo(CompleteInfoRequestDTO dto, CompleteInfoCallback callback) {

    }

    @Override
    public void completeInfo(CompleteInfoRequestDTO dto, CompleteCallback callback) {
        remote.completeInfo(dto, new CompleteInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // User info is stored before the caller's onSuccess, so the caller sees the saved
                // state when notified.
                SkillRepository.this.saveUserInfo(userInfo);
                callback.onSuccess();
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }
        });
    }

    @Override
    public void saveUserInfo(UserInfo userInfo) {
        local.saveUserInfo(userInfo);
    }
}
