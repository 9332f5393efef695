/*
 * Stand-in for the chat SDK (Tencent Cloud IM, com.tencent.imsdk.v2): start, sign-in and the simple sends.
 * The work is done by the in-process chat service ImLocalServer.
 */
package com.tencent.imsdk.v2;

import android.content.Context;

public class V2TIMManager {
    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    /**
     * Ignores context, sdkAppID and config and always returns true once the local service starts,
     * unlike the SDK, which uses the app id and returns false when its start fails.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        ImLocalServer.init();
        return true;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        ImLocalServer.sdkListeners.add(listener);
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        ImLocalServer.simpleListeners.add(listener);
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        ImLocalServer.login(userID, userSig, callback);
    }

    public String getLoginUser() {
        return ImLocalServer.loginUser();
    }

    public void logout(V2TIMCallback callback) {
        ImLocalServer.logout(callback);
    }

    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        return ImLocalServer.send(ImLocalServer.text(text), userID, null, callback);
    }

    public String sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        return ImLocalServer.send(ImLocalServer.custom(customData), userID, null, callback);
    }

    /**
     * The priority is ignored here, unlike the SDK, which sends it with the message. The same goes
     * for sendGroupCustomMessage.
     */
    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        return ImLocalServer.send(ImLocalServer.text(text), null, groupID, callback);
    }

    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        return ImLocalServer.send(ImLocalServer.custom(customData), null, groupID, callback);
    }
}
