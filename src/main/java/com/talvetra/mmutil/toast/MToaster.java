/*
 * Wraps a platform Toast kept in the base class, centering it by default and reusing it for each
 * message. Both factories build the Toast at once, so showMsg and setGravity can be called as soon
 * as getInstance returns.
 */
package com.talvetra.mmutil.toast;

import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 在原生Toast基础上封装，定制显示位置相关属性
 */
public class MToaster extends Toaster {

    @Override
    protected void makeNewToast() {
        super.makeNewToast();
        // Runs after super.makeNewToast, which is expected to create toast, so every fresh toast
        // starts centered with x offset -1.
        toast.setGravity(Gravity.CENTER, -1, 0);
    }

    public static MToaster getInstance()
    {
        MToaster toaster = new MToaster();
        toaster.makeNewToast();
        return toaster;
    }

    public static MToaster getInstance(int gravity, int x, int y)
    {
        MToaster toaster = getInstance();
        toaster.setGravity(gravity, x, y);
        return toaster;
    }

    @Override
    public void showMsg(CharSequence text, boolean newToast, int duration) {
        // A rebuilt toast loses its placement, so gravity and offsets are read first and put back
        // on the new one; on Android 9 and later it is always rebuilt.
        if (newToast || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int gravity = toast.getGravity(), x = toast.getXOffset(), y = toast.getYOffset();
            makeNewToast();
            toast.setGravity(gravity, x, y);
        }
        toast.setText(text);
        // Text longer than 9 characters, e.g. 10, is shown with LENGTH_LONG instead of
        // LENGTH_SHORT.
        if (text!=null && text.length() > 9 && duration == Toast.LENGTH_SHORT)
            toast.setDuration(Toast.LENGTH_LONG);
        else
            toast.setDuration(duration);
        toast.show();
    }

}
