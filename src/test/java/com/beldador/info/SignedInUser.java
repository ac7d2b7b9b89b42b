/*
 * Logs a phone in through the app's login repository, waits on the main looper until an access
 * token is saved, and only then re-initialises the repository.
 */
package com.beldador.info;

import static com.beldador.StandInApplication.backend;

import com.beldador.Host;
import com.beldador.account.login.data.LoginDataSource;
import com.beldador.account.login.data.LoginRepository;
import com.beldador.account.provider.AccountProvider;
import com.beldador.data.request.LoginRequestDTO;
import com.beldador.data.sp.SPUtil;

/**
 * Test helper: logs a user in as the login screen does (through the app's LoginRepository, with
 * the code the backend issued), so the saved user and its token are in place.
 */
final class SignedInUser {

    private SignedInUser() {
    }

    static void login(String phone) {
        LoginRepository repository = AccountProvider.getLoginService();
        LoginRequestDTO request = new LoginRequestDTO();
        request.setPhone(phone);
        // Uses a code the backend issued for this same phone.
        request.setAuthCode(backend.issueCode(phone, 1));
        repository.login(request, new LoginDataSource.LoginResultCallback() {
            @Override
            public void onResult(int resultCode) {
            }

            @Override
            public void onError(String error) {
                // Turns a login error into a test failure instead of a silent wait.
                throw new AssertionError(error);
            }
        });
        // The login answer arrives asynchronously; a non-empty token is the sign it has been
        // stored.
        Host.idleUntil(() -> !SPUtil.getInstance().getValue(SPUtil.Config.ACCESS_TOKEN).isEmpty());
        repository.init();
    }
}
