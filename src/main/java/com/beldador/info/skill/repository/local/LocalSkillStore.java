/*
 * Keeps skill labels as Gson JSON in SPUtil storage under two keys. The key "skill_all_list" holds
 * every label with its selected flag. The key "skill_label_list" is a second list that addLabel
 * appends to, removeLabel deletes from, and saveUserInfo overwrites with the selected labels. Each
 * mutation decodes the stored JSON, edits the list, writes it back and publishes the full
 * "skill_all_list" contents through liveLabels with setValue, which LiveData permits only on the
 * main thread. getSelectedIds also collects the selected labels in memory, and saveUserInfo later
 * stores that collection, so it writes whatever the most recent getSelectedIds call gathered.
 */
package com.beldador.info.skill.repository.local;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.beldador.data.bean.SkillLabel;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.sp.GsonFormat;
import com.beldador.data.sp.SPUtil;
import com.beldador.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalSkillStore implements NoOpLocalSkillDataSource{

    private static LocalSkillStore instance;

    /**
     * Receives the whole "skill_all_list" after every change.
     */
    private MutableLiveData<List<SkillLabel>> liveLabels;

    /**
     * Filled only by getSelectedIds and read only by saveUserInfo; it starts empty, so calling
     * saveUserInfo first stores an empty list.
     */
    private List<SkillLabel> labels;

    private LocalSkillStore(){
        liveLabels = new MutableLiveData<>();
        labels = new ArrayList<>();
    }

    public static LocalSkillStore getInstance(){
        if(instance == null){
            instance = new LocalSkillStore();
        }
        return instance;
    }

    @Override
    public LiveData<List<SkillLabel>> getLabelsLiveData() {
        return liveLabels;
    }

    @Override
    public void addLabel(SkillLabel label) {
        List<SkillLabel> allLabels = GsonFormat.jsonToList(SPUtil.getInstance().getValue("skill_all_list") , SkillLabel.class);
        // A missing or undecodable stored value is treated as an empty list rather than aborting
        // the add.
        if(allLabels == null){
            allLabels = new ArrayList<>();
        }
        allLabels.add(label);
        String json = GsonFormat.GsonString(allLabels);
        SPUtil.getInstance().setValue("skill_all_list" , json);
        List<SkillLabel> lablesAdded = GsonFormat.jsonToList(SPUtil.getInstance().getValue("skill_label_list") , SkillLabel.class);
        if(lablesAdded == null){
            lablesAdded = new ArrayList<>();
        }
        lablesAdded.add(label);
        json = GsonFormat.GsonString(lablesAdded);
        SPUtil.getInstance().setValue("skill_label_list" , json);
        // Publishes the full list, not the second list that was also appended to.
        liveLabels.setValue(allLabels);
    }

    @Override
    public void saveLabels(List<SkillLabel> list) {
        // A null list is ignored; an empty list is stored and published like any other.
        if(list == null){
            return;
        }
        // Only "skill_all_list" is replaced; "skill_label_list" keeps its previous contents.
        String json = GsonFormat.GsonString(list);
        SPUtil.getInstance().setValue("skill_all_list" , json);
        liveLabels.setValue(list);
    }

    @Override
    public void removeLabel(String id) {
        List<SkillLabel> list  = GsonFormat.jsonToList(SPUtil.getInstance().getValue("skill_all_list") , SkillLabel.class);
        // With nothing stored, it returns without touching the second list or the LiveData.
        if(list == null || list.size() <= 0){
            return;
        }
        for(SkillLabel label : list){
            if(StringUtils.isEqual(label.getId() , id)){
                // Breaking right after removing inside the for-each avoids a
                // ConcurrentModificationException; only the first label with that id is removed.
                list.remove(label);
                break;
            }
        }
        String json = GsonFormat.GsonString(list);
        SPUtil.getInstance().setValue("skill_all_list" , json);
        List<SkillLabel> labelList = GsonFormat.jsonToList(SPUtil.getInstance().getValue("skill_label_list") , SkillLabel.class);
        // The second list is rewritten only when it has entries; otherwise it is left as stored.
        if(labelList != null && labelList.size() > 0){
            for(SkillLabel label : labelList){
                if(StringUtils.isEqual(id , label.getId())){
                    labelList.remove(label);
                    break;
                }
            }
            json = GsonFormat.GsonString(labelList);
            SPUtil.getInstance().setValue("skill_label_list" , json);
        }
        liveLabels.setValue(list);
    }

    @Override
    public void init() {
        instance = null;
    }

    @Override
    public void updateLabel(SkillLabel updatedLabel) {
        if(updatedLabel == null){
            return;
        }
        // With nothing stored, it returns without publishing, so the update is silently lost.
        List<SkillLabel> list  = GsonFormat.jsonToList(SPUtil.getInstance().getValue("skill_all_list") , SkillLabel.class);
        if(list == null || list.size() <= 0){
            return;
        }
        for(SkillLabel label : list){
            // Every label with the matching id gets the new selected flag; no other field is
            // copied from updatedLabel.
            if(StringUtils.isEqual(label.getId() , updatedLabel.getId())){
                label.setSelected(updatedLabel.isSelected());
            }
        }
        String json = GsonFormat.GsonString(list);
        SPUtil.getInstance().setValue("skill_all_list" , json);
        liveLabels.setValue(list);
    }

    @Override
    public List<String> getSelectedIds() {
        // Cleared first, so the list holds only the selection found by this call.
        labels.clear();
        List<SkillLabel> list = GsonFormat.jsonToList(SPUtil.getInstance().getValue("skill_all_list") , SkillLabel.class);
        List<String> ids = new ArrayList<>();
        // Returns null when nothing is stored, but an empty list when labels exist and none are
        // selected. For example, stored a(selected), b, c(selected) gives ids [a, c] and labels
        // [a, c].
        if(list == null){
            return null;
        }
        for(SkillLabel label : list){
            if(label.isSelected()){
                ids.add(label.getId());
                labels.add(label); //用于保存已选中的标签
            }
        }
        return ids;
    }

    @Override
    public void saveUserInfo(UserInfo userInfo) {
        if(userInfo == null){
            return;
        }
        // Saves the finish type from the server, then the selected labels from the last
        // getSelectedIds call rather than anything in userInfo.
        SPUtil.getInstance().setValue("finish_type" , userInfo.getFinishType());
        String desRaw = GsonFormat.GsonString(labels);
        SPUtil.getInstance().setValue("skill_label_list" , desRaw);
    }
}
