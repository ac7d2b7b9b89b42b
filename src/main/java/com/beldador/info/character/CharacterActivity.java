/*
 * Shows a screen of three wrapping label lists (personal tags, figure labels, style labels), lets
 * the user toggle, create and delete labels, and saves the selection. initData looks up the views.
 * initListener then builds the ViewModel and the adapters, and starts the label load. loadData
 * attaches click listeners and LiveData observers, so each step relies on fields set by the one
 * before. Label lists flow from the ViewModel's LiveData through the observers into the adapters,
 * and taps flow back from the adapter listeners as ViewModel calls. A true finish signal, sent
 * after a successful save, closes the screen.
 */
package com.beldador.info.character;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.beldador.common.base.architecture.BaseViewModelActivity;
import com.beldador.data.bean.FigureLabel;
import com.beldador.data.bean.HintTextBean;
import com.beldador.data.bean.PersonalTagLabel;
import com.beldador.data.bean.StyleLabel;
import com.beldador.info.R;
import com.beldador.info.character.adapter.FigureLabelAdapter;
import com.beldador.info.character.adapter.PersonalTagAdapter;
import com.beldador.info.character.adapter.StyleLabelAdapter;
import com.beldador.info.dialog.CreateLabelDialog;
import com.beldador.info.injection.RepositoryFactory;
import com.beldador.widget.CommitButtonLayout;
import com.beldador.widget.dialog.HintDialog;
import com.beldador.widget.recyclerview.CommonAdapter;

import java.util.List;

/**
 * APP各种标签选择页面
 */
@Route(path = "/userInfo/characterInfo")
public class CharacterActivity extends BaseViewModelActivity<CharacterViewModel> implements View.OnClickListener {

    private CommitButtonLayout saveButton;

    private RecyclerView customLabelList;
    private RecyclerView figureLabelList;
    private RecyclerView styleLabelList;

    private PersonalTagAdapter personalTagAdapter;
    private FigureLabelAdapter figureAdapter;
    private StyleLabelAdapter styleAdapter;

    /**
     * Receives each personal tag list from the ViewModel and shows it with the add entry appended.
     */
    private Observer<List<PersonalTagLabel>> personalTagObserver = new Observer<List<PersonalTagLabel>>() {
        @Override
        public void onChanged(@Nullable List<PersonalTagLabel> personalTagLabels) {
            showPersonalTags(personalTagLabels);
        }

        public void showPersonalTags(@Nullable List<PersonalTagLabel> labels) {
            // Appends the "+ 创建" entry to the end of each list delivered. PersonalTagAdapter
            // treats the last position as this add entry, so it must stay last. The entry is added
            // to a copy, so a list delivered again (screen recreated) still gets only one.
            PersonalTagLabel tagLabel = new PersonalTagLabel();
            tagLabel.setName("+ 创建");
            // Keeping the add entry unselected means PersonalTagAdapter never routes its tap to
            // the delete branch, which needs a selected deletable tag.
            tagLabel.setSelected(false);
            labels = new java.util.ArrayList<>(labels);
            labels.add(tagLabel);
            personalTagAdapter.setItems(labels);
        }
    };

    private Observer<List<FigureLabel>> figureObserver = new Observer<List<FigureLabel>>() {
        @Override
        public void onChanged(@Nullable List<FigureLabel> figureLabels) {
            showFigureLabels(figureLabels);
        }

        public void showFigureLabels(@Nullable List<FigureLabel> labels) {
            figureAdapter.setItems(labels);
        }
    };

    private Observer<List<StyleLabel>> styleObserver = new Observer<List<StyleLabel>>() {
        @Override
        public void onChanged(@Nullable List<StyleLabel> styleLabels) {
            showStyleLabels(styleLabels);
        }

        public void showStyleLabels(@Nullable List<StyleLabel> labels) {
            styleAdapter.setItems(labels);
        }
    };

