/*
 * Tests the buy dialog shown over ProductDetailActivity. open builds the product screen, waits for
 * its data, taps buy and returns the dialog's decor view. The first test places an earlier order
 * through buy, so the dialog offers that account. It then fills the fields from it, raises the
 * quantity and follows the started OrderCreateActivity to check the count and spec rows. The other
 * two tests check that the quantity stays between 1 and stock, and that empty fields or a confirm
 * field differing from its pair are refused.
 */
package com.welvatro.kuyouka.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.ShopTestBase;
import com.welvatro.kuyouka.ui.activity.home.OrderCreateActivity;
import com.welvatro.kuyouka.ui.activity.home.ProductDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buy dialog: quantity within stock, one field per spec, the "temp" rule, fill from the last account, add to cart. */
public class BuyDialogTest extends ShopTestBase {
    private ProductDetailActivity mProduct;

    @Test
    public void fillsLastAccountAndOpensOrderWithSpecs() throws Exception {
        signIn();
        buy("108", "1", "3", "acc", "4", "pw", "5", "zone");
        View d = open("108");
        ViewGroup fields = d.findViewById(R.id.dialog_buy_view_list);
        // There are four fields although the earlier order carried three spec values. The third
        // field, a confirm field, gets the password when complete is tapped.
        assertEquals(4, fields.getChildCount());
        assertEquals("确认密码:", textOf(fields.getChildAt(2), R.id.item_product_text_key));
        assertEquals("商品编号: KY000108", textOf(d, R.id.dialog_buy_text_sn));
        assertEquals("最近购买的账户信息: 游戏账号: acc", textOf(d, R.id.dialog_buy_text_logined));
        d.findViewById(R.id.dialog_buy_bt_complete).performClick();
        assertEquals("pw", textOf(fields.getChildAt(2), R.id.item_product_edit_value));
        d.findViewById(R.id.dialog_buy_img_add).performClick();
        // One add from 1 makes the quantity 2. A total of $19.98 means a unit price of $9.99,
        // shown to two decimals.
        assertEquals("$19.98USD", textOf(d, R.id.dialog_buy_text_total));
        d.findViewById(R.id.dialog_buy_bt_done).performClick();
        // The one-element array lets the lambda hand back the intent it found, since a lambda may
        // only capture effectively final locals.
        IntentForResult[] next = new IntentForResult[1];
        waitFor(() -> (next[0] = shadowOf(mProduct).getNextStartedActivityForResult()) != null);
        assertEquals(OrderCreateActivity.class.getName(), next[0].intent.getComponent().getClassName());
        assertEquals(100, next[0].requestCode);

        OrderCreateActivity order = Robolectric.buildActivity(OrderCreateActivity.class, next[0].intent).setup().get();
        ViewGroup rows = order.findViewById(R.id.order_create_view_accounts);
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals("x2", textOf(rows.getRootView(), R.id.order_create_text_num));
        // The order screen shows three rows, the confirm field not among them, with the zone value
        // third.
        assertEquals(3, rows.getChildCount());
        assertEquals("区服:", textOf(rows.getChildAt(2), R.id.item_order_create_text_key));
        assertEquals("zone", textOf(rows.getChildAt(2), R.id.item_order_create_text_val));
    }

    @Test
    public void quantityStaysBetweenOneAndStockWithTwoDecimalTotal() throws Exception {
        signIn();
        View d = open("105");
        // Stock is 2. The first add reaches 2 and the second is refused with the out-of-stock
        // toast, leaving 2 at $100.00 each.
        for (int i = 0; i < 2; i++) d.findViewById(R.id.dialog_buy_img_add).performClick();
        assertEquals("超出库存!库存仅剩2", ShadowToast.getTextOfLatestToast());
        assertEquals("2", textOf(d, R.id.dialog_buy_text_num));
        assertEquals("$200.00USD", textOf(d, R.id.dialog_buy_text_total));
        // Three reduces from 2 stop at 1 and never go below.
        for (int i = 0; i < 3; i++) d.findViewById(R.id.dialog_buy_img_reduce).performClick();
        assertEquals("1", textOf(d, R.id.dialog_buy_text_num));
    }

    @Test
    public void refusesEmptyFieldsAndTempSpecThatDiffers() throws Exception {
        signIn();
        View d = open("108");
        // Done with every field empty is refused with the incomplete-information toast.
        d.findViewById(R.id.dialog_buy_bt_done).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        ViewGroup fields = d.findViewById(R.id.dialog_buy_view_list);
        String[] values = {"acc", "pw", "pw2", "zone"};
        // The third value differs from the second, so the matching rule refuses the order.
        for (int i = 0; i < 4; i++) {
            ((TextView) fields.getChildAt(i).findViewById(R.id.item_product_edit_value)).setText(values[i]);
        }
        d.findViewById(R.id.dialog_buy_bt_done).performClick();
        assertEquals("您的信息有误,请核对后重试", ShadowToast.getTextOfLatestToast());
    }

    private View open(String id) throws Exception {
        mProduct = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("intent_product_id", id)).setup().get();
        // A non-null getData is the sign the product has loaded; the buy button is pressed only
        // after that.
        waitFor(() -> mProduct.getData() != null);
        mProduct.findViewById(R.id.product_bt_buy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }
}
