/*
 * Holds the signed-in user's profile as LiveData rebuilt from persisted values. saveUserInfo
 * persists a profile through the save helpers, then each load step reads stored strings back by
 * key, parses them and pushes the result into its own MutableLiveData. addWork edits the persisted
 * social-account list and republishes it. The network-facing methods of the contract are empty
 * here. The getters return the same LiveData objects for the life of the instance, so observers
 * stay attached across saves.
 */
package com.beldador.m_works.info.user.profile.local;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.Appearance;
import com.beldador.data.bean.FigureLabel;
import com.beldador.data.bean.JobLabel;
import com.beldador.data.bean.PersonalTagLabel;
import com.beldador.data.bean.SkillLabel;
import com.beldador.data.bean.SocialAccountBean;
import com.beldador.data.bean.StyleLabel;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.bean.Works;
import com.beldador.data.request.EditWorkRequestDTO;
import com.beldador.data.request.UserInfoRequestDTO;
import com.beldador.data.sp.GsonFormat;
import com.beldador.data.sp.SPUtil;
import com.beldador.data.sp.SaveUser;
import com.beldador.m_works.info.user.profile.UserInfoRepository;

import java.util.ArrayList;
import java.util.List;

public class LocalUserInfoRepository implements UserInfoRepository{

    /**
     * Shared instance, set to null by init so the next getInstance builds a fresh one with empty
     * LiveData.
     */
    private static LocalUserInfoRepository instance;

    /**
     * Job names joined into one display string; left unchanged when no job labels are stored.
     */
    private android.arch.lifecycle.MutableLiveData<String> jobLabels = new android.arch.lifecycle.MutableLiveData<>();

    private android.arch.lifecycle.MutableLiveData<String> skillLabels = new android.arch.lifecycle.MutableLiveData<>();

    private android.arch.lifecycle.MutableLiveData<List<SocialAccountBean>> socialAccounts = new android.arch.lifecycle.MutableLiveData<>();

    /**
     * Custom, figure and style label names in that order, rebuilt as a new list on every save.
     */
    private android.arch.lifecycle.MutableLiveData<List<String>> allLabels = new android.arch.lifecycle.MutableLiveData<>();

    private android.arch.lifecycle.MutableLiveData<Appearance> appearance = new android.arch.lifecycle.MutableLiveData<>();

    /**
     * True while the profile still needs completing, computed in loadCompletionStatus.
     */
    private android.arch.lifecycle.MutableLiveData<Boolean> needsCompletion = new MutableLiveData<>();

    private MutableLiveData<UserInfo> userInfo = new MutableLiveData<>();

    private LocalUserInfoRepository(){

    }

    public static LocalUserInfoRepository getInstance(){
        if (instance == null){
            instance = new LocalUserInfoRepository();
        }
        return instance;
    }

    @Override
    public void saveUserInfo(UserInfo userInfo) {
        // All writes happen before the load steps so each loader reads what this call stored;
        // LiveData setValue must run on the main thread, so this method must be called there.
        SPUtil.getInstance().setValue("user_brand",userInfo.isHasRecommendBrand());
        SaveUser.saveBasicInfo(userInfo);
        SaveUser.saveUserLabel(userInfo);
        loadUserInfo();
        loadSocialAccounts();
        loadJobLabels();
        loadSkillLabels();
        loadCustomLabels();
        loadAppearance();

        loadCompletionStatus();
    }

    private void loadUserInfo(){
        // Reads the profile back from storage instead of using the argument, so the published
        // value is what was saved.
        UserInfo userInfo = SaveUser.obtainUserInfo();
        this.userInfo.setValue(userInfo);
    }

    private void loadSocialAccounts(){
        String json = SPUtil.getInstance().getValue("plat_list");
        List<SocialAccountBean> accounts = GsonFormat.jsonToList(json,SocialAccountBean.class);
        // Published without a null or empty check, unlike the label loaders below.
        socialAccounts.setValue(accounts);
    }

    private void loadJobLabels(){
        String json = SPUtil.getInstance().getValue("job_label_list");
        List<JobLabel> jobLabel = GsonFormat.jsonToList(json,JobLabel.class);
        // Example: stored names A, B, C give "A，B，C" with full-width commas and none trailing; an
        // empty or missing list skips setValue, so the previous string stays.
        if (jobLabel != null && jobLabel.size() > 0){
            StringBuilder labels = new StringBuilder();
            for (int i = 0;i < jobLabel.size();i++){
                labels.append(jobLabel.get(i).getName());
                if (i != jobLabel.size() -1){
                    labels.append("，");
                }
            }
            jobLabels.setValue(labels.toString());
        }
    }