    /**
     * Closes the screen when the ViewModel signals a finished save; the ViewModel sets this value
     * only to true, after the save request succeeds.
     */
    private Observer<Boolean> saveObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean aBoolean) {
            onSaveFinished(aBoolean);
        }

        // 保存完成
        public void onSaveFinished(@Nullable Boolean success) {
            if (success) finish();
        }
    };

    /**
     * Maps the three tap actions from PersonalTagAdapter: the add entry opens the create dialog, a
     * selected deletable tag asks for delete confirmation, and other tags toggle selection.
     */
    private PersonalTagAdapter.PersonalTagListener personalTagListener = new PersonalTagAdapter.PersonalTagListener() {
        @Override
        public void onAddClicked() {
            showCreateLabelDialog();
        }

        @Override
        public void onDeleteClicked(PersonalTagLabel label) {
            confirmDeleteLabel(label.getName(), label.getId());
        }

        @Override
        public void onSelectClicked(PersonalTagLabel label) {
            // The flag is flipped on the same object the adapter holds before the ViewModel is
            // told, so the repository receives the label already in its new state.
            label.setSelected(!label.isSelected());
            viewModel.selectPersonalTag(label);
        }
    };

    /**
     * Uses the same toggle-then-report pattern as personal tags; figure and style labels have no
     * create or delete path on this screen.
     */
    private FigureLabelAdapter.FigureLabelListener figureListener = new FigureLabelAdapter.FigureLabelListener() {
        @Override
        public void onItemClicked(FigureLabel label) {
            label.setSelected(!label.isSelected());
            viewModel.selectFigureLabel(label);
        }
    };

    private StyleLabelAdapter.StyleLabelListener styleListener = new StyleLabelAdapter.StyleLabelListener() {
        @Override
        public void onItemClicked(StyleLabel label) {
            label.setSelected(!label.isSelected());
            viewModel.selectStyleLabel(label);
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_character);
    }

    @Override
    public void initData() {
        customLabelList = findViewById(R.id.custom_label_list);
        figureLabelList = findViewById(R.id.figure_label_list);
        styleLabelList = findViewById(R.id.style_label_list);
        saveButton = findViewById(R.id.save_btn);
    }

    @Override
    public void initListener() {
        // The factory injects the character label repository, which a default factory could not
        // supply because the ViewModel constructor is private; ViewModelProviders keeps the
        // instance across configuration changes.
        viewModel = ViewModelProviders.of(
                this,
                new CharacterViewModel.Factory(RepositoryFactory.createCharacterRepository())
        ).get(CharacterViewModel.class);

        personalTagAdapter = new PersonalTagAdapter(this);
        setupRecyclerView(customLabelList, personalTagAdapter);
        figureAdapter = new FigureLabelAdapter(this);
        setupRecyclerView(figureLabelList, figureAdapter);
        styleAdapter = new StyleLabelAdapter(this);
        setupRecyclerView(styleLabelList, styleAdapter);

        // The load starts before loadData attaches observers; LiveData hands its latest value to
        // an observer when observing begins, so a result that arrives earlier is not lost.
        viewModel.loadLabels();
    }

    /**
     * A wrapping Flexbox row lets labels of different widths flow onto as many lines as needed;
     * nested scrolling is turned off so the list itself does not take nested scroll events.
     */
    private void setupRecyclerView(RecyclerView recyclerView, CommonAdapter adapter) {
        recyclerView.setAdapter(adapter);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAutoMeasureEnabled(true);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        recyclerView.setLayoutManager(flexboxLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void loadData() {
        // Listeners are attached here, after initListener created the adapters; running this
        // earlier would reach adapters that do not exist yet.
        saveButton.setOnClickListener(this);

        personalTagAdapter.setListener(personalTagListener);
        figureAdapter.setListener(figureListener);
        styleAdapter.setListener(styleListener);

        // Observers are bound to this activity's lifecycle, so updates arrive only while it is
        // started and stop when it is destroyed.
        viewModel.getPersonalTagLabels().observe(this, personalTagObserver);
        viewModel.getFigureLabels().observe(this, figureObserver);
        viewModel.getStyleLabels().observe(this, styleObserver);
        viewModel.getFinishSignal().observe(this, saveObserver);
    }

    // 删除个性标签确认弹窗
    private void confirmDeleteLabel(String labelName, final String id) {
        HintTextBean bean = new HintTextBean();
        bean.setTitle("确定要删除" + labelName + "标签吗");
        bean.setCancelText("取消");
        bean.setSureText("删除");
        HintDialog dialog = HintDialog.newInstance(bean);
        // Deletion is requested only from the sure-button callback.
        dialog.setOnSureClickListener(() -> deleteLabel(id));
        dialog.showDialog(this);
    }

    // 删除个性标签
    private void deleteLabel(String id) {
        viewModel.deleteLabel(id);
    }

    @Override
    public void onClick(View v) {
        // In this activity, only the save button is registered with this listener.
        if (v == saveButton) {
            viewModel.save();
        }
    }

    // 创建个性标签弹窗
    private void showCreateLabelDialog() {
        CreateLabelDialog dialog = CreateLabelDialog.newInstance();
        // The dialog reports the entered name; empty names are rejected by the ViewModel with a
        // toast, not here.
        dialog.setListener(this::createLabel);
        dialog.show(this);
    }

    // 提交创建个性标签
    private void createLabel(String name) {
        viewModel.createLabel(name);
    }

    /**
     * Opens this screen through an explicit intent; the route path on the class offers a second
     * entry through the router.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CharacterActivity.class);
        context.startActivity(intent);
    }

}
