/*
 * Signs in, opens MainActivity, switches to the fifth bottom tab and waits until the profile name
 * from the server is shown. Each entry view is tapped in turn and the next started activity is
 * checked against its screen, so the two arrays must stay in the same order. Logging out clears
 * the token, relabels the button, returns the pager to page 0 and starts LoginActivity, and the
 * old token then fails on the server. Signing in again and returning RESULT_OK for that login
 * intent makes the tab load the profile again.
 */
package com.welvatro.kuyouka.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.ShopTestBase;
import com.welvatro.kuyouka.app.constrants.Cons;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.ui.activity.MainActivity;
import com.welvatro.kuyouka.ui.activity.login.CodeActivity;
import com.welvatro.kuyouka.ui.activity.login.LoginActivity;
import com.welvatro.kuyouka.ui.activity.mine.ChangePswdActivity;
import com.welvatro.kuyouka.ui.activity.mine.MarkActivity;
import com.welvatro.kuyouka.ui.activity.mine.MyOrdersActivity;
import com.welvatro.kuyouka.ui.activity.mine.MyPackActivity;
import com.welvatro.kuyouka.ui.activity.mine.StoreActivity;
import com.welvatro.kuyouka.utils.util.UI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The mine tab: profile from the server, its entries, share, phone binding, log out, and the reload after a new login. */
public class MineFragmentTest extends ShopTestBase {

    @Test
    public void profileEntriesShareAndLogout() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        // Drops intents queued while the activity started, so the first read in the loop below
        // sees only the order entry's start.
        shadow.clearNextStartedActivities();
        ((ViewGroup) main.findViewById(R.id.mainBottomTab)).getChildAt(4).performClick();
        TextView name = main.findViewById(R.id.mine_text_name);
        waitFor(() -> "test@shop.example".equals(name.getText().toString()));
        assertEquals("http://www.shop.example/mobile/?u=1", Cons.SHARE_URL);

        int[] entries = {R.id.mine_view_order, R.id.mine_view_mark, R.id.mine_view_pack, R.id.mine_view_gift,
                R.id.mine_view_changepswd, R.id.mine_bind_tel};
        Class<?>[] screens = {MyOrdersActivity.class, MarkActivity.class, MyPackActivity.class, StoreActivity.class,
                ChangePswdActivity.class, CodeActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        main.findViewById(R.id.mine_view_share).performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // The token is kept so that, after logout, the server can be asked whether it still
        // accepts it.
        String token = UI.getToken();
        Button logout = main.findViewById(R.id.mine_bt_logout);
        logout.performClick();
        assertNull(UI.getToken());
        assertEquals("登陆", logout.getText().toString());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.mainVP)).getCurrentItem());
        RecyclerView home = main.findViewById(R.id.home_view_list);
        // The home list filling again shows that page 0 has loaded after the switch.
        waitFor(() -> home.getAdapter().getItemCount() > 0);
        Intent login = shadow.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A succeed status of 0 from getUserInfo with the old token is taken as the server no
        // longer accepting it.
        waitFor(() -> HttpManager.getInstence().getApiService().getUserInfo(token).blockingFirst().getStatus().getSucceed() == 0);

        signIn();
        // Delivers RESULT_OK for the login intent the activity started, as LoginActivity returning
        // would. signIn runs first, so the reload finds a valid token.
        shadow.receiveResult(login, Activity.RESULT_OK, null);
        waitFor(() -> "test@shop.example".equals(name.getText().toString()));
        assertEquals("退出登陆", logout.getText().toString());
    }
}
