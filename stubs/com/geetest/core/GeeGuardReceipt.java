/*
 * Stand-in for Geetest's GeeGuard risk SDK (com.geetest.core, a verification service): the receipt
 * that the game server checks.
 */
package com.geetest.core;

public class GeeGuardReceipt {
    public final String geeToken;
    public final String geeID;

    public GeeGuardReceipt(String geeToken, String geeID) {
        this.geeToken = geeToken;
        this.geeID = geeID;
    }
}
