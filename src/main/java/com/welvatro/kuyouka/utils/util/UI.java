/*
 * Static helpers shared across the app: they read the session token, server base URL, currency and
 * user id from SPUtils preferences, turn relative paths into absolute URLs on a fixed host, launch
 * activities with an optional Bundle, and open a OnekeyShare panel for sharing. Preference getters
 * add their own defaults, so callers get null, a fixed host or "USD" instead of empty values.
 */
package com.welvatro.kuyouka.utils.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.welvatro.devlibrary.utils.ALog;
import com.welvatro.devlibrary.utils.AToast;
import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.app.constrants.Cons;
import com.welvatro.kuyouka.impl.OnCompleteListener;
import com.welvatro.kuyouka.utils.SPUtils;

import java.util.HashMap;

public class UI {

    /**
     * An empty or missing stored token becomes null, so callers only need a null check to tell
     * whether the user is logged in.
     */
    public static String getToken() {
        String token = SPUtils.getInstance().getString("user_token");
        if (TextUtils.isEmpty(token)) return null;
        return token;
    }

    /**
     * Falls back to the fixed host whenever the stored value is empty, so this never returns an
     * empty string.
     */
    public static String getBaseUrl() {
        String baseUrl = SPUtils.getInstance().getString("base_url");
        if (TextUtils.isEmpty(baseUrl)) return "http://www.cardshop.example";
        return baseUrl;
    }

    public static String getCurrency() {
        return SPUtils.getInstance().getString("user_currency", "USD");
    }

    /**
     * Display label for the currency, kept alongside the currency code from getCurrency; the
     * default label pairs with the "USD" default.
     */
    public static String getCurrencyValue() {
        return SPUtils.getInstance().getString("user_currency_value", "美元");
    }

    public static String getUserId() {
        return SPUtils.getInstance().getString("user_id");
    }

    public static String getUrl(String url) {
        if (url.startsWith("http://www.cardshop.example")) return url;
        return "http://www.cardshop.example" + url;
    }

    /**
     * 打开新的Activity
     *
     * @param clazz 要打开的Activity对应的Class对象
     */
    public static void startAct(Context context, Class<?> clazz) {
        startAct(context, clazz, null);
    }

    /**
     * 打开新的Activity并携带数据
     *
     * @param clazz 要打开的Activity对应的Class对象
     */
    public static void startAct(Context context, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 打开新的Activity
     *
     * @param clazz 要打开的Activity对应的Class对象
     */
    public static void startActForResult(Activity activity, Class<?> clazz, int requestCode) {
        // The result comes back to the activity's onActivityResult with this requestCode.
        startActForResult(activity, clazz, null, requestCode);
    }

    /**
     * 打开新的Activity并携带数据
     *
     * @param clazz 要打开的Activity对应的Class对象
     */
    public static void startActForResult(Activity activity, Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, clazz);
        if (bundle != null) intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void showShare(Context context) {
        showShare(context, null);
    }

    /**
     * Shares a fixed title, text, link and the launcher icon. Only a completed share reaches
     * listener.onComplete, which is optional. Error and cancel only show a toast.
     */
    public static void showShare(final Context context, final OnCompleteListener listener) {
        OnekeyShare oks = new OnekeyShare();
        // 禁用SSO授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(context.getString(R.string.share_title));
        oks.setTitleUrl(Cons.SHARE_URL);
        oks.setText(context.getString(R.string.share_msg));

        oks.setUrl(Cons.SHARE_URL);
        oks.setImageData(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));

        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                AToast.show("分享失败");
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                AToast.show("分享成功");
                ALog.e("分享成功");
                if (listener != null)
                    listener.onComplete();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                AToast.show("取消分享");
            }
        });
        // 启动分享GUI
        oks.show(context);
    }
}
