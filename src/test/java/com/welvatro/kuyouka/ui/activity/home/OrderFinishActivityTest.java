/*
 * Each test signs in, orders goods 101 with the given pay id and opens OrderFinishActivity with
 * the order's fields as extras. The pay button then starts the PayPal payment screen or the card
 * web page. Results are delivered by hand with receiveResult. The server marks the order paid at
 * chosen points, so the tests can check that the button switches to viewing the order only once
 * the server reports it paid.
 */
package com.welvatro.kuyouka.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;
import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.ShopTestBase;
import com.welvatro.kuyouka.entity.remote.OrderResultEntity;
import com.welvatro.kuyouka.ui.activity.WebActivity;
import com.welvatro.kuyouka.ui.activity.mine.OrderDetailActivity;
import com.welvatro.kuyouka.widget.ShareBonusDialog;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Confirm payment: pay through PayPal or the card page, and the refresh once the server has the order paid. */
public class OrderFinishActivityTest extends ShopTestBase {
    /**
     * Set by open and read later for markPaid and for the order id the detail screen must receive.
     */
    private OrderResultEntity.DataBean mOrder;

    private OrderFinishActivity open(String payId) {
        signIn();
        OrderResultEntity.DataBean o = mOrder = buy("101", payId, "1", "me@mail.example");
        // The extras mirror fields of the created order, taken the same way as a caller would pass
        // them in.
        Intent intent = new Intent().putExtra("order_sn", o.getOrder_sn()).putExtra("order_id", o.getOrder_id() + "")
                .putExtra("order_pay_type", o.getOrder().getPay_name()).putExtra("order_total", o.getTotal().getAmount_formated())
                .putExtra("order_title", o.getOrder_info().getOrder_sn()).putExtra("order_amount", o.getOrder().getNew_money())
                .putExtra("order_pay_code", o.getOrder_info().getPay_code());
        return Robolectric.buildActivity(OrderFinishActivity.class, intent).setup().get();
    }

    @Test
    public void paysWithPayPalThenOpensOrder() throws Exception {
        // Pay id 1 routes the pay button to PayPal, while pay id 2 in the other test routes it to
        // the card page.
        OrderFinishActivity a = open("1");
        assertEquals("$20.60USD", ((TextView) a.findViewById(R.id.order_finish_text_total)).getText().toString());

        Button pay = a.findViewById(R.id.order_finish_bt_pay);
        pay.performClick();
        Intent paypal = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), paypal.getComponent().getClassName());
        PayPalPayment payment = paypal.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        // Only the number's end is compared, because the localized string also carries currency
        // formatting.
        assertTrue(payment.getAmountAsLocalizedString().endsWith("20.60"));

        // The order is paid on the server before the confirmation arrives, so the refresh that
        // follows finds it paid.
        server.markPaid(mOrder.getOrder_sn());
        // The confirmation is built reflectively through its declared constructor, with a sandbox
        // environment, the same payment and no proof.
        Constructor<PaymentConfirmation> c = PaymentConfirmation.class.getDeclaredConstructor(String.class, PayPalPayment.class, ProofOfPayment.class);
        c.setAccessible(true);
        Intent result = new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, c.newInstance("sandbox", payment, null));
        shadowOf(a).receiveResult(paypal, Activity.RESULT_OK, result);
        waitFor(() -> "查看订单".equals(pay.getText().toString()));
        // A successful refresh also shows the share bonus dialog with its amount.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareBonusDialog && "$3.00".equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.share_bonus_text_price)).getText().toString()));

        // After payment the same button opens the order detail with this order's id.
        pay.performClick();
        Intent detail = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(mOrder.getOrder_id() + "", detail.getStringExtra("intent_order_id"));
    }

    @Test
    public void cardPageClosesOncePaidAndOnlyAPaidOrderRefreshes() throws Exception {
        OrderFinishActivity a = open("2");
        Button pay = a.findViewById(R.id.order_finish_bt_pay);
        pay.performClick();
        Intent card = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(WebActivity.class.getName(), card.getComponent().getClassName());
        // The card page gets the order number and id as its data string.
        assertTrue(card.getStringExtra("intent_data").startsWith("order_sn=" + mOrder.getOrder_sn() + "&order_id="));

        shadowOf(a).receiveResult(card, Activity.RESULT_OK, null);
        // An OK result while the server still has the order unpaid only shows a toast and leaves
        // the button as it was.
        waitFor(() -> "订单尚未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("立即支付", pay.getText().toString());

        // The card page, built as its own activity, notices the payment itself once the server
        // reports it paid.
        ActivityController<WebActivity> page = Robolectric.buildActivity(WebActivity.class, card).setup();
        server.markPaid(mOrder.getOrder_sn());
        // the bonus dialog shows on the page, which closes once it is dismissed
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareBonusDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(page.get().isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.share_bonus_img_close).performClick();
        waitFor(() -> page.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page.get()).getResultCode());
        // Relays the page's real result code and intent rather than made-up ones.
        shadowOf(a).receiveResult(card, shadowOf(page.get()).getResultCode(), shadowOf(page.get()).getResultIntent());
        page.destroy();
        // This time the refresh finds the order paid and the button changes.
        waitFor(() -> "查看订单".equals(pay.getText().toString()));
    }
}
