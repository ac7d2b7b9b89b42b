/*
 * Resettable objects; LoginActivity calls init() on its repository when its screen is destroyed.
 */
package com.beldador.common.base;

/**
 * A repository or source that can be reset: init() clears its state and drops its singleton.
 */
public interface Initializable {
    void init();
}
