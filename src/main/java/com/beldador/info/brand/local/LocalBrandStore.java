/*
 * Narrows BrandRepository for local storage by giving each listed operation an empty default, so
 * an implementation overrides only what it supports. Binding, loading social brands, fetching
 * details and deleting stay no-ops unless overridden. LocalBrandRepository overrides the list
 * operations and getBrands.
 */
package com.beldador.info.brand.local;

import android.arch.lifecycle.LiveData;

import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.BrandBean;
import com.beldador.data.request.BindBrandRequestDTO;
import com.beldador.data.request.DeleteBrandRequestDTO;
import com.beldador.info.brand.data.BrandRepository;

import java.util.List;

public interface LocalBrandStore extends BrandRepository {

    @Override
    default void bindBrandWithResult(BindBrandRequestDTO brandRequestDTO,
                                     BrandRepository.BindCallback callback) {

    }

    @Override
    default void bindBrand(BindBrandRequestDTO brandRequestDTO,
                           BrandRepository.BindResultListener listener) {

    }

    @Override
    default void loadSocialBrands(BaseRequestDTO baseRequestDTO,
                                  BrandRepository.ListCallback callback) {

    }

    @Override
    default LiveData<List<BrandBean>> getBrands() {
        return null;
    }

    @Override
    default void removeBrand(int brandId) {

    }

    @Override
    default void saveBrands(List<BrandBean> brands) {

    }

    @Override
    default void addBrand(BrandBean brand) {

    }

    @Override
    default void fetchBrandDetails(BaseRequestDTO requestDTO,
                                   RequestErrorCallback callback) {

    }

    @Override
    default void deleteBrand(DeleteBrandRequestDTO requestDeleteBrandId, DeleteResultCallback callback) {

    }
}
