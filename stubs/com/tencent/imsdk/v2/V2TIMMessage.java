/*
 * Stand-in for the chat SDK (Tencent Cloud IM, com.tencent.imsdk.v2): one message as the logged-in user sees it.
 * It is the record that the local service (ImLocalServer) keeps.
 */
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_GROUP_TIPS = 9;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_MSG_STATUS_HAS_DELETED = 4;
    public static final int V2TIM_MSG_STATUS_LOCAL_REVOKED = 6;
    public static final int V2TIM_PRIORITY_NORMAL = 2;

    String msgID;
    long seq;
    long timestamp;
    String sender;
    String receiver;
    String groupID;
    int status;
    final int elemType;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;
    final V2TIMImageElem imageElem = new V2TIMImageElem();
    String imagePath;
    private String localCustomData = "";

    V2TIMMessage(int elemType) {
        this.elemType = elemType;
    }

    public String getMsgID() {
        return msgID;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return sender != null && sender.equals(ImLocalServer.loginUser());
    }

    /** The other user of a one-to-one message; null in a group. */
    public String getUserID() {
        if (groupID != null)
            return null;
        return isSelf() ? receiver : sender;
    }

    public String getGroupID() {
        return groupID;
    }

    /** The sender's nick name and face (the local service keeps no profiles). */
    public String getNickName() {
        return "";
    }

    public String getFaceUrl() {
        return "";
    }

    public int getStatus() {
        return status;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public V2TIMGroupTipsElem getGroupTipsElem() {
        return null;
    }

    public String getCloudCustomData() {
        return "";
    }

    public String getLocalCustomData() {
        return localCustomData;
    }

    public void setLocalCustomData(String localCustomData) {
        this.localCustomData = localCustomData;
    }
}
