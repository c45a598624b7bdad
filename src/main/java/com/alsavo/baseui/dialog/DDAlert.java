package com.alsavo.baseui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

public final class DDAlert {
    public static Dialog showAlertProgress(Activity activity) {
        return showAlertProgress(activity, null);
    }

    /**
     * Shows a spinner with the message until the returned dialog is dismissed.
     */
    public static Dialog showAlertProgress(Activity activity, String msg) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
