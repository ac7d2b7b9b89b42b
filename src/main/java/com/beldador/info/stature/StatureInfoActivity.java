/*
 * Screen for viewing and editing body measurements. Each ItemStubLayout row opens a bottom
 * selection dialog filled from the StatureViewModel, and the chosen text is written back into that
 * row. An Appearance observed from the view model fills the rows on load. The save button sends
 * each row's displayed text, plus hairId, to StatureViewModel.save, which parses it, and the
 * screen finishes when the view model's save-success value turns true. initView must run before
 * initData, since the rows are looked up in that layout, and loadData needs both the views from
 * initData and the viewModel created in initListener.
 */
package com.beldador.info.stature;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beldador.common.base.architecture.BaseViewModelActivity;
import com.beldador.data.bean.Appearance;
import com.beldador.info.R;
import com.beldador.info.injection.RepositoryFactory;
import com.beldador.info.stature.dialog.BottomSelectDialog;
import com.beldador.widget.CommitButtonLayout;
import com.beldador.widget.ItemStubLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 身材信息
 */
@Route(path = "/userInfo/statureInfo")
public class StatureInfoActivity extends BaseViewModelActivity<StatureViewModel> implements View.OnClickListener {
    /**
     * 身高对话框
     */
    private static final int REQUEST_HEIGHT = 1;
    /**
     * 体重对话框
     */
    private static final int REQUEST_WEIGHT = 2;
    /**
     * 发型
     */
    private static final int REQUEST_HAIR = 3;
    /**
     * 胸围
     */
    private static final int REQUEST_BUST = 4;
    /**
     * 腰围
     */
    private static final int REQUEST_WAISTLINE = 5;
    /**
     * 臀围
     */
    private static final int REQUEST_HIPLINE = 6;
    /**
     * 鞋码
     */
    private static final int REQUEST_SHOE_SIZE = 7;
    /**
     * 裤码
     */
    private static final int REQUEST_PANTS_CODE = 8;

    /**
     * 胸围 ItemStubLayout
     */
    private ItemStubLayout bustItem;
    /**
     * 头发 ItemStubLayout
     */
    private ItemStubLayout hairItem;
    /**
     * 身高 ItemStubLayout
     */
    private ItemStubLayout heightItem;
    /**
     * 臀围 ItemStubLayout
     */
    private ItemStubLayout hiplineItem;
    /**
     * 裤码 ItemStubLayout
     */
    private ItemStubLayout pantsCodeItem;
    /**
     * 鞋码 ItemStubLayout
     */
    private ItemStubLayout shoeSizeItem;
    /**
     * 腰围 ItemStubLayout
     */
    private ItemStubLayout waistlineItem;
    /**
     * 体重 ItemStubLayout
     */
    private ItemStubLayout weightItem;
    /**
     * 保存按钮
     */
    private CommitButtonLayout saveButton;

    /**
     * 发型id
     */
    private String hairId;

    @Override
    public void initView() {
        setContentView(R.layout.activity_stature_info);
    }

    @Override
    public void initData() {
        // These lookups need the layout set in initView to find the rows that loadData later wires
        // up.
        bustItem = findViewById(R.id.item_bust);
        hairItem = findViewById(R.id.item_hair);
        heightItem = findViewById(R.id.item_height);
        hiplineItem = findViewById(R.id.item_hipline);
        pantsCodeItem = findViewById(R.id.item_pantsCode);
        shoeSizeItem = findViewById(R.id.item_shoeSize);
        waistlineItem = findViewById(R.id.item_waistline);
        weightItem = findViewById(R.id.item_weight);
        saveButton = findViewById(R.id.save_btn);
    }

    @Override
    public void initListener() {
        //初始化viewModel
        viewModel = ViewModelProviders.of(this, new StatureViewModel.StatureViewModelFactory(RepositoryFactory.createStatureRepository()))
                .get(StatureViewModel.class);
    }

    @Override
    public void loadData() {
        //添加监听
        bustItem.setOnClickListener(this);
        // Every row and the save button share this activity as their listener; onClick tells them
        // apart by reference.
        hairItem.setOnClickListener(this);
        heightItem.setOnClickListener(this);
        hiplineItem.setOnClickListener(this);
        pantsCodeItem.setOnClickListener(this);
        shoeSizeItem.setOnClickListener(this);
        waistlineItem.setOnClickListener(this);
        weightItem.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        //添加观察者
        viewModel.getAppearance().observe(this, appearanceObserver);
        viewModel.getSaveSuccess().observe(this, saveStatusObserver);
    }

