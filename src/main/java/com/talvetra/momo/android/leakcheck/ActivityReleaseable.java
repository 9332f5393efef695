/*
 * Reports whether a held Activity should count as released: true when it is non-null and
 * finishing, or, on API 17 and above, also when destroyed.
 */
package com.talvetra.momo.android.leakcheck;

import android.app.Activity;
import android.os.Build;

public class ActivityReleaseable implements MemoryLeakChecker.Releaseable<Activity> {
    @Override
    public boolean needRelease(Activity reference) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !(reference == null || (!reference.isFinishing() && !reference.isDestroyed()));
        } else {
            return !(reference == null || (!reference.isFinishing()));
        }
    }
}
