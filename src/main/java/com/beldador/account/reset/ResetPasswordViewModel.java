package com.beldador.account.reset;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.l;
import android.support.annotation.NonNull;

import com.beldador.account.reset.repository.ResetRepository;
import com.beldador.account.reset.repository.ResetRepositoryImpl;
import com.beldador.common.base.architecture.BaseViewModel;
import com.beldador.data.request.ObtainAuthCodeRequestDTO;
import com.beldador.data.request.ResetPasswordRequestDTO;
import com.beldador.util.Md5Utils;
import com.beldador.util.StringUtils;

public class ResetPasswordViewModel extends BaseViewModel implements ResetPasswordContract.ResetPasswordActions {

    private l<Boolean> authCodeSent = new l<>();
    private l<Boolean> resetSuccess = new l<>();
    private ResetRepositoryImpl repository;

    public ResetPasswordViewModel(ResetRepositoryImpl repository) {
        this.repository = repository;
    }

    public l<Boolean> getAuthCodeSent() {
        return authCodeSent;
    }

    public l<Boolean> getResetSuccess() {
        return resetSuccess;
    }

    @Override
    public LiveData<String> getToastMessage() {
        return repository.getPhoneNumber();
    }

    @Override
    public void requestAuthCode(String phone) {
        if (StringUtils.isEmpty(phone)){
            toastLiveData.b("手机号不能为空");
        }else if(!StringUtils.isValidPhone(phone)){
            toastLiveData.b("手机格式不正确");
        }else {
            ObtainAuthCodeRequestDTO obtainAuthCodeRequest = new ObtainAuthCodeRequestDTO();
            obtainAuthCodeRequest.setPhone(phone);
            obtainAuthCodeRequest.setType(7);
            sendAuthCodeRequest(obtainAuthCodeRequest);
        }
    }

    private void sendAuthCodeRequest(ObtainAuthCodeRequestDTO obtainAuthCodeRequestDTO) {
        repository.obtainAuthCode(obtainAuthCodeRequestDTO, new ResetRepository.ObtainAuthCodeCallback() {
            @Override
            public void onSuccess() {
                authCodeSent.b(true);
            }

            @Override
            public void onError(String msg) {
                toastLiveData.b(msg);
            }
        });
    }

    @Override
    public void resetPassword(String phoneNum, String authCode, String password) {
        if (StringUtils.isEmpty(phoneNum)){
            toastLiveData.b("手机号不能为空");
        }else if (!StringUtils.isValidPhone(phoneNum)){
            toastLiveData.b("手机格式不正确");
        }else if (StringUtils.isEmpty(authCode)){
            toastLiveData.b("验证码不能为空");
        }else if (StringUtils.isEmpty(password)){
            toastLiveData.b("密码不能为空");
        }else if (password.length() < 6){
            toastLiveData.b("密码长度最少6位");
        }else {
            ResetPasswordRequestDTO resetPasswordRequest = new ResetPasswordRequestDTO();
            resetPasswordRequest.setPhoneNum(phoneNum);
            resetPasswordRequest.setAuthCode(authCode);
            resetPasswordRequest.setPassword(Md5Utils.md5(password).toUpperCase());
            sendResetRequest(resetPasswordRequest);
        }
    }

    private void sendResetRequest(ResetPasswordRequestDTO resetPasswordRequestDTO) {
        loadingLiveData.b(true);
        repository.resetPassword(resetPasswordRequestDTO, new ResetRepository.ResetPasswordCallback() {
            @Override
            public void onSuccess() {
                loadingLiveData.b(false);
                resetSuccess.b(true);
            }

            @Override
            public void onError(String msg) {
                loadingLiveData.b(false);
                toastLiveData.b(msg);
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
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
            return (T) new ResetPasswordViewModel(repository);
        }
    }
}
