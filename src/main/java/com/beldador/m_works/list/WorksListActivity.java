/*
 * Shows the works of one social account in a list and lets the user add, edit and delete them. The
 * list is a LiveData from WorksListViewModel, and an observer pushes it into WorksListAdapter. The
 * adapter's row buttons call back into this activity, which opens WorkEditDialog or a confirmation
 * HintDialog and hands the result to the view model. initData must find the views before
 * initListener uses them, and initListener must create the adapter and view model before loadData
 * wires listeners and starts observing.
 */
package com.beldador.m_works.list;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beldador.common.base.architecture.BaseViewModelActivity;
import com.beldador.data.bean.HintTextBean;
import com.beldador.data.bean.Works;
import com.beldador.m_works.R;
import com.beldador.m_works.dialog.WorkEditDialog;
import com.beldador.m_works.presenter.PresenterFactory;
import com.beldador.widget.CommitButtonLayout;
import com.beldador.widget.TitleBarLayout;
import com.beldador.widget.dialog.HintDialog;

import java.util.List;

@Route(path = "/works/worksManager")
public class WorksListActivity extends BaseViewModelActivity<WorksListViewModel> implements View.OnClickListener {

    private WorksListAdapter adapter;
    private int socialAccountId;
    /**
     * Raw Observer: each emitted value is cast to List<Works> and passed straight to the adapter,
     * so the adapter must exist before loadData starts observing.
     */
    private Observer<List<Works>> worksObserver = new Observer() {
        @Override
        public void onChanged(@Nullable Object o) {
            setWorks((List<Works>) o);
        }

        public void setWorks(@Nullable List<Works> list) {
            adapter.setItems(list);
        }
    };

    /**
     * Connects the adapter's per-row buttons to this activity; edit passes the row's Works object,
     * delete passes only its id.
     */
    private WorksListAdapter.WorkActionListener actionListener = new WorksListAdapter.WorkActionListener() {
        @Override
        public void onEdit(Works works) {
            editWork(works);
        }

        @Override
        public void onDelete(int workId) {
            confirmDelete(workId);
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_work_list);
    }

    @Override
    public void initData() {
        titleBar = findViewById(R.id.activity_work_list_title_bar);
        recyclerView = findViewById(R.id.activity_work_list);
        commitButton = findViewById(R.id.bottom_commit);
    }

    @Override
    public void initListener() {
        setupRecyclerView();
        // Uses titleBar, so it depends on initData having run first.
        readIntentExtras();
        viewModel = ViewModelProviders.of(this, new WorksListViewModel.WorksListViewModelFactory(PresenterFactory.createWorksRepository())).get(WorksListViewModel.class);
    }

    private void readIntentExtras() {
        String platName = getIntent().getStringExtra("intent_plat_name");
        titleBar.setTitle("管理" + platName + "作品");

        // Falls back to -1 when the extra is missing, and that value is then used for loading,
        // deleting and saving.
        socialAccountId = getIntent().getIntExtra("intent_plat_id", -1);
    }

    private void setupRecyclerView() {
        adapter = new WorksListAdapter(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void loadData() {
        commitButton.setOnClickListener(this);
        adapter.setListener(actionListener);
        // The LiveData is bound to this activity's lifecycle, so the observer stops receiving
        // updates once the activity is destroyed.
        viewModel.loadWorks(socialAccountId)
                .observe(this, worksObserver);
    }

    @Override
    public void onClick(View v) {
        if (v == commitButton) {
            // The bottom button opens the editor with no existing work, which editWork turns into
            // a fresh Works.
            editWork(null);
        }
    }

    private void confirmDelete(int workId) {
        HintTextBean bean = new HintTextBean();
        bean.setTitle("确定删除选中作品吗");
        bean.setCancelText("再想想");
        bean.setSureText("删除");
        HintDialog dialog = HintDialog.newInstance(bean);
        // Deletion runs only when the user presses the dialog's confirm button.
        dialog.setOnSureClickListener(() -> deleteWork(workId));
        dialog.showDialog(this);
    }

    private void deleteWork(int workId) {
        viewModel.deleteWork(workId, socialAccountId);
    }

    /**
     * Sets the account id on the work before the dialog sees it, so both a new work and an edited
     * one carry it into saveWork; for an edit it is set on the same object the adapter row passed
     * in.
     */
    private void editWork(Works oldWork) {
        if (oldWork == null) {
            oldWork = new Works();
        }
        oldWork.setSocialAccountId(socialAccountId);
        WorkEditDialog dialog = WorkEditDialog.newInstance(oldWork);
        dialog.setOnCommitListener(new WorkEditDialog.OnCommitListener() {
            @Override
            public void commit(Works w) {
                viewModel.saveWork(w);
            }
        });
        dialog.showDialog(this);
    }
    private TitleBarLayout titleBar;
    private RecyclerView recyclerView;
    private CommitButtonLayout commitButton;
}
