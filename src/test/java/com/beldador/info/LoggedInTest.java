/*
 * Logs in before each test and closes every screen afterwards, so subclasses start signed in and
 * leave nothing open.
 */
package com.beldador.info;

import org.junit.After;
import org.junit.Before;

/**
 * The profile set-up tests: each starts with the user logged in and closes the screens it opened.
 */
abstract class LoggedInTest {

    @Before
    public void logIn() {
        Screens.logIn();
    }

    @After
    public void closeScreens() {
        Screens.closeAll();
    }
}