    private void loadSkillLabels(){
        String json = SPUtil.getInstance().getValue("skill_label_list");
        List<SkillLabel> skillLabel = GsonFormat.jsonToList(json,SkillLabel.class);
        if (skillLabel != null && skillLabel.size() > 0){
            StringBuilder labels = new StringBuilder();
            for (int i = 0;i < skillLabel.size();i++){
                labels.append(skillLabel.get(i).getName());
                if (i != skillLabel.size() -1){
                    labels.append("，");
                }
            }
            skillLabels.setValue(labels.toString());
        }
    }

    private void loadCustomLabels(){
        // Starts empty so the published list is empty, never null, when no label kind is stored.
        List<String> labels = new ArrayList<>();
        String personalJson = SPUtil.getInstance().getValue("custom_label_list");
        List<PersonalTagLabel> personalLabels = GsonFormat.jsonToList(personalJson,PersonalTagLabel.class);
        if (personalLabels != null && personalLabels.size() > 0){
            for (PersonalTagLabel personalTag : personalLabels){
                labels.add(personalTag.getName());
            }
        }
        String figureJson = SPUtil.getInstance().getValue("figure_label_list");
        List<FigureLabel> figureLabels = GsonFormat.jsonToList(figureJson,FigureLabel.class);

        if (figureLabels != null && figureLabels.size() > 0){
            for (FigureLabel figure : figureLabels){
                labels.add(figure.getName());
            }
        }
        String styleJson = SPUtil.getInstance().getValue("style_label_list");
        List<StyleLabel> stylePersonLabels = GsonFormat.jsonToList(styleJson, StyleLabel.class);
        if (stylePersonLabels != null && stylePersonLabels.size() > 0){
            for (StyleLabel stylePerson : stylePersonLabels){
                labels.add(stylePerson.getName());
            }
        }
        allLabels.setValue(labels);
    }

    private void loadAppearance(){
        String json = SPUtil.getInstance().getValue("stature_info");
        Appearance appear = GsonFormat.GsonToBean(json,Appearance.class);
        appearance.setValue(appear);
    }

    private void loadCompletionStatus(){
        // Example: domain info finished and a phone present gives false; missing either one gives
        // true.
        boolean completion = !SaveUser.finishDomainInfo() || !SaveUser.hasPhone() ;
        needsCompletion.setValue(completion);
    }

    @Override
    public void requestUserInfo(BaseRequestDTO baseRequestDTO, UserInfoRequestListener userInfoRequestListener) {

    }

    @Override
    public void fetchUserInfo(BaseRequestDTO baseRequestDTO) {

    }

    @Override
    public void requestOtherUserInfo(UserInfoRequestDTO userInfoRequestDTO, UserInfoCallback userInfoCallback) {

    }

    @Override
    public LiveData<UserInfo> getUserInfo() {
        return userInfo;
    }

    @Override
    public LiveData<List<SocialAccountBean>> getSocialAccounts() {
        return socialAccounts;
    }

    @Override
    public LiveData<String> getJobLabels() {
        return jobLabels;
    }

    @Override
    public LiveData<String> getSkillLabels() {
        return skillLabels;
    }

    @Override
    public LiveData<Appearance> getAppearance() {
        return appearance;
    }

    @Override
    public LiveData<Boolean> getNeedsCompletion() {
        return needsCompletion;
    }

    @Override
    public void submitWork(EditWorkRequestDTO editWorkRequestDTO, OperationListener operationListener) {

    }

    @Override
    //需要现在remote成功后再local保存，
    public void addWork(int socialAccountId,Works works) {

        String workJson = SPUtil.getInstance().getValue("plat_list");
        List<SocialAccountBean> accountBeans = GsonFormat.jsonToList(workJson,SocialAccountBean.class);
        // A missing or empty stored list skips both the write and the publish, so the work is
        // dropped locally.
        if (accountBeans != null && accountBeans.size() > 0){
            for (SocialAccountBean account : accountBeans){
                // Every account whose id matches gets the same work object; when none matches, the
                // list is still written back and republished unchanged.
                if (account.getId() == socialAccountId){
                    List<Works> workList = account.getWorksList();
                    // A null works list is replaced and attached to the account so the added item
                    // is serialized with it.
                    if (workList == null){
                        workList = new ArrayList<>();
                        account.setWorksList(workList);
                    }
                    workList.add(works);
                }
            }
            // The whole list is serialized back under the same key and then republished, so
            // storage and getSocialAccounts agree.
            String json = GsonFormat.GsonString(accountBeans);
            SPUtil.getInstance().setValue("plat_list",json);
            socialAccounts.setValue(accountBeans);
        }

    }

    @Override
    public void submitWorkForResult(EditWorkRequestDTO editWorkRequestDTO, WorkCallback workCallback) {

    }

    @Override
    public void init() {
        // Only the singleton is dropped; the LiveData of this object keep their values for anyone
        // still holding them.
        instance = null;
    }

    @Override
    public LiveData<List<String>> getAllLabels() {
        return allLabels;
    }
}
