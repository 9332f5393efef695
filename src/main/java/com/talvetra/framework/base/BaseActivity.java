/*
 * Base activity that records which screen opened it, tracks foreground and destroyed state, and
 * absorbs exceptions from some lifecycle and system calls. Every outgoing start goes through the
 * four-argument startActivityForResult, which writes a from tag into the intent under KEY_FROM.
 * The started activity reads that tag back in onCreate and exposes it through getFrom. The dialog
 * field holds one dialog at a time: showDialog replaces it, closeDialog dismisses it and onDestroy
 * cancels it. The destroyed flag set in onDestroy feeds isFinishing and isDestroyed, so showDialog
 * stops showing dialogs once teardown has begun.
 */
package com.talvetra.framework.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import com.talvetra.framework.utils.DeviceUtils;
import com.talvetra.framework.utils.UIUtils;
import com.talvetra.mmutil.UIHandler;
import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.momo.android.view.tips.TipManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class BaseActivity extends Activity implements IComponentExtraInfo {
    /**
     * Set to true in onDestroy and never cleared. It is ORed into isFinishing and isDestroyed, so
     * both report true from that point on.
     */
    private boolean destroyed;

    /**
     * BaseHandler's dispatchMessage skips any message while getRef returns null.
     */
    protected BaseHandler mHandler = new BaseHandler(this);
    private Dialog dialog;
    /**
     * Caches findViewById results by id. Weak references let the views be collected, and a cleared
     * entry sends the next lookup back to the platform.
     */
    private HashMap<Integer, WeakReference<View>> viewCache = new HashMap<Integer, WeakReference<View>>();

    private boolean mIsForeground;
    /**
     * Reset to false on each onCreate and read through isInitialized.
     */
    private boolean mIsInitialized;

    /**
     * Starts as "" but becomes null when the launching intent has no KEY_FROM extra, because
     * getStringExtra returns null for a missing key.
     */
    private String from = "";

    /**
     * When true, dispatchTouchEvent drops multi-pointer events, but only on Huawei devices at API
     * 28 or later.
     */
    private boolean multiTouchDisabled;

    protected boolean isShowBack() {
        return true;
    }

    protected void setImmersiveStatusBar(boolean isImmersive) {

    }

    /**
     * Intent extra key that carries the from tag from one activity to the next.
     */
    public static final String KEY_FROM = "afrom";
    public static final String KEY_FROM_DATA = "afromname";

    public static final String KEY_SOURCE_EXTRA = "KEY_SOURCE_EXTRA";
    public static final String KEY_SOURCE_DATA = "KEY_SOURCE_DATA";
    public static final String KEY_WEB_SOURCE = "KEY_WEB_SOURCE";

    private Log4Android log;

    public BaseActivity() {
        super();
        log = Log4Android.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsInitialized = false;
        // Any exception while reading the extra is swallowed, and from keeps its previous value.
        try {
            from = this.getIntent().getStringExtra(KEY_FROM);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so that isFinishing already reports true to code that runs
        // during teardown.
        destroyed = true;
        if (dialog != null) {
            // 安全起见，显示的时候取消掉
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
                dialog = null;
            }
        }
        super.onDestroy();
        TipManager.unbindActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsForeground = true;
    }

    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A failure while saving state is logged rather than crashing the activity.
        try {
            super.onSaveInstanceState(outState);
        } catch (Throwable e) {
            log.e(e);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            // 部分手机出现系统源码导致的问题
        }
    }

    public boolean isForeground() {
        return mIsForeground;
    }

    /** 获取打开来打开此窗口的窗口名 */
    public String getFrom() {
        return from;
    }

    /** 获取后退按钮点击事件 */
    protected View.OnClickListener getBackListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 隐藏软键盘
                UIUtils.hideInputMethod(thisActivity());
                onBackPressed();
            }
        };
    }

    /**
     * Closes the current dialog first, then stores d even when the activity is finishing, so
     * onDestroy can still cancel it. The dialog is shown only when the activity is not finishing,
     * and any error from show is ignored.
     */
    public synchronized void showDialog(Dialog d) {
        closeDialog();
        dialog = d;
        try {
            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Dismisses and clears the field only when the dialog is showing and the activity is not
     * finishing. A dialog that is hidden stays referenced until showDialog replaces it or
     * onDestroy cancels it.
     */
    public synchronized void closeDialog() {
        try {
            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
                dialog = null;
            }

        } catch (Throwable e) {
            Log4Android.getInstance().e(e);
        }
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing() && !isFinishing();
    }

    /**
     * A null receiver is skipped. Errors such as unregistering a receiver that was never
     * registered are logged instead of thrown.
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            if (receiver != null) {
                super.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            Log4Android.getInstance().e(e);
        }
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    public boolean isFinishing() {
        // Also true after onDestroy, through the destroyed flag.
        return super.isFinishing() || destroyed;
    }

    public boolean isDestroyed() {
        // Android 17 中此项存在
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return super.isDestroyed() || destroyed;
        } else {
            // Before API 17 the platform has no isDestroyed, so isFinishing stands in for it; that
            // value already includes destroyed.
            return isFinishing() || destroyed;
        }
    }

    /** 是否已完成初始化 */
    protected final boolean isInitialized() {
        return mIsInitialized;
    }

    @SuppressWarnings("unchecked")
    public View findViewById(int id) {

        View v = null;
        if (viewCache.get(id) != null) {
            v = viewCache.get(id).get();
        }
        if (v == null) {
            v = super.findViewById(id);
            if (!(v instanceof ViewStub)) {
                viewCache.put(id, new WeakReference<View>(v));
            }
        }

        return v;
    }

    public void startActivityForResult(Intent intent, int requestCode, String from) {
        startActivityForResult(intent, requestCode, null, from);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        startActivityForResult(intent, requestCode, options, this.getClass().getName());
    }

    @SuppressLint("NewApi")
    public void startActivityForResult(Intent intent, int requestCode, Bundle options, String from) {
        if (TextUtils.isEmpty(from)) {
            from = this.getClass().getName();
        }

        from = from + getFromExtraStr();

        if (TextUtils.isEmpty(intent.getStringExtra(KEY_FROM))) {
            intent.putExtra(KEY_FROM, from);
        }

        if (DeviceUtils.isJBVsersion()) {
            super.startActivityForResult(intent, requestCode, options);
        } else {
            super.startActivityForResult(intent, requestCode);
        }

    }

    /**
     * Suffix appended to every outgoing from tag; empty by default.
     */
    protected String getFromExtraStr() {
        return "";
    }

    /**
     * 启动新页面，并把from传递给下一个页面
     *
     * @param intent The description of the activity to start.
     * @param from   需要传递给下一个页面的from
     */
    public final void startActivity(Intent intent, String from) {
        // A request code of -1 means no result is delivered, so this behaves like startActivity
        // while still adding the tag.
        startActivityForResult(intent, -1, from);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode, null, getClass().getName());
    }

    /**
     * @return 全类名@十六进制hashCode
     */
    public Object getTaskTag() {
        return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }

    /**
     * A static nested class, so it holds no implicit reference to the activity; the activity is
     * handed to UIHandler instead.
     */
    public static class BaseHandler extends UIHandler<BaseActivity> {

        BaseHandler(BaseActivity activity) {
            super(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            if (getRef() == null) return;
            super.dispatchMessage(msg);
        }
    }

    protected BaseActivity thisActivity() {
        return this;
    }

    @Override
    public void finish() {
        StepMonitor.onActivityFinished(this);
        super.finish();
    }

    protected void setMultiTouchDisabled(boolean disabled) {
        multiTouchDisabled = disabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (multiTouchDisabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
                    // Events with two or more pointers are neither dispatched nor reported as
                    // handled.
                    return ev.getPointerCount() == 1 && super.dispatchTouchEvent(ev);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public String getExtraInfo() {
        // No extra info by default; subclasses may override.
        return null;
    }

    protected void onViewInitialized() {

    }
}
