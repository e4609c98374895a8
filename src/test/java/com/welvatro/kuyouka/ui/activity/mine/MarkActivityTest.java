/*
 * Checks MarkActivity's collection list against collections added through the API before the
 * screen is built. The first test waits for both rows and deletes the first row through its
 * confirm dialog. It then buys the remaining row, which starts ProductDetailActivity with that
 * product's id. The second test uses a 300dp-high screen where the first load shows 4 of 5
 * collections. It removes the one collection on page 2 through the API, scrolls to load that page,
 * and checks the list stays visible once the dialog closes.
 */
package com.welvatro.kuyouka.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.ShopTestBase;
import com.welvatro.kuyouka.net.Api;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.ui.activity.home.ProductDetailActivity;
import com.welvatro.kuyouka.utils.util.UI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Collections: the collected goods from the server, delete one, buy another. */
public class MarkActivityTest extends ShopTestBase {

    @Test
    public void listsDeletesAndBuys() throws Exception {
        signIn();
        Api api = HttpManager.getInstence().getApiService();
        // Product 101 is added before 106, yet row 0 later shows the 106 item, so the list is
        // newest first.
        api.addCollect(UI.getToken(), "101").blockingFirst();
        api.addCollect(UI.getToken(), "106").blockingFirst();
        MarkActivity a = Robolectric.buildActivity(MarkActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.mark_view_recycler);
        // The test also waits for row 1's holder, since the item count can be ready before rows
        // are laid out.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("iTunes礼品卡 $25", text(list, 0, R.id.item_mark_text_name));
        assertEquals("$25.00USD", text(list, 0, R.id.item_mark_text_price));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_mark_img_delete).performClick();
        // android.R.id.button1 is the positive button of the confirm dialog.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // With 106 deleted, product 101 moves up to row 0.
        waitFor(() -> "Steam充值卡 $20".equals(text(list, 0, R.id.item_mark_text_name)));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_mark_view_buy).performClick();
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("101", buy.getStringExtra("intent_product_id"));
    }

    /** A later page that comes back empty, after the last collection went elsewhere, keeps the loaded list. */
    @Test
    @Config(qualifiers = "h300dp")
    public void anEmptyLaterPageKeepsTheList() throws Exception {
        signIn();
        Api api = HttpManager.getInstence().getApiService();
        for (String id : new String[]{"101", "102", "103", "104", "105"}) api.addCollect(UI.getToken(), id).blockingFirst();
        MarkActivity a = Robolectric.buildActivity(MarkActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.mark_view_recycler);
        // The first page holds 4 of the 5 collections, and the fifth is on page 2.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Deleting page 2's only entry makes the next page load return empty.
        api.deleteCollect(UI.getToken(), api.getCollectList(UI.getToken(), 2).blockingFirst().getData().get(0).getRec_id()).blockingFirst();
        // Scrolling far past the end triggers the next-page load.
        list.scrollBy(0, 5000);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row not laid out, which would throw
     * here.
     */
    private static String text(RecyclerView list, int row, int id) {
        return textOf(list.findViewHolderForAdapterPosition(row).itemView, id);
    }
}
