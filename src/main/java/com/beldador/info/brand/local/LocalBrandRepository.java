/*
 * Keeps the brand list as JSON under the "brand_list" key in SPUtil storage and mirrors each
 * change into one MutableLiveData that getBrands returns. Add, update and remove each read the
 * stored JSON, change the list, write it back and then publish it. saveBrands replaces the whole
 * list. The "user_brand" flag is set true on add and recomputed on remove from whether any brand
 * remains. The LiveData holds no value until one of these writes runs.
 */
package com.beldador.info.brand.local;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.beldador.data.bean.BrandBean;
import com.beldador.data.request.DeleteBrandRequestDTO;
import com.beldador.data.sp.GsonFormat;
import com.beldador.data.sp.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class LocalBrandRepository implements LocalBrandStore {

    private static LocalBrandRepository instance = null;

    /**
     * Created on first call. After init, the next call builds a new instance whose LiveData is
     * separate from any LiveData observed earlier.
     */
    public static LocalBrandRepository getInstance() {
        if (instance == null) {
            instance = new LocalBrandRepository();
        }
        return instance;
    }

    private MutableLiveData<List<BrandBean>> brandsLiveData = new MutableLiveData<>();

    @Override
    public void addBrand(BrandBean brandBean) {
        List<BrandBean> brands = GsonFormat.jsonToList(SPUtil.getInstance().getValue("brand_list"),
                BrandBean.class);
        // A missing list is treated as empty, so the first add creates it.
        if (brands == null) {
            brands = new ArrayList<>();
        }
        brands.add(brandBean);
        String gsonString = GsonFormat.GsonString(brands);
        SPUtil.getInstance().setValue("brand_list", gsonString);
        SPUtil.getInstance().setValue("user_brand", true);
        brandsLiveData.setValue(brands);
    }

    @Override
    public void updateBrand(BrandBean brandBean) {
        if (brandBean == null) {
            return;
        }

        List<BrandBean> brands = GsonFormat.jsonToList(SPUtil.getInstance().getValue("brand_list"),
                BrandBean.class);
        // With nothing stored there is nothing to update, so neither the storage nor the LiveData
        // changes.
        if (brands == null) {
            return;
        }

        for (BrandBean brand : brands) {
            // Matches ids without dereferencing null, so two null ids also match. Only the first
            // match is changed.
            if (brand.getId() != null ? brand.getId().equals(brandBean.getId()) : brandBean.getId() == null) {
                brand.setName(brandBean.getName());
                brand.setPrice(brandBean.getPrice());
                break;
            }
        }
        String gsonString = GsonFormat.GsonString(brands);
        SPUtil.getInstance().setValue("brand_list", gsonString);
        brandsLiveData.setValue(brands);
    }


    @Override
    public void saveBrands(List<BrandBean> brandsResult) {
        String gsonString = GsonFormat.GsonString(brandsResult);
        SPUtil.getInstance().setValue("brand_list", gsonString);
        brandsLiveData.setValue(brandsResult);
    }

    @Override
    public LiveData<List<BrandBean>> getBrands() {
        return brandsLiveData;
    }

    @Override
    public void removeBrand(int brandId) {
        List<BrandBean> brandList = GsonFormat.jsonToList(SPUtil.getInstance().getValue("brand_list"),
                BrandBean.class);
        if (brandList != null) {
            for (BrandBean brandBean: brandList) {
                // The loop breaks right after remove so the for-each iterator never advances over
                // the changed list, which would throw ConcurrentModificationException.
                if (brandBean.getId() != null && brandBean.getId().intValue() == brandId) {
                    brandList.remove(brandBean);
                    break;
                }
            }
        }
        String json = GsonFormat.GsonString(brandList);
        SPUtil.getInstance().setValue("brand_list", json);
        SPUtil.getInstance().setValue("user_brand", brandList != null && brandList.size() > 0);
        // Publishes a list parsed back from the JSON just written, not brandList itself.
        List<BrandBean> resultBrands = GsonFormat.jsonToList(json, BrandBean.class);
        brandsLiveData.setValue(resultBrands);
    }

    @Override
    public void init() {
        // Only drops the singleton, and the stored JSON stays.
        instance = null;
    }

    @Override
    public void deleteBrandWithResult(DeleteBrandRequestDTO requestDeleteBrandId, DeleteCallback callback) {

    }
}
