/*
 * Reads the screen height in pixels from the context's display metrics.
 */
package com.welvatro.devlibrary.utils;

import android.content.Context;

public class DeviceUtils {

    public static int heightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
