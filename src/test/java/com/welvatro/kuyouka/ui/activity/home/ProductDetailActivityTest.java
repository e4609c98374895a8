/*
 * Drives ProductDetailActivity for product 101 through a single signed-in session. It first waits
 * for the price and both recycler lists to load, then checks the name, type, currency label,
 * banner page count, rank price rows and tab titles. Clicks then follow in order on the same
 * activity: a linked item, the currency picker, collect twice and share. Each click is checked by
 * the started intent, the price text or the latest toast. The duplicate-collect toast is expected
 * only because the first collect succeeded.
 */
package com.welvatro.kuyouka.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.ShopTestBase;
import com.welvatro.kuyouka.app.constrants.Cons;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Product detail: pictures, name, price, rank prices, currency change, detail and related tabs, collect, share. */
public class ProductDetailActivityTest extends ShopTestBase {

    @Test
    public void showsProductChangesCurrencyCollectsAndShares() throws Exception {
        signIn();
        ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("intent_product_id", "101")).setup().get();
        TextView price = a.findViewById(R.id.product_text_price);
        RecyclerView same = a.findViewById(R.id.product_detail_view_recycler);
        RecyclerView links = a.findViewById(R.id.product_other_view_recycler);
        // The wait joins all three loads, because the price text and each adapter may fill at
        // different times.
        waitFor(() -> "$20.00USD".equals(price.getText().toString()) && same.getAdapter().getItemCount() == 2
                && links.getAdapter().getItemCount() == 2);
        View v = a.getWindow().getDecorView();
        assertEquals("Steam充值卡 $20", textOf(v, R.id.product_text_name));
        assertEquals("Steam", textOf(v, R.id.product_text_type));
        assertEquals("美元", textOf(v, R.id.product_text_currency));
        ViewGroup banner = a.findViewById(R.id.product_view_banner);
        // The banner's first child is its ViewPager, and its page count of 2 is the number of
        // pictures shown.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        ViewGroup ranks = a.findViewById(R.id.product_view_flow);
        assertEquals(3, ranks.getChildCount());
        // Index 2 is the last of the three rank rows.
        assertEquals("$18.00USD", textOf(ranks.getChildAt(2), R.id.flow_vip_text_price));
        TabLayout tabs = a.findViewById(R.id.product_view_tabs);
        assertEquals("详情", tabs.getTabAt(0).getText().toString());
        assertEquals("买过的人还买过", tabs.getTabAt(1).getText().toString());
        // Position 1 of the other list starts an activity whose product id extra is 107.
        links.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("107", shadowOf(a).getNextStartedActivity().getStringExtra("intent_product_id"));

        a.findViewById(R.id.product_view_currency).performClick();
        ListView currencies = ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_list);
        // Item 1 of the dialog list is the second currency. The price moves from $20.00USD to
        // $144.00CNY, a rate of 144 / 20 = 7.2.
        currencies.performItemClick(null, 1, 1);
        waitFor(() -> "$144.00CNY".equals(price.getText().toString()));
        assertEquals("人民币", textOf(v, R.id.product_text_currency));

        a.findViewById(R.id.product_view_collect).performClick();
        waitFor(() -> "商品收藏成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The duplicate toast is read at once, without a wait.
        a.findViewById(R.id.product_view_collect).performClick();
        assertEquals("商品已收藏,请勿重复收藏!", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.product_view_share).performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Sharing leaves Cons.SHARE_URL pointing at the goods page for the shown product id, 101.
        assertEquals("http://www.shop.example/mobile/goods.php?u=101", Cons.SHARE_URL);
    }
}
