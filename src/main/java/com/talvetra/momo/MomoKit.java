package com.talvetra.momo;

import android.app.Application;
import android.content.Context;

import com.talvetra.mmutil.app.AppContext;

/**
 * The app's context as the momo classes ask for it; AppContext holds it.
 */
public class MomoKit {

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static Application getApp() {
        return (Application) AppContext.getContext();
    }
}
