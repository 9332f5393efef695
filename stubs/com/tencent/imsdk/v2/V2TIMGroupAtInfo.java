/*
 * Stand-in for the chat SDK (Tencent Cloud IM, com.tencent.imsdk.v2): an @ mention of the user in a group
 * conversation. The local service has no mentions, so lists of them are empty.
 */
package com.tencent.imsdk.v2;

public class V2TIMGroupAtInfo {
    private long seq;
    private int atType;

    public long getSeq() {
        return seq;
    }

    public int getAtType() {
        return atType;
    }
}
