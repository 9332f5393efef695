/*
 * Bridges the Tencent V2TIM chat SDK to a Cocos2d-x Lua game. Lua calls the static methods to log
 * in and out, page conversations and message history, mark conversations read, delete
 * conversations and send text, custom or image messages. Each SDK result or incoming event is
 * built into a JSONObject whose "eventName" field tells Lua what happened. callLuaHandler
 * serializes that object and posts it to the one registered Lua function on the GL thread; logout
 * instead answers through exitLuaCall and a per-call Lua function. A lazily created singleton
 * holds the registered handler ID, the init flag and the separate paging cursors for single-chat
 * and group history, shared across successive requests. initIMSdk must run before any result is
 * posted, because it stores the activity used for that posting and attaches the listeners; events
 * arriving before registerHandler are dropped.
 */
package com.IM;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationManager;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupTipsElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMUserStatus;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.utils.Base64;
import com.utils.GameBridge;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mixes static entry points called from Lua with instance state reached through getInstance; the
 * static listeners and callbacks all route their output through the singleton's mLuaHandler.
 */
public class TencentIM {
    /**
     * Holds the single instance; it stays null until the first getInstance call, which also runs
     * the activity-side init hook.
     */
    public static TencentIM instance;
    /**
     * Set only by initIMSdk; callLuaHandler and exitLuaCall use it to post Lua calls onto the GL
     * thread, so it must be set before any SDK callback produces a result.
     */
    public static Cocos2dxActivity mActivity;
    /**
     * Guards initIMSdk so the SDK is initialized and the listeners are attached only once; nothing
     * in this class resets it.
     */
    private boolean isInited = false;
    /**
     * Lua function ID that receives every event; -1 means none is registered, and callLuaHandler
     * then discards events instead of queuing them.
     */
    private int mLuaHandler = -1;

    // 正式服
    public final static int PRODUCT_APP_ID = 0;
    // 测试服
    public static final int TEST_APP_ID = 0;
    // 初始化 SDK 时使用的 AppID
    public static int APP_ID = PRODUCT_APP_ID;

    /**
     * Cursor for single-chat paging: the last message kept from the previous page, passed to the
     * SDK as the start of the next page; one field is shared by every peer.
     */
    private V2TIMMessage C2CHistoryLastMessage = null;                       // 最后的消息索引，用于翻页
    /**
     * Cursor for group paging; like the single-chat cursor, one field serves every group, so
     * moving to another group needs isFirst set to true to avoid continuing from the old group's
     * message.
     */
    private V2TIMMessage GroupHistoryLastMessage = null;                     // 最后的消息索引，用于翻页
    /**
     * Page counter sent to Lua as "next": reset to 0 by an isFirst request, raised by 1 for each
     * page that is not the last, and set to -1 once the history is used up.
     */
    private int C2CHistoryLastNext = 0;
    /**
     * Same page counter as above, kept separately for group history.
     */
    private int GroupHistoryLastNext = 0;

    /**
     * Lazily creates the singleton; each static entry point calls this, so the first of them to
     * run creates the instance.
     */
    public static TencentIM getInstance(){
        if (instance==null){
            instance = new TencentIM();
            // Runs only when the instance is first created, never on later calls.
            AppActivity.initTencentIm();
        }
        return instance;
    }

    /**
     * SDK connection and account-state listener; each callback forwards to the base class and only
     * prints a console line, so none of these states, such as being kicked offline or an expired
     * signature, reaches Lua.
     */
    static V2TIMSDKListener v2TIMSDKListener =
            new V2TIMSDKListener() {
                // 当前 SDK 正在连接到腾讯云服务器
                public void onConnecting() {
                    super.onConnecting();
                    System.out.println("===IM 正在连接到腾讯云服务器...");
                }

                // 当前 SDK 已经成功连接到腾讯云服务器
                public void onConnectSuccess() {
                    super.onConnectSuccess();
                    System.out.println("===IM 已经成功连接到腾讯云服务器...");
                }

                // 当前 SDK 连接腾讯云服务器失败
                public void onConnectFailed(int code, String error) {
                    super.onConnectFailed(code, error);
                    System.out.println("===IM 连接腾讯云服务器失败...");
                }

                // 当前用户被踢下线
                public void onKickedOffline() {
                    super.onKickedOffline();
                    System.out.println("===IM 被踢下线...");
                }

                // 票据过期
                public void onUserSigExpired() {
                    super.onUserSigExpired();
                    System.out.println("===IM 票据过期...");
                }

                // 当前用户的资料发生了更新
                public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
                    super.onSelfInfoUpdated(info);
                    System.out.println("===IM 资料更新...");
                }

