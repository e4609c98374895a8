/*
 * Starts a payment and reads its outcome. onPay picks the PayPal screen or the card web page by
 * pay code and tags each with its own request code. onPayResult, called from the activity's
 * onActivityResult, maps those codes back to success. onPay is static, but onPayResult needs an
 * instance.
 */
package com.welvatro.kuyouka.utils.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.welvatro.kuyouka.impl.OnCompleteListener;
import com.welvatro.kuyouka.ui.activity.WebActivity;

import java.math.BigDecimal;

public class PayUtils {

    private static final int REQUEST_PAYPAL = 201;
    private static final int REQUEST_CARD = 202;
    // 信用卡支付网关（见 Api.onPayByCmp）
    private static final String CARD_URL = "https://www.cmpdata.com/ccpg/Interface";

    /**
     * paypal 走 PayPal 支付界面，其它支付方式打开信用卡支付网页
     */
    public static void onPay(Activity activity, String title, String amount, String sn, String id, String payCode) {
        if ("paypal".equals(payCode)) {
            // amount must be plain decimal text such as "59.97", because a currency sign or a
            // comma makes the BigDecimal constructor throw NumberFormatException.
            PayPalPayment payment = new PayPalPayment(new BigDecimal(amount), "USD", title,
                    PayPalPayment.PAYMENT_INTENT_SALE);
            Intent intent = new Intent(activity, PaymentActivity.class);
            intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, PayPalHelper.CONFIG);
            intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
            activity.startActivityForResult(intent, REQUEST_PAYPAL);
        } else {
            // Each value is percent-encoded; for example sn "123", id "45", amount "59.97" and
            // title "Gift" give order_sn=123&order_id=45&order_amount=59.97&title=Gift.
            String data = new Uri.Builder()
                    .appendQueryParameter("order_sn", sn)
                    .appendQueryParameter("order_id", id)
                    .appendQueryParameter("order_amount", amount)
                    .appendQueryParameter("title", title)
                    .build().getEncodedQuery();
            Bundle bundle = new Bundle();
            bundle.putString("intent_url", CARD_URL);
            bundle.putString("intent_data", data);
            bundle.putString("intent_order_sn", sn);
            bundle.putString("intent_order_id", id);
            UI.startActForResult(activity, WebActivity.class, bundle, REQUEST_CARD);
        }
    }

    /**
     * 只有支付成功（PayPal 返回付款确认，或信用卡网页返回 RESULT_OK）才回调 listener
     */
    public void onPayResult(Context context, int requestCode, int resultCode, Intent data, OnCompleteListener listener) {
        if (resultCode != Activity.RESULT_OK) return;
        // Other request codes fall through untouched, so an activity can pass every result here.
        if (requestCode == REQUEST_CARD || (requestCode == REQUEST_PAYPAL && data != null
                && data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION) != null)) {
            listener.onComplete();
        }
    }
}
