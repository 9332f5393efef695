/*
 * Stand-in for the chat SDK (Tencent Cloud IM, com.tencent.imsdk.v2): every new message, of any kind (a class:
 * the app's listeners call super).
 */
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }

    public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
    }

    public void onRecvMessageRevoked(String msgID) {
    }
}
