/*
 * Stand-in for the chat SDK (Tencent Cloud IM, com.tencent.imsdk.v2): a group member as a message's sender.
 */
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo extends V2TIMUserInfo {
    V2TIMGroupMemberInfo(String userID) {
        super(userID);
    }

    public String getNameCard() {
        return "";
    }

    public String getFriendRemark() {
        return "";
    }
}
