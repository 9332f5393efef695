/*
 * Sits between a dialog and its cancel, dismiss, show, click and key callbacks, passing each event
 * to the listener stored for it and ignoring events that have none. The first dismiss event, or a
 * direct dismiss() call, clears every stored listener and latches a flag. After that, every setter
 * is ignored, so the dialog stops reacting and stops holding its callbacks. Listeners must
 * therefore be registered before the dialog is dismissed.
 */
package com.talvetra.momo.android.view.dialog;

import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.KeyEvent;

/**
 * 这个类用来代理dialog的一些listener，主要用来在dialog被dismiss掉之后，不再响应action
 */
public class DialogListenerWrapper implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener,
        DialogInterface.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Set true by dismiss() and never reset, so one wrapper covers a single lifetime of listeners.
     */
    private boolean dismissed = false;

    private DialogInterface.OnCancelListener cancelListener;

    private DialogInterface.OnDismissListener dismissListener;

    private DialogInterface.OnShowListener showListener;

    /**
     * Keyed by the button id given to addClickListener, for example BUTTON_POSITIVE (-1); adding a
     * second listener for the same id replaces the first.
     */
    private final SparseArray<DialogInterface.OnClickListener> clickListeners;

    private DialogInterface.OnKeyListener onKeyListener;

    {
        clickListeners = new SparseArray<>(3);
    }

    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        if (dismissed) {
            return;
        }

        this.cancelListener = listener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        if (dismissed) {
            return;
        }

        this.dismissListener = listener;
    }

    public void setShowListener(DialogInterface.OnShowListener listener) {
        if (dismissed) {
            return;
        }

        this.showListener = listener;
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        if (dismissed) {
            return;
        }

        this.onKeyListener = listener;
    }

    public void addClickListener(int which, DialogInterface.OnClickListener listener) {
        if (dismissed) {
            return;
        }

        clickListeners.put(which, listener);
    }

    @Override
    public void onCancel(DialogInterface d) {
        DialogInterface.OnCancelListener listener = this.cancelListener;
        if (listener == null) {
            return;
        }

        listener.onCancel(d);
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // Ids with no entry, or with a null listener stored, get null from the SparseArray, and
        // the click is dropped.
        DialogInterface.OnClickListener listener = clickListeners.get(which);
        if (listener != null) {
            listener.onClick(d, which);
        }
    }

    @Override
    public void onDismiss(DialogInterface d) {
        DialogInterface.OnDismissListener listener = this.dismissListener;
        if (listener == null) {
            dismiss();
            return;
        }

        // The user listener runs first, while it is still stored, and dismiss() runs on both
        // paths, so the wrapper ends up cleared whether or not a listener was set.
        listener.onDismiss(d);
        dismiss();
    }

    @Override
    public void onShow(DialogInterface d) {
        DialogInterface.OnShowListener listener = this.showListener;
        if (listener == null) {
            return;
        }

        listener.onShow(d);
    }

    @Override
    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
        DialogInterface.OnKeyListener listener = this.onKeyListener;
        if (listener == null) {
            // Returning false tells the dialog the key was not consumed, so its default key
            // handling still runs.
            return false;
        }

        return listener.onKey(d, keyCode, event);
    }

    public void dismiss() {
        dismissed = true;

        this.cancelListener = null;
        this.dismissListener = null;
        this.showListener = null;
        this.onKeyListener = null;
        this.clickListeners.clear();
    }
}
