/*
 * Each test signs in, puts goods in the cart without a pay id, builds OrderCreateActivity and
 * waits for its preview data. The main test picks a bonus from its dialog, writes a note on the
 * note screen, picks a pay type and card, and commits. It checks the totals on screen and in order
 * info fetched straight from the stub server. It then opens the payment page, marks the order paid
 * on the server and follows the result back. Results between activities are handed over by hand
 * with receiveResult, because separately built Robolectric activities do not exchange them.
 */
package com.welvatro.kuyouka.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.ShopTestBase;
import com.welvatro.kuyouka.utils.util.UI;
import com.welvatro.kuyouka.widget.ShareBonusDialog;

import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Order create: preview, bonus, note, pay type and card, commit to the payment page that closes the screens once paid. */
@Config(qualifiers = "h900dp")
public class OrderCreateActivityTest extends ShopTestBase {

    @Test
    public void choosesBonusNoteCardThenCommitsAndClosesWhenPaid() throws Exception {
        // Goods 101 takes spec id 1 with the account as its value, which the preview shows back as
        // the item's value.
        OrderCreateActivity a = open("101", "1", "a@shop.example");
        View v = a.getWindow().getDecorView();
        assertEquals("Steam充值卡 $20", textOf(v, R.id.order_create_text_name));
        assertEquals("$0.60USD", textOf(v, R.id.order_create_text_fee));
        assertEquals("$20.60USD", textOf(v, R.id.order_create_text_pay));
        assertEquals("a@shop.example", textOf(v, R.id.item_order_create_text_val));
        RecyclerView types = a.findViewById(R.id.order_create_view_recycler);
        assertEquals("信用卡支付", textOf(row(types, 1), R.id.order_pay_text_name));

        row(bonuses(a), 1).performClick();
        // Applying a bonus goes through the server, so the new total only appears after the reply
        // is handled on the looper.
        waitFor(() -> "$15.45USD".equals(textOf(v, R.id.order_create_text_pay)));
        assertEquals("新人红包", textOf(v, R.id.order_create_text_bonus));

        a.findViewById(R.id.order_create_view_note).performClick();
        IntentForResult note = shadowOf(a).getNextStartedActivityForResult();
        // The result from the note screen must come back under this request code for the order
        // screen to take it.
        assertEquals(0x65, note.requestCode);
        OrderMsgActivity msg = Robolectric.buildActivity(OrderMsgActivity.class, note.intent).setup().get();
        ((EditText) msg.findViewById(R.id.order_msg_edit_msg)).setText(" fast please ");
        // Save asks for confirmation. button1 is the dialog's positive button, and idling lets its
        // work finish before the result intent is read.
        msg.findViewById(R.id.order_msg_bt_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(a).receiveResult(note.intent, Activity.RESULT_OK, shadowOf(msg).getResultIntent());

        row(types, 1).performClick();
        // Pay type row 1 brings in the card count, and the card view opens a dialog listing them.
        assertEquals("您有2张卡可用", textOf(v, R.id.order_create_text_card));
        a.findViewById(R.id.order_create_view_card).performClick();
        ViewGroup cards = ShadowDialog.getLatestDialog().findViewById(R.id.ll_content);
        // Picks the third child of the card list. The toast names the card that was chosen.
        cards.getChildAt(2).findViewById(R.id.ll_root).performClick();
        assertEquals("选中卡号5500********0004", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.order_create_bt_commit).performClick();
        IntentForResult[] next = new IntentForResult[1];
        // Commit waits on the server before starting the payment page, so the test polls until the
        // start shows up.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
        Intent pay = next[0].intent;
        assertEquals(WebviewActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(100, next[0].requestCode);
        assertEquals("cardpay", pay.getStringExtra("code"));
        // Asks for order info straight from the server. OkHttp follows the JVM proxy properties,
        // so the service host reaches the stub server.
        String info = new OkHttpClient().newCall(new Request.Builder().url("http://www.service.example/uapp/?url=order/info")
                .post(new FormBody.Builder().add("token", UI.getToken()).add("order_id", pay.getStringExtra("order_id")).build())
                .build()).execute().body().string();
        // The body is the failure message. The note typed with surrounding spaces must reach the
        // order trimmed.
        assertTrue(info, info.contains("\"total_fee\":\"$15.00USD\"") && info.contains("\"postscript\":\"fast please\""));

        // a page destroyed without its back button stops polling; a key other than back does not
        Robolectric.buildActivity(WebviewActivity.class, pay).setup().destroy();
        // Only this page stays alive after the first one is destroyed. A single toast later shows
        // the destroyed page stopped polling.
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, pay).setup().get();
        // A volume key must not stop polling the way leaving through back does.
        web.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        ShadowToast.reset();
        // From now on the server reports this order as paid, which the page learns on its next
        // poll.
        server.markPaid(pay.getStringExtra("order_sn"));
        // the bonus dialog shows on the page, which closes once it is dismissed
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareBonusDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(web.isFinishing());
        // Gives the poll more time and drains the looper, so a toast from a second reporting page
        // would raise the count above one.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.share_bonus_img_close).performClick();
        waitFor(web::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        // Relays the payment page's OK to the order screen, which closes in response.
        shadowOf(a).receiveResult(pay, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void bonusListStartsWithNoBonusOrIsRefusedWhenEmpty() throws Exception {
        OrderCreateActivity a = open("101", "1", "a@shop.example");
        View v = a.getWindow().getDecorView();
        RecyclerView list = bonuses(a);
        // The bonus list has the "no bonus" row first and the one usable bonus after it.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("不使用红包", textOf(row(list, 0), R.id.item_select_bonus_text_title));
        assertEquals("$0.00USD", textOf(row(list, 0), R.id.item_select_bonus_text_price));
        row(list, 1).performClick();
        waitFor(() -> "$15.45USD".equals(textOf(v, R.id.order_create_text_pay)));
        row(bonuses(a), 0).performClick();
        // Going back to row 0 takes the bonus off again, restoring the original $20.60.
        waitFor(() -> "$20.60USD".equals(textOf(v, R.id.order_create_text_pay)));
        assertEquals("不使用红包", textOf(v, R.id.order_create_text_bonus));

        // Goods 108 with three spec pairs has no usable bonus, so tapping the bonus view only
        // shows a toast and no list.
        open("108", "3", "acc", "4", "pw", "5", "zone").findViewById(R.id.order_create_view_bonus).performClick();
        assertEquals("无可用红包", ShadowToast.getTextOfLatestToast());
    }

    private static OrderCreateActivity open(String goodsId, String... spec) throws Exception {
        signIn();
        buy(goodsId, null, spec);
        OrderCreateActivity a = Robolectric.buildActivity(OrderCreateActivity.class).setup().get();
        // getData stays null until the preview reply is handled.
        waitFor(() -> a.getData() != null);
        return a;
    }

    /**
     * Opens the dialog again on each call and returns the list in the newest dialog.
     */
    private static RecyclerView bonuses(OrderCreateActivity a) {
        a.findViewById(R.id.order_create_view_bonus).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bonus_view_recycler);
    }

    private static View row(RecyclerView list, int position) {
        // Running the looper for 100 ms lets posted layout happen.
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
