/*
 * Resolves router paths to Fragment instances. Each call builds a Postcard, optionally attaches a
 * Bundle, and casts the object that ARouter's navigation returns, so the path must be registered
 * for a Fragment or the cast fails.
 */
package com.beldador.provider;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public class FragmentRouter {


    public static Fragment getFragment(String path) {
        return (Fragment) ARouter.getInstance().build(path).navigation();
    }

    /**
     * A null bundle is skipped, so the result is then the same as getFragment(path).
     */
    public static Fragment getFragmentWithBundle(String path , Bundle bundle) {
        Postcard postcard = ARouter.getInstance().build(path);
        if (bundle != null){
            postcard.with(bundle);
        }
        return (Fragment) postcard.navigation();
    }
}
