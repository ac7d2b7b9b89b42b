/*
 * Pairs the brand screen's action interface with its view interface, so the activity drives the
 * ViewModel only through these calls.
 */
package com.beldador.info.brand;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.architecture.ViewModelContract;
import com.beldador.data.bean.BrandBean;

import java.util.List;

/**
 * 品牌契约
 */

public interface BrandContract {

    /**
     * Implemented by BrandViewModel; saveBrand adds when id is null and edits otherwise.
     */
    interface BrandViewActions {
        // 观察品牌列表
        LiveData<List<BrandBean>> observeBrands();

        // 编辑
        void editBrand(BrandBean brandBean);

        // 删除
        void deleteBrand(int id);

        // 添加或编辑
        void saveBrand(String name, String price, Integer id);

        // 加载
        void loadBrands();

    }

    interface BaseBrandView extends ViewModelContract.ViewModelView {

    }
}
