/*
 * Turns brand screen actions into repository requests and reports their outcomes through the
 * inherited loadingLiveData and toastLiveData. Saves and deletes raise the loading flag first, and
 * both of their callbacks lower it and post a toast. The list itself comes only from the
 * repository's LiveData.
 */
package com.beldador.info.brand;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.beldador.common.base.architecture.BaseViewModel;
import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.BrandBean;
import com.beldador.data.request.BindBrandRequestDTO;
import com.beldador.data.request.DeleteBrandRequestDTO;
import com.beldador.info.brand.data.BrandRepository;
import com.beldador.info.brand.data.BrandRepositoryImpl;
import com.beldador.util.StringUtils;

import java.util.List;

/**
 * 品牌视图模型
 */

public class BrandViewModel extends BaseViewModel implements BrandContract.BrandViewActions {

    private BrandRepositoryImpl repository;

    private BrandViewModel(BrandRepositoryImpl repository) {
        this.repository = repository;
    }


    private void showError(String message) {
        loadingLiveData.setValue(false);
        toastLiveData.setValue(message);
    }

    @Override
    public LiveData<List<BrandBean>> observeBrands() {
        return repository.getBrands();
    }

    @Override
    public void editBrand(BrandBean bean) {

    }

    @Override
    public void deleteBrand(int id) {
        DeleteBrandRequestDTO dto = new DeleteBrandRequestDTO();
        dto.setId(id);
        loadingLiveData.setValue(true);
        // LiveData.setValue only works on the main thread, so the repository must call these
        // callbacks there.
        repository.deleteBrandWithResult(dto, new BrandRepository.DeleteCallback() {
            @Override
            public void onError(String s) {
                toastLiveData.setValue(s);
                loadingLiveData.setValue(false);
            }

            @Override
            public void onSuccess() {
                toastLiveData.setValue("删除成功");
                loadingLiveData.setValue(false);
            }
        });
    }

    @Override
    public void saveBrand(String name, String price, Integer id) {
        // The checks run in order and stop at the first failure, without a request or a loading
        // flag. For example, name "A" with price "" posts only the price prompt.
        if (StringUtils.isEmpty(name)) {
            toastLiveData.setValue("请填写品牌名称");
            return;
        }

        if (StringUtils.isEmpty(price)) {
            toastLiveData.setValue("请输入品牌均价");
            return;
        }

        BindBrandRequestDTO dto = new BindBrandRequestDTO();
        dto.setName(name);
        dto.setPrice(price);
        // A null id makes the repository add the brand; a non-null id makes it edit that brand.
        dto.setId(id);
        loadingLiveData.setValue(true);
        repository.bindBrandWithResult(dto, new BrandRepository.BindCallback() {
            @Override
            public void onSuccess() {
                toastLiveData.setValue(id != null ? "编辑成功" : "添加成功");
                loadingLiveData.setValue(false);
            }

            @Override
            public void onError(String s) {
                toastLiveData.setValue(s);
                loadingLiveData.setValue(false);
            }
        });
    }


    @Override
    public void loadBrands() {
        // Success is not reported here. New data reaches the screen only through observeBrands,
        // once the repository stores it.
        repository.fetchBrandDetails(new BaseRequestDTO(), message -> showError(message));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // init on BrandRepositoryImpl clears both sources and drops its singleton, so the next
        // createBrandRepository builds a new one.
        repository.init();
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        private BrandRepositoryImpl repository;

        public Factory(BrandRepositoryImpl repository) {
            this.repository = repository;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is ignored and the result is cast unchecked, so this factory is only
            // valid for BrandViewModel.class.
            return (T) new BrandViewModel(this.repository);
        }
    }
}
