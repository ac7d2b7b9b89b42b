/*
 * Keeps the label lists on the device: each of the three full lists is stored as a JSON string
 * under its own SPUtil key and mirrored in a MutableLiveData that views observe. saveAllLabels
 * replaces all three lists. addPersonalLabel, removePersonalLabel and the update methods each read
 * the stored JSON back, change the list, write it again and then push the new list into the
 * matching LiveData. The getSelected methods scan the stored lists for selected labels, save that
 * subset under separate keys and return the ids. Key strings must match exactly across methods,
 * including the capital L in style_label_all_List.
 */
package com.beldador.info.character.label.local;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.beldador.data.bean.FigureLabel;
import com.beldador.data.bean.PersonalTagLabel;
import com.beldador.data.bean.StyleLabel;
import com.beldador.data.sp.GsonFormat;
import com.beldador.data.sp.SPUtil;
import com.beldador.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalLabelSource implements DefaultLabelSource {

    /**
     * Process-wide instance; init clears it, so the next getInstance builds one with fresh, empty
     * LiveData objects.
     */
    private static LocalLabelSource instance;

    /**
     * Each LiveData holds the latest full list and has no value until saveAllLabels or a mutating
     * method sets one.
     */
    private MutableLiveData<List<PersonalTagLabel>> personalLabelData;//个人风格信息
    private MutableLiveData<List<FigureLabel>> figureLabelData;//分类信息
    private MutableLiveData<List<StyleLabel>> styleLabelData;//专业信息

    /**
     * Scratch lists refilled by the getSelected methods; they are cleared first, so they hold only
     * the result of the latest scan.
     */
    private List<PersonalTagLabel> selectedPersonalLabels;
    private List<FigureLabel> selectedFigureLabels;
    private List<StyleLabel> selectedStyleLabels;

    private LocalLabelSource() {
        personalLabelData = new MutableLiveData<>();
        figureLabelData = new MutableLiveData<>();
        styleLabelData = new MutableLiveData<>();
        selectedPersonalLabels = new ArrayList<>();
        selectedFigureLabels = new ArrayList<>();
        selectedStyleLabels = new ArrayList<>();
    }

    /**
     * After init, the next call makes a new object, and observers still attached to the old
     * LiveData objects get no further updates.
     */
    public static LocalLabelSource getInstance() {
        if (instance == null) {
            instance = new LocalLabelSource();
        }
        return instance;
    }

    /**
     * 返回分类数据
     *
     * @return
     */
    @Override
    public LiveData<List<FigureLabel>> getFigureLabels() {
        // Returns the live object itself, so observers see every later setValue made by this
        // class.
        return figureLabelData;
    }

    /**
     * 返回个人信息数据
     *
     * @return
     */
    @Override
    public LiveData<List<PersonalTagLabel>> getPersonalLabels() {
        return personalLabelData;
    }

    /**
     * 返回专业信息列表
     *
     * @return
     */
    @Override
    public LiveData<List<StyleLabel>> getStyleLabels() {
        return styleLabelData;
    }

    /**
     * 保存服务端返回的全部标签数据
     *
     * @param figureLabels   分类信息
     * @param personalLabels 个人信息
     * @param styleLabels    专业信息
     */
    @Override
    public void saveAllLabels(List<FigureLabel> figureLabels, List<PersonalTagLabel> personalLabels,
                              List<StyleLabel> styleLabels) {
        //存入本地
        //个人风格
        String personalJson = GsonFormat.GsonString(personalLabels);
        // The lists are serialized as given, and the passed list objects themselves become the
        // LiveData values.
        SPUtil.getInstance().setValue("personal_label_all_list", personalJson);
        // MutableLiveData.setValue must run on the main thread, so this method and every other
        // method here that sets a value must be called there.
        personalLabelData.setValue(personalLabels);
        //分类信息
        String figureJson = GsonFormat.GsonString(figureLabels);
        SPUtil.getInstance().setValue("figure_label_all_list", figureJson);
        figureLabelData.setValue(figureLabels);
        //专业信息
        String styleJson = GsonFormat.GsonString(styleLabels);
        // The key uses a capital L; updateStyleLabel and getSelectedStyleIds read the same
        // spelling.
        SPUtil.getInstance().setValue("style_label_all_List", styleJson);
        styleLabelData.setValue(styleLabels);
    }

    /**
     * 本地添加个人标签
     *
     * @param personalTagLabel 添加的线上个人标签对象
     */
    @Override
    public void addPersonalLabel(PersonalTagLabel personalTagLabel) {
        //保存全部信息
        List<PersonalTagLabel> allPersonalLabels = GsonFormat.jsonToList(SPUtil.getInstance().getValue
                ("personal_label_all_list"), PersonalTagLabel.class);
        // If jsonToList yields null, a new list is started, so a label added before any sync
        // becomes the only entry.
        if (allPersonalLabels == null)
            allPersonalLabels = new ArrayList<>();
        // There is no duplicate check: adding a label whose id is already present stores it twice.
        allPersonalLabels.add(personalTagLabel);
        //转化json
        String allLabelJson = GsonFormat.GsonString(allPersonalLabels);
        SPUtil.getInstance().setValue("personal_label_all_list", allLabelJson);
        //单独保存自定义信息
        List<PersonalTagLabel> personalLabels = GsonFormat.jsonToList(SPUtil.getInstance().getValue
                ("custom_label_list"), PersonalTagLabel.class);
        //如果自定义信息还没有保存
        if (personalLabels == null)
            personalLabels = new ArrayList<>();
        //将新增的标签添加到列表
        personalLabels.add(personalTagLabel);
        // custom_label_list gets the same label appended; getSelectedPersonalIds later overwrites
        // this key with the selected subset.
        String json = GsonFormat.GsonString(personalLabels);
        SPUtil.getInstance().setValue("custom_label_list", json);
        // LiveData receives the freshly deserialized list, so observers get new object instances
        // rather than the ones they held before.
        personalLabelData.setValue(allPersonalLabels);
    }

    /**
     * 移除个人标签（将其从本地的自定义个人标签和全部个人标签列表中移除）
     *
     * @param id 需要移除的标签对应的id
     */
    @Override
    public void removePersonalLabel(String id) {
        //保存全部信息
        List<PersonalTagLabel> allPersonalLabels = GsonFormat.jsonToList(SPUtil.getInstance().getValue
                ("personal_label_all_list"), PersonalTagLabel.class);
        // With nothing stored, the method returns before touching custom_label_list or the
        // LiveData.
        if (allPersonalLabels == null || allPersonalLabels.size() <= 0) {
            return;
        }
        // At most one entry is removed per call; with no match, the list is written back unchanged
        // and the LiveData still receives it.
        int index = -1;
        for (PersonalTagLabel personalLabel : allPersonalLabels) {
            if (StringUtils.isEqual(id, personalLabel.getId())) {
                index = allPersonalLabels.indexOf(personalLabel);
                break;
            }
        }
        //如果在全部个人标签列表中存在
        if (index >= 0 && index < allPersonalLabels.size())
            allPersonalLabels.remove(index);
        //转化json
        String allLabelJson = GsonFormat.GsonString(allPersonalLabels);
        SPUtil.getInstance().setValue("personal_label_all_list", allLabelJson);
        //单独保存自定义信息
        List<PersonalTagLabel> personalLabels = GsonFormat.jsonToList(SPUtil.getInstance().getValue
                ("custom_label_list"), PersonalTagLabel.class);
        //如果自定义信息已经保存
        if (personalLabels != null && personalLabels.size() > 0) {
            int targetIndex = -1;
            for (PersonalTagLabel label : personalLabels) {
                if (StringUtils.isEqual(id, label.getId())) {
                    targetIndex = personalLabels.indexOf(label);
                    break;
                }
            }
            //存在
            if (targetIndex >= 0 && targetIndex < personalLabels.size())
                //将其删除
                personalLabels.remove(targetIndex);
            String json = GsonFormat.GsonString(personalLabels);
            SPUtil.getInstance().setValue("custom_label_list", json);
        }
        personalLabelData.setValue(allPersonalLabels);
    }

    /**
     * 更新个人信息的选中状态
     *
     * @param personalLabel 需要更新选中状态的个人风格
     */
    @Override
    public void updatePersonalLabel(PersonalTagLabel personalLabel) {
        // A null label or an empty store makes the call a no-op, with nothing written and no
        // LiveData update.
        if (personalLabel == null)
            return;
        List<PersonalTagLabel> personalTagLabels = GsonFormat.jsonToList(SPUtil.getInstance()
                .getValue("personal_label_all_list"), PersonalTagLabel.class);
        if (personalTagLabels == null || personalTagLabels.size() <= 0) {
            return;
        }
        // Only the selected flag is copied, onto the first stored entry with the same id; other
        // fields of the passed label are ignored. If no id matches, the unchanged list is still
        // saved and emitted.
        for (PersonalTagLabel label : personalTagLabels) {
            if (StringUtils.isEqual(label.getId(), personalLabel.getId())) {
                label.setSelected(personalLabel.isSelected());
                break;
            }
        }
        String json = GsonFormat.GsonString(personalTagLabels);
        SPUtil.getInstance().setValue("personal_label_all_list", json);
        //数据更新
        personalLabelData.setValue(personalTagLabels);
    }

    /**
     * 更新分类信息的选中状态
     *
     * @param figureLabel 更新的分类标签
     */
    @Override
    public void updateFigureLabel(FigureLabel figureLabel) {
        if (figureLabel == null)
            return;
        List<FigureLabel> figureLabels = GsonFormat.jsonToList(SPUtil.getInstance().getValue("figure_label_all_list")
                , FigureLabel.class);
        if (figureLabels == null || figureLabels.size() <= 0) {
            return;
        }
        for (FigureLabel label : figureLabels) {
            if (StringUtils.isEqual(label.getId(), figureLabel.getId())) {
                label.setSelected(figureLabel.isSelected());
                break;
            }
        }
        String json = GsonFormat.GsonString(figureLabels);
        SPUtil.getInstance().setValue("figure_label_all_list", json);
        //数据更新
        figureLabelData.setValue(figureLabels);
    }

    /**
     * 更新专业标签的选中状态
     *
     * @param styleLabel 专业标签
     */
    @Override
    public void updateStyleLabel(StyleLabel styleLabel) {
        if (styleLabel == null)
            return;
        List<StyleLabel> styleLabels = GsonFormat.jsonToList(SPUtil.getInstance().getValue("style_label_all_List")
                , StyleLabel.class);
        if (styleLabels == null || styleLabels.size() <= 0) {
            return;
        }
        for (StyleLabel label : styleLabels) {
            if (StringUtils.isEqual(label.getId(), styleLabel.getId())) {
                label.setSelected(styleLabel.isSelected());
                break;
            }
        }
        String json = GsonFormat.GsonString(styleLabels);
        SPUtil.getInstance().setValue("style_label_all_List", json);
        //数据更新
        styleLabelData.setValue(styleLabels);
    }

    @Override
    public List<String> getSelectedPersonalIds() {
        // Clearing first keeps labels from an earlier call out of the saved subset.
        selectedPersonalLabels.clear();
        //个人风格标签数据
        List<PersonalTagLabel> allPersonalLabels = GsonFormat.jsonToList(SPUtil.getInstance().getValue("personal_label_all_list"),
                PersonalTagLabel.class);
        List<String> idList = new ArrayList<>();
        // Returns an empty list, never null; in this case custom_label_list is not rewritten.
        if (allPersonalLabels == null || allPersonalLabels.size() <= 0)
            return idList;
        // For stored labels with ids a, b and c where b and c are selected, returns [b, c] and
        // saves those two labels under custom_label_list, replacing anything addPersonalLabel
        // appended there.
        for (PersonalTagLabel personalLabel : allPersonalLabels) {
            if (personalLabel.isSelected()) {
                idList.add(personalLabel.getId());
                selectedPersonalLabels.add(personalLabel);
            }
        }
        String selectedJson = GsonFormat.GsonString(selectedPersonalLabels);
        //保存自定义标签数据
        SPUtil.getInstance().setValue("custom_label_list", selectedJson);
        return idList;
    }

    @Override
    public List<String> getSelectedFigureIds() {
        // Same scan as getSelectedPersonalIds, saving the selected subset under figure_label_list.
        selectedFigureLabels.clear();
        List<FigureLabel> allFigureLabels = GsonFormat.jsonToList(SPUtil.getInstance().getValue("figure_label_all_list"),
                FigureLabel.class);
        List<String> idList = new ArrayList<>();
        if (allFigureLabels == null || allFigureLabels.size() <= 0)
            return idList;
        for (FigureLabel figureLabel : allFigureLabels) {
            if (figureLabel.isSelected()) {
                idList.add(figureLabel.getId());
                selectedFigureLabels.add(figureLabel);
            }
        }
        String selectedJson = GsonFormat.GsonString(selectedFigureLabels);
        //保存分类标签数据
        SPUtil.getInstance().setValue("figure_label_list", selectedJson);
        return idList;
    }

    @Override
    public List<String> getSelectedStyleIds() {
        // Same scan, reading the capital-L key and saving the selected subset under
        // style_label_list.
        selectedStyleLabels.clear();
        List<StyleLabel> allStyleLabels = GsonFormat.jsonToList(SPUtil.getInstance().getValue("style_label_all_List"),
                StyleLabel.class);
        List<String> idList = new ArrayList<>();
        if (allStyleLabels == null || allStyleLabels.size() <= 0)
            return idList;
        for (StyleLabel styleLabel : allStyleLabels) {
            if (styleLabel.isSelected()) {
                idList.add(styleLabel.getId());
                selectedStyleLabels.add(styleLabel);
            }
        }
        String selectedJson = GsonFormat.GsonString(selectedStyleLabels);
        //保存专业标签数据
        SPUtil.getInstance().setValue("style_label_list", selectedJson);
        return idList;
    }

    @Override
    public void init() {
        // Only the static reference is dropped; this object and its LiveData values stay as they
        // are for anyone still holding them.
        instance = null;
    }
}
