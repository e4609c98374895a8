/*
 * Writes error-level messages to the Android log under one fixed tag.
 */
package com.welvatro.devlibrary.utils;

import android.util.Log;

public class ALog {
    private static final String TAG = "ALog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
