/*
 * Contract for brand data: remote requests, the local LiveData list, and local add, update, remove
 * and save. The methods named WithResult take the callbacks BrandViewModel uses, which report
 * success without data. The other callback types carry the saved bean or the deleted id back, as
 * BrandRepositoryImpl uses them with the remote source. init comes from Initializable.
 */
package com.beldador.info.brand.data;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.Initializable;
import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.BrandBean;
import com.beldador.data.request.BindBrandRequestDTO;
import com.beldador.data.request.DeleteBrandRequestDTO;

import java.util.List;

/**
 * 品牌仓库
 */
public interface BrandRepository extends Initializable {

    void loadSocialBrands(BaseRequestDTO dto, ListCallback callback);

    void bindBrand(BindBrandRequestDTO dto, BindResultListener brandCallback);

    // 添加或编辑
    void bindBrandWithResult(BindBrandRequestDTO dto, BindCallback callback);

    // 保存品牌列表
    void saveBrands(List<BrandBean> beans);

    // 加载品牌列表
    void fetchBrandDetails(BaseRequestDTO dto, RequestErrorCallback callback);

    LiveData<List<BrandBean>> getBrands();

    // 添加
    void addBrand(BrandBean bean);

    // 更新
    void updateBrand(BrandBean bean);


    /**
     * Only failures are reported; a successful fetch is seen through getBrands.
     */
    interface RequestErrorCallback {
        void requestError(String message);
    }

    // 删除
    void deleteBrand(DeleteBrandRequestDTO dto, DeleteResultCallback callback);

    // 删除
    void deleteBrandWithResult(DeleteBrandRequestDTO dto, DeleteCallback callback);

    void removeBrand(int id);


    interface ListCallback {
        void onError(String message);

        void onSuccess(List<BrandBean> list);
    }


    interface BindCallback {
        void onSuccess();

        void onError(String message);
    }

    /**
     * Returns the saved bean so the caller can insert or replace it locally.
     */
    interface BindResultListener {
        void onSuccess(BrandBean bean);

        void onError(String message);
    }

    interface DeleteResultCallback {
        void onSuccess(int id);

        void onError(String message);
    }


    interface DeleteCallback {
        void onSuccess();

        void onError(String message);
    }
}
