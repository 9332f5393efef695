/*
 * Extends the AppCompat alert dialog so that every show, cancel, dismiss, key and button listener
 * given to its setters is stored in one DialogListenerWrapper, and the platform calls the wrapper
 * instead; once the dialog is dismissed, the wrapper drops them all. It also sets button and
 * message text to 16, ignores empty titles and messages, and can put a custom body inside a shared
 * frame layout. It can also skip a single dismiss on request. Static factories build confirm and
 * single-button dialogs, with the left button mapped to BUTTON_NEGATIVE and the right to
 * BUTTON_POSITIVE.
 */
package com.talvetra.momo.android.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talvetra.framework.utils.UIUtils;
import com.talvetra.momo.android.R;

/**
 * 显示系统dialog的自定义类。
 *
 */
public class MAlertDialog extends AlertDialog implements View.OnClickListener {

    /**
     * 表示dialog左侧按钮
     */
    public static int INDEX_LEFT = DialogInterface.BUTTON_NEGATIVE;
    /**
     * 表示dialog右侧按钮
     */
    public static int INDEX_RIGHT = DialogInterface.BUTTON_POSITIVE;
    /**
     * 表示dialog中间按钮
     */
    public static int INDEX_THIRD = DialogInterface.BUTTON_NEUTRAL;
    public OnClickListener defaultButtonOnclick;

    /**
     * These fields hold the values last passed to setCancelable and setCanceledOnTouchOutside, so
     * that onTouchEvent can read them.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = false;
    /**
     * Changed only through setCanceledOnTouchInside; it adds a third condition to the
     * touch-to-cancel check.
     */
    private boolean canceledOnTouchInside = true;
    /**
     * When false, the next onClick(View) skips its dismiss and sets this back to true, so
     * interceptClickDismiss covers one click only.
     */
    private boolean clickAfterDismiss = true;
    /**
     * Null until setContentView runs; setPadding dereferences it, so setPadding must be called
     * after a content view has been set.
     */
    private ViewGroup contentLayout = null;

    /**
     * One wrapper per dialog. After the first dismissal its setters do nothing, so listeners set
     * after that are dropped even though the wrapper stays registered.
     */
    private final DialogListenerWrapper listenerWrapper = new DialogListenerWrapper();

    public MAlertDialog(Context context, boolean cancelable,
                        DialogInterface.OnCancelListener cancelListener) {
        // Theme 0 lets AlertDialog pick its theme from the context's attributes.
        super(context, 0);
        setCancelable(cancelable);
        // Goes through the override below, so the listener is stored inside the wrapper.
        setOnCancelListener(cancelListener);
    }

    public MAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public MAlertDialog(Context context) {
        // The plain constructor shows the default alert title.
        this(context, true);
    }

    public MAlertDialog(Context context, boolean showTitle) {
        this(context, R.style.AlertDialogStyle);
        // Makes the window full width, with a height that fits its content.
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attr);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        if (showTitle) {
            setTitle(R.string.dialog_title_alert);
        }

