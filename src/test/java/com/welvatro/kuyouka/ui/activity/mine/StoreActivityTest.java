/*
 * Drives the points store screen under Robolectric. open signs in, builds the activity and waits
 * for its loading dialog to close. The helpers then turn what is on screen into one space-joined
 * string, so a whole list is checked by a single assertEquals. clickRow taps a row and returns the
 * product id from the started detail intent. sort taps a tab and encodes three things: the price
 * column, the coin arrow's state and the selected flags of the three tabs. mStore is shared by all
 * helpers, so open must run first.
 */
package com.welvatro.kuyouka.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The points store's hot goods and paged goods open their detail; the sort tabs and the coin direction. */
public class StoreActivityTest extends ShopTestBase {
    private StoreActivity mStore;

    private void open() throws Exception {
        signIn();
        mStore = Robolectric.buildActivity(StoreActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Walks only the list's attached child views, not its adapter, so rows not laid out are
     * absent. For each row it appends every given id's text plus a space, so two ids on two rows
     * give "n1 p1 n2 p2 ".
     */
    private String rows(int list, int... ids) {
        RecyclerView rc = mStore.findViewById(list);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rc.getChildCount(); i++) {
            for (int id : ids) s.append(((TextView) rc.getChildAt(i).findViewById(id)).getText()).append(' ');
        }
        return s.toString();
    }

    private String clickRow(int list, int i) {
        ((RecyclerView) mStore.findViewById(list)).getChildAt(i).performClick();
        // getNextStartedActivity consumes the recorded intent, so each click is checked against
        // the start it caused and not an earlier one.
        Intent next = shadowOf(mStore).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("intent_product_id");
    }

    private String sort(int tab) throws Exception {
        mStore.findViewById(tab).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> true);
        // The arrow state is read from the resource id its drawable was created from. The black
        // down arrow maps to "-", the blue down arrow to ASC, and any other drawable to DESC.
        int arrow = shadowOf(((ImageView) mStore.findViewById(R.id.store_img_sort_coin)).getDrawable()).getCreatedFromResId();
        String s = rows(R.id.store_view_list, R.id.store_list_text_price)
                + (arrow == R.drawable.res_sort_down_black ? "- " : arrow == R.drawable.res_sort_down_blue ? "ASC " : "DESC ");
        // Appends 1 or 0 for the default, coin and time tabs in that order, so "010" means only
        // the coin tab is selected.
        for (int id : new int[]{R.id.store_text_sort_def, R.id.store_text_sort_coin, R.id.store_text_sort_time}) s += mStore.findViewById(id).isSelected() ? 1 : 0;
        return s;
    }

    @Test
    public void hotAndPagedGoodsOpenDetail() throws Exception {
        open();
        // The hot list holds two goods; each row contributes its name, then its price.
        assertEquals("Steam充值卡 $5 300分 王者荣耀 60点券 120分 ", rows(R.id.store_view_recycler, R.id.store_rc_text_name, R.id.store_rc_text_price));
        NestedScrollView scroll = mStore.findViewById(R.id.store_view_scroll);
        // Scrolls the outer NestedScrollView to its bottom, at the content height minus the
        // viewport height. The wait below then expects five rows in the paged list.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        waitFor(() -> ((RecyclerView) mStore.findViewById(R.id.store_view_list)).getChildCount() == 5);
        assertEquals("Steam充值卡 $5 300分 王者荣耀 60点券 120分 iTunes礼品卡 $5 280分 Google Play礼品卡 $10 600分 PSN点卡 $5 260分 ",
                rows(R.id.store_view_list, R.id.store_list_text_name, R.id.store_list_text_price));
        // Indexes are child positions, so 1 is the second hot row and 4 the fifth paged row.
        assertEquals("202", clickRow(R.id.store_view_recycler, 1));
        assertEquals("205", clickRow(R.id.store_view_list, 4));
    }

    @Test
    public void sortTabsToggleCoinDirection() throws Exception {
        open();
        // One coin tap sorts ascending, lowest price first. A second tap on the same tab flips it
        // to descending.
        assertEquals("120分 260分 280分 300分 ASC 010", sort(R.id.store_text_sort_coin));
        assertEquals("600分 300分 280分 260分 DESC 010", sort(R.id.store_text_sort_coin));
        // Switching to time resets the coin arrow to black ("-") and selects only the third tab.
        assertEquals("120分 600分 300分 280分 - 001", sort(R.id.store_text_sort_time));
        assertEquals("120分 260分 280分 300分 ASC 010", sort(R.id.store_text_sort_coin));
        // a tab tapped while the last tab's page is still on its way replaces it: the stale page is not added
        mStore.findViewById(R.id.store_text_sort_time).performClick();
        // The time tap just above is not awaited before default is tapped. The rows and the "100"
        // flags show that only the default tab's page ends up in the list.
        assertEquals("260分 600分 280分 120分 - 100", sort(R.id.store_text_sort_def));

        // a sort whose load fails leaves no stale rows
        server.stop();
        // The price part is empty, so the string starts at the arrow state: time selected and the
        // coin arrow back to black.
        assertEquals("- 001", sort(R.id.store_text_sort_time));
    }
}
