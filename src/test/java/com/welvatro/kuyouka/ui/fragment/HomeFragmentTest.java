/*
 * Checks the home tab of MainActivity with a currency saved in SPUtils beforehand. Prices arrive
 * in that currency, and the grid, list and banner each start the expected screen with the expected
 * extra. Picking another currency in the dialog reloads the list in that currency and stores the
 * choice. opens checks and consumes the next started intent. row waits until the first list row
 * shows a given price, which is how the test tells that a load in a given currency has finished.
 */
package com.welvatro.kuyouka.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.ShopTestBase;
import com.welvatro.kuyouka.ui.activity.MainActivity;
import com.welvatro.kuyouka.ui.activity.home.HotActivity;
import com.welvatro.kuyouka.ui.activity.home.ProductDetailActivity;
import com.welvatro.kuyouka.ui.activity.search.SearchActivity;
import com.welvatro.kuyouka.utils.SPUtils;
import com.welvatro.kuyouka.utils.util.UI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Home tab: home data in the stored currency, its links, and the currency picker that stores the choice and reloads. */
public class HomeFragmentTest extends ShopTestBase {
    private MainActivity mMain;

    private void opens(Class<?> clazz, String key, String value) {
        Intent next = shadowOf(mMain).getNextStartedActivity();
        assertEquals(clazz.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getStringExtra(key));
    }

    private View row(RecyclerView list, String price) throws Exception {
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && price.equals(textOf(list.findViewHolderForAdapterPosition(0).itemView, R.id.item_home_list_text_price)));
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void homeDataLinksAndCurrencyPicker() throws Exception {
        // Both the currency code and its display name are stored before the activity is built, so
        // the first load already uses them.
        SPUtils.getInstance().put("user_currency", "EUR");
        SPUtils.getInstance().put("user_currency_value", "欧元");
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = mMain.findViewById(R.id.home_view_list);
        assertEquals("Steam充值卡 $20", textOf(row(list, "$18.00EUR"), R.id.item_home_list_text_name));
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("热销推荐", textOf(mMain.getWindow().getDecorView(), R.id.home_text_hottitle));
        assertEquals("欧元", textOf(mMain.getWindow().getDecorView(), R.id.home_text_currency));

        GridView grid = mMain.findViewById(R.id.home_view_grid);
        assertEquals("王者荣耀", textOf(grid.getChildAt(3), R.id.item_home_grid_text_name));
        // Grid tiles lead to different screens: tile 0 starts HotActivity with category 11, and
        // tile 3 starts ProductDetailActivity with product 108.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        opens(HotActivity.class, "intent_clazz_id", "11");
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        opens(ProductDetailActivity.class, "intent_product_id", "108");
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        opens(ProductDetailActivity.class, "intent_product_id", "106");
        ViewPager banner = (ViewPager) ((ViewGroup) mMain.findViewById(R.id.home_view_banner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        // Smooth scrolling is off and the main looper is idled, so page 2 is laid out before its
        // views are searched.
        banner.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager also keeps neighbouring pages as children. The page on screen is the child
        // whose left edge equals the pager's scroll offset.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) banner.getChildAt(i).findViewById(R.id.banner_image).performClick();
        }
        opens(SearchActivity.class, "intent_search_key", "礼品卡");

        mMain.findViewById(R.id.home_view_currency).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView names = dialog.findViewById(R.id.select_dialog_list);
        // The dialog lists four currencies and index 1 is chosen. The first row's price then moves
        // from $18.00EUR to $144.00CNY.
        waitFor(() -> names.getChildCount() == 4);
        names.performItemClick(names.getChildAt(1), 1, 1);
        assertEquals("Steam充值卡 $20", textOf(row(list, "$144.00CNY"), R.id.item_home_list_text_name));
        assertEquals("人民币", textOf(mMain.getWindow().getDecorView(), R.id.home_text_currency));
        // The chosen code is what UI.getCurrency returns afterwards, and the picker has closed
        // itself.
        assertEquals("CNY", UI.getCurrency());
        assertFalse(dialog.isShowing());
    }
}
