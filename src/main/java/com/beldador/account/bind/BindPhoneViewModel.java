/*
 * Validates the phone and auth code typed on the bind-phone screen, passes requests to the shared
 * bind service and reports results through LiveData. sendAuthCode and bindPhone check their input
 * first and stop with a toast message at the first failed check, so bad input never reaches the
 * service. Success is published on authCodeSent or bindSuccess, and errors on the inherited
 * toastLiveData; loadingLiveData covers only the bind request. Clearing the ViewModel resets the
 * service, and Factory is how the activity injects that service.
 */
package com.beldador.account.bind;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.beldador.account.bind.service.BindPhoneService;
import com.beldador.account.bind.service.BindPhoneServiceImpl;
import com.beldador.common.base.architecture.BaseViewModel;
import com.beldador.data.request.BindPhoneRequestDTO;
import com.beldador.data.request.ObtainAuthCodeRequestDTO;
import com.beldador.util.StringUtils;

/**
 * 绑定手机ViewModel to {@link BindPhoneViewModelActivity}.
 */
public class BindPhoneViewModel extends BaseViewModel implements BindPhoneContract.Presenter {

    /**
     * This is the instance shared by every caller of AccountProvider.getBindService(), and
     * onCleared resets it.
     */
    private BindPhoneServiceImpl service;

    /**
     * This class only ever sets true here, and only after a bind succeeds; failures go to
     * toastLiveData, so observers never receive false from this class.
     */
    private MutableLiveData<Boolean> bindSuccess = new MutableLiveData<>();
    private MutableLiveData<Boolean> authCodeSent = new MutableLiveData<>();

    public MutableLiveData<Boolean> getBindSuccess() {
        return bindSuccess;
    }

    public MutableLiveData<Boolean> getAuthCodeSent() {
        return authCodeSent;
    }

    public BindPhoneViewModel(BindPhoneServiceImpl service) {
        this.service = service;
    }

    /**
     * Send the auth code for verify phone number
     *
     * @param phone input by the user
     */
    @Override
    public void sendAuthCode(String phone) {
        // first, check phone is empty
        if (StringUtils.isEmpty(phone)) {
            toastLiveData.setValue("手机号不能为空");
            return;
        }
        // check phone is valid
        if (!StringUtils.isPhoneNumber(phone)) {
            toastLiveData.setValue("手机格式不正确");
            return;
        }
        ObtainAuthCodeRequestDTO requestDTO = new ObtainAuthCodeRequestDTO();
        requestDTO.setPhone(phone);
        // The request type is fixed at 3 for every auth code sent from this screen.
        requestDTO.setType(3);
        requestAuthCode(requestDTO);
    }

    private void requestAuthCode(ObtainAuthCodeRequestDTO requestDTO) {
        service.requestAuthCode(requestDTO, new BindPhoneService.AuthCodeCallback() {
            @Override
            public void onSuccess() {
                authCodeSent.setValue(true);
            }

            @Override
            public void onError(String error) {
                // The service's error text is shown unchanged, and authCodeSent is not touched, so
                // the activity's countdown does not start.
                toastLiveData.setValue(error);
            }
        });
    }

    /**
     * Bind phone number for user
     *
     * @param phone    input by the user
     * @param authCode input by the user
     */
    @Override
    public void bindPhone(String phone, String authCode) {
        // first, check phone is empty
        if (StringUtils.isEmpty(phone)) {
            toastLiveData.setValue("手机号不能为空");
            return;
        }
        // check phone is valid
        if (!StringUtils.isPhoneNumber(phone)) {
            toastLiveData.setValue("手机格式不正确");
            return;
        }
        // check auth code
        if (StringUtils.isEmpty(authCode)) {
            toastLiveData.setValue("验证码不能为空");
            return;
        }
        // request to bind
        BindPhoneRequestDTO requestDTO = new BindPhoneRequestDTO();
        requestDTO.setAuthMsg(authCode);
        requestDTO.setPhone(phone);
        requestBind(requestDTO);
    }

    private void requestBind(BindPhoneRequestDTO requestDTO) {
        // Loading is switched on before the call and switched off in both callbacks, so the
        // indicator clears whether the bind succeeds or fails.
        loadingLiveData.setValue(true);
        service.bindPhone(requestDTO, new BindPhoneService.BindResultCallback() {
            @Override
            public void onSuccess() {
                loadingLiveData.setValue(false);
                bindSuccess.setValue(true);
            }

            @Override
            public void onError(String error) {
                loadingLiveData.setValue(false);
                toastLiveData.setValue(error);
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Resets the shared service chain: pending remote requests are disposed and the cached
        // singletons are dropped, so the next getBindService call builds new instances.
        service.init();
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private BindPhoneServiceImpl service;

        public Factory(BindPhoneServiceImpl service) {
            this.service = service;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            //noinspection unchecked
            return (T) new BindPhoneViewModel(service);
        }
    }
}
