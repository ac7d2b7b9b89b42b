/*
 * Narrows each PlatListContract view to one failure method. Every nested view implements showToast
 * by default, so an implementer supplies only its success callbacks and its onXxxFailed method.
 * CompleteInfoListener adds nothing to its parent.
 */
package com.beldador.info.plat.list.mvp;

/**
 * The list presenter's callbacks for PlatRepository. A failure the repository reports through
 * showToast reaches the caller as onXxxFailed.
 */
public interface PlatRepositoryCallbacks {

    interface LoadSocialInfoView extends PlatListContract.LoadSocialInfoView {
        void onLoadFailed(String msg);

        /**
         * This default overrides the inherited showToast, so an implementer that overrides
         * showToast again no longer receives onLoadFailed.
         */
        @Override
        default void showToast(String msg) {
            onLoadFailed(msg);
        }
    }

    interface AddCustomPlatView extends PlatListContract.AddCustomPlatView {
        void onAddFailed(String msg);

        @Override
        default void showToast(String msg) {
            onAddFailed(msg);
        }
    }

    interface DeleteCustomPlatView extends PlatListContract.DeleteCustomPlatView {
        void onDeleteFailed(String msg);

        @Override
        default void showToast(String msg) {
            onDeleteFailed(msg);
        }
    }

    interface BindAccountView extends PlatListContract.BindAccountView {
        void onBindFailed(String msg);

        @Override
        default void showToast(String msg) {
            onBindFailed(msg);
        }
    }

    interface CompleteInfoListener extends PlatListContract.CompleteInfoListener {
    }
}
