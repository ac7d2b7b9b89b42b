/*
 * Declares the list presenter's platform data contract; release() by default runs init() to reset
 * the implementation.
 */
package com.beldador.info.plat.list.mvp;

/**
 * The platform data the list presenter works with: the operations of PlatListContract, released
 * with release().
 */
public interface PlatRepository extends PlatListContract {

    default void release() {
        init();
    }
}
