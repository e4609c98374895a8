/*
 * Holds one PayPal configuration, set to the sandbox environment, which is shared by the service
 * start here and by PayUtils when it opens the payment screen. startPayPalService should run
 * before a payment and stopPayPalService once payments are done, both with a Context that can
 * start services.
 */
package com.welvatro.kuyouka.utils.util;

import android.content.Context;
import android.content.Intent;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalService;

public class PayPalHelper {

    // PayPal client id 是商户自己的设置，这里留空
    private static final String CLIENT_ID = "";

    static final PayPalConfiguration CONFIG = new PayPalConfiguration()
            .environment(PayPalConfiguration.ENVIRONMENT_SANDBOX)
            .clientId(CLIENT_ID);

    private static PayPalHelper sInstance;

    public static synchronized PayPalHelper getInstance() {
        if (sInstance == null) sInstance = new PayPalHelper();
        return sInstance;
    }

    public void startPayPalService(Context context) {
        Intent intent = new Intent(context, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, CONFIG);
        context.startService(intent);
    }

    public void stopPayPalService(Context context) {
        context.stopService(new Intent(context, PayPalService.class));
    }
}
