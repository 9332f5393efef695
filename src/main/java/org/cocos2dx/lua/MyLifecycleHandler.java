/*
 * Watches activity creation to capture a launch URL and, when that URL carries a source channel
 * and a return link, shows a draggable floating back button. The launch activity stores its intent
 * data in ProjectConfig.APP_START_URL, which every later activity reads. If the game is already
 * initialized, it also sends the URL as a ReOpenWithUrl event through GameBridge.callLuaHandler.
 * The other lifecycle callbacks do nothing.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.cd.eate.ktv.R;
import com.hjq.xtoast.XToast;
import com.sdk.immomo.StringUtils;
import com.utils.GameBridge;
import com.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if(activity instanceof MainLunchActivity){
            Uri uri = activity.getIntent().getData();
            if(uri != null){
                Log.v("lunchuri",uri.toString());
                // Stored first so that activities created later, which take the else branch, read
                // this same URL.
                ProjectConfig.APP_START_URL = uri.toString();
                showIconIfOpenByKuaishou(ProjectConfig.APP_START_URL,activity);
                // Only a relaunch into an initialized game is forwarded; on a fresh start the URL
                // is just stored.
                if(AppActivity.getIsInitialized()) {
                    Log.v("app activity lunchuri", uri.toString());
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("event", "ReOpenWithUrl");
                        jsonObj.put("url",ProjectConfig.APP_START_URL);
                        GameBridge.callLuaHandler(jsonObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else{
            // Every other activity re-checks the stored URL, so the back button can appear again
            // for each newly created activity.
            showIconIfOpenByKuaishou(ProjectConfig.APP_START_URL,activity);
        }

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {


    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
    /**
     * Picks the query key that holds the return link: one channel family uses back_url and all
     * others backurl, which is also the fallback if the channel check throws.
     */
    private String getBackUrlKey(String channelId){
        try {
            if(SystemUtils.isOppoChannel(channelId)){
                return "back_url";
            }else{
                return "backurl";
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return "backurl";
    }
    private void showIconIfOpenByKuaishou(String uri,Activity activity){
        try {
            // Each missing piece (empty URL, no fromchannel, or a back link that is empty or the
            // literal __BACKURL__) ends the method quietly with nothing shown.
            if(uri == null || uri.equals("")){
                return;
            }
            Uri data = Uri.parse(uri);
            if(data == null){
                return;
            }
            String fromChannel = data.getQueryParameter("fromchannel");
            if(fromChannel == null){
                return;
            }
            // The raw channel is first mapped to its broad channel, and that mapped value chooses
            // both the back-link key and the button branches below.
            fromChannel = SystemUtils.getAppBigChannel(fromChannel);
            String backUrl = data.getQueryParameter(getBackUrlKey(fromChannel));
            if(StringUtils.isEmpty(backUrl) || backUrl.equals("__BACKURL__")){
                return;
            }
            String specifyName = data.getQueryParameter("btn_name");

            // The three channel checks are independent ifs, so a channel matching more than one
            // would show more than one window.
            if(SystemUtils.isKuaishouChannel(fromChannel)){
                //只针对快手的按钮
                showGlobalWindow(activity,backUrl,"快手",View.VISIBLE);
            }
            // For this channel a missing btn_name falls back to a fixed label, whereas the next
            // branch shows nothing without one.
            if(SystemUtils.isVivoChannel1(fromChannel)){
                if(StringUtils.isEmpty(specifyName)){
                    specifyName = "返回vivo";
                }
                showGlobalWindow(activity,backUrl,specifyName,View.GONE);
            }
            if(SystemUtils.isOppoChannel(fromChannel) && !StringUtils.isEmpty(specifyName)){
                showGlobalWindow(activity,backUrl,specifyName,View.GONE);
            }
        }catch (Exception ex)
        {
            SystemUtils.reportError(ex);
        }

    }
    /**
     * 显示全局悬浮窗
     */
    public static void showGlobalWindow(Activity activity,String backUrl,String title,int showRight) {
        try {
            new XToast<>(activity)
                    .setContentView(R.layout.dailog_left_back)
                    .setGravity(Gravity.LEFT | Gravity.CENTER)
                    .setDraggable()
                    .setText(R.id.tv_title,title)
                    .setVisibility(R.id.img_right,showRight)
                    .setOutsideTouchable(true)
                    .setOnClickListener(new XToast.OnClickListener<View>() {
                        @Override
                        public void onClick(XToast<?> toast, View view) {
                            toast.cancel();
                            SystemUtils.goToOtherAppByScheme(backUrl);
                        }
                    })
                    .show();
        } catch (Exception ex) {
            SystemUtils.reportError(ex);
        }
    }

}
