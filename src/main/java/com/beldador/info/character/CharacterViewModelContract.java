/*
 * Declares what the label screen's ViewModel offers: one load, three LiveData getters for the
 * label groups, create by name, delete by id, three selection methods and a save.
 * ContractCallbacks adds nothing to the base view contract.
 */
package com.beldador.info.character;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.architecture.ViewModelContract;
import com.beldador.data.bean.FigureLabel;
import com.beldador.data.bean.PersonalTagLabel;
import com.beldador.data.bean.StyleLabel;

import java.util.List;

public interface CharacterViewModelContract {

    interface ContractCallbacks extends ViewModelContract.ViewModelView {

    }

    interface ViewModelActions {

        // 加载标签
        void loadLabels();

        LiveData<List<FigureLabel>> getFigureLabels();

        LiveData<List<PersonalTagLabel>> getPersonalTagLabels();

        LiveData<List<StyleLabel>> getStyleLabels();

        // 创建标签
        void createLabel(String labelName);

        // 删除标签
        void deleteLabel(String labelId);

        // 选择个性标签
        void selectPersonalTag(PersonalTagLabel object);

        // 选择人物标签
        void selectFigureLabel(FigureLabel object);

        // 选择风格标签
        void selectStyleLabel(StyleLabel object);

        // 保存所选标签
        void save();

    }

}
