/*
 * Creates five orders for product 101 through buy, marks the last one paid, then checks
 * MyOrdersActivity. It checks the first page of 4 rows, newest first, with status and button text.
 * It then confirms receipt on row 0 and cancels row 1 through their confirm dialogs, and scrolls
 * to load the fifth order. Next it opens that order's detail for a result and reloads on
 * RESULT_OK, and finally checks that a reload after signing out empties the list.
 */
package com.welvatro.kuyouka.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.ShopTestBase;
import com.welvatro.kuyouka.entity.remote.OrderResultEntity;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.utils.util.UI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders: first page and the next on scrolling, cancel, confirm receipt, open the detail and reload. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyOrdersActivityTest extends ShopTestBase {

    @Test
    public void pagesCancelsConfirmsAndOpensDetail() throws Exception {
        signIn();
        OrderResultEntity.DataBean[] o = new OrderResultEntity.DataBean[5];
        // o[0] is the oldest order, so o[4] appears at row 0 and o[0] is last.
        for (int i = 0; i < 5; i++) o[i] = buy("101", "1", "1", "me@mail.example");
        // The paid order shows as shipped with a confirm-receipt button, while unpaid ones offer
        // cancel.
        server.markPaid(o[4].getOrder_sn());
        MyOrdersActivity a = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.myorder_view_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertRow(list, 0, o[4], "已发货", "确认收货");
        assertRow(list, 1, o[3], "待付款", "取消订单");

        // One button id serves both cancel and confirm receipt, so confirm only presses it and
        // accepts the dialog.
        confirm(list, 0);
        waitFor(() -> "已确认收货".equals(ShadowToast.getTextOfLatestToast()));
        confirm(list, 1);
        waitFor(() -> "订单取消成功".equals(ShadowToast.getTextOfLatestToast()));

        // The first scroll loads page 2, raising the count from 4 to 5. The second brings row 4's
        // holder into view.
        list.scrollBy(0, 5000);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        list.scrollBy(0, 5000);
        assertRow(list, 4, o[0], "待付款", "取消订单");
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        // getNextStartedActivityForResult shows the detail was started for a result, which
        // receiveResult below answers.
        Intent detail = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The order id is turned into a string to match the string extra.
        assertEquals("" + o[0].getOrder_id(), detail.getStringExtra("intent_order_id"));

        // A RESULT_OK reply reloads from the first page, so the count drops back from 5 to 4.
        shadowOf(a).receiveResult(detail, Activity.RESULT_OK, null);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // After the two actions, the confirmed order reads completed and the cancelled one
        // cancelled, and both offer view order.
        assertRow(list, 0, o[4], "已完成", "查看订单");
        assertRow(list, 1, o[3], "已取消", "查看订单");

        // a reload that fails leaves no stale rows
        HttpManager.getInstence().getApiService().onSignOut(UI.getToken()).blockingFirst();
        shadowOf(a).receiveResult(detail, Activity.RESULT_OK, null);
        // Zero child views means the earlier rows were cleared rather than kept.
        waitFor(() -> list.getChildCount() == 0);
    }

    /**
     * Presses the row's action button and accepts the dialog with button1, for both cancel and
     * confirm receipt.
     */
    private static void confirm(RecyclerView list, int row) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_order_bt_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    private static void assertRow(RecyclerView list, int row, OrderResultEntity.DataBean o, String status, String button) {
        assertEquals("订单编号: " + o.getOrder_sn(), text(list, row, R.id.item_order_text_id));
        assertEquals(status, text(list, row, R.id.item_order_text_status));
        assertEquals(button, text(list, row, R.id.item_order_bt_cancel));
    }

    private static String text(RecyclerView list, int row, int id) {
        return textOf(list.findViewHolderForAdapterPosition(row).itemView, id);
    }
}
