/*
 * Exercises ApiClient.subscribe with the auth-code call. Each test sends one request, and the
 * callback writes its result into outcome, which the assertions then read. A valid phone gets
 * success and a malformed one gets a server failure with its code and message. A shut-down backend
 * gets the client's own network error.
 */
package com.beldador.http;

import static com.beldador.StandInApplication.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.beldador.Host;
import com.beldador.account.AccountApi;
import com.beldador.data.request.ObtainAuthCodeRequestDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.disposables.Disposable;

/**
 * The three ways a call ends (STATUS "1", another STATUS, no answer) and the access-token header.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /**
     * Slot 0 names the callback that ran. Slots 1 and 2 hold a failure's code and message.
     */
    private final String[] outcome = new String[3];

    @Test
    public void status1IsSuccessAndNoTokenMeansNoHeader() {
        request("13800138000");
        assertEquals("success", outcome[0]);
        // No login happened, so no token is stored and the header must be absent.
        assertNull(backend.lastRequest.getHeader("accessToken"));
    }

    @Test
    public void anotherStatusIsAFailureWithTheServersCodeAndMessage() {
        request("123");
        assertEquals("failure", outcome[0]);
        assertEquals("0", outcome[1]);
        assertEquals("手机号格式不正确", outcome[2]);
    }

    @Test
    public void noAnswerIsANetworkError() throws Exception {
        backend.shutdown();
        request("13800138000");
        // outcome[0] is also "failure" here, but the code and message come from the client, not
        // the server.
        assertEquals("net_error", outcome[1]);
        assertEquals("请检查网络状况", outcome[2]);
    }

    private void request(String phone) {
        ObtainAuthCodeRequestDTO dto = new ObtainAuthCodeRequestDTO();
        dto.setPhone(phone);
        dto.setType(1);
        ApiClient.subscribe(ApiClient.createService(AccountApi.class).getAuthCode(dto), new ApiClient.ResultCallback<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(Object o) {
                outcome[0] = "success";
            }

            @Override
            public void onFailure(String code, String msg) {
                outcome[0] = "failure";
                outcome[1] = code;
                outcome[2] = msg;
            }
        });
        // Only slot 0 is checked, since both callbacks set it.
        Host.idleUntil(() -> outcome[0] != null);
    }
}
