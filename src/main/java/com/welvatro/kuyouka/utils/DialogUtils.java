/*
 * Builds and shows a confirm dialog in one call and returns nothing, so the caller can't dismiss
 * it later. The context needs to be an Activity for the dialog window to attach.
 */
package com.welvatro.kuyouka.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DialogUtils {

    /**
     * 确认对话框：确定按钮执行 listener，取消按钮关闭对话框
     */
    public static void show(Context context, String message, String positive, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positive, listener)
                .setNegativeButton("取消", null)
                .show();
    }
}
