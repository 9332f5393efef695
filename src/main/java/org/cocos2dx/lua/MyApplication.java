/*
 * Initializes, in this order, the shared context, preferences, project config, SystemUtils, crash
 * reporting, the OSS client and PortraitManager when the process starts, then registers the
 * activity lifecycle handler.
 */
package org.cocos2dx.lua;

import android.app.Application;

import com.sdk.CrashRpt.CrashRptUtils;
import com.sdk.OSSClient.OSSClientUtils;
import com.talvetra.framework.storage.preference.PreferenceUtil;
import com.talvetra.mmutil.app.AppContext;
import com.utils.PortraitManager;
import com.utils.SystemUtils;

/** The app's Application: sets up what the shell reads before the first activity. */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Comes first so classes that read the context through AppContext, such as MomoKit, find
        // it.
        AppContext.init(this);
        PreferenceUtil.initSystemPreference(this);
        ProjectConfig.init(this);
        SystemUtils.init(this);
        CrashRptUtils.init(this);
        OSSClientUtils.init(this);
        PortraitManager.init(this);
        registerActivityLifecycleCallbacks(new MyLifecycleHandler());
    }
}
