/*
 * Builds MainActivity with Robolectric for each test. The tests click children of the bottom tab
 * bar, send back key presses and send a local broadcast. They then check the activity that gets
 * started, the ViewPager page, the tab text colors, the toasts and the finishing state.
 */
package com.welvatro.kuyouka.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.ShopTestBase;
import com.welvatro.kuyouka.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's rules: the last tab needs a login, and two back presses within 2 s exit. */
public class MainActivityTest extends ShopTestBase {

    @Test
    public void lastTabOpensLoginWithoutTokenAndKeepsPageAndHighlight() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops activities started during setup, so the next check sees only what the tab click
        // starts.
        shadowOf(main).clearNextStartedActivities();
        ViewGroup bar = main.findViewById(R.id.mainBottomTab);
        ViewPager pager = main.findViewById(R.id.mainVP);
        bar.getChildAt(1).performClick();
        // Without a token the last tab starts the login screen instead of switching pages.
        bar.getChildAt(4).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, pager.getCurrentItem());
        int blue = ContextCompat.getColor(main, R.color.blue);
        // Each tab's label is its second child. Tab 1 keeps the highlight, and the refused last
        // tab never takes it.
        assertEquals(blue, ((TextView) ((ViewGroup) bar.getChildAt(1)).getChildAt(1)).getCurrentTextColor());
        assertTrue(blue != ((TextView) ((ViewGroup) bar.getChildAt(4)).getChildAt(1)).getCurrentTextColor());

        signIn();
        bar.getChildAt(4).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        // After sign-in the last tab, child 4 of the bar, shows pager page 3. Tabs and pages are
        // therefore not matched by index.
        assertEquals(3, pager.getCurrentItem());
        // The name comes from a server reply handled on the main looper, so the test waits for it
        // instead of reading it at once.
        waitFor(() -> "test@shop.example".equals(((TextView) main.findViewById(R.id.mine_text_name)).getText().toString()));
    }

    @Test
    public void secondBackWithinTwoSecondsExits() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Waits just past the 2 s window, so the next press counts as a first press again.
        Thread.sleep(2100);
        // Clears the earlier toast, so the assertion that follows can only pass on this press's
        // toast.
        ShadowToast.reset();
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void destroyedMainNoLongerTakesTheCodeBroadcast() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = c.get().findViewById(R.id.mainVP);
        c.destroy();
        // sendBroadcastSync delivers before returning. Page 0 shows that the destroyed activity no
        // longer acts on this action.
        LocalBroadcastManager.getInstance(c.get()).sendBroadcastSync(new Intent("com.welvatro.a7ka.ui.activity.code"));
        assertEquals(0, pager.getCurrentItem());
    }

    private static void back(MainActivity main) {
        // Only a key-down event is sent, and that is enough to trigger the exit check.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
