package com.alsavo.pay.utils;

import android.app.Activity;

import com.alsavo.app.purchase.rest.DDPurchaseRest;
import com.alsavo.pay.callback.PingPayCallback;
import com.alsavo.pay.sdk.PaySdk;

public final class DDPingPayUtils {
    /**
     * Pays the charge through the payment SDK, tells the shop server its answer ("success",
     * "cancel", or why it failed), then the callback.
     */
    public static void pay(Activity activity, String orderNo, String charge, PingPayCallback callback) {
        String result = PaySdk.pay(activity, charge);
        DDPurchaseRest.syncPayResult(orderNo, result);
        if ("success".equals(result)) {
            callback.onPaySuccess();
        } else if ("cancel".equals(result)) {
            callback.onPayCancel();
        } else {
            callback.onPayError(result);
        }
    }
}
