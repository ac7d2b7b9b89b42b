package com.beldador.info.stature;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.architecture.ViewModelContract;
import com.beldador.data.bean.Appearance;

import java.util.List;

/**
 * 身材管理
 */
public interface StatureContract {

    /**
     * 回调
     */
    interface StatureCallback extends ViewModelContract.ViewModelView {

    }

    /**
     * ViewModel
     */
    interface ViewModelApi {

        /**
         * 获取身材信息
         *
         * @return LiveData<Appearance>
         */
        LiveData<Appearance> getAppearance();

        /**
         * 保存身材信息
         */
        void save(String bust, String hair, String hairId, String height, String hipline, String pantsCode,
                  String shoeSize, String waistline, String weight);

        /**
         * 获取身高选项数据
         *
         * @return List
         */
        List<String> getHeightOptions();

        /**
         * 获取体重选项数据
         *
         * @return List
         */
        List<String> getWeightOptions();

        /**
         * 获取头发选项数据
         *
         * @return List
         */
        List<String> getHairOptions();

        /**
         * 获取胸围选项数据
         *
         * @return List
         */
        List<String> getBustOptions();

        /**
         * 获取鞋码选项数据
         *
         * @return List
         */
        List<String> getShoeSizeOptions();

        /**
         * 获取裤码选项数据
         *
         * @return List
         */
        List<String> getPantsCodeOptions();

        /**
         * 获取腰围选项数据
         *
         * @return List
         */
        List<String> getWaistlineOptions();

        /**
         * 获取臀围选项数据
         *
         * @return List
         */
        List<String> getHiplineOptions();

    }
}
