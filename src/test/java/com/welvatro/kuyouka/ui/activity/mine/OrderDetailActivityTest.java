/*
 * Tests OrderDetailActivity for a fresh unpaid order of product 101. open signs in, buys the
 * order, starts the screen with the order id extra and waits for the unpaid status. One test reads
 * the sn, total and default pay type, then switches the pay type through the dialog's second row.
 * It checks that the payment intent carries the payment URL, the order sn and the new pay code.
 * The other test marks the order paid, pauses and resumes, and checks that the pay button is gone
 * and no SelectPayTypeDialog opens.
 */
package com.welvatro.kuyouka.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.ShopTestBase;
import com.welvatro.kuyouka.entity.remote.OrderResultEntity;
import com.welvatro.kuyouka.ui.activity.home.WebviewActivity;
import com.welvatro.kuyouka.widget.SelectPayTypeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Order detail: the order from the server, pay type change while unpaid, to pay; the gate on the status text. */
public class OrderDetailActivityTest extends ShopTestBase {
    /**
     * open sets this, and both tests read its sn or id afterwards.
     */
    private OrderResultEntity.DataBean mOrder;

    private ActivityController<OrderDetailActivity> open() throws Exception {
        signIn();
        mOrder = buy("101", "1", "1", "me@mail.example");
        Intent intent = new Intent().putExtra("intent_order_id", "" + mOrder.getOrder_id());
        ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        // Waiting for the unpaid status means the order has loaded before any view is checked.
        waitFor(() -> "待付款".equals(text(c.get(), R.id.order_detail_text_status)));
        return c;
    }

    @Test
    public void changesPayTypeAndOpensPaymentPage() throws Exception {
        OrderDetailActivity a = open().get();
        assertEquals("订单编号: " + mOrder.getOrder_sn(), text(a, R.id.order_detail_text_sn));
        // The total is $20.60USD for a $20.00 product, 0.60 above the price.
        assertEquals("$20.60USD", text(a, R.id.order_detail_text_total));
        assertEquals("PayPal", text(a, R.id.order_detail_text_pay));

        a.findViewById(R.id.order_detail_view_paytype).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView types = dialog.findViewById(R.id.dialog_paytype_view_recycler);
        // The test waits for the second pay type row to be laid out before clicking it.
        waitFor(() -> types.findViewHolderForAdapterPosition(1) != null);
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Picking a row closes the dialog and updates the pay text at once.
        assertFalse(dialog.isShowing());
        assertEquals("信用卡支付", text(a, R.id.order_detail_text_pay));

        a.findViewById(R.id.order_detail_bt_topay).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("http://www.service.example/uapp/payment/app_pay.php", pay.getStringExtra("payurl"));
        assertEquals(mOrder.getOrder_sn(), pay.getStringExtra("order_sn"));
        // cardpay is the code of the newly chosen pay type, replacing the default.
        assertEquals("cardpay", pay.getStringExtra("code"));
    }

    @Test
    public void paidOrderHidesPayButtonAndKeepsPayType() throws Exception {
        ActivityController<OrderDetailActivity> c = open();
        OrderDetailActivity a = c.get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.order_detail_bt_topay).getVisibility());
        server.markPaid(mOrder.getOrder_sn());
        // Pause and resume bring the paid status to the screen.
        c.pause().resume();
        waitFor(() -> "已发货".equals(text(a, R.id.order_detail_text_status)));
        assertEquals(View.GONE, a.findViewById(R.id.order_detail_bt_topay).getVisibility());
        a.findViewById(R.id.order_detail_view_paytype).performClick();
        // The latest dialog is not a SelectPayTypeDialog, so no pay type picker opened for the
        // paid order.
        assertFalse(ShadowDialog.getLatestDialog() instanceof SelectPayTypeDialog);
    }

    /**
     * The text is read from the window's decor view.
     */
    private static String text(OrderDetailActivity a, int id) {
        return textOf(a.getWindow().getDecorView(), id);
    }
}
