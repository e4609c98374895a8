/*
 * Subclasses the Tencent X5 WebView and adds no behaviour of its own. Each of the five
 * constructors hands its arguments unchanged to the matching WebView constructor. It can therefore
 * stand anywhere that WebView is used, including in XML layouts through the AttributeSet
 * constructors.
 */
package com.welvatro.devlibrary.widget.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

import java.util.Map;

/**
 * 自定义webview
 */
public class IWebVIew extends WebView {
    public IWebVIew(Context context) {
        super(context);
    }

    public IWebVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IWebVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IWebVIew(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    public IWebVIew(Context context, AttributeSet attrs, int defStyleAttr, Map<String, Object> javaScriptInterfaces, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, javaScriptInterfaces, privateBrowsing);
    }
}
