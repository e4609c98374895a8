/*
 * Shows a customer-service web page in a WebView once the lazy-loading base class calls loadView.
 * configWeb turns on JavaScript, DOM storage, database and file access, loads the same address
 * again with those settings in place, and attaches the app's WebView and Chrome clients.
 */
package com.welvatro.kuyouka.ui.fragment;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.base.BaseLazyFragment;
import com.welvatro.kuyouka.widget.webview.MyWebChromeClient;
import com.welvatro.kuyouka.widget.webview.MyWebViewClient;

public class ServiceFragment extends BaseLazyFragment {
    private WebView mViewWeb;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_service;
    }
    @Override
    protected void afterCreated(Bundle savedInstanceState) {
        super.afterCreated(savedInstanceState);
        mViewWeb = (WebView) mView.findViewById(R.id.service_view_web);

    }
    @Override
    protected void loadView() {
        // This load runs before configWeb, so it uses the WebView's default settings and no custom
        // clients.
        mViewWeb.loadUrl("https://yourcorp.qiyukf.com/client?k=YOUR_QIYU_APP_KEY&wp=1&templateId=2516760&gid=1326501&robotShuntSwitch=0");
        configWeb();
    }
    /**
     * The settings are applied before the second load, but the clients are attached only after the
     * load call.
     */
    private void configWeb() {
        WebSettings settings = mViewWeb.getSettings();
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mViewWeb.loadUrl("https://yourcorp.qiyukf.com/client?k=YOUR_QIYU_APP_KEY&wp=1&templateId=2516760&gid=1326501&robotShuntSwitch=0");
        mViewWeb.setWebViewClient(new MyWebViewClient());
        mViewWeb.setWebChromeClient(new MyWebChromeClient());
    }
}
