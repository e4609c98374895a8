// Stand-in for the app-store update service: a check finds no newer version, so nothing is offered.
package com.xiaomi.market.sdk;

import android.content.Context;

public class XiaomiUpdateAgent {
    private static boolean sAutoPopup;

    public static void update(Context context) {
        // no newer version: with or without the auto popup there is nothing to show
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        sAutoPopup = autoPopup;
    }
}
