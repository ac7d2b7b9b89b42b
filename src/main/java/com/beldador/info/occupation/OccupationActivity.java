/*
 * Shows the occupation labels as wrapping chips, lets the user select, create and delete them, and
 * commits the selection. loadLabels starts the fetch, and each list that getJobLabels publishes
 * reaches labelsObserver, which appends a create entry and hands the list to the adapter. Taps
 * come back through labelListener, which opens a dialog or calls the view model. The commit button
 * calls completeInfo, and a true completeResult either continues registration on the skill page or
 * closes this screen, depending on the is_register extra.
 */
package com.beldador.info.occupation;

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
import com.beldador.data.bean.JobLabel;
import com.beldador.info.R;
import com.beldador.info.dialog.CreateLabelDialog;
import com.beldador.info.injection.RepositoryFactory;
import com.beldador.widget.CommitButtonLayout;
import com.beldador.widget.dialog.HintDialog;

import java.util.List;

@Route(path = "/userInfo/occupation")
public class OccupationActivity extends BaseViewModelActivity<OccupationViewModel> implements View.OnClickListener {

    private OccupationAdapter adapter;
    private RecyclerView labelList;
    private CommitButtonLayout commitButton;

    private boolean isRegister = false;

    /**
     * The adapter treats whatever row is last as the create entry, so the appended item must stay
     * at the end.
     */
    private Observer<List<JobLabel>> labelsObserver = new Observer() {
        @Override
        public void onChanged(@Nullable Object o) {
            bindLabels((List<JobLabel>) o);
        }
        public void bindLabels(@Nullable List<JobLabel> labels){
            //末尾追加“创建”入口
            JobLabel addLabel = new JobLabel();
            addLabel.setSelected(false);
            addLabel.setName("+ 创建");
            labels = new java.util.ArrayList<>(labels); // a copy: a list delivered again keeps one entry
            labels.add(addLabel);
            adapter.setItems(labels);
        }
    };

    /**
     * Only true values act; see onCompleteResult.
     */
    private Observer<Boolean> registerObserver = (b) -> {
        onCompleteResult(b);
    };

    /**
     * Starts the screen without the is_register extra, so it opens in save mode and finishes after
     * a successful commit.
     */
    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context, OccupationActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_occupation);
    }

    @Override
    public void initData() {
        labelList = findViewById(R.id.occupation_list);
        commitButton = findViewById(R.id.next_btn);
    }

    @Override
    public void initListener() {
        // Needs labelList and commitButton from initData; the adapter made here must exist before
        // loadData attaches its listener.
        initRecyclerView();
        initExtras();

        // ViewModelProviders keeps one view model per activity across configuration changes, so
        // the factory's repository is used only when a new instance is built.
        viewModel = ViewModelProviders.of(this, new OccupationViewModel.Factory(
                RepositoryFactory.createOccupationRepository()
        ))
                .get(OccupationViewModel.class);
        // Nothing is returned; the list arrives later through the getJobLabels LiveData observed
        // in loadData.
        viewModel.loadLabels();
    }

    private void initExtras(){
        // False when the extra is absent, as with start().
        isRegister = getIntent().getBooleanExtra("is_register", false);
        // The register flow shows "Next" with the step indicator; otherwise the button reads
        // "Save" and the indicator is hidden.
        commitButton.setCommitText(isRegister ? "下一步" : "保存");
        commitButton.setIndicatorVisible(isRegister);
    }

    private void initRecyclerView(){
        adapter = new OccupationAdapter(this);
        labelList.setAdapter(adapter);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAutoMeasureEnabled(true);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        labelList.setLayoutManager(flexboxLayoutManager);
        labelList.setHasFixedSize(true);
        labelList.setNestedScrollingEnabled(false);
    }

    @Override
    public void loadData() {
        commitButton.setOnClickListener(this);
        adapter.setListener(labelListener);

        // With this activity as owner, values are delivered only while it is started, and the
        // observers are dropped when it is destroyed.
        viewModel.getJobLabels().observe(this, labelsObserver);
        viewModel.getCompleteResult().observe(this, registerObserver);
    }

    /**
     * In the register flow this activity stays under the skill page, and is_register is passed on
     * so that page continues the flow; greenChannel bypasses ARouter interceptors for this jump.
     */
    private void onCompleteResult(Boolean b){
        if(!b)return;

        if(isRegister){
            ARouter.getInstance().build("/userInfo/skillInfo")
                    .greenChannel().withBoolean("is_register", true).navigation();
        }else{
            finish();
        }
    }

    private void confirmDelete(String labelId, String labelName) {
        HintTextBean hintTextBean = new HintTextBean();
        hintTextBean.setSureText("删除");
        hintTextBean.setCancelText("取消");
        hintTextBean.setTitle("确定删除" + labelName + "标签吗");
        HintDialog hintDialog = HintDialog.newInstance(hintTextBean);
        hintDialog.setOnSureClickListener(() -> deleteLabel(labelId));
        hintDialog.showDialog(this);
    }

    private void deleteLabel(String labelId){
       viewModel.deleteLabel(labelId);
    }

    @Override
    public void onClick(View v) {
        // Only the commit button is registered with this listener.
        if(v == commitButton){
            viewModel.completeInfo();
        }
    }

    private void showCreateLabelDialog() {
        CreateLabelDialog dialog = CreateLabelDialog.newInstance();
        // The entered name goes to the view model, which rejects an empty one with a toast.
        dialog.setListener((s) -> createLabel(s));
        dialog.show(this);
    }

    private void createLabel(String labelName){
        viewModel.createLabel(labelName);
    }

    private OccupationAdapter.OnLabelActionListener labelListener = new OccupationAdapter.OnLabelActionListener() {
        @Override
        public void onLabelDelete(String labelId, String labelName, int position) {
            confirmDelete(labelId, labelName);
        }
        @Override
        public void onLabelClick(JobLabel label, int position) {
            // The flag is flipped on the label passed in before the repository receives it, so the
            // repository gets the label in its new state.
            label.setSelected(!label.isSelected());
            viewModel.toggleLabel(label);
        }
        @Override
        public void onCreateClick() {
            showCreateLabelDialog();
        }
    };
}
