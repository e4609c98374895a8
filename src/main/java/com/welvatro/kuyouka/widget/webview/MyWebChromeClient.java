/*
 * Extends WebChromeClient without overriding anything, so default behavior applies throughout.
 */
package com.welvatro.kuyouka.widget.webview;

import android.webkit.WebChromeClient;

public class MyWebChromeClient extends WebChromeClient
{
}
