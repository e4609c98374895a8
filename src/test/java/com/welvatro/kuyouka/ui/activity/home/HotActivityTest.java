package com.welvatro.kuyouka.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.ShopTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** HotActivity: the goods of a category from the server, paging, and the sort tabs. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotActivityTest extends ShopTestBase {
    private HotActivity mAct;
    private RecyclerView mList;

    @Before
    public void open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HotActivity.class).putExtra("intent_clazz_id", "1");
        mAct = Robolectric.buildActivity(HotActivity.class, i).setup().get();
        mList = mAct.findViewById(R.id.hot_view_recycler);
    }

    private String first(int count) throws Exception {
        waitFor(() -> mList.getAdapter().getItemCount() == count && mList.findViewHolderForAdapterPosition(0) != null);
        View row = mList.findViewHolderForAdapterPosition(0).itemView;
        return ((TextView) row.findViewById(R.id.item_hot_text_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.item_hot_text_price)).getText();
    }

    private String sort(int id, int arrow) throws Exception {
        mAct.findViewById(id).performClick();
        String first = first(5);
        assertEquals(arrow, shadowOf(((ImageView) mAct.findViewById(R.id.hot_img_sort_price)).getDrawable()).getCreatedFromResId());
        return first;
    }

    @Test
    public void showsCategoryGoodsPagesAndOpensProduct() throws Exception {
        assertEquals("热销产品", ((TextView) mAct.findViewById(R.id.view_head_title)).getText().toString());
        // the first page's last row is on the screen once laid out, so page 2 comes without a scroll
        assertEquals("Steam充值卡 $20 $20.00USD", first(5));
        mList.scrollBy(0, 2000);
        mList.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent next = shadowOf(mAct).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("105", next.getStringExtra("intent_product_id"));
    }

    /** Price sorts ASC, DESC on repeat, and ASC again after another tab; default and hot reset the arrow. */
    @Test
    public void sortTabsToggle() throws Exception {
        first(5);
        assertEquals("PSN点卡 $10 $10.00USD", sort(R.id.hot_view_sort_price, R.drawable.res_sort_down_blue));
        assertEquals("Steam充值卡 $100 $100.00USD", sort(R.id.hot_text_sort_price, R.drawable.res_sort_up_blue));
        assertTrue(mAct.findViewById(R.id.hot_text_sort_price).isSelected());
        // a tab tapped while the last tab's page is still on its way replaces it: the stale page is not added
        mAct.findViewById(R.id.hot_view_sort_price).performClick();
        assertEquals("PSN会员 12个月 $59.99USD", sort(R.id.hot_text_sort_hot, R.drawable.res_sort_down_black));
        assertTrue(mAct.findViewById(R.id.hot_text_sort_hot).isSelected() && !mAct.findViewById(R.id.hot_text_sort_price).isSelected());
        assertEquals("PSN点卡 $10 $10.00USD", sort(R.id.hot_view_sort_price, R.drawable.res_sort_down_blue));
        assertEquals("Steam充值卡 $100 $100.00USD", sort(R.id.hot_text_sort_defualt, R.drawable.res_sort_down_black));
        assertTrue(mAct.findViewById(R.id.hot_text_sort_defualt).isSelected() && !mAct.findViewById(R.id.hot_text_sort_price).isSelected());
    }
}
