/*
 * A two-button confirm dialog. The setters only store button texts and listeners, and these are
 * bound when show runs. The texts default to the confirm and cancel strings of the resources.
 */
package com.ui;

import android.content.Context;
import android.view.View;

import com.talvetra.momo.android.R;
import com.talvetra.momo.android.view.dialog.MAlertDialog;

/**
 * Confirm dialog with a title, a message, a cancel button on the left and a sure button on the right.
 * A button's listener gets the button view, then the dialog closes.
 */
public class ConfirmDialog extends MAlertDialog {

    private CharSequence sureText;
    private CharSequence cancelText;
    private View.OnClickListener sureListener;
    private View.OnClickListener cancelListener;

    public ConfirmDialog(Context context) {
        super(context);
        sureText = context.getString(R.string.dialog_btn_confim);
        cancelText = context.getString(R.string.dialog_btn_cancel);
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    public void setMessageText(CharSequence message) {
        setMessage(message);
    }

    public void setSureButtonText(CharSequence text) {
        sureText = text;
    }

    public void setCancelButtonText(CharSequence text) {
        cancelText = text;
    }

    public void setSureListener(View.OnClickListener listener) {
        sureListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    @Override
    public void show() {
        // The buttons are set again on every show, so text or listener changes take effect at the
        // next show, not on a dialog that is already showing.
        setButton(INDEX_LEFT, cancelText, (dialog, which) -> click(cancelListener, which));
        setButton(INDEX_RIGHT, sureText, (dialog, which) -> click(sureListener, which));
        super.show();
    }

    /**
     * With no listener the click does nothing here; otherwise the listener gets the view that
     * getButton returns for the clicked button's which value.
     */
    private void click(View.OnClickListener listener, int which) {
        if (listener != null) {
            listener.onClick(getButton(which));
        }
    }
}
