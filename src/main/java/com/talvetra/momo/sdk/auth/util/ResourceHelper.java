package com.talvetra.momo.sdk.auth.util;

import android.content.Context;

/** Finds the SDK's resources by name in the host app, as the SDK has no R of its own. */
public class ResourceHelper {

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
