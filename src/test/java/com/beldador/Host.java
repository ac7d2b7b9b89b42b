/*
 * Helpers shared by the Robolectric tests. idleUntil drains the main looper over and over until a
 * condition holds, which is how tests wait for HTTP answers posted back to that looper. logIn
 * drives the app's LoginRepository through the code request and then the login, reading the issued
 * code from the test Backend. nextStarted and openNext both take intents off the queue
 * Robolectric's shadow application records, so a test must not call nextStarted before openNext
 * for the same start.
 */
package com.beldador;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.beldador.account.login.data.LoginDataSource;
import com.beldador.account.login.data.LoginRepository;
import com.beldador.account.provider.AccountProvider;
import com.beldador.data.request.LoginRequestDTO;
import com.beldador.data.request.ObtainAuthCodeRequestDTO;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Test helpers: run the main looper until the app's network answers arrive, and open the activity
 * the app last started.
 */
public final class Host {

    private Host() {
    }

    /** Runs the main looper until the condition holds (network answers arrive on it); 30 s at most. */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, because the wait is for answers that arrive in real
        // time rather than by advancing the looper's clock.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            // Draining first lets work that is already posted run before the check, so a condition
            // that already holds still returns after one drain.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // fail throws AssertionError, which leaves the loop.
            if (System.currentTimeMillis() > end) fail("condition not reached in 30 s");
            try {
                // The short sleep gives pending answers time to be posted between drains.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns without the condition holding, so the
                // caller's following asserts decide the outcome.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Logs the phone in through the app's own login repository, with the code the backend stand-in
     * sends, as the login screen does; returns the user as the stand-in holds it.
     */
    public static JsonObject logIn(String phone) {
        LoginRepository login = AccountProvider.getLoginService();
        ObtainAuthCodeRequestDTO codeRequest = new ObtainAuthCodeRequestDTO();
        codeRequest.setPhone(phone);
        codeRequest.setType(1);
        // Of the countdown callbacks, only onError acts, and it fails the test.
        login.countdownAuthCode(0, codeRequest, new LoginDataSource.CountdownCallback() {
            @Override
            public void onTick(long second) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String error) {
                fail(error);
            }
        });
        // The backend records each issued code by phone and type, so a code appearing for type 1
        // means the request has completed.
        idleUntil(() -> StandInApplication.backend.lastCode(phone, 1) != null);
        LoginRequestDTO request = new LoginRequestDTO();
        request.setPhone(phone);
        request.setAuthCode(StandInApplication.backend.lastCode(phone, 1));
        // A one-element array lets the anonymous callback set a flag that the lambda below can
        // read, since captured locals must be effectively final.
        boolean[] done = {false};
        login.login(request, new LoginDataSource.LoginResultCallback() {
            @Override
            public void onResult(int resultCode) {
                done[0] = true;
            }

            @Override
            public void onError(String error) {
                fail(error);
            }
        });
        idleUntil(() -> done[0]);
        return StandInApplication.backend.userByPhone(phone);
    }

    /** The intent of the activity the app started last, taken off the queue; null if none. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity the app started last. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A openNext() {
        Intent intent = nextStarted();
        // fail throws, so a null intent never reaches getComponent.
        if (intent == null) fail("no activity was started");
        try {
            // The class is loaded by the name in the intent's component, so the unchecked cast to
            // A is only tested where the caller assigns the result.
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start, postCreate, resume and visible in that order.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
