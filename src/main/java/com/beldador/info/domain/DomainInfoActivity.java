/*
 * Shows a profile screen of six rows (social platforms, occupation, skills, tags, stature and
 * brand). Each row renders a summary from the view model and opens its own editor screen when
 * tapped. initListener builds the view model from a repository. loadData then wires the clicks and
 * subscribes one observer per LiveData, so it relies on the views and the view model already
 * existing. Every onResume asks the view model to reload all six sources, and the observers turn
 * the results into subtitles or "incomplete" tips.
 */
package com.beldador.info.domain;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beldador.common.base.architecture.BaseViewModelActivity;
import com.beldador.data.bean.Appearance;
import com.beldador.data.bean.JobLabel;
import com.beldador.data.bean.SkillLabel;
import com.beldador.info.R;
import com.beldador.info.brand.BrandListActivity;
import com.beldador.info.character.CharacterActivity;
import com.beldador.info.injection.RepositoryFactory;
import com.beldador.info.occupation.OccupationActivity;
import com.beldador.info.plat.list.BindPlatActivity;
import com.beldador.info.skill.SkillLabelActivity;
import com.beldador.info.stature.StatureInfoActivity;
import com.beldador.util.StringUtils;
import com.beldador.widget.ItemStubLayout;

import java.util.List;

/**
 * Registered with ARouter under this path, so it can be opened by route as well as through start.
 */
@Route(path = "/userInfo/domainInfo")
public class DomainInfoActivity extends BaseViewModelActivity<DomainInfoViewModel> implements View.OnClickListener {

    private ItemStubLayout socialItem;
    private ItemStubLayout occupationItem;
    private ItemStubLayout skillItem;
    private ItemStubLayout tabItem;
    private ItemStubLayout statureItem;
    private ItemStubLayout brandItem;

