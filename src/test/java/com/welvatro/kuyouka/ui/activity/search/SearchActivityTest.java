package com.welvatro.kuyouka.ui.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** SearchActivity: hot keywords, results with their count and paging, the empty panel and back. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchActivityTest extends ShopTestBase {
    private SearchActivity mAct;

    private void open(String key) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("intent_search_key", key);
        mAct = Robolectric.buildActivity(SearchActivity.class, i).setup().get();
    }

    private void search(String text) {
        EditText edit = mAct.findViewById(R.id.search_edit_msg);
        shadowOf(mAct).setCurrentFocus(edit);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private boolean shown(int id) {
        return mAct.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String num() {
        return ((TextView) mAct.findViewById(R.id.search_text_num)).getText().toString();
    }

    @Test
    public void hotKeywordsAndResultsWithCountAndPaging() throws Exception {
        open(null);
        ViewGroup flow = mAct.findViewById(R.id.search_view_flow);
        waitFor(() -> flow.getChildCount() == 6);
        assertEquals("卡", ((TextView) flow.getChildAt(5)).getText().toString());
        search("PSN");
        waitFor(() -> shown(R.id.search_view_result));
        assertEquals("找到2个相关", num());
        assertFalse(shown(R.id.search_view_start));

        // a hot tag starts over with its own keyword: its first page's last row, on the screen as the two before were,
        // asks for the tag's page 2
        flow.getChildAt(5).performClick();
        assertEquals("卡", ((EditText) mAct.findViewById(R.id.search_edit_msg)).getText().toString());
        RecyclerView list = mAct.findViewById(R.id.search_view_recycler);
        waitFor(() -> "找到6个相关".equals(num()) && list.getAdapter().getItemCount() == 6 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("$20.00USD", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_search_text_price)).getText().toString());

        // the list is cleared for a new search; scrolling it before the results come is safe
        search("Steam");
        list.scrollBy(0, 300);
        waitFor(() -> "找到3个相关".equals(num()) && list.getAdapter().getItemCount() == 3);
    }

    /** A passed key is searched at once; no match shows the empty panel; back returns to the start panel, then closes. */
    @Test
    public void panelsAndBack() throws Exception {
        open("礼品卡");
        waitFor(() -> shown(R.id.search_view_result));
        assertEquals("找到2个相关", num());
        mAct.findViewById(R.id.view_head_back).performClick();
        assertTrue(shown(R.id.search_view_start) && !shown(R.id.search_view_result) && !mAct.isFinishing());

        search("zzz");
        waitFor(() -> shown(R.id.search_view_empty));
        assertFalse(shown(R.id.search_view_start) || shown(R.id.search_view_result));
        assertTrue(mAct.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shown(R.id.search_view_start) && !shown(R.id.search_view_empty) && !mAct.isFinishing());
        mAct.findViewById(R.id.view_head_back_text).performClick();
        assertTrue(mAct.isFinishing());
    }
}