    /**
     * 体型信息改变
     */
    private Observer<Appearance> appearanceObserver = new Observer() {
        @Override
        public void onChanged(@Nullable Object o) {
            showAppearance((Appearance) o);
        }

        public void showAppearance(@Nullable Appearance appearance) {
            // A null Appearance leaves every row as it was.
            if (appearance == null)
                return;

            // Numeric values of zero or below count as unset and leave the row untouched. Set
            // values get a unit after a space, e.g. height 170 becomes "170 cm", which
            // StatureViewModel.save later splits back to 170.
            if (appearance.getHeight() > 0)
                heightItem.setValue(appearance.getHeight() + " cm");
            if (appearance.getWeight() > 0)
                weightItem.setValue(appearance.getWeight() + " kg");

            // Hair name and id are copied without checks so they stay paired; save only sends hair
            // when hairId is non-empty.
            hairItem.setValue(appearance.getHair());
            hairId = appearance.getHairId();

            if (appearance.getBust() > 0)
                bustItem.setValue(appearance.getBust() + " cm");
            if (appearance.getWaistline() > 0)
                waistlineItem.setValue(appearance.getWaistline() + " cm");
            if (appearance.getHipline() > 0)
                hiplineItem.setValue(appearance.getHipline() + " cm");

            if (appearance.getShoeSize() > 0)
                shoeSizeItem.setValue(appearance.getShoeSize() + " 码");
            if (appearance.getPantsCode() > 0)
                pantsCodeItem.setValue(appearance.getPantsCode() + " 码");
        }
    };

    /**
     * 保存状态改变
     */
    private Observer<Boolean> saveStatusObserver = saved -> onSaveStatusChanged(saved);

    private void onSaveStatusChanged(Boolean saved) {
        // StatureViewModel starts saveSuccess at false, so the first value delivered on observe
        // does not close the screen; only the true set by a successful save does.
        if (saved)
            this.finish();
    }

    @Override
    public void onClick(View view) {
        // Rows are matched by identity against the fields. Each row opens the dialog with its own
        // option list and request code, and the code later routes the chosen value back to that
        // same row.
        if (view == bustItem) {
            showSelectDialog(viewModel.getBustOptions(), REQUEST_BUST);
        } else if (view == hairItem) {
            showSelectDialog(viewModel.getHairOptions(), REQUEST_HAIR);
        } else if (view == heightItem) {
            showSelectDialog(viewModel.getHeightOptions(), REQUEST_HEIGHT);
        } else if (view == hiplineItem) {
            showSelectDialog(viewModel.getHiplineOptions(), REQUEST_HIPLINE);
        } else if (view == pantsCodeItem) {
            showSelectDialog(viewModel.getPantsCodeOptions(), REQUEST_PANTS_CODE);
        } else if (view == shoeSizeItem) {
            showSelectDialog(viewModel.getShoeSizeOptions(), REQUEST_SHOE_SIZE);
        } else if (view == waistlineItem) {
            showSelectDialog(viewModel.getWaistlineOptions(), REQUEST_WAISTLINE);
        } else if (view == weightItem) {
            showSelectDialog(viewModel.getWeightOptions(), REQUEST_WEIGHT);
        } else if (view == saveButton) {
            // Values are read back from the row text with units included, e.g. "65 kg"; rows never
            // filled give empty text, which save skips. hairId comes from the field, not from the
            // hair text.
            viewModel.save(bustItem.getTvValue().getText().toString(),
                    hairItem.getTvValue().getText().toString(), hairId,
                    heightItem.getTvValue().getText().toString(),
                    hiplineItem.getTvValue().getText().toString(),
                    pantsCodeItem.getTvValue().getText().toString(),
                    shoeSizeItem.getTvValue().getText().toString(),
                    waistlineItem.getTvValue().getText().toString(),
                    weightItem.getTvValue().getText().toString());
        }
    }

    /**
     * 显示选择对话框
     *
     * @param items       选项
     * @param requestCode 请求码
     */
    private void showSelectDialog(List<String> items, int requestCode) {
        // The cast requires the view model's option getters to return an ArrayList.
        BottomSelectDialog dialog = BottomSelectDialog.newInstance((ArrayList<String>) items);
        dialog.setListener(new BottomSelectDialog.SelectionListener() {
            @Override
            public void onItemSelected(int index, String value) {
                // requestCode, captured from the enclosing call, decides which row receives the
                // selection.
                switch (requestCode) {
                    case REQUEST_BUST:
                        bustItem.setValue(value);
                        break;
                    case REQUEST_HAIR:
                        // Hair ids are the 1-based option position, so picking the first option
                        // (index 0) stores "1". The label is taken from items at that index rather
                        // than from value.
                        hairId = (index + 1) + "";
                        hairItem.setValue(items.get(index));
                        break;
                    case REQUEST_HEIGHT:
                        heightItem.setValue(value);
                        break;
                    case REQUEST_HIPLINE:
                        hiplineItem.setValue(value);
                        break;
                    case REQUEST_PANTS_CODE:
                        pantsCodeItem.setValue(value);
                        break;
                    case REQUEST_SHOE_SIZE:
                        shoeSizeItem.setValue(value);
                        break;
                    case REQUEST_WAISTLINE:
                        waistlineItem.setValue(value);
                        break;
                    case REQUEST_WEIGHT:
                        weightItem.setValue(value);
                        break;
                }
            }
        });
        dialog.showIn(this);
    }

    /**
     * 启动StatureInfoActivity
     *
     * @param context 上下文对象
     */
    public static void start(Context context) {
        // This is an explicit intent with no extras; the screen loads its own data through the
        // view model.
        Intent intent = new Intent();
        intent.setClass(context, StatureInfoActivity.class);
        context.startActivity(intent);
    }
}
