/*
 * Tests MyPackActivity's bonus list on a 1000dp-high screen, so the rows read through getChildAt
 * are on screen. open signs in and waits for the two existing bonuses. row joins a child's five
 * texts with '|' for a single comparison, and add types a serial and presses add. The tests check
 * an expired bonus, adding one by serial, the blank-serial toast, and a serial already claimed
 * that still ends in a 3-row list.
 */
package com.welvatro.kuyouka.ui.activity.mine;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.ShopTestBase;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.utils.util.UI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The bonus list, a bonus added by serial number; blank serials refused, a failed one still reloads the list. */
@Config(qualifiers = "h1000dp")
public class MyPackActivityTest extends ShopTestBase {
    private MyPackActivity mPack;
    private RecyclerView mList;

    private void open() throws Exception {
        signIn();
        mPack = Robolectric.buildActivity(MyPackActivity.class).setup().get();
        mList = mPack.findViewById(R.id.bonus_view_recycler);
        // This counts child views, not adapter items, so both bonuses must be laid out.
        waitFor(() -> mList.getChildCount() == 2);
    }

    private void add(String serial) {
        ((EditText) mPack.findViewById(R.id.bonus_edit_msg)).setText(serial);
        mPack.findViewById(R.id.bonus_bt_add).performClick();
    }

    private String row(int i) {
        View v = mList.getChildAt(i);
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.item_bonus_text_name, R.id.item_bonus_text_status, R.id.item_bonus_text_money,
                R.id.item_bonus_text_need, R.id.item_bonus_text_time}) {
            // Each text is followed by '|', so the expected strings end with one too.
            s.append(((TextView) v.findViewById(id)).getText()).append('|');
        }
        return s.toString();
    }

    @Test
    public void listAndAddBySerial() throws Exception {
        open();
        // Row 1 is the expired bonus, with a minimum spend of 0.00USD.
        assertEquals("春节红包|已过期|$10.00USD|满0.00USD可以使用|截止日期:2020-02-01|", row(1));
        add("KYK-2024-0001");
        waitFor(() -> mList.getChildCount() == 3);
        assertEquals("满50减8红包|未使用|$8.00USD|满50.00USD可以使用|截止日期:2030-12-31|", row(2));
    }

    @Test
    public void blankSerialRefusedAndFailureReloads() throws Exception {
        open();
        add("   ");
        assertEquals("请输入红包序列号", ShadowToast.getTextOfLatestToast());
        // The serial is claimed through the API first, so the add below is refused as already
        // taken.
        HttpManager.getInstence().getApiService().verifyBonus(UI.getToken(), "KYK-2024-0002").blockingFirst();
        add("KYK-2024-0002");
        waitFor(() -> "该红包已被领取".equals(ShadowToast.getTextOfLatestToast()));
        // Even after the refusal the list reloads to 3 rows, including the bonus claimed through
        // the API.
        waitFor(() -> mList.getChildCount() == 3);
    }
}
