package com.welvatro.devlibrary.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts on the application context handed over by init.
 */
public class AToast {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void show(String msg) {
        Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
    }
}
