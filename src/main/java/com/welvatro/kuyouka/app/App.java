/*
 * Stores the running Application in a static field during onCreate and passes it to AToast.init.
 */
package com.welvatro.kuyouka.app;

import android.app.Application;
import android.content.Context;

import com.welvatro.devlibrary.utils.AToast;

public class App extends Application {
    private static App sInstance;

    public static App getInstance() {
        return sInstance;
    }

    /**
     * Returns the same object as getInstance, typed as a Context; null until onCreate has run.
     */
    public static Context getContext() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        AToast.init(this);
    }
}
