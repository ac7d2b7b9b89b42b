/*
 * Serves profile overview data from strings stored in SPUtil. Six MutableLiveData holders are
 * created once in the constructor and exposed read-only through the getters. Each load method
 * reads one key, parses it with GsonFormat where needed and calls setValue. Nothing loads on its
 * own, so a holder stays empty until its load runs. Because setValue is used, every load must run
 * on the main thread.
 */
package com.beldador.info.domain.repository.local;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.beldador.data.bean.Appearance;
import com.beldador.data.bean.FigureLabel;
import com.beldador.data.bean.JobLabel;
import com.beldador.data.bean.PersonalTagLabel;
import com.beldador.data.bean.SkillLabel;
import com.beldador.data.bean.StyleLabel;
import com.beldador.data.sp.GsonFormat;
import com.beldador.data.sp.SPUtil;
import com.beldador.data.sp.SaveUser;
import com.beldador.info.domain.repository.DomainInfoRepository;

import java.util.List;

/**
 * Repository backed by values read from SPUtil. Each load reads a stored string and pushes the
 * result into its holder.
 */
public class DomainInfoCache implements DomainInfoRepository {

    /**
     * Holds the raw stored text for platform names, never parsed.
     */
    private MutableLiveData<String> platNames;
    private MutableLiveData<List<SkillLabel>> skillLabels;
    private MutableLiveData<List<JobLabel>> jobLabels;
    private MutableLiveData<String> customLabels;
    private MutableLiveData<Boolean> hasBrand;
    private MutableLiveData<Appearance> appearance;

    /**
     * Last parsed Appearance, written only by loadAppearance.
     */
    private Appearance appearanceValue;

    private static DomainInfoCache instance;

    /**
     * Holders are created eagerly and never replaced, so a LiveData handed out before a load still
     * receives that load's value.
     */
    private DomainInfoCache(){
        platNames = new MutableLiveData<>();
        skillLabels = new MutableLiveData<>();
        jobLabels = new MutableLiveData<>();
        customLabels = new MutableLiveData<>();
        hasBrand = new MutableLiveData<>();
        appearance = new MutableLiveData<>();
    }

    /**
     * One shared cache. The holders created in the constructor live as long as this instance.
     */
    public static DomainInfoCache getInstance(){
        if(instance == null){
            instance = new DomainInfoCache();
        }
        return instance;
    }

    @Override
    public LiveData<Appearance> getAppearance() {
        // Returned as LiveData, so callers see only the read API of the holder.
        return appearance;
    }

    @Override
    public LiveData<Boolean> getHasBrand() {
        return hasBrand;
    }

    @Override
    public LiveData<String> getPlatNames() {
        return platNames;
    }

    @Override
    public LiveData<List<JobLabel>> getJobLabels() {
        return jobLabels;
    }

    @Override
    public LiveData<List<SkillLabel>> getSkillLabels() {
        return skillLabels;
    }

    @Override
    public LiveData<String> getCustomLabels() {
        return customLabels;
    }

    @Override
    public void loadSkillLabels() {
        // Published without a null or empty check, unlike loadCustomLabels, which guards each
        // list.
        String skillStr = SPUtil.getInstance().getValue("skill_label_list");
        List<SkillLabel> list = GsonFormat.jsonToList(skillStr, SkillLabel.class);
        skillLabels.setValue(list);
    }

    @Override
    public void loadJobLabels() {
        // Same steps as loadSkillLabels, using the job_label_list key.
        String jobLabelsStr = SPUtil.getInstance().getValue("job_label_list");
        List<JobLabel> list = GsonFormat.jsonToList(jobLabelsStr, JobLabel.class);
        jobLabels.setValue(list);

    }

    /**
     * Joins personal, then figure, then style label names with "、". Every name is followed by a
     * separator, so the text ends with one. Example: personal A and B plus style C gives "A、B、C、".
     * Null or empty lists add nothing, so if all are empty the result is "".
     */
    @Override
    public void loadCustomLabels() {
        StringBuilder labelSb = new StringBuilder();
        String personalStr = SPUtil.getInstance().getValue("custom_label_list");
        List<PersonalTagLabel> personalTagList = GsonFormat.jsonToList(personalStr, PersonalTagLabel.class);
        if(personalTagList != null && personalTagList.size() > 0){
            for(PersonalTagLabel tagLabel : personalTagList){
                // getName() is appended as is, so a null name shows as the text "null".
                labelSb.append(tagLabel.getName()).append("、");
            }
        }

        String faceStr = SPUtil.getInstance().getValue("figure_label_list");
        List<FigureLabel> faceLabelList =
                GsonFormat.jsonToList(faceStr, FigureLabel.class);
        if(faceLabelList != null && faceLabelList.size() > 0){
            for(FigureLabel tagLabel : faceLabelList){
                labelSb.append(tagLabel.getName()).append("、");
            }
        }

        String styleStr = SPUtil.getInstance().getValue("style_label_list");
        List<StyleLabel> styleLabelList =
                GsonFormat.jsonToList(styleStr, StyleLabel.class);
        if(styleLabelList != null && styleLabelList.size() > 0){
            for(StyleLabel tagLabel : styleLabelList){
                labelSb.append(tagLabel.getName()).append("、");
            }
        }

        // Set even when empty, so earlier text is replaced by "" rather than kept.
        customLabels.setValue(labelSb.toString());
    }

    @Override
    public void loadAppearance() {
        // stature_info is parsed into a single Appearance object, not a list.
        String statureStr = SPUtil.getInstance().getValue("stature_info");
        // The parsed value is also kept in appearanceValue.
        appearanceValue = GsonFormat.GsonToBean(statureStr, Appearance.class);
        appearance.setValue(appearanceValue);
    }

    @Override
    public void loadBrandFlag() {
        // Read through SaveUser rather than from a stored JSON string.
        hasBrand.setValue(SaveUser.hasBrand());
    }

    @Override
    public void loadPlatNames() {
        String platStr = SPUtil.getInstance().getValue("plat_name_list");
        // The stored text is passed on as is, without parsing.
        platNames.setValue(platStr);
    }

    @Override
    public void clear() {
        // Only the static reference is dropped. The holders stay with this object, and observers
        // attached to them are not moved to a new cache.
        instance = null;
    }

}
