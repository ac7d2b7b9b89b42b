/*
 * Checks phone and auth-code input for the verify-phone screen and passes valid requests to a
 * PhoneVerifierProxy. Results come back through callbacks and are published as LiveData. codeSent
 * and verifySuccess carry successes, while the inherited toast and loading streams carry
 * validation messages, server errors and progress. Because setValue is used throughout, the
 * callbacks must arrive on the main thread.
 */
package com.beldador.account.verify;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.beldador.account.verify.phone.PhoneVerifier;
import com.beldador.account.verify.phone.PhoneVerifierProxy;
import com.beldador.common.base.architecture.BaseViewModel;
import com.beldador.data.request.ObtainAuthCodeRequestDTO;
import com.beldador.data.request.VerifyPhoneRequestDTO;
import com.beldador.util.StringUtils;

public class VerifyPhoneViewModel extends BaseViewModel implements VerifyPhoneContract.VerifyViewModelContract {

    /**
     * Both flags are only ever set to true, and the screen reacts to each true emission.
     */
    private MutableLiveData<Boolean> verifySuccess = new MutableLiveData<>();
    private MutableLiveData<Boolean> codeSent = new MutableLiveData<>();

    private PhoneVerifierProxy repository;

    public VerifyPhoneViewModel(PhoneVerifierProxy repository) {
        this.repository = repository;
    }

    public MutableLiveData<Boolean> getVerifySuccess() {
        return verifySuccess;
    }

    public MutableLiveData<Boolean> getCodeSent() {
        return codeSent;
    }

    @Override
    public LiveData<String> getPhoneNumber() {
        return repository.phoneNumber();
    }

    @Override
    public void requestAuthCode(String phone) {
        // Checks run in order and the first failure wins. For example, "" gets the empty-phone
        // message and never reaches the format check, and no request is sent for it or for a
        // malformed number.
        if (StringUtils.isEmpty(phone)) {
            toastLiveData.setValue("手机号不能为空");
        } else if (!StringUtils.isPhoneNumber(phone)) {
            toastLiveData.setValue("手机格式不正确");
        } else {
            ObtainAuthCodeRequestDTO request = new ObtainAuthCodeRequestDTO();
            request.setPhone(phone);
            request.setType(6);

            sendAuthCode(request);
        }
    }

    /**
     * Unlike verification, this path leaves the loading stream alone; a failure only produces a
     * toast with the server message.
     */
    private void sendAuthCode(ObtainAuthCodeRequestDTO request) {
        repository.obtainAuthCode(request, new PhoneVerifier.ObtainAuthCodeCallback() {
            @Override
            public void onSuccess() {
                codeSent.setValue(true);
            }

            @Override
            public void onError(String message) {
                toastLiveData.setValue(message);
            }
        });
    }

    @Override
    public void verifyPhone(String phone, String authCode) {
        // Same phone checks as requestAuthCode, then the code must be non-empty; its format is not
        // checked here.
        if (StringUtils.isEmpty(phone)) {
            toastLiveData.setValue("手机号不能为空");
        } else if (!StringUtils.isPhoneNumber(phone)) {
            toastLiveData.setValue("手机格式不正确");
        } else if (StringUtils.isEmpty(authCode)) {
            toastLiveData.setValue("验证码不能为空");
        } else {
            VerifyPhoneRequestDTO request = new VerifyPhoneRequestDTO();
            request.setPhone(phone);
            request.setAuthCode(authCode);

            submitVerification(request);
        }
    }

    private void submitVerification(VerifyPhoneRequestDTO request) {
        // Loading is turned on before the call and off in both callbacks, so the indicator clears
        // on success and on failure.
        loadingLiveData.setValue(true);
        repository.verifyPhone(request, new PhoneVerifier.VerifyPhoneCallback() {
            @Override
            public void onSuccess() {
                loadingLiveData.setValue(false);
                verifySuccess.setValue(true);
            }

            @Override
            public void onError(String message) {
                loadingLiveData.setValue(false);
                toastLiveData.setValue(message);
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Releases the proxy through its init method when this view model is destroyed.
        repository.init();
    }

    public static class VerifyPhoneViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        private PhoneVerifierProxy repository;

        public VerifyPhoneViewModelFactory(PhoneVerifierProxy repository) {
            this.repository = repository;
        }

        /**
         * Always builds a VerifyPhoneViewModel with the captured proxy, whatever class is
         * requested.
         */
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new VerifyPhoneViewModel(repository);
        }
    }
}
