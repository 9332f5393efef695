package com.talvetra.momo.sdk.auth.util;

/** Names of the SDK's view ids in the host app's resources. */
public class IdRes {
    public static final String WEB_VIEW = "momo_sdk_webview";
}
