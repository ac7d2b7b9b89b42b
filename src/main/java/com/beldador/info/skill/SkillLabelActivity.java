/*
 * Shows skill labels in a wrapping flexbox grid, with a trailing "create" entry. It lets the user
 * toggle, create and delete labels, then submit the selection. Taps go from SkillLabelAdapter's
 * listener to the view model, and label lists come back through LiveData. labelsObserver appends
 * the create entry before handing each list to the adapter. The is_register extra decides the
 * final step: after a successful submit, registration continues to the bind-platform route, while
 * editing just finishes. loadData uses the adapter and view model built in initListener, so it
 * must run after initListener.
 */
package com.beldador.info.skill;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.beldador.common.base.architecture.BaseViewModelActivity;
import com.beldador.data.bean.HintTextBean;
import com.beldador.data.bean.SkillLabel;
import com.beldador.info.R;
import com.beldador.info.dialog.CreateLabelDialog;
import com.beldador.info.injection.RepositoryFactory;
import com.beldador.widget.CommitButtonLayout;
import com.beldador.widget.dialog.HintDialog;

import java.util.List;

@Route(path = "/userInfo/skillInfo")
public class SkillLabelActivity extends BaseViewModelActivity<SkillLabelViewModel>
        implements View.OnClickListener {

    private RecyclerView labelList;
    private CommitButtonLayout commitButton;
    private SkillLabelAdapter adapter;

    /**
     * This value is read once from the intent in initCommitButton and later decides where
     * onCompleteEvent goes.
     */
    private boolean isRegister = false;

    private Observer<List<SkillLabel>> labelsObserver = new Observer<List<SkillLabel>>() {

        @Override
        public void onChanged(@Nullable List<SkillLabel> skillLabels) {
            addCreateItem(skillLabels);
        }

        public void addCreateItem(@Nullable List<SkillLabel> skillLabels) {
            // The entry goes last because the adapter treats the final position as the add button.
            SkillLabel createLabel = new SkillLabel();
            createLabel.setSelected(false);
            createLabel.setName("+ 创建");
            skillLabels = new java.util.ArrayList<>(skillLabels); // a copy: a list delivered again keeps one entry
            skillLabels.add(createLabel);
            adapter.setItems(skillLabels);
        }
    };

    /**
     * Fires when the view model reports a finished submit.
     */
    private Observer<Boolean> navigateObserver = completed -> onCompleteEvent(completed);

    @Override
    public void initView() {
        setContentView(R.layout.activity_skill);
    }

    @Override
    public void initData() {
        labelList = findViewById(R.id.skill_list);
        commitButton = findViewById(R.id.next_btn);
    }

    @Override
    public void initListener() {
        setupRecycler();
        initCommitButton();
        // A new repository is passed through the factory, because SkillLabelViewModel's
        // constructor is private.
        viewModel = ViewModelProviders.of(this,
                new SkillLabelViewModel.SkillLabelViewModelFactory(RepositoryFactory.createSkillRepository()))
                .get(SkillLabelViewModel.class);
        viewModel.loadLabels();
    }

    private void setupRecycler() {
        adapter = new SkillLabelAdapter(this);
        labelList.setAdapter(adapter);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        labelList.setLayoutManager(layoutManager);
        labelList.setHasFixedSize(true);
        labelList.setNestedScrollingEnabled(false);
    }

    private void initCommitButton() {
        // The default is false, so start(), which sets no extra, opens the screen in save mode.
        isRegister = getIntent().getBooleanExtra("is_register", false);
        commitButton.setCommitText(isRegister ? "下一步" : "保存");
        // The step indicator only shows during registration.
        commitButton.setIndicatorVisible(isRegister);
    }

    @Override
    public void loadData() {
        commitButton.setOnClickListener(this);
        adapter.setListener(labelListener);
        // Both observers are tied to this activity's lifecycle and stop when it is destroyed.
        viewModel.getLabels().observe(this, labelsObserver);
        viewModel.getCompleteEvent().observe(this, navigateObserver);
    }

    private void onCompleteEvent(Boolean completed) {
        // Only a true value navigates; false is ignored.
        if (!completed) {
            return;
        }
        if (isRegister) {
            ARouter.getInstance()
                    .build("/userInfo/bindPlat")
                    .withBoolean("is_register", true)
                    .greenChannel()
                    .navigation();
        } else {
            finish();
        }
    }

    private SkillLabelAdapter.SkillLabelListener labelListener = new SkillLabelAdapter.SkillLabelListener() {
        @Override
        public void onLabelDelete(String id, String name, int position) {
            showDeleteDialog(id, name);
        }

        @Override
        public void onLabelClick(SkillLabel label, int position) {
            // The label object is flipped in place before it is handed on, so the repository
            // receives the new selected state.
            label.setSelected(!label.isSelected());
            viewModel.selectLabel(label);
        }

        @Override
        public void onAddClick() {
            showCreateDialog();
        }
    };

    private void showDeleteDialog(String id, String name) {
        HintTextBean hintTextBean = new HintTextBean();
        hintTextBean.setSureText("删除");
        hintTextBean.setCancelText("取消");
        hintTextBean.setTitle("确定删除" + name + "标签吗");

        HintDialog dialog = HintDialog.newInstance(hintTextBean);
        // The delete request is only sent after the user confirms.
        dialog.setOnSureClickListener(() -> deleteLabel(id));
        dialog.showDialog(this);
    }

    private void deleteLabel(String id) {
        viewModel.deleteLabel(id);
    }

    @Override
    public void onClick(View v) {
        // This compares identity with the commit button field; other views that use this listener
        // are ignored.
        if (v == commitButton) {
            viewModel.submitSkills();
        }
    }

    private void showCreateDialog() {
        CreateLabelDialog dialog = CreateLabelDialog.newInstance();
        dialog.setListener(labelName -> createLabel(labelName));
        dialog.show(this);
    }

    private void createLabel(String labelName) {
        viewModel.createLabel(labelName);
    }

    /**
     * No is_register extra is set, so the screen shows "保存" and finishes after submit.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, SkillLabelActivity.class);
        mContext.startActivity(intent);
    }
}
