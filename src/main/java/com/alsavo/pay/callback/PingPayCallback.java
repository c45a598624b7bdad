/*
 * Receives a payment's outcome; DDPingPayUtils.pay calls exactly one method.
 */
package com.alsavo.pay.callback;

public interface PingPayCallback {
    void onPaySuccess();

    void onPayError(String msg);

    void onPayCancel();
}
