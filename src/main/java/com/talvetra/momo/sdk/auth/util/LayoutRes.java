package com.talvetra.momo.sdk.auth.util;

/** Names of the SDK's layouts in the host app's resources. */
public class LayoutRes {
    public static final String AUTH_ACTIVITY = "momo_sdk_auth_activity";
}
