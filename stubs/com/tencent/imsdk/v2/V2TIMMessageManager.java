/*
 * Stand-in for the chat SDK (Tencent Cloud IM, com.tencent.imsdk.v2): history, read marks and image messages,
 * kept by the in-process chat service ImLocalServer.
 */
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMMessageManager {
    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        ImLocalServer.advancedListeners.add(listener);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        ImLocalServer.markAsRead("c2c_" + userID, callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        ImLocalServer.markAsRead("group_" + groupID, callback);
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        ImLocalServer.getHistory(userID, null, count, lastMsg, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        ImLocalServer.getHistory(null, groupID, count, lastMsg, callback);
    }

    /** The picture is read when the message is sent. */
    public V2TIMMessage createImageMessage(String imagePath) {
        return ImLocalServer.image(imagePath);
    }

    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        return ImLocalServer.send(message, receiver, groupID, callback);
    }
}
