package com.welvatro.kuyouka;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvatro.kuyouka.entity.remote.LoginEntity;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.utils.SPUtils;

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
