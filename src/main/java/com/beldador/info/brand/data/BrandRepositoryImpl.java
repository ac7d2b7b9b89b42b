/*
 * Brand repository that sends add, edit, delete and list requests to the remote source and mirrors
 * each success into the local source, whose LiveData the screen observes. Remote results are
 * written locally before the caller's callback runs, so the local data has already changed by the
 * time a success toast is posted. One instance is shared through getInstance until init clears it.
 */
package com.beldador.info.brand.data;

import android.arch.lifecycle.LiveData;

import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.BrandBean;
import com.beldador.data.request.BindBrandRequestDTO;
import com.beldador.data.request.DeleteBrandRequestDTO;
import com.beldador.info.brand.local.LocalBrandRepository;
import com.beldador.info.brand.remote.RemoteBrandRepository;

import java.util.List;

/**
 * 品牌数据仓库
 */

public class BrandRepositoryImpl implements BrandRepository {

    /**
     * Shared instance: set by the first getInstance call and reset to null by init.
     */
    private static BrandRepositoryImpl instance;

    private LocalBrandRepository localSource;

    private RemoteBrandRepository remoteSource;

    private BrandRepositoryImpl(RemoteBrandRepository remoteSource, LocalBrandRepository localSource) {
        this.remoteSource = remoteSource;
        this.localSource = localSource;
    }

    public static BrandRepositoryImpl getInstance(RemoteBrandRepository remoteSource, LocalBrandRepository localSource) {
        // The arguments are used only when no instance exists; later calls return the existing
        // object with its original sources.
        if (instance == null) {
            instance = new BrandRepositoryImpl(remoteSource, localSource);
        }
        return instance;
    }

    @Override
    public void loadSocialBrands(BaseRequestDTO dto, ListCallback brandCallback) {

    }

    @Override
    public void bindBrand(BindBrandRequestDTO dto, BindResultListener callback) {

    }

    @Override
    public void deleteBrand(DeleteBrandRequestDTO dto, DeleteResultCallback callback) {

    }

    @Override
    public void bindBrandWithResult(BindBrandRequestDTO dto, BindCallback callback) {
        // On success, add or edit is decided from dto.getId(), not from the bean the server
        // returns.
        remoteSource.bindBrand(dto, new BindResultListener() {
            @Override
            public void onSuccess(BrandBean bean) {
                // 有 id 为编辑, 否则为新增
                if (dto.getId() != null) {
                    updateBrand(bean);
                } else {
                    addBrand(bean);
                }
                callback.onSuccess();
            }

            @Override
            public void onError(String errorMsg) {
                callback.onError(errorMsg);
            }
        });
    }

    @Override
    public void addBrand(BrandBean bean) {
        localSource.addBrand(bean);
    }


    @Override
    public void updateBrand(BrandBean bean) {
        localSource.updateBrand(bean);
    }


    // 加载品牌列表
    @Override
    public void fetchBrandDetails(BaseRequestDTO dto, final RequestErrorCallback callback) {
        // 请求成功后更新本地数据
        remoteSource.loadSocialBrands(dto, new ListCallback() {
            @Override
            public void onSuccess(List<BrandBean> result) {
                // Success gives no callback; the stored list reaches observers through getBrands.
                saveBrands(result);
            }

            @Override
            public void onError(String msg) {
                callback.requestError(msg);
            }
        });
    }


    @Override
    public LiveData<List<BrandBean>> getBrands() {
        return localSource.getBrands();
    }

    // 删除
    @Override
    public void deleteBrandWithResult(DeleteBrandRequestDTO dto, DeleteCallback callback) {
        remoteSource.deleteBrand(dto, new DeleteResultCallback() {
            @Override
            public void onError(String message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(int id) {
                // Removes by the id the remote result reports, not by the id read from the
                // request.
                removeBrand(id);
                callback.onSuccess();
            }
        });
    }

    @Override
    public void removeBrand(int id) {
        localSource.removeBrand(id);
    }

    @Override
    public void saveBrands(List<BrandBean> list) {
        localSource.saveBrands(list);
    }


    @Override
    public void init() {
        this.localSource.init();
        this.remoteSource.init();
        // Dropping the singleton makes the next getInstance build a new repository with whatever
        // sources are passed then.
        instance = null;
    }


}
