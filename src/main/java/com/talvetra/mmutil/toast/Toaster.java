/*
 * Reuses one Toast unless a new one is asked for or none exists yet, and sets its text and
 * duration before each show.
 */
package com.talvetra.mmutil.toast;

import android.widget.Toast;

import com.talvetra.mmutil.app.AppContext;

/**
 * Keeps one Toast of the app context and shows text in it.
 */
public class Toaster {

    protected Toast toast;

    protected void makeNewToast() {
        toast = Toast.makeText(AppContext.getContext(), "", Toast.LENGTH_SHORT);
    }

    /**
     * Acts on the current toast, so it needs one made by showMsg or makeNewToast first.
     */
    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void showMsg(CharSequence text, boolean newToast, int duration) {
        if (newToast || toast == null) {
            makeNewToast();
        }
        toast.setText(text);
        toast.setDuration(duration);
        toast.show();
    }
}
