/*
 * Static entry point that builds the account services by passing their data sources into each
 * service's getInstance. Every getter calls getInstance again, so what it returns depends on each
 * class's singleton rules. For the bind service, the first call fixes the local and remote sources
 * until BindPhoneServiceImpl.init clears them.
 */
package com.beldador.account.provider;

import com.beldador.account.bind.service.BindPhoneServiceImpl;
import com.beldador.account.bind.service.local.LocalBindPhoneService;
import com.beldador.account.bind.service.remote.RemoteBindPhoneService;
import com.beldador.account.login.data.LoginRepository;
import com.beldador.account.login.data.local.CountdownLoginDataSource;
import com.beldador.account.login.data.remote.HttpLoginDataSource;
import com.beldador.account.reset.repository.ResetRepositoryImpl;
import com.beldador.account.reset.repository.local.ResetLocalDataSource;
import com.beldador.account.reset.repository.remote.ResetRemoteDataSource;
import com.beldador.account.safety.repository.SafetyRepositoryImpl;
import com.beldador.account.safety.repository.local.SafetyLocalDataSource;
import com.beldador.account.verify.phone.PhoneVerifierProxy;
import com.beldador.account.verify.phone.local.LocalPhoneVerifier;
import com.beldador.account.verify.phone.remote.RemotePhoneVerifier;

/**
 * The provider for getting {@link LoginRepository} {@link BindPhoneServiceImpl}.
 */
public class AccountProvider {

    /**
     * Get the {@link LoginRepository}
     *
     * @return the shared instance.
     */
    public static LoginRepository getLoginService() {
        return LoginRepository.getInstance(HttpLoginDataSource.getInstance(), CountdownLoginDataSource.getInstance());
    }

    /**
     * Get the {@link BindPhoneServiceImpl}
     *
     * @return the shared instance.
     */
    public static BindPhoneServiceImpl getBindService() {
        // The local source comes first and the remote second, matching
        // BindPhoneServiceImpl.getInstance. After a reset, the next call rebuilds all three
        // singletons.
        return BindPhoneServiceImpl.getInstance(LocalBindPhoneService.getInstance(), RemoteBindPhoneService.getInstance());
    }

    public static ResetRepositoryImpl getResetService() {
        // Here the remote source is passed before the local one, the reverse of getBindService.
        return ResetRepositoryImpl.getInstance(ResetRemoteDataSource.getInstance(), ResetLocalDataSource.getInstance());
    }

    public static PhoneVerifierProxy getVerifyService() {
        return PhoneVerifierProxy.getInstance(RemotePhoneVerifier.getInstance(), LocalPhoneVerifier.getInstance());
    }

    public static SafetyRepositoryImpl getSafetyService() {
        // Only a local source is passed to the safety repository.
        return SafetyRepositoryImpl.getInstance(SafetyLocalDataSource.getInstance());
    }

}
