/*
 * Checks that three screens load a page into a WebView set up the same way: ServiceActivity, the
 * service tab inside MainActivity, and ActionDetailActivity. assertWeb holds the shared checks:
 * the last loaded URL, four WebSettings flags and the two client types. The tab test also checks
 * that MainActivity loads nothing into its web view until the fourth bottom tab is clicked and the
 * main looper runs.
 */
package com.welvatro.kuyouka.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.ShopTestBase;
import com.welvatro.kuyouka.ui.activity.MainActivity;
import com.welvatro.kuyouka.widget.webview.MyWebChromeClient;
import com.welvatro.kuyouka.widget.webview.MyWebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The service tab, ServiceActivity and ActionDetailActivity load their pages in web views set up for scripts. */
public class ServiceActivityTest extends ShopTestBase {
    /**
     * This is the path and query shared by the service screen and the service tab, and each test
     * puts its own host in front.
     */
    private static final String QIYU = "/client?k=YOUR_QIYU_APP_KEY&wp=1&templateId=2516760&gid=1326501&robotShuntSwitch=0";

    private static void assertWeb(WebView web, String url) {
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        WebSettings s = web.getSettings();
        // All four flags are asserted together, so a failure does not say which setting was off.
        assertTrue(s.getJavaScriptEnabled() && s.getDomStorageEnabled() && s.getDatabaseEnabled() && s.getAllowFileAccess());
        assertTrue(shadowOf(web).getWebViewClient() instanceof MyWebViewClient);
        assertTrue(shadowOf(web).getWebChromeClient() instanceof MyWebChromeClient);
    }

    @Test
    public void serviceScreen() {
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        assertWeb(service.findViewById(R.id.service_view_web), "https://support.example" + QIYU);
    }

    @Test
    public void serviceTabLoadsWhenShown() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = main.findViewById(R.id.service_view_web);
        // A null URL shows the page is not loaded when MainActivity is set up.
        assertNull(shadowOf(web).getLastLoadedUrl());
        ((ViewGroup) main.findViewById(R.id.mainBottomTab)).getChildAt(3).performClick();
        // Running the posted work from the tab click makes the load happen before the URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The tab uses another host than ServiceActivity with the same path, so the two expected
        // URLs differ.
        assertWeb(web, "https://yourcorp.qiyukf.com" + QIYU);
    }

    @Test
    public void actionPage() {
        ActionDetailActivity action = Robolectric.buildActivity(ActionDetailActivity.class).setup().get();
        assertEquals("活动介绍", ((TextView) action.findViewById(R.id.view_head_title)).getText().toString());
        assertWeb(action.findViewById(R.id.action_detail_view_web), "http://www.store.example/mobile/article.php?id=49&is_app=1");
    }
}
