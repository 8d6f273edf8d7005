/*
 * ProgressDialog subclass whose factory createDialog builds a dialog with the given message but
 * does not show it. The caller still calls show and later dismiss.
 */
package com.zalvilia.mangguoxinwen.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Loading dialog shown by MyCallback while a request runs.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createDialog(Context context, String message) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.setMessage(message);
        return dialog;
    }
}
