/*
 * Holds two string constants for push testing and an attribute-result hook that does nothing.
 */
package com.sdk.XGPush;

import android.content.Context;

public class MessageReceiver {
    // 测试广播的例子
    public static final String TEST_ACTION = "push.TEST_ACTION";
    public static final String LogTag = "push.test";


    public void onSetAttributeResult(Context context, int code, String attribute) {
    }
}
