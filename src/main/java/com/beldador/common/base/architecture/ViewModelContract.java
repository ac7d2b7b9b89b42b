/*
 * Empty marker contract nesting ViewModelView, which declares no methods.
 */
package com.beldador.common.base.architecture;

public interface ViewModelContract {

    interface ViewModelView {
    }
}
