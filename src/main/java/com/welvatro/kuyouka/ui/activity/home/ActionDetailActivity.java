/*
 * Shows a titled screen whose WebView opens one fixed article page, then turns on JavaScript, DOM
 * storage, database and file access and attaches the app's own view and chrome clients.
 */
package com.welvatro.kuyouka.ui.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.base.BaseBarActivity;
import com.welvatro.kuyouka.widget.webview.MyWebChromeClient;
import com.welvatro.kuyouka.widget.webview.MyWebViewClient;

public class ActionDetailActivity extends BaseBarActivity {

    private WebView mViewWeb;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_actiondetail;
    }

    @Override
    protected void afterOnCreate(@Nullable Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
        setTitle("活动介绍");

        mViewWeb = findViewById(R.id.action_detail_view_web);
        mViewWeb.loadUrl("http://www.store.example/mobile/article.php?id=49&is_app=1");
        configWeb();
    }

    /**
     * Applies default cache mode, which uses cached content while valid and otherwise the network;
     * the two clients receive the WebView's navigation and page-chrome callbacks.
     */
    private void configWeb() {
        WebSettings settings = mViewWeb.getSettings();
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mViewWeb.setWebViewClient(new MyWebViewClient());
        mViewWeb.setWebChromeClient(new MyWebChromeClient());
    }
}
