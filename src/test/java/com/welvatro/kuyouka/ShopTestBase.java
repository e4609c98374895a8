package com.welvatro.kuyouka;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welvatro.kuyouka.entity.remote.LoginEntity;
import com.welvatro.kuyouka.entity.remote.OrderResultEntity;
import com.welvatro.kuyouka.net.Api;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.utils.SPUtils;
import com.welvatro.kuyouka.utils.util.UI;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shop.ShopServer;

/** Starts a fresh stub shop server for each test; the app's hosts reach it through the JVM's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    protected ShopServer server;

    @Before
    public void startServer() {
        server = ShopServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs the seeded account in as LoginActivity does, for tests of screens behind the login. */
    protected static void signIn() {
        LoginEntity entity = HttpManager.getInstence().getApiService("http://www.service.example")
                .onLogin2("test@shop.example", "123456", "online", "android", "1.6.2").blockingFirst();
        SPUtils.getInstance().put("base_url", "http://www.service.example");
        SPUtils.getInstance().put("user_token", entity.getData().getSession().getTokenInfo().getToken());
    }

    /** Puts one of the goods in the cart as BuyDialog does (spec ids and values in pairs); with a pay id, orders it. */
    protected static OrderResultEntity.DataBean buy(String goodsId, String payId, String... spec) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < spec.length; i += 2) {
            map.put("spec[" + i / 2 + "]", spec[i]);
            map.put("spec_value[" + i / 2 + "]", spec[i + 1]);
        }
        Api api = HttpManager.getInstence().getApiService();
        api.toBuy(UI.getToken(), "USD", goodsId, "1", null, null, map).blockingFirst();
        return payId == null ? null : api.onCreateOrder(UI.getToken(), "USD", payId, null, null, null).blockingFirst().getData();
    }

    /** The text of a TextView under root. */
    protected static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds, so replies that come back through it are handled. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
        }
    }
}
