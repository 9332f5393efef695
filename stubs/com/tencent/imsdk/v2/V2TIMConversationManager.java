/*
 * Stand-in for the chat SDK (Tencent Cloud IM, com.tencent.imsdk.v2): conversations and unread counts, kept by
 * the in-process chat service ImLocalServer.
 */
package com.tencent.imsdk.v2;

public class V2TIMConversationManager {
    public void addConversationListener(V2TIMConversationListener listener) {
        ImLocalServer.conversationListeners.add(listener);
    }

    /** Newest first; nextSeq is the index of the page's first conversation. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        ImLocalServer.getConversationList(nextSeq, count, callback);
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        ImLocalServer.getConversation(conversationID, callback);
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        ImLocalServer.deleteConversation(conversationID, callback);
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        ImLocalServer.getTotalUnreadMessageCount(callback);
    }
}
