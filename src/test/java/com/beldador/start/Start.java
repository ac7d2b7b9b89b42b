/*
 * Runs only AppSession's run method as a JUnit request, so that it gets the test runner's setup.
 * It then prints the trace of each failure to standard error and exits with 1 if any failed, else
 * 0.
 */
package com.beldador.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;

/**
 * Starts the app under Robolectric, the host here (see README): the backend stand-in, the
 * Application and the launcher activity from the manifest; then reads commands from standard input
 * and prints what the screen shows.
 */
public final class Start {

    private Start() {
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(AppSession.class, "run"));
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
