/*
 * Keeps link taps loading in the same WebView. After the base handling of a finished page, it
 * calls the OnCompleteListener if one has been set; otherwise a finished page has no extra effect.
 */
package com.welvatro.kuyouka.widget.webview;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvatro.kuyouka.impl.OnCompleteListener;

public class MyWebViewClient extends WebViewClient {

    private OnCompleteListener mListener;

    public void setOnCompleteListener(OnCompleteListener listener) {
        mListener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // 链接在当前 WebView 中打开
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mListener != null) mListener.onComplete();
    }
}