    /**
     * Shows the platform-names text as it arrives, including null.
     */
    private Observer<String> socialObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String s) {
            updateSocialSubtitle(s);
        }

        public void updateSocialSubtitle(@Nullable String text) {
            socialItem.setSubTitle(text);
        }
    };


    /**
     * The brand flag drives only the brand row's tip.
     */
    private Observer<Boolean> brandObserver = hasBrand -> onBrandFlagChanged(hasBrand);


    private Observer<Appearance> appearanceObserver = appearance -> onAppearanceChanged(appearance);


    /**
     * Joins the label names with 、 into the occupation row's subtitle.
     */
    private Observer<List<JobLabel>> occupationObserver = new Observer<List<JobLabel>>() {

        @Override
        public void onChanged(@Nullable List<JobLabel> labels) {
            updateOccupationLabels(labels);
        }

        public void updateOccupationLabels(@Nullable List<JobLabel> labels) {

            if (labels != null && labels.size() > 0) {
                StringBuilder builder = new StringBuilder();
                int size = labels.size();
                // The subtitle is set on every pass, so it grows step by step and ends as the full
                // text. For names A and B it is set to A, then A、B, and no separator follows the
                // last name.
                for (int j = 0; j < size; j++) {
                    builder.append(labels.get(j).getName());
                    if (j != size - 1) {
                        builder.append("、");
                    }
                    occupationItem.setSubTitle(builder.toString());
                }
            } else {
                // A null or empty list clears the subtitle.
                occupationItem.setSubTitle("");
            }
        }
    };


    /**
     * Same join as the occupation observer, but for the skill row, and it re-reads labels.size()
     * on each pass.
     */
    public Observer<List<SkillLabel>> skillObserver = new Observer<List<SkillLabel>>() {

        @Override
        public void onChanged(@Nullable List<SkillLabel> labels) {
           updateSkillLabels(labels);
        }

        public void updateSkillLabels(@Nullable List<SkillLabel> labels) {

            if (labels != null && labels.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int j = 0; j < labels.size(); j++) {
                    builder.append(labels.get(j).getName());
                    if (j != labels.size() - 1) {
                        builder.append("、");
                    }
                    skillItem.setSubTitle(builder.toString());
                }
            } else {
                skillItem.setSubTitle("");
            }

        }
    };

    private Observer<String> tabObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String tag) {
            updateTabText(tag);
        }

        public void updateTabText(@Nullable String tag) {

            String tabText = tag;
            // Drop the trailing character of the joined text
            if (!StringUtils.isEmpty(tabText)) {
                // Example: a tag of abc is shown as ab.
                tabText = tabText.substring(0, tabText.length() - 1);
            }
            tabItem.setSubTitle(tabText);
        }
    };


    @Override
    public void initView() {
        setContentView(R.layout.activity_domain_info);
    }

    @Override
    public void initData() {
        // These lookups must run before loadData, which attaches listeners and observers that
        // dereference these fields.
        socialItem      = findViewById(R.id.social_item);
        occupationItem  = findViewById(R.id.occupation_item);
        skillItem       = findViewById(R.id.skill_item);
        tabItem         = findViewById(R.id.tab_item);
        statureItem     = findViewById(R.id.stature_item);
        brandItem       = findViewById(R.id.brand_item);

    }

    @Override
    public void initListener() {
        // The factory supplies the repository, because DomainInfoViewModel has no no-arg
        // constructor. ViewModelProviders returns the same instance to this activity across
        // configuration changes.
        viewModel = ViewModelProviders.of(this,new DomainInfoViewModel.DomainInfoViewModelFactory(RepositoryFactory.createDomainInfoRepository())).get(DomainInfoViewModel.class);

    }

    /**
     * A complete section shows an empty tip and hides the icon. An incomplete one shows the
     * pending text with the icon.
     */
    private void updateStatureTip(boolean complete){
        statureItem.setTip(complete ? "" : "待完善");
        statureItem.setTipIconVisible(!complete);
    }

    private void updateBrandTip(boolean complete){
        brandItem.setTipIconVisible(!complete);
        brandItem.setTip(complete ? "" : "待完善");
    }

    @Override
    public void loadData() {
        socialItem.setOnClickListener(this);
        occupationItem.setOnClickListener(this);
        skillItem.setOnClickListener(this);
        tabItem.setOnClickListener(this);
        statureItem.setOnClickListener(this);
        brandItem.setOnClickListener(this);

        // Each observer is bound to this activity's lifecycle, so updates arrive only while it is
        // at least started and stop once it is destroyed.
        viewModel.getSocialSubtitle().observe(this,socialObserver);
        viewModel.getHasBrand().observe(this,brandObserver);
        viewModel.getAppearance().observe(this,appearanceObserver);
        viewModel.getJobLabels().observe(this,occupationObserver);
        viewModel.getSkillLabels().observe(this,skillObserver);
        viewModel.getTabText().observe(this,tabObserver);

    }

    /**
     * True means brands exist, which clears the brand tip. False shows it.
     */
    private void onBrandFlagChanged(Boolean hasBrand){
        updateBrandTip(hasBrand);
    }

    private void onAppearanceChanged(Appearance appearance){
        // No appearance at all counts as incomplete.
        if (appearance == null){
            updateStatureTip(false);
        }else {
            String hair = appearance.getHair();
            int bust = appearance.getBust();
            int height = appearance.getHeight();
            int hipline = appearance.getHipline();
            int pantsCode = appearance.getPantsCode();
            int shoeSize = appearance.getShoeSize();
            int waistline = appearance.getWaistline();
            int weight = appearance.getWeight();
            // Stature info counts as complete only when every field is filled in
            boolean complete = !StringUtils.isEmpty(hair) && bust > 0 && height > 0 && hipline > 0 && pantsCode > 0 && shoeSize > 0 && waistline > 0 && weight > 0;
            // Example: a hair value and positive numbers everywhere except weight 0 leave complete
            // false, so the tip and icon stay visible.
            updateStatureTip(complete);
        }
    }

    /**
     * Plain explicit intent carrying no extras.
     */
    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context,DomainInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the rows after returning from any editor opened by
        // onClick. The results reach the rows through the observers registered in loadData.
        viewModel.loadAppearance();
        viewModel.loadOccupations();
        viewModel.loadBrands();
        viewModel.loadSkills();
        viewModel.loadTabs();
        viewModel.loadPlatNames();
    }

    @Override
    public void onClick(View v) {
        // Compares by identity against the six row views, so clicks from any other view are
        // ignored.
        if (v == socialItem){
            BindPlatActivity.start(this);
        }else if (v == occupationItem){
            OccupationActivity.start(this);
        }else if (v == skillItem){
            SkillLabelActivity.start(this);
        }else if (v == tabItem){
            CharacterActivity.start(this);
        }else if (v == statureItem){
            StatureInfoActivity.start(this);
        }else if (v == brandItem){
            BrandListActivity.start(this);
        }
    }



}