        // Button text is resized in onShow because AlertDialog creates its buttons only when the
        // dialog is first shown.
        listenerWrapper.setShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(16f);
                getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(16f);
                getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(16f);
            }
        });

        // Passing the wrapper itself takes the instanceof shortcut in the override, so the show
        // listener stored just above is kept.
        setOnShowListener(listenerWrapper);
        // Registered even without a user listener, so that dismissal always reaches the wrapper
        // and clears it.
        setOnDismissListener(listenerWrapper);
    }

    @Override
    public void setOnShowListener(OnShowListener listener) {
        // Any other listener, null included, is stored in the wrapper and the wrapper is
        // registered instead. A later call replaces the stored listener, including the
        // button-sizing one installed by the two-argument constructor.
        if (!(listener instanceof DialogListenerWrapper)) {
            listenerWrapper.setShowListener(listener);
            listener = listenerWrapper;
        }

        super.setOnShowListener(listener);
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        if (!(listener instanceof DialogListenerWrapper)) {
            listenerWrapper.setCancelListener(listener);
            listener = listenerWrapper;
        }

        super.setOnCancelListener(listener);
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        if (!(listener instanceof DialogListenerWrapper)) {
            listenerWrapper.setDismissListener(listener);
            listener = listenerWrapper;
        }

        super.setOnDismissListener(listener);
    }

    @Override
    public void setOnKeyListener(OnKeyListener listener) {
        if (!(listener instanceof DialogListenerWrapper)) {
            listenerWrapper.setOnKeyListener(listener);
            listener = listenerWrapper;
        }

        super.setOnKeyListener(listener);
    }

    @Override
    public void setButton(int whichButton, CharSequence text, OnClickListener listener) {
        // The three buttons share one platform listener, the wrapper, which dispatches by button
        // id; a null listener is stored as null and that button's clicks are then ignored by the
        // wrapper.
        if (!(listener instanceof DialogListenerWrapper)) {
            listenerWrapper.addClickListener(whichButton, listener);
            listener = listenerWrapper;
        }

        super.setButton(whichButton, text, listener);
    }

    @Override
    public void show() {
        super.show();

        // Looked up after super.show() because the dialog's views only exist once it has been
        // shown; the lookup returns null when the layout has no message view.
        TextView messageView = getWindow().findViewById(
                android.R.id.message);

        if (messageView != null) {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down that no view consumed cancels the dialog only when all three flags are
        // true. With the constructor that takes showTitle, cancelable and outside are set true and
        // inside defaults to true, so a down press cancels. Returning true marks the event as
        // consumed.
        if (cancelable && canceledOnTouchInside && canceledOnTouchOutside
                && event.getAction() == MotionEvent.ACTION_DOWN) {
            cancel();
            return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);

        this.cancelable = flag;
    }

    public void setCanceledOnTouchInside(boolean flag) {
        this.canceledOnTouchInside = flag;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean flag) {
        super.setCanceledOnTouchOutside(flag);
        this.canceledOnTouchOutside = flag;
    }

    public void setView(int layoutResId) {
        // The layout is inflated without a parent and then wrapped in the generic frame by
        // setContentView.
        setContentView(getLayoutInflater().inflate(layoutResId, null));
    }


    /**
     * 设置dialog中间的内容view
     */
    @Override
    public void setContentView(View content) {
        // Each call inflates a fresh frame and passes it to AlertDialog.setView, so the content
        // goes into the dialog's custom-view area and the title and buttons are kept.
        View layout = getLayoutInflater().inflate(R.layout.common_dialog_generic,
                null);

        super.setView(layout);
        contentLayout = layout.findViewById(R.id.dialog_layout_content);
        contentLayout.setVisibility(View.VISIBLE);

        // Removes any children the frame layout ships with, so only the given content remains.
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }

        // The content must not already have a parent, or addView throws IllegalStateException.
        contentLayout.addView(content);
    }

    /**
     * Arguments are ordered left, right, top, bottom, which differs from View.setPadding. A
     * negative value keeps that side's current padding: for example, (0, 0, -1, -1) zeroes left
     * and right and keeps top and bottom.
     */
    public void setPadding(int left, int right, int top, int bottom) {
        left = (left < 0) ? contentLayout.getPaddingLeft() : left;
        right = (right < 0) ? contentLayout.getPaddingRight() : right;
        top = (top < 0) ? contentLayout.getPaddingTop() : top;
        bottom = (bottom < 0) ? contentLayout.getPaddingBottom() : bottom;

        Drawable background = contentLayout.getBackground();
        contentLayout.setPadding(left, top, right, bottom);
        contentLayout.setBackgroundDrawable(background);
    }

    public static MAlertDialog makeConfirm(Context cxt, int msgId,
                                           int leftBtnNameId, int rightBtnNameId, OnClickListener leftListener,
                                           OnClickListener rightListener) {
        return makeConfirm(cxt, cxt.getString(msgId), UIUtils.getString(leftBtnNameId),
                UIUtils.getString(rightBtnNameId), leftListener, rightListener);
    }

    public static MAlertDialog makeConfirm(Context cxt, CharSequence msg,
                                           CharSequence leftBtnName, CharSequence rightBtnName, OnClickListener leftListener,
                                           OnClickListener rightListener) {
        // The one-argument constructor adds the default title and makes a touch cancel the dialog.
        MAlertDialog dialog = new MAlertDialog(cxt);
        dialog.setMessage(msg);
        dialog.setButton(MAlertDialog.INDEX_LEFT, leftBtnName, leftListener);
        dialog.setButton(MAlertDialog.INDEX_RIGHT, rightBtnName, rightListener);
        return dialog;
    }

    /**
     * The right listener comes before the left in the parameters; the two are swapped back when
     * forwarded. The left button gets the cancel text and the right gets the confirm text.
     */
    public static MAlertDialog makeConfirm(Context cxt, CharSequence msg,
                                           OnClickListener rightListener, OnClickListener leftListener) {

        return makeConfirm(cxt, msg, cxt.getString(R.string.dialog_btn_cancel),
                cxt.getString(R.string.dialog_btn_confim), leftListener, rightListener);

    }

    public static MAlertDialog makeConfirm(Context cxt, int msgId,
                                           OnClickListener rightListener, OnClickListener leftListener) {

        return makeConfirm(cxt, UIUtils.getString(msgId), cxt.getString(R.string.dialog_btn_cancel),
                cxt.getString(R.string.dialog_btn_confim), leftListener, rightListener);

    }

    /**
     * 默认左侧是取消,右侧是确定按钮
     */
    public static MAlertDialog makeConfirm(Context cxt, CharSequence msg,
                                           OnClickListener rightListener) {
        // The left (cancel) button gets a null listener, so the wrapper ignores its clicks.
        return makeConfirm(cxt, msg, cxt.getString(R.string.dialog_btn_cancel),
                cxt.getString(R.string.dialog_btn_confim), null, rightListener);
    }

    public static MAlertDialog makeConfirm(Context cxt, int msgId,
                                           OnClickListener rightListener) {
        return makeConfirm(cxt, msgId, R.string.dialog_btn_cancel,
                R.string.dialog_btn_confim, null, rightListener);
    }

    public static MAlertDialog makeSingleButtonDialog(Context cxt,
                                                      CharSequence msg, OnClickListener rightListener) {
        MAlertDialog dialog = new MAlertDialog(cxt);
        dialog.setMessage(msg);
        // A single button in the right (positive) slot, labelled with the confirm text.
        dialog.setButton(MAlertDialog.INDEX_RIGHT, cxt.getString(R.string.dialog_btn_confim), rightListener);

        return dialog;
    }

    public static MAlertDialog makeSingleButtonDialog(Context cxt,
                                                      CharSequence msg, String btnText,
                                                      OnClickListener rightListener) {
        MAlertDialog dialog = new MAlertDialog(cxt);
        dialog.setMessage(msg);
        dialog.setButton(MAlertDialog.INDEX_RIGHT, btnText, rightListener);

        return dialog;
    }

    /**
     * 单个按钮的dialog
     *
     * @param msgId         描述文字资源id
     */
    public static MAlertDialog makeSingleButtonDialog(Context cxt, int msgId, int btnResId, OnClickListener rightListener) {
        return makeSingleButtonDialog(cxt, UIUtils.getString(msgId), UIUtils.getString(btnResId),
                rightListener);
    }

    /**
     * 单个icon的dialog
     */
    public static MAlertDialog makeSingleIconDialog(Context cxt, View contentView) {
        // false skips the title. setView(View) is AlertDialog's own method, not setContentView, so
        // this view is not wrapped in the generic frame.
        MAlertDialog dialog = new MAlertDialog(cxt, false);
        dialog.setView(contentView);
        return dialog;
    }


    public static MAlertDialog makeSingleButtonDialog(Context cxt, int msgId,
                                                      OnClickListener rightListener) {
        return makeSingleButtonDialog(cxt, cxt.getString(msgId), rightListener);
    }

    public static MAlertDialog makeNoTitleButtonDialog(Context cxt) {
        // No title, message or buttons; the caller adds them.
        return new MAlertDialog(cxt, false);
    }

    /**
     * 无标题的dialog
     */
    public static MAlertDialog makeNoTitleDialog(Context cxt, String btnText, OnClickListener rightListener) {
        MAlertDialog dialog = new MAlertDialog(cxt, false);
        // A single positive button and no title.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, btnText, rightListener);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismisses on a view click unless interceptClickDismiss was called first; that skip lasts
        // one click. The dismiss itself can still be swallowed by interceptDismiss.
        if (clickAfterDismiss) {
            dismiss();
        } else {
            clickAfterDismiss = true;
        }
    }

    public void setButton(int which, int textId, OnClickListener listener) {
        setButton(which, getContext().getString(textId), listener);
    }

    public void setMessage(int msgId) {
        setMessage(getContext().getString(msgId));
    }

    @Override
    public void setMessage(CharSequence message) {
        // Null or empty messages are ignored, so whatever message was set before stays in place.
        if (!TextUtils.isEmpty(message)) {
            super.setMessage(message);
        }
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Null or empty titles are ignored; setTitle(int) resolves the string and comes here too.
        if (!TextUtils.isEmpty(title)) {
            super.setTitle(title);
        }
    }

    public void interceptClickDismiss() {
        clickAfterDismiss = false;
    }

    private boolean interceptDism = false;

    public void acceptDismiss() {
        this.interceptDism = false;
    }

    public void interceptDismiss() {
        this.interceptDism = true;
    }

    @Override
    public void dismiss() {
        // While the flag is set, one dismiss call is swallowed and the flag is cleared, so exactly
        // one dismiss is skipped; acceptDismiss cancels a pending skip. A swallowed dismiss never
        // reaches the wrapper, so the listeners stay registered.
        if (interceptDism) {
            interceptDism = false;
        } else {
            super.dismiss();
        }
    }


}
