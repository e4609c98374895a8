/*
 * Reads and writes string preferences through a stateless singleton. Each call looks up the same
 * preferences file from App.getContext(), which must be ready before first use.
 */
package com.welvatro.kuyouka.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvatro.kuyouka.app.App;

/**
 * 偏好设置，全部保存在 "config" 文件中（AddCookiesInterceptor 也读取该文件）
 */
public class SPUtils {

    private static SPUtils sInstance;

    public static synchronized SPUtils getInstance() {
        if (sInstance == null) sInstance = new SPUtils();
        return sInstance;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, while reads made right after it already see the
        // new value in memory.
        sp().edit().putString(key, value).apply();
    }

    private SharedPreferences sp() {
        return App.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }
}
