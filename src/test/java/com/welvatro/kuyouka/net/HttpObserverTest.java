/*
 * Builds BaseEntity replies from JSON and feeds them to HttpObserver and HttpConsumer subclasses
 * whose callbacks append words to a shared log. Each case compares the log and the latest toast.
 * Success goes to onSuccess. Code 118 goes to onChange when it returns true, and otherwise to
 * onFail with a toast. Code 119 posts a MessageEvent instead of calling onFail. Code 120 goes to
 * onFail with a toast. A network error shows a fixed toast. Every path ends in onFinish.
 */
package com.welvatro.kuyouka.net;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.welvatro.kuyouka.ShopTestBase;
import com.welvatro.kuyouka.entity.local.MessageEvent;
import com.welvatro.kuyouka.entity.remote.BaseEntity;

import io.reactivex.Observable;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** HttpObserver and HttpConsumer: where each reply status and a network error are handed on. */
public class HttpObserverTest extends ShopTestBase {
    /**
     * Shared by both recorder classes and onEvent. run clears it before each case.
     */
    private final StringBuilder log = new StringBuilder();

    private class Rec extends HttpObserver<BaseEntity> {
        protected void onSuccess(BaseEntity e) { log.append("success "); }
        protected void onFail(String code, String msg) { log.append("fail ").append(code).append(' '); }
        protected void onFinish() { log.append("finish "); }
    }

    private class Changing extends Rec {
        protected boolean onChange() { log.append("change "); return true; }
    }

    /**
     * Only receives events while observerHandsOnEachStatus has this test registered. A 119 reply
     * therefore shows up in the log as "event binduser".
     */
    @Subscribe
    public void onEvent(MessageEvent e) { log.append("event ").append(e.getValue()).append(' '); }

    /**
     * error_desc is a fixed prefix followed by the code, e.g. reply(0, "120") gives prefix+"120",
     * so the toast shows which code reached the failure path.
     */
    private static BaseEntity reply(int succeed, String code) {
        return new Gson().fromJson("{status:{succeed:" + succeed + ",error_code:'" + code + "',error_desc:'错误" + code + "'}}", BaseEntity.class);
    }

    /**
     * Observable.just and Observable.error emit on the subscribing thread, so the log is complete
     * when subscribe returns. A case that shows no toast reads as "null".
     */
    private String run(Observable<BaseEntity> replies, io.reactivex.Observer<BaseEntity> o) {
        log.setLength(0);
        ShadowToast.reset();
        replies.subscribe(o);
        return log + "| " + ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void observerHandsOnEachStatus() {
        // Unregistered in finally, so a failing assertion cannot leave this test subscribed to the
        // default bus for other tests.
        EventBus.getDefault().register(this);
        try {
            assertEquals("success finish | null", run(Observable.just(reply(1, "")), new Rec()));
            assertEquals("change finish | null", run(Observable.just(reply(0, "118")), new Changing()));
            assertEquals("fail 118 finish | 错误118", run(Observable.just(reply(0, "118")), new Rec()));
            assertEquals("event binduser finish | null", run(Observable.just(reply(0, "119")), new Rec()));
            assertEquals("fail 120 finish | 错误120", run(Observable.just(reply(0, "120")), new Rec()));
            assertEquals("finish | Network Error!!", run(Observable.error(new IOException()), new Rec()));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void consumerHandsOnEachStatus() throws Exception {
        HttpConsumer<BaseEntity> c = new HttpConsumer<BaseEntity>() {
            protected void onSuccess(BaseEntity e) { log.append("success "); }
            protected void onFinish() { log.append("finish "); }
        };
        ShadowToast.reset();
        c.accept(reply(1, ""));
        c.accept(reply(0, "120"));
        // Across both accept calls the log reads finish, success, finish. The 120 failure shows
        // its error_desc as the only toast.
        assertEquals("finish success finish ", log.toString());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("错误120", ShadowToast.getTextOfLatestToast());
    }
}
