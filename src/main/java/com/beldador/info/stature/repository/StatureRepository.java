package com.beldador.info.stature.repository;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.Initializable;
import com.beldador.data.bean.Appearance;
import com.beldador.data.request.AddStatureInfoRequestDTO;

import java.util.List;

/**
 * 身材信息Repository
 */
public interface StatureRepository extends Initializable {

    /**
     * 保存完成回调
     */
    interface ResultCallback {
        /**
         * StatureRepositoryImpl calls this only after the local copy has been written.
         */
        void onSuccess();

        /**
         * StatureRepositoryImpl passes remote failures through unchanged, and StatureViewModel
         * shows the message as a toast.
         */
        void onFailure(String message);
    }

    /**
     * 保存身材信息到本地
     *
     * @param dto AddStatureInfoRequestDTO
     */
    void saveLocal(AddStatureInfoRequestDTO dto);

    /**
     * 保存身材信息
     *
     * @param dto      AddStatureInfoRequestDTO
     * @param callback ResultCallback
     */
    void save(AddStatureInfoRequestDTO dto, ResultCallback callback);

    /**
     * 获取身材信息
     *
     * @return LiveData<Appearance>
     */
    LiveData<Appearance> getAppearance();

    /**
     * 获取身高选项数据
     *
     * @return List
     */
    List<String> getHeightOptions();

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
     * 获取体重选项数据
     *
     * @return List
     */
    List<String> getWeightOptions();


}
