/*
 * Local side of phone binding: keeps a lazily created singleton and stores the bound phone number
 * in shared settings through SPUtil.
 */
package com.beldador.account.bind.service.local;

import com.beldador.data.request.BindPhoneRequestDTO;
import com.beldador.data.sp.SPUtil;

public class LocalBindPhoneService implements LocalBindPhoneServiceBase {

    private static LocalBindPhoneService instance;

    public static LocalBindPhoneService getInstance() {
        if (instance == null) {
            instance = new LocalBindPhoneService();
        }
        return instance;
    }

    private LocalBindPhoneService() {
    }

    @Override
    public void bindPhone(BindPhoneRequestDTO requestDTO, BindPhoneCallback callback) {

    }

    @Override
    public void cachePhone(String mobile,String id) {
        // 更新本地缓存的手机号
        SPUtil.getInstance().setValue("phone_num", mobile);


    }

    @Override
    public void init() {
        // Drops the singleton so that the next getInstance call creates a new one.
        instance = null;
    }
}
