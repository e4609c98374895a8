/*
 * Drives the shared RxApiManager with plain Object tags and empty Disposables, checking after each
 * step which Disposables have been disposed.
 */
package com.welvatro.kuyouka.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvatro.kuyouka.ShopTestBase;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import org.junit.Test;

/** RxApiManager: a tag holds one Disposable; cancel and cancelAll dispose, remove only drops. */
public class RxApiManagerTest extends ShopTestBase {

    @Test
    public void tagReplacedCancelAndCancelAll() {
        RxApiManager m = RxApiManager.get();
        Object a = new Object(), b = new Object(), c = new Object();
        Disposable a1 = Disposables.empty(), a2 = Disposables.empty(), b1 = Disposables.empty(),
                c1 = Disposables.empty(), c2 = Disposables.empty();
        m.add(a, a1);
        m.add(a, a2);
        // A second add under the same tag disposes the earlier Disposable at once.
        assertTrue(a1.isDisposed());
        assertFalse(a2.isDisposed());
        m.cancel(a);
        assertTrue(a2.isDisposed());

        // a1 is already disposed, so it is replaced with a fresh one that can show cancelAll's
        // effect.
        m.add(a, a1 = Disposables.empty());
        m.add(b, b1);
        m.add(c, c1);
        m.remove(c);
        m.add(c, c2);
        m.cancelAll();
        assertTrue(a1.isDisposed() && b1.isDisposed() && c2.isDisposed());
        assertFalse(c1.isDisposed());
    }
}
