/*
 * Gives each listed BrandRepository operation an empty default, so a remote implementation
 * overrides only the ones it sends to the server. Local list operations such as add, remove and
 * save do nothing here, getBrands returns null, and the defaults that take a callback never call
 * it. RemoteBrandRepository overrides binding, loading social brands and deleting.
 */
package com.beldador.info.brand.remote;

import android.arch.lifecycle.LiveData;

import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.BrandBean;
import com.beldador.data.request.BindBrandRequestDTO;
import com.beldador.data.request.DeleteBrandRequestDTO;
import com.beldador.info.brand.data.BrandRepository;

import java.util.List;

public interface RemoteBrandStore extends BrandRepository {
    @Override
    default void deleteBrandWithResult(DeleteBrandRequestDTO requestId,
                              DeleteCallback callback) {

    }

    @Override
    default void deleteBrand(DeleteBrandRequestDTO requestDeleteBrandId, DeleteResultCallback callback) {

    }

    @Override
    default void addBrand(BrandBean brand) {

    }

    @Override
    default LiveData<List<BrandBean>> getBrands() {
        return null;
    }

    @Override
    default void removeBrand(int brandId) {

    }

    @Override
    default void bindBrand(BindBrandRequestDTO brandRequestDTO, BindResultListener listener) {

    }

    @Override
    default void bindBrandWithResult(BindBrandRequestDTO brandRequestDTO, BindCallback callback) {

    }

    @Override
    default void saveBrands(List<BrandBean> brands) {

    }

    @Override
    default void loadSocialBrands(BaseRequestDTO baseRequestDTO, ListCallback callback) {

    }

    @Override
    default void fetchBrandDetails(BaseRequestDTO requestDTO, RequestErrorCallback callback) {

    }

}