                // 用户状态发生了改变
                public void onUserStatusChanged(List<V2TIMUserStatus> userStatusList) {
                    super.onUserStatusChanged(userStatusList);
                    System.out.println("===IM 当前用户的资料发生了更新...");
                }
            };

    /**
     * Must be called once with the game activity before login; a second call returns at once
     * because of isInited, so a different activity passed later is ignored.
     */
    public void initIMSdk(Cocos2dxActivity activity) {
        if (isInited)
            return;

        // Only the log level is configured; every other SDK setting keeps its default.
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(V2TIMSDKConfig.V2TIM_LOG_INFO);

        // Stored before the listeners are attached, because any listener callback can reach
        // callLuaHandler, which posts through this activity.
        mActivity = activity;


        // Set before initSDK runs, so a repeated call returns early even while this first call is
        // still attaching listeners.
        isInited = true;
        /**
         * 初始化SDK
         */
        V2TIMManager.getInstance().initSDK(mActivity, APP_ID, config);
        V2TIMManager.getInstance().addIMSDKListener(v2TIMSDKListener);
        /**
         * 设置消息监听器，收到新消息时，通过此监听器回调
         */
        V2TIMManager.getConversationManager().addConversationListener(conversationHandler);
        // Text and custom messages are delivered to msgHandler, while advMsgHandler forwards only
        // image messages, so each received message produces at most one Lua event from these two
        // listeners.
        V2TIMManager.getInstance().addSimpleMsgListener(msgHandler);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(advMsgHandler);
    }

    /**
     * Formats an image message without local custom data; used for received images and for the
     * send-success event.
     */
    static JSONObject formatImageJsonObject(V2TIMMessage message, V2TIMImageElem imageElem, String jsonEventName){
        return formatImageJsonObject(message,  imageElem,  jsonEventName,  false);
    }

    /**
     * 把图片消息转为传给 Lua 的 JSON，needLocalMsg 为 true 时附带本地自定义数据
     */

    static JSONObject formatImageJsonObject(V2TIMMessage message, V2TIMImageElem imageElem, String jsonEventName, boolean needLocalMsg){
        // Each entry of the list is one variant of the same picture; IMImages2Lua flattens them
        // into parallel delimited strings.
        List<V2TIMImageElem.V2TIMImage> images = imageElem.getImageList();

        // A null image list gives four empty strings rather than an exception.
        IMImages2Lua images2lua = new IMImages2Lua(images);

        String sizeData = images2lua.sizes;
        String widthData = images2lua.widths;
        String heightData = images2lua.heights;

        String urlData = images2lua.urls;

        JSONObject imgJsonObject = new JSONObject();
        try {
            // A null event name leaves the key out; updateMessage and updateConversation pass null
            // because they nest this object as message content rather than sending it on its own.
            if(jsonEventName != null)
                imgJsonObject.put("eventName", jsonEventName);

            imgJsonObject.put("external", "");
            imgJsonObject.put("fromMomoId", message.getSender());
            imgJsonObject.put("showStatus", 0);
            imgJsonObject.put("systemFlag", false);
            // The SDK timestamp is in seconds and Lua expects milliseconds: a timestamp of 1000 is
            // sent as 1000000; the long literal keeps the product in long arithmetic.
            imgJsonObject.put("time", message.getTimestamp()*1000L);
            // For a message this user sent, the recipient is the message's user ID; for a received
            // message it is the logged-in user.
            imgJsonObject.put("toMomoId", message.isSelf() ? message.getUserID() : V2TIMManager.getInstance().getLoginUser());
            imgJsonObject.put("isImage", true);

            // The "msg" field carries the image URLs joined by "||", in the same order as sizes,
            // widths and heights.
            imgJsonObject.put("msg", urlData);

            imgJsonObject.put("sizes", sizeData);
            imgJsonObject.put("widths", widthData);
            imgJsonObject.put("heights", heightData);
            imgJsonObject.put("faceURL", message.getFaceUrl());
            imgJsonObject.put("nickName", message.getNickName());
            // 云端的自定义数据
            imgJsonObject.put("cloudCustomData",message.getCloudCustomData());
            // 本地的自定义数据
            if(needLocalMsg){
                imgJsonObject.put("localCustomData",message.getLocalCustomData());
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return imgJsonObject;
    }

    // 高级消息监听，处理图片消息
    static V2TIMAdvancedMsgListener advMsgHandler = new V2TIMAdvancedMsgListener() {
        // Handles every new message, but only those whose element type is image are turned into an
        // event; other types are left to msgHandler.
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            super.onRecvNewMessage(msg);

            if(msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE){
                V2TIMImageElem images = msg.getImageElem();

                JSONObject imgJsonObject = formatImageJsonObject(msg, images, "onRecvImageMessage");

                // Received images reach Lua under the event name "onRecvImageMessage" with no
                // localCustomData field.
                callLuaHandler(imgJsonObject);
            }

        }

        // Read receipts are passed to the base class only; Lua is not told of them.
        @Override
        public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
            super.onRecvC2CReadReceipt(receiptList);
        }

        // Revocations are passed to the base class only; Lua learns of a revoked message only when
        // history paging leaves it out.
        @Override
        public void onRecvMessageRevoked(String msgID) {
            super.onRecvMessageRevoked(msgID);
        }

    };

    // 文本和自定义消息的监听
    static V2TIMSimpleMsgListener msgHandler =
            new V2TIMSimpleMsgListener() {
                // Forwards a received single-chat text message as "onRecvC2CTextMessage" with the
                // sender's ID, nickname and face URL.
                public void onRecvC2CTextMessage(String msgID,
                                                 V2TIMUserInfo sender,
                                                 String text) {
                    super.onRecvC2CTextMessage(msgID, sender, text);
                    System.out.println("===IM onRecvC2CTextMessage..."+text);
                    JSONObject c2cJsonObject = new JSONObject();
                    try{
                        c2cJsonObject.put("eventName", "onRecvC2CTextMessage");
                        c2cJsonObject.put("msgID", msgID);
                        c2cJsonObject.put("UserID", sender.getUserID());
                        c2cJsonObject.put("nickName", sender.getNickName());
                        c2cJsonObject.put("faceUrl", sender.getFaceUrl());
                        c2cJsonObject.put("msgcontent", text);
                        // The log line includes the full message text.
                        GameBridge.fileLog("TencentIM.onRecvC2CTextMessage__" + c2cJsonObject.toString());
                        callLuaHandler(c2cJsonObject);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                public void onRecvC2CCustomMessage(String msgID,
                                                   V2TIMUserInfo sender,
                                                   byte[] customData) {
                    super.onRecvC2CCustomMessage(msgID, sender, customData);
                    // The raw bytes are turned into text with the platform's default charset,
                    // matching how sendMessage encodes custom payloads with getBytes.
                    String text = new String(customData);
                    System.out.println("===IM onRecvC2CCustomMessage..."+text);
                    JSONObject c2cJsonObject = new JSONObject();
                    try{
                        // Custom payloads use the same event name as plain text, so Lua receives
                        // both kinds through one path and can tell them apart only by content.
                        c2cJsonObject.put("eventName", "onRecvC2CTextMessage");
                        c2cJsonObject.put("msgID", msgID);
                        c2cJsonObject.put("UserID", sender.getUserID());
                        c2cJsonObject.put("nickName", sender.getNickName());
                        c2cJsonObject.put("faceUrl", sender.getFaceUrl());
                        c2cJsonObject.put("msgcontent", text);
                        GameBridge.fileLog("TencentIM.onRecvC2CCustomMessage__" + c2cJsonObject.toString());
                        callLuaHandler(c2cJsonObject);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                // Forwards a received group text message; the group ID is written under both
                // targetID and GroupID.
                public void onRecvGroupTextMessage(String msgID,
                                                   String groupID,
                                                   V2TIMGroupMemberInfo sender,
                                                   String text) {
                    super.onRecvGroupTextMessage(msgID, groupID, sender, text);
                    System.out.println("===IM onRecvGroupTextMessage..."+text);
                    JSONObject groupJsonObject = new JSONObject();
                    try{
                        // The event name says "Success" although this is a received message, and
                        // Lua matches on this exact string.
                        groupJsonObject.put("eventName", "onRecvGroupTextSuccess");
                        groupJsonObject.put("msgID", msgID);
                        groupJsonObject.put("UserID", sender.getUserID());
                        groupJsonObject.put("nickName", sender.getNickName());
                        groupJsonObject.put("faceUrl", sender.getFaceUrl());
                        groupJsonObject.put("msgcontent", text);
                        groupJsonObject.put("targetID", groupID);
                        groupJsonObject.put("GroupID", groupID);
                        GameBridge.fileLog("TencentIM.onRecvGroupTextMessage__" + groupJsonObject.toString());
                        callLuaHandler(groupJsonObject);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                public void onRecvGroupCustomMessage(String msgID,
                                                     String groupID,
                                                     V2TIMGroupMemberInfo sender,
                                                     byte[] customData) {
                    // Group custom payloads are decoded like single-chat ones and reported with
                    // the same event name as group text.
                    super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
                    String text = new String(customData);
                    System.out.println("===IM onRecvGroupCustomMessage..."+text);
                    JSONObject groupJsonObject = new JSONObject();
                    try{
                        groupJsonObject.put("eventName", "onRecvGroupTextSuccess");
                        groupJsonObject.put("msgID", msgID);
                        groupJsonObject.put("UserID", sender.getUserID());
                        groupJsonObject.put("nickName", sender.getNickName());
                        groupJsonObject.put("faceUrl", sender.getFaceUrl());
                        groupJsonObject.put("msgcontent", text);
                        groupJsonObject.put("targetID", groupID);
                        groupJsonObject.put("GroupID", groupID);
                        GameBridge.fileLog("TencentIM.onRecvGroupCustomMessage__" + groupJsonObject.toString());
                        callLuaHandler(groupJsonObject);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            };

    // 会话监听
    static V2TIMConversationListener conversationHandler =
            new V2TIMConversationListener() {
                // Sync start is passed to the base class only, with no Lua event.
                public void onSyncServerStart() {
                    super.onSyncServerStart();

                }

                // Tells Lua that the conversation sync with the server has finished; the event
                // carries no other fields.
                public void onSyncServerFinish() {
                    super.onSyncServerFinish();
                    System.out.println("===IM onSyncServerFinish...");
                    JSONObject s2cJsonObject = new JSONObject();
                    try{
                        s2cJsonObject.put("eventName", "onSyncServerFinish");
                        callLuaHandler(s2cJsonObject);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                // Sync failure is not reported to Lua.
                public void onSyncServerFailed() {
                super.onSyncServerFailed();

                }

                // Sends new conversations as one batch event whose list holds one entry per
                // conversation that has a last message.
                public void onNewConversation(List<V2TIMConversation> conversationList) {
                    super.onNewConversation(conversationList);
                    System.out.println("===IM onNewConversation...");
                    JSONObject s2cJsonObject = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    try{
                        s2cJsonObject.put("eventName", "onNewConversation");
                        // Conversations without a last message make updateConversation return null
                        // and are skipped, so the list can be shorter than the input or empty.
                        for (int i=0; i<conversationList.size(); i++){
                            JSONObject jsonObject = TencentIM.getInstance().updateConversation(conversationList.get(i));
                            if (jsonObject!=null)
                                jsonArray.put(jsonObject);
                        }
                        s2cJsonObject.put("list", jsonArray);
                        callLuaHandler(s2cJsonObject);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                // Same batch shape as onNewConversation, under the event name
                // "onConversationChanged"; changed entries are not merged with earlier ones here.
                public void onConversationChanged(List<V2TIMConversation> conversationList) {
                    super.onConversationChanged(conversationList);
                    System.out.println("===IM onConversationChanged...");
                    JSONObject s2cJsonObject = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    try{
                        s2cJsonObject.put("eventName", "onConversationChanged");
                        for (int i=0; i<conversationList.size(); i++){
                            JSONObject jsonObject = TencentIM.getInstance().updateConversation(conversationList.get(i));
                            if (jsonObject!=null)
                                jsonArray.put(jsonObject);
                        }
                        s2cJsonObject.put("list", jsonArray);
                        callLuaHandler(s2cJsonObject);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            };


    /**
     * Starts an asynchronous login with the user ID and signature supplied by Lua; the outcome
     * arrives later as "onLoginFail" with code and desc, or "onLoginSuccess" with no other fields.
     */
    public static void login(final String userId, final String sign){
        GameBridge.fileLog("TencentIM.login__" + userId);
        V2TIMManager.getInstance().login(userId, sign, new V2TIMCallback() {
            public void onError(int code, String desc) {
                System.out.println("===IM 登陆失败...code:"+code+",msg:"+desc);
                GameBridge.fileLog("TencentIM.login.onError__" + code + "__" + desc);
                JSONObject loginJsonObject = new JSONObject();
                try{
                    loginJsonObject.put("eventName", "onLoginFail");
                    loginJsonObject.put("desc", desc);
                    loginJsonObject.put("code", code);
                    callLuaHandler(loginJsonObject);
                }catch(Exception e){
                e.printStackTrace();
                }
            }
            public void onSuccess() {
                GameBridge.fileLog("TencentIM.login.onSuccess__" + userId);
                System.out.println("===IM 登陆成功...userId:"+userId);
                JSONObject loginJsonObject = new JSONObject();
                try{
                    loginJsonObject.put("eventName", "onLoginSuccess");
                    callLuaHandler(loginJsonObject);
                }catch(Exception e){
                e.printStackTrace();
                }
            }
        });
    }

    /**
     * callBack is a Lua function ID for this call only; both outcomes go through exitLuaCall to
     * it, not to the registered handler, and -1 means no Lua callback is made.
     */
    public static void logout(final int callBack) {
        GameBridge.fileLog("TencentIM.logout__" + callBack);
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                System.out.println("===IM 登出 failed..."+desc);
                JSONObject jsonObject = new JSONObject();
                try{
                    jsonObject.put("eventName", "onLogoutFail");
                    jsonObject.put("desc", desc);
                    jsonObject.put("code", code);
                    exitLuaCall(callBack, jsonObject);
                }catch(JSONException e){
                    e.printStackTrace();
                } 
            }

            @Override
            public void onSuccess() {
                System.out.println("===IM 登出 success...");
                JSONObject jsonObject = new JSONObject();
                try{
                    jsonObject.put("eventName", "onLogoutSuccess");
                    exitLuaCall(callBack, jsonObject);
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts one JSON result to a specific Lua function ID instead of the registered handler; it
     * ignores mLuaHandler entirely.
     */
    public static void exitLuaCall(final int exitLuaHandler,JSONObject jsonObject){
        // Makes sure the singleton exists, which runs the activity-side init hook on first use.
        TencentIM.getInstance();
        // Serialized now on the SDK callback thread so that the runnable only carries a finished
        // string onto the GL thread.
        final String finalStr = jsonObject.toString();
        if(exitLuaHandler != -1){
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(exitLuaHandler, finalStr);
                }
            });
        }
    }

    /**
     * 设置会话已读，convType 为 1 时是单聊，为 2 时是群聊
     **/

    public static void markMessageAsRead(String convId,int convType) {
        // convType 1 marks a single-chat conversation read and 2 a group; any other value makes no
        // SDK call and sends no event to Lua.
        GameBridge.fileLog("TencentIM.markMessageAsRead__" + convId + "__" + convType);
        System.out.println("===IM markMessageAsRead==");
        V2TIMManager.getConversationManager();

        // Both branches report success as "setReadMessageSuccess" carrying the ID under the key
        // "targetId" (lowercase d), and failure as "setReadMessageFail" with code and desc.
        if(convType == 1){
            V2TIMManager.getMessageManager().markC2CMessageAsRead(convId, new V2TIMCallback() {
                @Override
                public void onError(int code, String desc) {
                    System.out.println("===IM markC2CMessageAsRead failed..." + desc);
                    JSONObject jsonObject = new JSONObject();
                    try{
                        jsonObject.put("eventName", "setReadMessageFail");
                        jsonObject.put("desc", desc);
                        jsonObject.put("code", code);
                        callLuaHandler(jsonObject);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess() {
                    System.out.println("===IM markC2CMessageAsRead success...");
                    JSONObject jsonObject = new JSONObject();
                    try{
                        jsonObject.put("eventName", "setReadMessageSuccess");
                        jsonObject.put("targetId", convId);
                        callLuaHandler(jsonObject);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }else if (convType == 2){
            V2TIMManager.getMessageManager().markGroupMessageAsRead(convId, new V2TIMCallback() {
                @Override
                public void onError(int code, String desc) {
                    System.out.println("===IM markGroupMessageAsRead failed..."+desc);
                    JSONObject jsonObject = new JSONObject();
                    try{
                        jsonObject.put("eventName", "setReadMessageFail");
                        jsonObject.put("desc", desc);
                        jsonObject.put("code", code);
                        callLuaHandler(jsonObject);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess() {
                    System.out.println("===IM markGroupMessageAsRead success...");
                    JSONObject jsonObject = new JSONObject();
                    try{
                        jsonObject.put("eventName", "setReadMessageSuccess");
                        jsonObject.put("targetId", convId);
                        callLuaHandler(jsonObject);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Requests one page of conversations starting at startSeq; the success event carries nextSeq
     * for the following request and isFinished when no pages remain.
     */
    public static void getConversationList(String startSeq, int count) {
        GameBridge.fileLog("TencentIM.getConversationList__" + startSeq + "__" + count);
        System.out.println("===IM getConversationList==");
        // startSeq arrives as a string and is parsed as a long. It must be a decimal integer in
        // long range; otherwise NumberFormatException is thrown to the caller before any request is
        // made.
        final long startSeqLong = Long.parseLong(startSeq);
        V2TIMConversationManager conversationMgr = V2TIMManager.getConversationManager();
        // count is passed straight to the SDK as the page size.
        conversationMgr.getConversationList(startSeqLong, count, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onError(int code, String desc) {
                System.out.println("===IM getConversationList onError..."+desc);
                JSONObject jsonObject = new JSONObject();
                try{
                    jsonObject.put("eventName", "getConversationListFail");
                    jsonObject.put("desc", desc);
                    jsonObject.put("code", code);
                    callLuaHandler(jsonObject);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                System.out.println("===IM getConversationList onSuccess...");
                try{
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("eventName", "getConversationListSuccess");
                    // Lua must send this nextSeq back as a string in its next call, since startSeq
                    // is parsed from text.
                    jsonObject.put("nextSeq", v2TIMConversationResult.getNextSeq());
                    jsonObject.put("isFinished", v2TIMConversationResult.isFinished());
                    JSONArray jsonArray = new JSONArray();
                    for (int i=0; i<v2TIMConversationResult.getConversationList().size(); i++){
                        // Passes needLocalMsg as true, so image last-messages include
                        // localCustomData; conversations with no last message are skipped, so the
                        // list can hold fewer entries than count.
                        JSONObject conversationJson = TencentIM.getInstance().updateConversation(v2TIMConversationResult.getConversationList().get(i), true);
                        if (conversationJson!=null)
                            jsonArray.put(conversationJson);
                    }
                    jsonObject.put("list", jsonArray);
                    callLuaHandler(jsonObject);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Pages group history backward from the cursor; isFirst true clears the cursor and counter so
     * the page starts from the newest message.
     */
    public static void getGroupHistoryMessageList(String groupId, int count, boolean isFirst) {
        
        GameBridge.fileLog("TencentIM.getGroupHistoryMessageList__" + groupId + "__" + count + "__" + isFirst);
        System.out.println("===IM getGroupHistoryMessageList==");
        TencentIM tencentIM = TencentIM.getInstance();
        // Read before the isFirst check so a follow-up page continues from the last message kept
        // by the previous page.
        V2TIMMessage lastMsg = tencentIM.GroupHistoryLastMessage;
        if (isFirst){
            tencentIM.GroupHistoryLastMessage = null;
            tencentIM.GroupHistoryLastNext = 0;
            lastMsg = null;
        }
        // Asking for count + 1 lets the reply show whether older messages remain without another
        // request.
        final int requestCount = count + 1;//多拉一条，用于判断消息是否已经拉完
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupId, requestCount, lastMsg, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                System.out.println("===IM getGroupHistoryMessageList onError..."+desc);
                JSONObject jsonObject = new JSONObject();
                try{
                    // This failure event carries desc but no code, unlike the single-chat failure
                    // event.
                    jsonObject.put("eventName", "getGroupHistoryMessageFail");
                    jsonObject.put("desc", desc);
                    callLuaHandler(jsonObject);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessageList) {
                System.out.println("===IM getGroupHistoryMessageList success...");
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                try {
                    int keptCount = 0;
                    // keptCount is how many messages are emitted. With count 20, a reply of 21 gives
                    // 20, dropping the probe message. A reply of 15 gives all 15 and the history
                    // is finished. A reply of 0 gives 0, and the cursor stays where it was.
                    if (v2TIMMessageList.size()<requestCount) keptCount = v2TIMMessageList.size();
                    else keptCount = v2TIMMessageList.size() - 1;

                    // A short reply means the history is exhausted: with count 20, a reply of 21
                    // leaves isFinished false, while 20 or fewer makes it true and sets next to
                    // -1.
                    if (v2TIMMessageList.size()<requestCount)
                    {
                        // 加载结束了
                        jsonObject.put("isFinished", true);
                        tencentIM.GroupHistoryLastNext = -1;
                    } else {
                        // 加载未结束
                        jsonObject.put("isFinished", false);
                        // Successive full pages after an isFirst request report next as 1, 2, 3
                        // and so on.
                        tencentIM.GroupHistoryLastNext ++;
                    }

                    jsonObject.put("targetID", groupId);
                    jsonObject.put("eventName", "getGroupHistoryMessageSuccess");
                    jsonObject.put("next", tencentIM.GroupHistoryLastNext);

                    // Only keptCount messages are visited, so the probe message at index count is
                    // never sent to Lua.
                    for (int i=0; i<keptCount; i++){
                        V2TIMMessage message = v2TIMMessageList.get(i);
                        if (i==keptCount-1)
                        {
                            // The cursor moves to the last kept message before the status check,
                            // so a deleted or revoked message at the end of a page still advances
                            // paging.
                            tencentIM.GroupHistoryLastMessage = message;
                        }

                        // Deleted and locally revoked messages are left out of the list, so a page
                        // can hold fewer than count entries even when isFinished is false.
                        if (message.getStatus()==V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED
                                || message.getStatus()==V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED)
                            continue;
                        // Uses updateMessage without local custom data; group history never
                        // includes localCustomData.
                        JSONObject messageJson = tencentIM.updateMessage(message);
                        System.out.println("=====i:" + i + ",name:" + message.getNickName() + ",userId:" + message.getUserID());
                        messageJson.put("GroupID", message.getGroupID());
                        // Replaces the UserID that updateMessage wrote with the message's sender
                        // ID, and adds the GroupID field.
                        messageJson.put("UserID", message.getSender());
                        jsonArray.put(messageJson);
                    }
                    jsonObject.put("list", jsonArray);
                    callLuaHandler(jsonObject);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 拉取单聊历史消息，isFirst 为 true 时从最新的消息开始拉取
     * **/

    public static void getC2CHistoryMessageList(String userId, int count, boolean isFirst) {
        // Same paging scheme as group history, with its own cursor and page counter; one cursor
        // covers all peers, so switching peers needs isFirst set to true.
        GameBridge.fileLog("TencentIM.getC2CHistoryMessageList__" + userId + "__" + count + "__" + isFirst);
        System.out.println("===IM getC2CHistoryMessageList==");
        final TencentIM tencentIM = TencentIM.getInstance();
        // The previous page's last kept message is where the SDK resumes; null makes it start from
        // the newest message.
        V2TIMMessage lastMsg = tencentIM.C2CHistoryLastMessage;
        if (isFirst)
        {
            lastMsg = null;
            tencentIM.C2CHistoryLastMessage = null;
            tencentIM.C2CHistoryLastNext = 0;
        }

        // The extra message requested here is only a probe for whether older history remains and
        // is never sent to Lua.
        final int requestCount = count + 1;//多拉一条，用于判断消息是否已经拉完

        V2TIMManager.getMessageManager().getC2CHistoryMessageList(userId, requestCount, lastMsg, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                System.out.println("===IM getC2CHistoryMessageList onError..."+desc);
                JSONObject jsonObject = new JSONObject();
                try{
                    jsonObject.put("eventName", "getC2CHistoryMessageFail");
                    jsonObject.put("desc", desc);
                    // Unlike the group history failure event, this one includes the SDK error
                    // code.
                    jsonObject.put("code", code);
                    callLuaHandler(jsonObject);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessageList) {
                System.out.println("===IM getC2CHistoryMessageList onSuccess...");
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                try{
                    int keptCount = 0;
                    // 用于判断是否为最后一组消息
                    if (v2TIMMessageList.size()<requestCount)
                        keptCount = v2TIMMessageList.size();
                    else
                        keptCount  = v2TIMMessageList.size() - 1;


                    // Same rule as group paging: fewer than count + 1 messages means this is the
                    // last page, next becomes -1 and isFinished is true.
                    if (v2TIMMessageList.size()<requestCount)
                    {
                        // 加载结束了
                        jsonObject.put("isFinished", true);
                        tencentIM.C2CHistoryLastNext = -1;
                    } else {
                        // 加载未结束
                        jsonObject.put("isFinished", false);
                        tencentIM.C2CHistoryLastNext ++;
                    }

                    jsonObject.put("targetID", userId);
                    jsonObject.put("eventName", "getC2CHistoryMessageSuccess");
                    jsonObject.put("next", tencentIM.C2CHistoryLastNext);

                    for (int i=0; i<keptCount; i++){
                        V2TIMMessage message = v2TIMMessageList.get(i);
                        // 最后一条消息放到索引中
                        if (i==keptCount-1)
                        {
                            // Set before the status check so paging still advances when the page's
                            // last message is filtered out below.
                            tencentIM.C2CHistoryLastMessage = message;
                        }

                        if (message.getStatus()==V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED
                                || message.getStatus()==V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED)
                            continue;

                        // Requests local custom data, so image entries here carry localCustomData;
                        // a null result from a conversion failure is skipped instead of ending the
                        // page.
                        JSONObject messageJson = tencentIM.updateMessage(message, true);

                        if (messageJson==null)
                            continue;

                        jsonArray.put(messageJson);
                    }
                    jsonObject.put("list", jsonArray);
                    callLuaHandler(jsonObject);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Converts a message without local custom data.
     */
    public JSONObject updateMessage(V2TIMMessage message){
        return  updateMessage( message,  false);
    }
    /**
     * Builds the per-message JSON used by both history paths; returns null if any step throws, and
     * callers treat null as an entry to skip.
     */
    public JSONObject updateMessage(V2TIMMessage message,boolean needLocalMsg){
        JSONObject messageJson = null;
        try{
            messageJson = new JSONObject();
            messageJson.put("msgID", message.getMsgID());
            messageJson.put("elemType", message.getElemType());
            // msgcontent is text for text elements, the raw bytes decoded with the default charset
            // for custom ones, and a nested JSON object for images.
            if (message.getElemType()==V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                messageJson.put("msgcontent", message.getTextElem().getText());
            }
            else if (message.getElemType()==V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                messageJson.put("msgcontent", new String(message.getCustomElem().getData()));
            } else if(message.getElemType()==V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE){
                // Image content is a nested object without eventName, built by
                // formatImageJsonObject, rather than a string; Lua must check elemType before
                // reading msgcontent.
                messageJson.put("msgcontent",formatImageJsonObject(message, message.getImageElem(),null, needLocalMsg));
            }
            else if(message.getElemType()==V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS){
                // Group tips and every other element type are reported with empty content;
                // getGetGroupTip is not called from here.
                messageJson.put("msgcontent", "");
            }else
            {
                messageJson.put("msgcontent", "");
            }
            messageJson.put("UserID", message.getUserID());
            messageJson.put("faceUrl", message.getFaceUrl());
            messageJson.put("isSelf", message.isSelf());
            messageJson.put("nickName", message.getNickName());
            // Seconds are turned into milliseconds in long arithmetic, as in
            // formatImageJsonObject.
            messageJson.put("time", message.getTimestamp()*1000L);
        }catch(Exception e){
            messageJson = null;
            e.printStackTrace();
        }
        return messageJson;
    }

    /**
     * 删除指定会话
     */
    public static void deleteConversation(final String conversationID) {
        // Deletes one conversation by its SDK conversation ID; both outcome events echo
        // conversationID so Lua can match the reply to its request.
        GameBridge.fileLog("TencentIM.deleteConversation__" + conversationID);
        System.out.println("===IM deleteConversation==");
        V2TIMConversationManager conversationManager = V2TIMManager.getConversationManager();
        conversationManager.deleteConversation(conversationID, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                System.out.println("===IM deleteConversation onError..."+desc);
                JSONObject jsonObject = new JSONObject();
                try{
                    jsonObject.put("eventName", "deleteConversationFail");
                    jsonObject.put("desc", desc);
                    jsonObject.put("code", code);
                    jsonObject.put("conversationID", conversationID);
                    callLuaHandler(jsonObject);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess() {
                System.out.println("===IM deleteConversation success...");
                JSONObject jsonObject = new JSONObject();
                try{
                    jsonObject.put("eventName", "deleteConversationSuccess");
                    jsonObject.put("conversationID", conversationID);
                    callLuaHandler(jsonObject);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    //获得指定会话
    public static void getConversation(String conversationID)
    {
        // Fetches a single conversation and reports it in the same shape as one entry of a
        // conversation list page, plus an eventName.
        GameBridge.fileLog("TencentIM.getConversation__" + conversationID);
        System.out.println("===IM getConversation==");
        V2TIMConversationManager conversationManager = V2TIMManager.getConversationManager();
        conversationManager.getConversation(conversationID, new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onError(int code, String desc) {
                System.out.println("===IM getConversation...onError"+desc);
                JSONObject jsonObject = new JSONObject();
                try{
                    // Failure uses "getConversationListFail", the same name as the list failure,
                    // and carries desc without a code.
                    jsonObject.put("eventName", "getConversationListFail");
                    jsonObject.put("desc", desc);
                    callLuaHandler(jsonObject);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(V2TIMConversation v2TIMConversation) {
                System.out.println("===IM getConversation...onSuccess");
                JSONObject jsonObject = TencentIM.getInstance().updateConversation(v2TIMConversation);
                // A conversation with no last message, or one whose conversion threw, is reported
                // as a failure with a fixed desc instead of a success with missing data.
                if (jsonObject==null){
                    jsonObject = new JSONObject();
                    try{
                        jsonObject.put("eventName", "getConversationListFail");
                        jsonObject.put("desc", "updateConversation get null ");
                        callLuaHandler(jsonObject);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                else
                {
                    try{
                        // The success event reuses the conversation JSON itself, with eventName
                        // added beside the conversation fields.
                        jsonObject.put("eventName", "getConversationSuccess");
                        callLuaHandler(jsonObject);
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Converts a conversation without local custom data; used by the change listeners and
     * getConversation.
     */
    private JSONObject updateConversation(V2TIMConversation v2TIMConversation){
        return  updateConversation(v2TIMConversation , false);
    }
    /**
     * Returns null when the conversation has no last message or when any step throws, and callers
     * skip or report null entries; otherwise the object describes the conversation and its last
     * message.
     */
    private JSONObject updateConversation(V2TIMConversation v2TIMConversation, boolean needLocalMsg){
        JSONObject jsonObject = null;
        try{
            String  conversationID = v2TIMConversation.getConversationID();

            V2TIMMessage v2TIMMessage = v2TIMConversation.getLastMessage();
            // 没有最后一条消息的会话不返回
            if(v2TIMMessage == null)
                return null;


            jsonObject = new JSONObject();
            jsonObject.put("ConversationID", conversationID);
            jsonObject.put("Type", v2TIMConversation.getType());
            jsonObject.put("UserID", v2TIMConversation.getUserID());
            jsonObject.put("GroupID", v2TIMConversation.getGroupID());
            jsonObject.put("ShowName", v2TIMConversation.getShowName());
            jsonObject.put("FaceUrl", v2TIMConversation.getFaceUrl());
            // GroupRecvOpt is always 0; the conversation's receive option is sent only as
            // UserRecvOpt, for both single and group conversations.
            jsonObject.put("GroupRecvOpt", 0);
            jsonObject.put("UserRecvOpt", v2TIMConversation.getRecvOpt());
            jsonObject.put("GroupType", v2TIMConversation.getGroupType());
            jsonObject.put("UnreadCount", v2TIMConversation.getUnreadCount());

            JSONObject jsonMsgObject = new JSONObject();
            jsonMsgObject.put("msgID", v2TIMMessage.getMsgID());
            jsonMsgObject.put("type", v2TIMMessage.getElemType());
            // The last message's content follows the same rules as updateMessage: text, custom
            // bytes decoded with the default charset, a nested image object, or an empty string
            // for every other type.
            switch (v2TIMMessage.getElemType()){
                case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                    jsonMsgObject.put("content", new String(v2TIMMessage.getCustomElem().getData()));
                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                    jsonMsgObject.put("content", v2TIMMessage.getTextElem().getText());
                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                    JSONObject imgJsonObject = formatImageJsonObject(v2TIMMessage, v2TIMMessage.getImageElem(),null,  needLocalMsg);
                    jsonMsgObject.put("content",imgJsonObject);
                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS:
                    jsonMsgObject.put("content", "");
                    break;
                default:
                    jsonMsgObject.put("content", "");
                    break;
            }
            // Last-message and draft timestamps are both converted from seconds to milliseconds.
            jsonMsgObject.put("Timestamp", v2TIMMessage.getTimestamp()*1000L);
            jsonMsgObject.put("fromUserID", v2TIMMessage.getSender());
            jsonMsgObject.put("fromName", v2TIMMessage.getNickName());

            jsonObject.put("LastMessage", jsonMsgObject);
            jsonObject.put("DraftText", v2TIMConversation.getDraftText());
            jsonObject.put("DraftTimestamp", v2TIMConversation.getDraftTimestamp()*1000L);
            JSONArray jsonArray = new JSONArray();
            // Each @-mention in the conversation becomes a small object with its sequence number
            // and mention type, in SDK order.
            for (int i=0; i<v2TIMConversation.getGroupAtInfoList().size(); i++){
                JSONObject atInfoJson = new JSONObject();
                atInfoJson.put("seq", v2TIMConversation.getGroupAtInfoList().get(i).getSeq());
                atInfoJson.put("AtType", v2TIMConversation.getGroupAtInfoList().get(i).getAtType());
                jsonArray.put(atInfoJson);
            }
            jsonObject.put("GroupAtInfoList", jsonArray);
            // isPinned is always false here and is not read from the conversation.
            jsonObject.put("isPinned", false);
        }catch(Exception e){
            jsonObject = null;
            e.printStackTrace();
        }
        return jsonObject ;
    }
    /**
     * Returns the current local time as a 17-character digit string from year down to
     * milliseconds; a new formatter is made per call, so concurrent callers share no formatter.
     */
    public static String getCurTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");

        return format.format(new Date());
    }

    // 群提示消息转为 JSON
    public JSONObject getGetGroupTip(V2TIMMessage message){
        // Builds JSON for a group tips element with the operator and every listed member; any
        // exception, such as a missing operator, makes it return null.
        try{
            JSONObject jsonObject = new JSONObject();
            V2TIMGroupTipsElem groupTipsElem = message.getGroupTipsElem();
            jsonObject.put("GroupTipsType", groupTipsElem.getType());
            JSONObject opJsonObject = new JSONObject();
            opJsonObject.put("op_UserID", groupTipsElem.getOpMember().getUserID());
            opJsonObject.put("op_name", groupTipsElem.getOpMember().getNickName());
            opJsonObject.put("op_faceURL", groupTipsElem.getOpMember().getFaceUrl());
            jsonObject.put("op_memberInfo", opJsonObject);
            JSONArray jsonArray = new JSONArray();
            for (int i=0; i<groupTipsElem.getMemberList().size(); i++){
                V2TIMGroupMemberInfo memberInfo = groupTipsElem.getMemberList().get(i);
                JSONObject memberJsonObject = new JSONObject();
                memberJsonObject.put("m_Name", memberInfo.getNickName());
                memberJsonObject.put("m_UserID", memberInfo.getUserID());
                memberJsonObject.put("m_FaceURL", memberInfo.getFaceUrl());
                memberJsonObject.put("m_NameCard", memberInfo.getNameCard());
                memberJsonObject.put("m_FriendRemark", memberInfo.getFriendRemark());
                jsonArray.put(memberJsonObject);
            }
            jsonObject.put("memberlist", jsonArray);
            return jsonObject;
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /*
     * 发送文字消息
     * param: userId 消息接受者
     * param: content 发送内容
     * param: isCustom 是否带自定义信息
     * param: isBase64 内容是否需要先解码
    */
    public static void sendMessageNew(String userId, String content, boolean isCustom, boolean isBase64) {
        // Entry point from Lua for single-chat sends; the log line includes the content before any
        // decoding.
        GameBridge.fileLog("TencentIM.sendMessageNew__" + userId + "__" + content + "__" + isCustom + "__" + isBase64);
        try
        {
            String text = content;
            // With isBase64 set, content is decoded by the project's Base64 helper; a null or
            // empty result ends the call silently, with no event sent to Lua.
            if(isBase64)
            {
                text = Base64.decodeSendStr(content);
                if(TextUtils.isEmpty(text))
                    return;
            }
            // An exception here, including one thrown inside sendMessage before the request
            // starts, is only printed, so Lua gets no failure event for it.
            sendMessage(userId,text,   isCustom);
        }catch(Exception ex)
        {
            System.out.println("===IM sendMessageNew Exception..."+ex.getMessage());
        }
    }

    /**
     * Sends to one user either as a custom message, with the text's bytes in the default charset,
     * or as plain text; both kinds report failure under the same "onSendFail" event with desc and
     * no code.
     */
    public static void sendMessage(String userId, String text, boolean isCustom) {
        System.out.println("===IM sendMessage==");
        V2TIMManager manager = V2TIMManager.getInstance();
        if (isCustom){
            // 发送自定义消息
            manager.sendC2CCustomMessage(text.getBytes(), userId, new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    System.out.println("===IM sendC2CCustomMessage onError..."+desc);
                    JSONObject sendCustomJsonObject = new JSONObject();
                    try{
                        sendCustomJsonObject.put("eventName", "onSendFail");
                        sendCustomJsonObject.put("desc", desc);
                        callLuaHandler(sendCustomJsonObject);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                    System.out.println("===IM sendC2CCustomMessage success...");
                    JSONObject sendCustomJsonObject = new JSONObject();
                    try {
                        sendCustomJsonObject.put("eventName", "onSendC2CCustomSuccess");
                        // Success echoes the target user ID and the original text rather than
                        // reading them back from the sent message, so Lua can show the message
                        // without another query.
                        sendCustomJsonObject.put("UserID", userId);
                        sendCustomJsonObject.put("isSelf", true);
                        sendCustomJsonObject.put("faceUrl", v2TIMMessage.getFaceUrl());
                        sendCustomJsonObject.put("msgcontent", text);
                        callLuaHandler(sendCustomJsonObject);
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }else{
            // 发送文本消息
            manager.sendC2CTextMessage(text, userId, new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    System.out.println("===IM sendC2CTextMessage onError..."+desc);
                    JSONObject sendTextJsonObject = new JSONObject();
                    try{
                        sendTextJsonObject.put("eventName", "onSendFail");
                        sendTextJsonObject.put("desc", desc);
                        callLuaHandler(sendTextJsonObject);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                    System.out.println("===IM sendC2CTextMessage success...");
                    JSONObject sendTextJsonObject = new JSONObject();
                    try {
                        // Plain text success uses its own event name, while failure shares
                        // "onSendFail" with every other send path in this class.
                        sendTextJsonObject.put("eventName", "onSendC2CTextSuccess");
                        sendTextJsonObject.put("UserID", userId);
                        sendTextJsonObject.put("isSelf", true);
                        sendTextJsonObject.put("faceUrl", v2TIMMessage.getFaceUrl());
                        sendTextJsonObject.put("msgcontent", text);
                        callLuaHandler(sendTextJsonObject);
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Asks the SDK for the unread total across all conversations; success sends the count as
     * msgCount, and failure sends only the event name with no code or desc.
     */
    public static void getTotalUnreadMessageCount(){

        GameBridge.fileLog("TencentIM.getTotalUnreadMessageCount");
        V2TIMConversationManager conversationManager = V2TIMManager.getConversationManager();
        conversationManager.getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long count) {

                System.out.println("===IM getTotalUnreadMessageCount success...");
                JSONObject sendJsonObject = new JSONObject();
                try {
                    sendJsonObject.put("eventName", "getTotalUnreadMessageCountSuccess");
                    sendJsonObject.put("msgCount", count);
                    callLuaHandler(sendJsonObject);
                } catch(Exception e){
                    e.printStackTrace();
                } 
            }

            @Override
            public void onError(int code, String desc) {
                System.out.println("===IM getTotalUnreadMessageCount onError...");
                JSONObject sendJsonObject = new JSONObject();
                try {
                    sendJsonObject.put("eventName", "getTotalUnreadMessageCountError");
                    callLuaHandler(sendJsonObject);
                } catch(Exception e){
                    e.printStackTrace();
                } 
            }
        });
    }

    /*
     * 发送群组文字消息
     * param: groupId 群ID
     * param: content 发送内容
     * param: isCustom 是否带自定义信息
     * param: isBase64 内容是否需要先解码
     */
    public static void sendGroupMessageNew(String groupId, String content, boolean isCustom, boolean isBase64) {
        // Group counterpart of sendMessageNew with the same decoding rule: an empty decode result
        // or any exception ends the call without a Lua event.
        GameBridge.fileLog("TencentIM.sendGroupMessageNew__" + groupId + "__" + content + "__" + isCustom + "__" + isBase64);
        try
        {
            String text = content;
            if(isBase64)
            {
                text = Base64.decodeSendStr(content);
                if(TextUtils.isEmpty(text))
                    return;
            }
            sendGroupMessage(groupId,text,   isCustom);
        }catch(Exception ex)
        {
            System.out.println("===IM sendGroupMessageNew Exception..."+ex.getMessage());
        }
    }

    /**
     * Sends to a group at normal priority, as custom bytes in the default charset or as text;
     * failure is reported as "onSendFail", the same event used for single-chat sends.
     */
    public static void sendGroupMessage(String groupId, String text, boolean isCustom) {
        System.out.println("===IM sendGroupMessage==");
        V2TIMManager manager = V2TIMManager.getInstance();
        // The success events report the group ID under both targetID and GroupID.
        if (isCustom){
            // 发送自定义消息
            manager.sendGroupCustomMessage(text.getBytes(), groupId, V2TIMMessage.V2TIM_PRIORITY_NORMAL, new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    System.out.println("===IM sendGroupMessage onError..." + desc);
                    JSONObject sendCustomJsonObject = new JSONObject();
                    try{
                        sendCustomJsonObject.put("eventName", "onSendFail");
                        sendCustomJsonObject.put("desc", desc);
                        callLuaHandler(sendCustomJsonObject);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                    System.out.println("===IM sendGroupMessage onSuccess...");
                    JSONObject sendCustomJsonObject = new JSONObject();
                    try {
                        sendCustomJsonObject.put("eventName", "onSendGroupCustomSuccess");
                        sendCustomJsonObject.put("targetID", groupId);
                        sendCustomJsonObject.put("GroupID", groupId);
                        sendCustomJsonObject.put("faceUrl", v2TIMMessage.getFaceUrl());
                        // UserID is taken from the sent message's sender, which is the logged-in
                        // user, while the text is echoed from the argument.
                        sendCustomJsonObject.put("UserID", v2TIMMessage.getSender());
                        sendCustomJsonObject.put("isSelf", true);
                        sendCustomJsonObject.put("msgcontent", text);
                        callLuaHandler(sendCustomJsonObject);
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }else{
            // 发送文本消息
            manager.sendGroupTextMessage(text, groupId, V2TIMMessage.V2TIM_PRIORITY_NORMAL, new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    System.out.println("===IM sendGroupTextMessage onError..." + desc);
                    JSONObject sendTextJsonObject = new JSONObject();
                    try{
                        sendTextJsonObject.put("eventName", "onSendFail");
                        sendTextJsonObject.put("desc", desc);
                        callLuaHandler(sendTextJsonObject);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                    System.out.println("===IM sendGroupTextMessage onSuccess...");
                    JSONObject sendTextJsonObject = new JSONObject();
                    try {
                        sendTextJsonObject.put("eventName", "onSendGroupTextSuccess");
                        sendTextJsonObject.put("targetID", groupId);
                        sendTextJsonObject.put("GroupID", groupId);
                        sendTextJsonObject.put("faceUrl", v2TIMMessage.getFaceUrl());
                        sendTextJsonObject.put("UserID", v2TIMMessage.getSender());
                        sendTextJsonObject.put("isSelf", true);
                        sendTextJsonObject.put("msgcontent", text);
                        callLuaHandler(sendTextJsonObject);
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 图片消息发送
     */
    public static void sendImageMessage(String toUserID, String path, String lua_data){

        // Builds the image message from a local file path; it is sent as a single-chat message to
        // toUserID.
        final V2TIMMessage v2Message =  V2TIMManager.getMessageManager().createImageMessage(path);

        // The null group ID makes this a single-chat send; the false flag means the message is not
        // limited to online users, and no offline push info is attached.
        V2TIMManager.getMessageManager().sendMessage(v2Message, toUserID,
                null, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    // Upload progress is ignored, so Lua hears about the send only when it ends.
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {

                        // A success event is sent only when the returned message is an image; it
                        // uses formatImageJsonObject without local custom data.
                        if(v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
                            V2TIMImageElem images = v2TIMMessage.getImageElem();
                            JSONObject imgJsonObject = formatImageJsonObject(v2TIMMessage, images, "sendImageMessageSuccess");
                            callLuaHandler(imgJsonObject);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // Tags the failed message's local custom data with a marker string;
                        // formatImageJsonObject copies this field into localCustomData whenever it
                        // later formats the same message with needLocalMsg set.
                        v2Message.setLocalCustomData("bannedImg");

                        JSONObject sendJsonObject = new JSONObject();
                        try {
                            sendJsonObject.put("eventName", "sendImageMessageFail");
                            sendJsonObject.put("code", code);
                            sendJsonObject.put("desc", desc);
                            callLuaHandler(sendJsonObject);
                        } catch(Exception e){
                            e.printStackTrace();
                        } 
                    }
                });

    }

    /*
***注册lua代码处理对方
*/
    public static void registerHandler(final int luaHandler){
        // Replaces any earlier handler; every event posted from now on goes to this Lua function,
        // and passing -1 stops delivery.
        System.out.println("===IM registerHandler onSuccess...");
        TencentIM tencentIM = TencentIM.getInstance();
        tencentIM.mLuaHandler = luaHandler;
    }

    /**
     * The single exit point for events; callable from any SDK callback thread because the Lua call
     * itself is moved onto the GL thread.
     */
    public static void callLuaHandler(final JSONObject jsonObject){
        TencentIM tencentIM = TencentIM.getInstance();

        // With no handler registered the event is dropped, not stored for a later registration.
        if(tencentIM.mLuaHandler != -1){
            // Serialized before posting, so the Lua side receives the object as it stood at this
            // moment.
            final String finalStr = jsonObject.toString();
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // The handler ID is read when the runnable runs, not when it was posted, so a
                    // registerHandler call in between changes which Lua function receives this
                    // event.
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(tencentIM.mLuaHandler, finalStr);
                }
            });
        }
    }





    /**
     * Flattens an image element's variant list into four parallel strings: sizes, widths and
     * heights separated by commas, and URLs separated by "||".
     */
    static class IMImages2Lua{
        public String sizes = "";
        public String widths = "";
        public String heights = "";
        public String urls = "";

        IMImages2Lua(List<V2TIMImageElem.V2TIMImage> images){
            // A null list leaves all four fields as empty strings, which formatImageJsonObject
            // sends as is.
            if(images == null)
                return;
            // 三张图时按 0、2、1 的顺序输出
            if(images.size() == 3) {
                // With exactly three variants the order is 0, 2, 1: sizes 100, 200 and 300 at
                // indexes 0, 1 and 2 become "100,300,200", and the other three strings follow the
                // same order.
                sizes = images.get(0).getSize() + "," + images.get(2).getSize() + "," + images.get(1).getSize();
                widths = images.get(0).getWidth() + "," + images.get(2).getWidth() + "," + images.get(1).getWidth();
                heights = images.get(0).getHeight() + "," + images.get(2).getHeight() + "," + images.get(1).getHeight();
                urls = images.get(0).getUrl() + "||" + images.get(2).getUrl() + "||" + images.get(1).getUrl();
            }else
            {
                // Any other count keeps list order; an empty list gives empty strings, and one
                // image gives its value with no separator.
                for(int i=0;i<images.size();++i)
                {
                    sizes = sizes + images.get(i).getSize();
                    widths =  widths + images.get(i).getWidth();
                    heights = heights + images.get(i).getHeight();
                    urls = urls + images.get(i).getUrl();

                    // The separator goes only between entries, never after the last: sizes 5 and 6
                    // give "5,6" and URLs a and b give "a||b".
                    if (i != images.size() - 1) {
                        sizes = sizes + ",";

                        widths =  widths + ",";
                        heights = heights + ",";
                        urls = urls + "||";
                    }
                }
            }
        }
    }

}
