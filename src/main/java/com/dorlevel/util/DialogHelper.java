/*
 * A shared stateless instance that builds and shows a titled two-button dialog.
 */
package com.dorlevel.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 通用两按钮对话框
 */
public class DialogHelper {

    private static final DialogHelper INSTANCE = new DialogHelper();

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    public AlertDialog showDialog(Context context, String title, String content,
                                  String okText, String cancelText,
                                  DialogInterface.OnClickListener okListener,
                                  DialogInterface.OnClickListener cancelListener) {
        // show() both creates and displays the dialog and returns it, so callers can dismiss it
        // later. A null listener leaves that button only closing the dialog.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener)
                .show();
    }
}
