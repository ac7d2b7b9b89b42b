/*
 * Holds the locally stored part of the platform list. saveSocialInfoList writes the names of bound
 * platforms into SPUtil under "plat_name_list", and every other operation does nothing. The single
 * instance reads "user_id" once, when it is created. init drops the instance, so the next
 * getInstance builds a fresh one that reads the value again.
 */
package com.beldador.info.plat.list.mvp.local;

import com.beldador.data.bean.SocialInfoBean;
import com.beldador.data.request.AddCustomPlatRequestDTO;
import com.beldador.data.request.BindAccountRequestDTO;
import com.beldador.data.request.CompleteInfoRequestDTO;
import com.beldador.data.request.DeleteCustomPlatRequestDTO;
import com.beldador.data.sp.SPUtil;
import com.beldador.info.plat.list.mvp.PlatListContract;

import java.util.List;

public class LocalPlatRepository implements PlatListContract {

    private static LocalPlatRepository instance;

    private String userId;

    private LocalPlatRepository() {
        userId = SPUtil.getInstance().getValue("user_id");
    }

    public static LocalPlatRepository getInstance() {
        // The instance is created lazily on first use, with no locking.
        if (instance == null) {
            instance = new LocalPlatRepository();
        }

        return instance;
    }

    @Override
    public void loadSocialInfo(LoadSocialInfoView view) {

    }

    /**
     * Stores the names of the bound platforms joined by "、". For example, bound A, B and C are
     * stored as "A、B、C".
     */
    @Override
    public void saveSocialInfoList(List<SocialInfoBean> list) {

        // A null or empty list leaves the stored value untouched, while a non-empty list with
        // nothing bound stores an empty string.
        if (list == null || list.size() <= 0) return;

        StringBuilder builder = new StringBuilder();

        for (int i=0;i<list.size();i++){
            // Each bound entry must have platform info, since its name is read without a null
            // check.
            if (!list.get(i).isBind()) continue;
            // The separator goes only between names, never before the first one.
            if (builder.length() > 0){
                builder.append("、");
            }
            builder.append(list.get(i).getPlatformInfo().getPlatformName());
        }

        SPUtil.getInstance().setValue("plat_name_list",builder.toString());
    }

    @Override
    public void completeInfo(CompleteInfoRequestDTO dto, CompleteInfoCallback callback) {

    }

    @Override
    public void completeInfo(CompleteInfoRequestDTO dto, CompleteInfoListener listener) {

    }

    @Override
    public void addCustomPlat(AddCustomPlatRequestDTO dto, AddCustomPlatView view) {

    }

    @Override
    public void deleteCustomPlat(DeleteCustomPlatRequestDTO dto, DeleteCustomPlatView view) {

    }


    @Override
    public void bindAccount(BindAccountRequestDTO dto, BindAccountView view) {

    }

    @Override
    public void init() {
        instance = null;
    }


}
