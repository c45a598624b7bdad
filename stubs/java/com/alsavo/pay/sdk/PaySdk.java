package com.alsavo.pay.sdk;

import android.app.Activity;

/**
 * Stand-in for the payment SDK (billing), which this program does not have. The SDK would open its
 * payment screen from the activity and answer "success", "cancel" or why it failed; this one pays
 * nothing and always answers "unpaid". Only code among the tests sets sPaid, to answer "success".
 */
public final class PaySdk {
    private static boolean sPaid;

    public static String pay(Activity activity, String charge) {
        return sPaid ? "success" : "unpaid";
    }
}
