/*
 * Stand-in for the chat SDK (Tencent Cloud IM, com.tencent.imsdk.v2): a call's outcome without a value.
 */
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
