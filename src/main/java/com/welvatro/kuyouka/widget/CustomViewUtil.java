/*
 * Reads the screen width in pixels from the context's display metrics.
 */
package com.welvatro.kuyouka.widget;

import android.content.Context;

public class CustomViewUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
