/*
 * Checks the reset-password form and runs the reset through ResetRepositoryImpl, reporting back
 * only through LiveData. toastLiveData carries check and server messages, and loadingLiveData
 * covers the reset call. authCodeSent and resetSuccess signal the two successful outcomes. The
 * activity observes these values. onCleared hands teardown to the repository's init. The nested
 * factory gives each ViewModel it creates the same repository.
 */
package com.beldador.account.reset;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.beldador.account.reset.repository.ResetRepository;
import com.beldador.account.reset.repository.ResetRepositoryImpl;
import com.beldador.common.base.architecture.BaseViewModel;
import com.beldador.data.request.ObtainAuthCodeRequestDTO;
import com.beldador.data.request.ResetPasswordRequestDTO;
import com.beldador.util.Md5Utils;
import com.beldador.util.StringUtils;

public class ResetPasswordViewModel extends BaseViewModel implements ResetPasswordContract.ResetPasswordActions {

    /**
     * Set to true only after the server accepts the auth-code request; the activity starts its
     * countdown on each such value.
     */
    private MutableLiveData<Boolean> authCodeSent = new MutableLiveData<>();
    /**
     * Set to true only after a successful reset and never set to false.
     */
    private MutableLiveData<Boolean> resetSuccess = new MutableLiveData<>();
    private ResetRepositoryImpl repository;

    public ResetPasswordViewModel(ResetRepositoryImpl repository) {
        this.repository = repository;
    }

    public MutableLiveData<Boolean> getAuthCodeSent() {
        return authCodeSent;
    }

    public MutableLiveData<Boolean> getResetSuccess() {
        return resetSuccess;
    }

    @Override
    public LiveData<String> getPhoneNumber() {
        // Passed straight through from the repository; the activity shows it and later reads it
        // back as the phone to use.
        return repository.getPhoneNumber();
    }

    @Override
    public void requestAuthCode(String phone) {
        // Only the first failing check is shown; emptiness is tested before format, so an empty
        // number gets the empty message.
        if (StringUtils.isEmpty(phone)){
            toastLiveData.setValue("手机号不能为空");
        }else if(!StringUtils.isPhoneNumber(phone)){
            toastLiveData.setValue("手机格式不正确");
        }else {
            ObtainAuthCodeRequestDTO obtainAuthCodeRequest = new ObtainAuthCodeRequestDTO();
            obtainAuthCodeRequest.setPhone(phone);
            obtainAuthCodeRequest.setType(7);
            sendAuthCodeRequest(obtainAuthCodeRequest);
        }
    }

    private void sendAuthCodeRequest(ObtainAuthCodeRequestDTO obtainAuthCodeRequestDTO) {
        // Unlike the reset, no loading state is shown while the code is requested.
        repository.obtainAuthCode(obtainAuthCodeRequestDTO, new ResetRepository.ObtainAuthCodeCallback() {
            @Override
            public void onSuccess() {
                authCodeSent.setValue(true);
            }

            @Override
            public void onError(String msg) {
                toastLiveData.setValue(msg);
            }
        });
    }

    @Override
    public void resetPassword(String phoneNum, String authCode, String password) {
        // Checks stop at the first failure. For example, a valid phone, code "1234" and password
        // "abc12" (5 characters) show only the minimum-length message and send nothing.
        if (StringUtils.isEmpty(phoneNum)){
            toastLiveData.setValue("手机号不能为空");
        }else if (!StringUtils.isPhoneNumber(phoneNum)){
            toastLiveData.setValue("手机格式不正确");
        }else if (StringUtils.isEmpty(authCode)){
            toastLiveData.setValue("验证码不能为空");
        }else if (StringUtils.isEmpty(password)){
            toastLiveData.setValue("密码不能为空");
        }else if (password.length() < 6){
            toastLiveData.setValue("密码长度最少6位");
        }else {
            ResetPasswordRequestDTO resetPasswordRequest = new ResetPasswordRequestDTO();
            resetPasswordRequest.setPhoneNum(phoneNum);
            resetPasswordRequest.setAuthCode(authCode);
            // The password goes out as the upper-cased Md5Utils result, never as typed.
            resetPasswordRequest.setPassword(Md5Utils.md5(password).toUpperCase());
            sendResetRequest(resetPasswordRequest);
        }
    }

    private void sendResetRequest(ResetPasswordRequestDTO resetPasswordRequestDTO) {
        // Loading is switched on before the call and off in both outcomes, so the indicator always
        // clears.
        loadingLiveData.setValue(true);
        repository.resetPassword(resetPasswordRequestDTO, new ResetRepository.ResetPasswordCallback() {
            @Override
            public void onSuccess() {
                loadingLiveData.setValue(false);
                resetSuccess.setValue(true);
            }

            @Override
            public void onError(String msg) {
                loadingLiveData.setValue(false);
                toastLiveData.setValue(msg);
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Lets the repository release its work once this ViewModel is discarded.
        repository.init();
    }

    public static class ResetPasswordViewModelFactory extends ViewModelProvider.NewInstanceFactory{

        private ResetRepositoryImpl repository;

        public ResetPasswordViewModelFactory(ResetRepositoryImpl repository){
            this.repository = repository;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is ignored: a ResetPasswordViewModel with the factory's repository is
            // always returned, and the unchecked cast matches only when that class is requested.
            return (T) new ResetPasswordViewModel(repository);
        }
    }
}
