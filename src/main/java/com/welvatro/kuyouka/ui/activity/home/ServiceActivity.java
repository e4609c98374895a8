/*
 * Shows the online customer-service page in a WebView. afterOnCreate finds the view and loads the
 * fixed page address, then configWeb enables file access, database and DOM storage and JavaScript.
 * configWeb then loads the same address again and attaches the app's own WebViewClient and
 * WebChromeClient. Unlike the other screens, this one extends the library BaseActivity and sets no
 * title.
 */
package com.welvatro.kuyouka.ui.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welvatro.devlibrary.ui.base.BaseActivity;
import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.widget.webview.MyWebChromeClient;
import com.welvatro.kuyouka.widget.webview.MyWebViewClient;

public class ServiceActivity extends BaseActivity {

    // 在线客服页面
    private static final String QUICK_SERVICES = "https://support.example/client?k=YOUR_QIYU_APP_KEY&wp=1&templateId=2516760&gid=1326501&robotShuntSwitch=0";

    private WebView mViewWeb;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service;
    }

    @Override
    protected void afterOnCreate(@Nullable Bundle savedInstanceState) {
        mViewWeb = (WebView) findViewById(R.id.service_view_web);
        mViewWeb.loadUrl(QUICK_SERVICES);

        configWeb();
    }

    /**
     * The settings here are applied after the first load call, and the address is loaded again
     * once JavaScript and storage are enabled.
     */
    private void configWeb() {
        WebSettings webSettings = mViewWeb.getSettings();

        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        //开启数据库存储
        webSettings.setDatabaseEnabled(true);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //容许被javascript调用
        webSettings.setJavaScriptEnabled(true);
        //开启dom存储
        webSettings.setDomStorageEnabled(true);
        //加载url,覆盖之前
        mViewWeb.loadUrl(QUICK_SERVICES);
        mViewWeb.setWebViewClient(new MyWebViewClient());
        mViewWeb.setWebChromeClient(new MyWebChromeClient());
    }
}
