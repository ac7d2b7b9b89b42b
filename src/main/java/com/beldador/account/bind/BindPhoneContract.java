/*
 * Declares the bind-phone view contract and the presenter calls for sending an auth code and
 * binding a phone.
 */
package com.beldador.account.bind;

import com.beldador.common.base.architecture.ViewModelContract;

public interface BindPhoneContract {
    interface BindPhoneView extends ViewModelContract.ViewModelView {
    }

    interface Presenter {
        void sendAuthCode(String phone);

        void bindPhone(String phone, String authCode);
    }
}
