/*
 * Declares a phone-number source with explicit reload and release steps.
 */
package com.beldador.account.safety.repository;

import android.arch.lifecycle.LiveData;

public interface SafetyRepository {

    LiveData<String> getPhoneNumber();

    void clear();

    void refresh();

}
