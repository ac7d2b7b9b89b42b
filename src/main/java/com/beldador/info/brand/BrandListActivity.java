/*
 * Brand list screen: it shows the brands from the ViewModel's LiveData in a RecyclerView, opens an
 * add or edit dialog from the commit button or a row's edit tap, and confirms deletes with a hint
 * dialog before calling the ViewModel. The list is refreshed only by the observer on
 * observeBrands. Saves and deletes never set items here; they go through the ViewModel to the
 * repository, which writes to the local source that the LiveData comes from. Views must be looked
 * up in initData before initListener builds the adapter, and viewModel must exist before loadData
 * subscribes.
 */
package com.beldador.info.brand;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beldador.common.base.architecture.BaseViewModelActivity;
import com.beldador.data.bean.BrandBean;
import com.beldador.data.bean.HintTextBean;
import com.beldador.info.R;
import com.beldador.info.brand.dialog.AddBrandDialog;
import com.beldador.info.injection.RepositoryFactory;
import com.beldador.widget.CommitButtonLayout;
import com.beldador.widget.dialog.HintDialog;
import com.beldador.widget.recyclerview.EmptyRecyclerView;

import java.util.List;

/**
 * 品牌列表
 */
@Route(path = "/userInfo/brandList")
public class BrandListActivity extends BaseViewModelActivity<BrandViewModel> implements View.OnClickListener, BrandAdapter.ItemListener {

    private CommitButtonLayout commitButton;
    private BrandAdapter adapter;
    private EmptyRecyclerView recyclerView;
    private TextView emptyView;


    @Override
    public void initView() {
        setContentView(R.layout.activity_brand);
    }

    @Override
    public void initData() {
        recyclerView = findViewById(R.id.brand_list);
        commitButton = findViewById(R.id.add_brand_btn);
        emptyView = findViewById(R.id.emptyView);
    }

    @Override
    public void initListener() {
        setupRecyclerView();
        // ViewModelProviders returns the existing BrandViewModel across configuration changes, so
        // the factory and its repository are used only when none exists yet.
        viewModel = ViewModelProviders.of(this, new BrandViewModel.Factory(RepositoryFactory.createBrandRepository())).get(BrandViewModel.class);
        // Starts a remote fetch. Results land in the local store rather than in a return value,
        // and they reach the screen through the observer registered in loadData.
        viewModel.loadBrands();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BrandAdapter(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView, 0);

    }

    @Override
    public void loadData() {
        commitButton.setOnClickListener(this);
        viewModel.observeBrands().observe(this, brandObserver);
    }


    @Override
    public void onClick(View v) {
        if (v == commitButton) {
            // A null bean opens the dialog empty, for adding a new brand.
            showBrandDialog(null);
        }
    }

    /**
     * 显示添加或编辑品牌对话框
     */
    private void showBrandDialog(BrandBean bean) {
        AddBrandDialog brandDialog = AddBrandDialog.newInstance(bean);
        brandDialog.setBindListener((name, price, id) -> this.saveBrand(name, price, id));
        brandDialog.showIn(this);
    }

    private void saveBrand(String name, String price, Integer id) {
        viewModel.saveBrand(name, price, id);
    }

    /**
     * 显示删除品牌对话框
     */
    private void showDeleteDialog(int id) {
        HintTextBean bean = new HintTextBean();
        bean.setTitle("确定要删除当前选中的品牌吗");
        bean.setCancelText("取消");
        bean.setSureText("确定");
        HintDialog hintDialog = HintDialog.newInstance(bean);
        // The delete request is sent only from the confirm button; cancelling sends nothing.
        hintDialog.setOnSureClickListener(() -> this.deleteBrand(id));
        hintDialog.showDialog(this);
    }

    /**
     * 删除选中的品牌
     */
    private void deleteBrand(int id) {
        viewModel.deleteBrand(id);
    }

    @Override
    public void onEdit(BrandBean bean) {
        showBrandDialog(bean);
    }

    @Override
    public void onDelete(int id) {
        showDeleteDialog(id);
    }

    private Observer<List<BrandBean>> brandObserver = new Observer<List<BrandBean>>() {
        @Override
        public void onChanged(@Nullable List<BrandBean> brandBeans) {
            applyBrands(brandBeans);
        }

        public void applyBrands(@Nullable List<BrandBean> beans) {
            // Called before setItems on every delivery, including a null list.
            recyclerView.setStartCheck(true);
            adapter.setItems(beans);
        }
    };



    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BrandListActivity.class);
        context.startActivity(intent);
    }

}
