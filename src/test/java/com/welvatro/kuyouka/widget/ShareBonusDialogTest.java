/*
 * Places an order through buy, marks it paid on the test server, then shows ShareBonusDialog for
 * its sn and id over a bare Activity. The test waits for the price to appear and checks the two
 * message lines. It then taps share and expects the dialog to close with the bonus-sent toast.
 */
package com.welvatro.kuyouka.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.ShopTestBase;
import com.welvatro.kuyouka.entity.remote.OrderResultEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Share-bonus dialog of a paid order: its amounts, a share, then the bonus is sent. */
public class ShareBonusDialogTest extends ShopTestBase {

    @Test
    public void showsAmountsThenSharesAndSendsBonus() throws Exception {
        signIn();
        OrderResultEntity.DataBean order = buy("101", "1", "1", "a@shop.example");
        // The order is marked paid before the dialog is shown, so the dialog's load sees a paid
        // order.
        server.markPaid(order.getOrder_sn());
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ShareBonusDialog.getInstance(a, order.getOrder_sn(), "" + order.getOrder_id()).safeShow();
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d.getWindow().getDecorView();
        waitFor(() -> "$3.00".equals(textOf(v, R.id.share_bonus_text_price)));
        assertEquals("分享获取3.00美元现金奖励", textOf(v, R.id.share_bonus_text_msg));
        assertEquals("同时送好友5.00美元超级红包", textOf(v, R.id.share_bonus_text_msg2));
        v.findViewById(R.id.share_bonus_bt_share).performClick();
        // Sharing closes the dialog; the toast is checked only after it is no longer showing.
        waitFor(() -> !d.isShowing());
        assertEquals("红包已发送到您的账号", ShadowToast.getTextOfLatestToast());
    }
}
