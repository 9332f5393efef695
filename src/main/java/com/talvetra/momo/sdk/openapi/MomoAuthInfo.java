/*
 * Mutable holder for the app credentials, redirect URI and scopes. MomoAuthHandler checks these
 * for null and copies them into its authorization intents.
 */
package com.talvetra.momo.sdk.openapi;

/**
 * Description: 陌陌授权信息
 */
public class MomoAuthInfo {


    protected String appKey;
    protected String appSecret;
    protected String redirectUri;
    protected String scope;
    protected String advancedScope;

    /**
     * Nothing is validated here; a null field surfaces only when a MomoAuthHandler start method
     * reports a parameter error.
     */
    public MomoAuthInfo(String appKey, String appSecret, String redirectUri, String scope, String advancedScope) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.redirectUri = redirectUri;
        this.scope = scope;
        this.advancedScope = advancedScope;
    }

    public String getAdvancedScope() {
        return advancedScope;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getScope() {
        return scope;
    }

    /**
     * The handler keeps this object and reads its fields at each start call, so a change applies
     * to the next attempt.
     */
    public void setAdvancedScope(String advancedScope) {
        this.advancedScope = advancedScope;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
