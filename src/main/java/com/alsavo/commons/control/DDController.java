/*
 * Starts the order-detail, payment and login activities from the given context. The order number
 * goes under ORDER_NUM and the amount under AMOUNT.
 */
package com.alsavo.commons.control;

import android.content.Context;
import android.content.Intent;

import com.alsavo.app.purchase.DDOrderDetailActivity;
import com.alsavo.app.purchase.DDPayOrderActivity;
import com.alsavo.baseui.user.DDLoginActivity;

/**
 * Opens screens with the extras that they read.
 */
public final class DDController {
    public static void goToOrderDetail(Context context, String orderNum) {
        context.startActivity(new Intent(context, DDOrderDetailActivity.class).putExtra("ORDER_NUM", orderNum));
    }

    /**
     * The amount travels as text, so the payment screen gets it as a string extra.
     */
    public static void goToPayOrder(Context context, String amount, String orderNum) {
        context.startActivity(new Intent(context, DDPayOrderActivity.class)
                .putExtra("AMOUNT", amount)
                .putExtra("ORDER_NUM", orderNum));
    }

    public static void goToLogin(Context context) {
        context.startActivity(new Intent(context, DDLoginActivity.class));
    }
}
