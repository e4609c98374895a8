/*
 * Shows a splash layout for about 1.5 seconds, then moves on to the main screen. Before waiting,
 * it writes a default base URL into preferences, but only when no login token is stored.
 */
package com.welvatro.kuyouka.ui.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.base.BsActivity;
import com.welvatro.kuyouka.utils.SPUtils;
import com.welvatro.kuyouka.utils.util.UI;

public class SplashActivity extends BsActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void afterOnCreate(@Nullable Bundle savedInstanceState) {
        loadUrl();
        // The wait runs on a background thread so the UI thread stays free while the splash is
        // shown, and startUI is called from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(1500);
                startUI();
            }
        }).start();
    }
    //相关数据检测

    private void loadUrl() {
        String token = UI.getToken();
        // A stored token leaves any existing base_url untouched; only a logged-out start resets
        // it.
        if (TextUtils.isEmpty(token)) {
            SPUtils.getInstance().put("base_url", "http://www.shop.example");
        }

    }

    //展示ui
    public void startUI() {
        startAct(MainActivity.class, true);

    }
}
