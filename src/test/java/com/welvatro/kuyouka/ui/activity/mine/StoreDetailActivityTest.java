/*
 * Exercises the points-good detail screen. open builds StoreDetailActivity with a product id extra
 * and waits until the stock text is longer than one character. commit types values into the spec
 * rows in order and taps commit. confirm taps the positive button of the latest AlertDialog, waits
 * for a toast and returns the next started intent. The first test follows one exchange through to
 * the order list. The second covers a good the user cannot afford, a pair of spec fields that must
 * match, and which spec values reach the stored order.
 */
package com.welvatro.kuyouka.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.ShopTestBase;
import com.welvatro.kuyouka.entity.remote.OrderDetailEntity.DataBean.GoodsListBean.GoodsAttrBean;
import com.welvatro.kuyouka.net.Api;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.utils.util.UI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A points good's detail with its spec fields, exchanged into my orders; too few points, the "temp" rule, the spec map. */
public class StoreDetailActivityTest extends ShopTestBase {
    private StoreDetailActivity mDetail;

    private static String texts(View v, int... ids) {
        String s = "";
        // Each text is followed by "|", so an empty field still shows its place in the string.
        for (int id : ids) s += ((TextView) v.findViewById(id)).getText() + "|";
        return s;
    }

    private View open(String id) throws Exception {
        mDetail = Robolectric.buildActivity(StoreDetailActivity.class, new Intent().putExtra("intent_product_id", id)).setup().get();
        View root = mDetail.findViewById(android.R.id.content);
        waitFor(() -> texts(root, R.id.store_detail_text_num).length() > 1);
        return root;
    }

    private void commit(String... values) {
        ViewGroup rows = mDetail.findViewById(R.id.store_detail_view_accounts);
        // Only the first values.length rows are filled. Rows beyond are left untouched, which lets
        // a test leave a required field empty.
        for (int i = 0; i < values.length; i++) ((EditText) rows.getChildAt(i).findViewById(R.id.item_product_edit_value)).setText(values[i]);
        mDetail.findViewById(R.id.store_detail_bt_commit).performClick();
    }

    private Intent confirm() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Returns null when nothing was started, which the too-few-points case relies on.
        return shadowOf(mDetail).getNextStartedActivity();
    }

    @Test
    public void exchangeIntoMyOrders() throws Exception {
        signIn();
        assertEquals("Steam充值卡 $5|300积分|还剩: 10件|收货邮箱:|", texts(open("201"), R.id.store_detail_text_name,
                R.id.store_detail_text_price, R.id.store_detail_text_num, R.id.item_product_text_key));
        commit("me@mail.example");
        Intent next = confirm();
        assertEquals("兑换成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(mDetail.isFinishing());
        // The intent returned by confirm is handed to a fresh MyOrdersActivity, so the new order
        // is read from the list the next screen would show.
        RecyclerView list = Robolectric.buildActivity(MyOrdersActivity.class, next).setup().get().findViewById(R.id.myorder_view_recycler);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Steam充值卡 $5|300积分|待发货|", texts(list.getChildAt(0), R.id.item_order_text_name, R.id.item_order_text_price, R.id.item_order_text_status));
    }

    @Test
    public void tooFewPointsTempRuleAndSpecMap() throws Exception {
        signIn();
        open("204");
        commit("me@mail.example");
        // With too few points the confirm starts no activity, and the detail screen stays open.
        assertNull(confirm());
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        assertFalse(mDetail.isFinishing());

        open("202");
        // Good 202 has three spec rows. Filling two leaves the third empty, which is refused with
        // the incomplete-information toast.
        commit("king01", "pw1");
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        // The third value differs from the second, and that mismatch is refused.
        commit("king01", "pw1", "pw2");
        assertEquals("您的信息有误,请核对后重试", ShadowToast.getTextOfLatestToast());
        // Reset so that confirm's wait for a toast sees only the one this commit produces, not the
        // earlier error still recorded.
        ShadowToast.reset();
        commit("king01", "pw1", "pw1");
        assertEquals(MyOrdersActivity.class.getName(), confirm().getComponent().getClassName());
        Api api = HttpManager.getInstence().getApiService();
        // Asks the Api directly with the signed-in token for page 1 in USD, and takes the first
        // order's id.
        String order = api.getOrderList(UI.getToken(), "USD", 1).blockingFirst().getData().get(0).getOrder_id();
        String attrs = "";
        for (GoodsAttrBean a : api.getOrderDetail(UI.getToken(), order, "USD").blockingFirst().getData().getGoods_list().get(0).getGoods_attr()) {
            attrs += a.getName() + "=" + a.getValue() + " ";
        }
        // Only two attributes are stored: the third row's value, which repeats the password, is
        // not among them.
        assertEquals("游戏账号=king01 登录密码=pw1 ", attrs);
    }
}
