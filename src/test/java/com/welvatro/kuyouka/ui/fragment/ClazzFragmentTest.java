/*
 * Opens MainActivity, switches to the second bottom tab and checks the category screen. There are
 * three top categories with the first selected, and the first category's children fill the grid.
 * Tapping the second category replaces the grid with its two children and moves the selection.
 * Tapping a grid child, or the first banner page, starts HotActivity with that category's id as
 * the intent_clazz_id extra.
 */
package com.welvatro.kuyouka.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.ShopTestBase;
import com.welvatro.kuyouka.ui.activity.MainActivity;
import com.welvatro.kuyouka.ui.activity.home.HotActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Categories tab: top categories, the checked one's children in the grid, the banner; a child opens the hot list. */
public class ClazzFragmentTest extends ShopTestBase {

    /**
     * The holder at a position not yet bound is null, and dereferencing it fails, so callers wait
     * for the holder first.
     */
    private static TextView name(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void categoriesChildrenBannerAndHotList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.mainBottomTab)).getChildAt(1).performClick();
        RecyclerView cats = main.findViewById(R.id.clazz_view_recycler);
        RecyclerView grid = main.findViewById(R.id.clazz_view_grid);
        // Waiting on both holders ensures the categories and the first category's children are
        // bound before anything is read.
        waitFor(() -> cats.findViewHolderForAdapterPosition(2) != null && grid.findViewHolderForAdapterPosition(1) != null);
        assertEquals(3, cats.getAdapter().getItemCount());
        assertTrue(name(cats, 0, R.id.item_category_text_name).isSelected());
        assertEquals("PSN", name(grid, 1, R.id.item_clazz_grid_text_title).getText().toString());

        cats.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The holder check runs first, so name is never called on an unbound position. The title
        // changing shows the new children have arrived.
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null
                && "iTunes".equals(name(grid, 0, R.id.item_clazz_grid_text_title).getText().toString()));
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(name(cats, 1, R.id.item_category_text_name).isSelected());
        assertFalse(name(cats, 0, R.id.item_category_text_name).isSelected());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HotActivity.class.getName(), next.getComponent().getClassName());
        // The second child of the second category carries id 22.
        assertEquals("22", next.getStringExtra("intent_clazz_id"));

        // The banner view wraps a ViewPager as its first child; it is reached directly to count
        // pages and tap the first page.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.clazz_view_banner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(HotActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("21", next.getStringExtra("intent_clazz_id"));
    }
}
