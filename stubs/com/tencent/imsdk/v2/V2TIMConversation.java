/*
 * Stand-in for the chat SDK (Tencent Cloud IM, com.tencent.imsdk.v2): one conversation as the logged-in user sees
 * it: "c2c_<user>" or "group_<group>".
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    String conversationID;
    int type;
    String userID;
    String groupID;
    String groupType;
    int unreadCount;
    V2TIMMessage lastMessage;

    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    /** The local service keeps no profiles or group names: the user's or the group's id. */
    public String getShowName() {
        return type == V2TIM_C2C ? userID : groupID;
    }

    public String getFaceUrl() {
        return "";
    }

    public int getRecvOpt() {
        return 0;
    }

    public String getGroupType() {
        return groupType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public String getDraftText() {
        return "";
    }

    public long getDraftTimestamp() {
        return 0;
    }

    public List<V2TIMGroupAtInfo> getGroupAtInfoList() {
        return new ArrayList<>();
    }
}
