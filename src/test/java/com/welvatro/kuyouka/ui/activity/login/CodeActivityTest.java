/*
 * Registers a new account straight through the API, then passes the returned is_send_bonus and
 * bonus_money to CodeActivity under the extra names the bind flow uses. A MainActivity is set up
 * first and held so its pager can be checked afterwards. The test checks the bonus dialog text and
 * that closing hides it. It then checks that the service button finishes CodeActivity and leaves
 * mainVP on page 2.
 */
package com.welvatro.kuyouka.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.ShopTestBase;
import com.welvatro.kuyouka.entity.remote.LoginEntity;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** CodeActivity shows the registration bonus the server granted, and its button turns MainActivity to the service tab. */
public class CodeActivityTest extends ShopTestBase {

    @Test
    public void bonusDialogAndWayToServiceTab() throws Exception {
        // blockingFirst waits for the first emission of the register call, so data is ready before
        // any activity is built.
        LoginEntity.DataBean data = HttpManager.getInstence().getApiService("http://www.shop.example")
                .onRegister2("code@shop.example", "abcdef", "code@shop.example", "online", "android", "1.6.2").blockingFirst().getData();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CodeActivity code = Robolectric.buildActivity(CodeActivity.class, new Intent(RuntimeEnvironment.getApplication(), CodeActivity.class)
                .putExtra("is_send_bonus", data.getIs_send_bonus()).putExtra("bonus_money", data.getBonus_money())).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog text embeds the bonus_money value 5.00 from the register response.
        assertEquals("恭喜您注册会员，赠送你5.00美元的优惠券，快去“我的优惠券”看看吧。",
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_close).performClick();
        assertFalse(dialog.isShowing());

        code.findViewById(R.id.code_bt_service).performClick();
        // The test runs work posted by the click before checking that CodeActivity is finishing
        // and which page is selected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(code.isFinishing());
        // Index 2 of mainVP is the page the service button selects on the already running
        // MainActivity.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.mainVP)).getCurrentItem());
    }
}
