/*
 * Bridges the GeeTest captcha and GeeGuard SDKs to a Lua script: each result becomes an org.json
 * object whose "event" field names the outcome, and callLuaHandler delivers it as a string to one
 * registered Lua function on the GL thread. registerHandler must run first, since it stores both
 * the Lua handler id and the activity that later thread hops use. startVerify builds and shows the
 * captcha on the UI thread, while the receipt methods fetch on a worker thread and pass results
 * back through the UI thread.
 */
package com.utils;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.geetest.captcha.GTCaptcha4Client;
import com.geetest.captcha.GTCaptcha4Config;
import com.geetest.core.GeeGuard;
import com.geetest.core.GeeGuardReceipt;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.MainLunchActivity;
import org.cocos2dx.lua.ProjectConfig;
import org.json.JSONException;

public class GTCaptchaManager {
    /**
     * Last client built by startVerify; cancelVerify acts on it, and each new startVerify replaces
     * it.
     */
    private static GTCaptcha4Client gtCaptcha4Client;
    private static Cocos2dxActivity mActivity;
    /**
     * -1 means no Lua function is registered, and callLuaHandler then drops every message.
     */
    private static int mLuaHandler = -1;


    /**
     * GeeGuard app id used only by geetGuardReceipt; geetGuardReceiptById takes its app id as a
     * parameter instead.
     */
    public static String appid = "YOUR_GEEGUARD_APP_ID";
    public static void startVerify(){
        Activity cocosAppActivity = SystemUtils.getCocosAppActivity();
        // The captcha dialog is created and shown from the UI thread, whatever thread calls
        // startVerify.
        cocosAppActivity.runOnUiThread(() -> {
           GTCaptcha4Config configuration = new GTCaptcha4Config.Builder()
                   .setDebug(false)// 是否开启debug log
                   .setLanguage("zh")// 设置语言
                   .setTimeOut(10*1000)// 设置超时时间，单位毫秒
                   .setCanceledOnTouchOutside(false)// 对话框外是否可以关闭加载对话框
                   .build();
           gtCaptcha4Client = GTCaptcha4Client.getClient(cocosAppActivity)
                   .init(ProjectConfig.GTCAPTCHA4_ID, configuration)
                   .addOnSuccessListener(new GTCaptcha4Client.OnSuccessListener() {
                       @Override
                       public void onSuccess(boolean result, String s) {
                           if (result){
                               // 验证成功
                               try {

                                   // s is parsed with fastjson while the outgoing message uses
                                   // org.json, which is why the two JSONObject types are written
                                   // with full names.
                                   JSONObject bindingMsg = JSON.parseObject(s);
                                   org.json.JSONObject json = new org.json.JSONObject();
                                   json.put("event", "finishedVerify");
                                   json.put("status", 1);
                                   json.put("captcha_id", bindingMsg.get("captcha_id"));
                                   json.put("captcha_output", bindingMsg.get("captcha_output"));
                                   json.put("gen_time", bindingMsg.get("gen_time"));
                                   json.put("lot_number", bindingMsg.get("lot_number"));
                                   json.put("pass_token", bindingMsg.get("pass_token"));
                                   callLuaHandler(json);
                               } catch (JSONException e) {
                                   e.printStackTrace();
                               }
                           } else {
                               // 验证失败
                               try {
                                   org.json.JSONObject json = new org.json.JSONObject();
                                   // A rejected check reuses the failure listener's event name but
                                   // with a fixed code "1000", so Lua receives the same shape in
                                   // both cases.
                                   json.put("event", "captchaSessionError");
                                   json.put("code", "1000");
                                   json.put("msg", "验证失败");
                                  callLuaHandler(json);
                               } catch (JSONException e) {
                                   e.printStackTrace();
                               }
                           }
                       }
                   }).addOnFailureListener(new GTCaptcha4Client.OnFailureListener() {
                            @Override
                            public void onFailure(String s) {
                                // 验证错误
                                JSONObject bindingMsg = JSON.parseObject(s);
                                try {
                                    org.json.JSONObject json = new org.json.JSONObject();
                                    json.put("event", "captchaSessionError");
                                    // Code and msg are copied from the SDK's failure JSON, so
                                    // their types are whatever that JSON holds.
                                    json.put("code", bindingMsg.get("code"));
                                    json.put("msg", bindingMsg.get("msg"));
                                    callLuaHandler(json);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).verifyWithCaptcha();
       });
    }

    public static void cancelVerify(){
        // Does nothing if startVerify never ran; otherwise the dialog is cancelled before the
        // client is destroyed.
        if (gtCaptcha4Client != null) {
            gtCaptcha4Client.cancel();
            gtCaptcha4Client.destroy();
        }
    }

    public static void registerHandler(int handlerID){
        mLuaHandler = handlerID;
        // The context from AppActivity.getContext is cast to Cocos2dxActivity; mActivity is needed
        // by callLuaHandler and by both receipt methods.
        mActivity = (Cocos2dxActivity) AppActivity.getContext();
    }

    //统一调用
    public static void callLuaHandler(org.json.JSONObject json){
        try{
            if(mLuaHandler != -1){
                // The JSON is turned into a string on the calling thread, so the GL-thread task
                // only carries the finished text.
                String str = json.toString();
                // The Lua function is invoked on the GL thread; any exception while posting is
                // caught and ignored here.
                mActivity.runOnGLThread(() -> {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLuaHandler, str);
               });
            }
        }catch (Exception e){

        }
    }

    public static void geetGuardReceipt(String captchaId){
        // fetchReceipt runs on a new thread with MainLunchActivity.s_MainLunchActivity as context;
        // if it throws, the error is printed and no message reaches Lua.
        new Thread(() -> {
            try {
                GeeGuardReceipt receipt = GeeGuard.fetchReceipt(MainLunchActivity.s_MainLunchActivity, appid, captchaId);
                // The result moves to the UI thread to build the message, then callLuaHandler
                // posts it on to the GL thread.
                mActivity.runOnUiThread(() -> {
                    try {
                        String geeToken = receipt.geeToken;
                        String geeID = receipt.geeID;
                        org.json.JSONObject json = new org.json.JSONObject();
                        json.put("event", "geetGuardReceipt");
                        json.put("geeToken", geeToken);
                        json.put("geeID", geeID);
                        callLuaHandler(json);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }).start();

    }

    public static void geetGuardReceiptById(String captchaId,String appGuardId){
        // Same flow as geetGuardReceipt, but with a caller-supplied app id and the event name
        // geetGuardReceiptById, so Lua can tell the replies apart.
        new Thread(() -> {
            try {
                GeeGuardReceipt receipt = GeeGuard.fetchReceipt(MainLunchActivity.s_MainLunchActivity, appGuardId, captchaId);
                mActivity.runOnUiThread(() -> {
                    try {
                        String geeToken = receipt.geeToken;
                        String geeID = receipt.geeID;
                        org.json.JSONObject json = new org.json.JSONObject();
                        json.put("event", "geetGuardReceiptById");
                        json.put("geeToken", geeToken);
                        json.put("geeID", geeID);
                        callLuaHandler(json);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }).start();

    }

}
