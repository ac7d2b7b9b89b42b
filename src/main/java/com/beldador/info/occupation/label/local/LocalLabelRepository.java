/*
 * Keeps label data in key-value preferences as JSON lists under two keys: job_label_all_list for
 * every known label and job_label_list for the chosen ones. It also mirrors the full list into a
 * LiveData. Each mutating method reads a list, changes it, writes it back and then publishes the
 * full list; because MutableLiveData.setValue is used, callers must be on the main thread. The
 * labels field links two calls: getSelectedLabelIds fills it, and saveUserInfo writes it out as
 * the chosen list.
 */
package com.beldador.info.occupation.label.local;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.beldador.data.bean.JobLabel;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.sp.GsonFormat;
import com.beldador.data.sp.SPUtil;
import com.beldador.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalLabelRepository implements LocalLabelRepositoryStub {

    private static LocalLabelRepository instance;

    /**
     * Changed only by the write methods below and not loaded from storage at construction, so
     * observers see no value until the first write.
     */
    private MutableLiveData<List<JobLabel>> labelsData;

    /**
     * Cache of the selected labels from the latest getSelectedLabelIds call; empty until that call
     * runs.
     */
    private List<JobLabel> labels = new ArrayList<>();

    private LocalLabelRepository() {
        labelsData = new MutableLiveData<>();
    }

    public static LocalLabelRepository getInstance() {
        if (instance == null) {
            instance = new LocalLabelRepository();
        }
        return instance;
    }

    @Override
    public LiveData<List<JobLabel>> observeLabels() {
        return labelsData;
    }

    @Override
    public void saveLabel(JobLabel label) {
        if (label == null) return;
        String jobLabelAllJson = SPUtil.getInstance().getValue("job_label_all_list");
        List<JobLabel> allLabels = GsonFormat.jsonToList(jobLabelAllJson, JobLabel.class);
        if (allLabels == null) {
            allLabels = new ArrayList<>();
        }
        // There is no check for an existing id, so saving the same label twice stores it twice in
        // each list.
        allLabels.add(label);

        String jobLabelListJson = SPUtil.getInstance().getValue("job_label_list");
        List<JobLabel> selectedLabels = GsonFormat.jsonToList(jobLabelListJson, JobLabel.class);
        if (selectedLabels == null) {
            selectedLabels = new ArrayList<>();
        }
        selectedLabels.add(label);

        jobLabelListJson = GsonFormat.GsonString(selectedLabels);
        SPUtil.getInstance().setValue("job_label_list", jobLabelListJson);

        jobLabelAllJson = GsonFormat.GsonString(allLabels);
        SPUtil.getInstance().setValue("job_label_all_list", jobLabelAllJson);
        labelsData.setValue(allLabels);
    }

    @Override
    public void saveLabels(List<JobLabel> labels) {
        // Null or empty input leaves storage and observers unchanged, so an empty server reply
        // cannot clear the stored list.
        if (labels == null || labels.size() <= 0) return;
        // Replaces only the full list; job_label_list is left as it was.
        String jobLabelAllJson = GsonFormat.GsonString(labels);
        SPUtil.getInstance().setValue("job_label_all_list", jobLabelAllJson);
        labelsData.setValue(labels);
    }

    @Override
    public void removeLabel(String labelId) {
        String jobLabelAllJson = SPUtil.getInstance().getValue("job_label_all_list");
        List<JobLabel> allLabels = GsonFormat.jsonToList(jobLabelAllJson, JobLabel.class);
        if (allLabels == null || allLabels.size() <= 0) return;
        for (JobLabel label : allLabels) {
            if (StringUtils.isEqual(labelId, label.getId())) {
                allLabels.remove(label);
                // Breaks right after the remove so the loop never advances the iterator past a
                // structural change. Only the first matching label is removed.
                break;
            }
        }

        String jobLabelListJson = SPUtil.getInstance().getValue("job_label_list");
        List<JobLabel> selectedLabels = GsonFormat.jsonToList(jobLabelListJson, JobLabel.class);
        // The chosen list is rewritten only when it has entries, while the full list is always
        // written back.
        if (selectedLabels != null && selectedLabels.size() > 0) {
            for (JobLabel label : selectedLabels) {
                if (StringUtils.isEqual(labelId, label.getId())) {
                    selectedLabels.remove(label);
                    break;
                }
            }

            jobLabelListJson = GsonFormat.GsonString(selectedLabels);
            SPUtil.getInstance().setValue("job_label_list", jobLabelListJson);
        }

        jobLabelAllJson = GsonFormat.GsonString(allLabels);
        SPUtil.getInstance().setValue("job_label_all_list", jobLabelAllJson);
        labelsData.setValue(allLabels);
    }

    @Override
    public void updateLabel(JobLabel label) {
        if (label == null) return;
        String jobLabelAllJson = SPUtil.getInstance().getValue("job_label_all_list");
        List<JobLabel> allLabels = GsonFormat.jsonToList(jobLabelAllJson, JobLabel.class);
        if (allLabels == null || allLabels.size() <= 0) return;
        for (JobLabel labelObj : allLabels) {
            if (StringUtils.isEqual(labelObj.getId(), label.getId())) {
                // Only the selected flag is copied from the argument; the label's other fields
                // keep their stored values.
                labelObj.setSelected(label.isSelected());
                break;
            }
        }
        jobLabelAllJson = GsonFormat.GsonString(allLabels);
        SPUtil.getInstance().setValue("job_label_all_list", jobLabelAllJson);
        labelsData.setValue(allLabels);
    }

    @Override
    public List<String> getSelectedLabelIds() {
        // Cleared first so the cache holds only this call's selection. With no stored labels it
        // stays empty and an empty id list is returned.
        labels.clear();
        String jobLabelAllJson = SPUtil.getInstance().getValue("job_label_all_list");
        List<JobLabel> allLabels = GsonFormat.jsonToList(jobLabelAllJson, JobLabel.class);
        List<String> labelIds = new ArrayList<>();
        if (allLabels == null || allLabels.size() <= 0) return labelIds;
        for (JobLabel label : allLabels) {
            if (label.isSelected()) {
                labelIds.add(label.getId());
                labels.add(label);
            }
        }
        return labelIds;
    }

    @Override
    public void saveUserInfo(UserInfo info) {
        if (info == null) return;
        SPUtil.getInstance().setValue("finish_type", info.getFinishType());

        // Writes the cache from getSelectedLabelIds as the chosen list. For example, if that call
        // found labels A and C selected, job_label_list becomes [A, C].
        String jobLabelListJson = GsonFormat.GsonString(labels);
        SPUtil.getInstance().setValue("job_label_list", jobLabelListJson);
    }

    @Override
    public void init() {
        // Drops the singleton so the next getInstance call creates a fresh store with an empty
        // LiveData.
        instance = null;
    }
}
