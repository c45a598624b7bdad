/*
 * Tests DDPayOrderActivity against a MockWebServer. open() queues the channel list, starts the
 * screen with AMOUNT and ORDER_NUM, and waits for the channel request. Paying posts a charge, then
 * DDPingPayUtils passes it to PaySdk.pay and PATCHes the SDK's answer to pay_sync before calling
 * back. The screen then toasts or opens the detail. One test covers a failed and then a succeeding
 * payment; the other covers a single listed channel and a rejected charge.
 */
package com.alsavo.app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alsavo.pay.sdk.PaySdk;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PayOrderActivityTest {
    private final MockWebServer server = new MockWebServer();
    @Rule
    public final ExternalResource serverRule = OrderListActivityTest.atBaseUrl(server);

    private Activity open(String channels) throws Exception {
        server.enqueue(new MockResponse().setBody(channels));
        Intent intent = new Intent().putExtra("AMOUNT", "¥118.00").putExtra("ORDER_NUM", "A1");
        Activity activity = Robolectric.buildActivity(DDPayOrderActivity.class, intent).setup().get();
        // The request count marks that the channel request arrived; no view changes are waited for
        // here.
        Launcher.runLooper(() -> server.getRequestCount() == 1);
        assertEquals("/pay/channels/", server.takeRequest().getPath());
        return activity;
    }

    @Test
    public void paysOnTheChosenChannelThroughThePaymentStandIn() throws Exception {
        Activity activity = open("[\"alipay\",\"wx\"]");
        assertEquals("¥118.00", ((TextView) activity.findViewById(R.id.text_sum_price)).getText().toString());
        // With both channels listed, alipay starts selected.
        assertTrue(activity.findViewById(R.id.text_alipay).isSelected());
        assertTrue(activity.findViewById(R.id.text_wxpay).isShown());

        // Two answers are queued in call order: the charge, then the pay_sync PATCH.
        server.enqueue(new MockResponse().setBody("{\"id\":\"ch_1\"}"));
        server.enqueue(new MockResponse().setBody("{}"));
        activity.findViewById(R.id.btn_pay).performClick();
        // A dialog shows while paying. The later asserts check that it is closed again on failure.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Launcher.runLooper(() -> ShadowToast.getTextOfLatestToast() != null);
        RecordedRequest charge = server.takeRequest();
        assertEquals("/pay/charge/", charge.getPath());
        assertEquals("{\"channel\":\"alipay\",\"order_no\":\"A1\"}", charge.getBody().readUtf8());
        RecordedRequest sync = server.takeRequest();
        // sPaid is false, so PaySdk.pay answers "unpaid". DDPingPayUtils syncs result=unpaid and
        // calls onPayError("unpaid"), which produces the toast below.
        assertEquals("PATCH /orders/A1/pay_sync/?result=unpaid", sync.getMethod() + " " + sync.getPath());
        assertEquals("支付失败 msg:unpaid", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // sPaid is private and static, so reflection sets it to make PaySdk answer "success". The
        // finally block restores false so later tests see the default answer.
        Field paid = PaySdk.class.getDeclaredField("sPaid");
        paid.setAccessible(true);
        paid.set(null, true);
        try {
            server.enqueue(new MockResponse().setBody("{\"id\":\"ch_2\"}"));
            server.enqueue(new MockResponse().setBody("{}"));
            activity.findViewById(R.id.btn_pay).performClick();
            Launcher.runLooper(activity::isFinishing);
        } finally {
            paid.set(null, false);
        }
        // On success the screen finishes and opens the order's detail.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DDOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("A1", next.getStringExtra("ORDER_NUM"));
    }

    @Test
    public void onlyWeChatListedShowsAndChoosesItAndAFailedChargeSaysSo() throws Exception {
        Activity activity = open("[\"wx\"]");
        assertEquals(View.GONE, activity.findViewById(R.id.text_alipay).getVisibility());
        assertTrue(activity.findViewById(R.id.text_wxpay).isShown());
        assertTrue(activity.findViewById(R.id.text_wxpay).isSelected());

        // The charge request gets a 400, so the failure comes from the server rather than from
        // PaySdk.
        server.enqueue(new MockResponse().setResponseCode(400));
        activity.findViewById(R.id.btn_pay).performClick();
        Launcher.runLooper(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only "wx" is listed, so the charge goes out with the wx channel.
        assertEquals("{\"channel\":\"wx\",\"order_no\":\"A1\"}", server.takeRequest().getBody().readUtf8());
        assertEquals("支付出错了，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
