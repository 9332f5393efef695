/*
 * A ProgressDialog that takes its message in the constructor.
 */
package com.talvetra.momo.sdk.view;

import android.app.ProgressDialog;
import android.content.Context;

/** The SDK's "please wait" dialog. */
public class MProcessDialog extends ProgressDialog {

    public MProcessDialog(Context context, String message) {
        super(context);
        setMessage(message);
    }
}
