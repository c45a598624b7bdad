/*
 * Tests DDOrderDetailActivity under Robolectric against a MockWebServer started at the base_url
 * port. open() queues one order answer with the given status and message, starts the screen with
 * ORDER_NUM A1, and waits until the order number is filled in. It then checks that the GET went to
 * /pay/orders/A1/. The tests cover an unpaid order's countdown, pay and cancel controls, what a
 * paid order hides, and the cart screen's back control.
 */
package com.alsavo.app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    /**
     * Formatted with status first, then message. seconds_rest_to_pay 125 is the countdown's start
     * and reads 02:05. total 118 becomes "¥118.00".
     */
    private static final String ORDER = "{\"order_no\":\"A1\",\"status\":\"%s\",\"subject\":\"纯棉T恤\",\"message\":\"%s\","
            + "\"create_time\":\"2026-12-17T10:20:30+08:00\",\"seconds_rest_to_pay\":125,\"total_number\":2,\"total\":118,"
            + "\"items\":[{\"subject\":\"纯棉T恤\",\"sku\":{\"properties_name\":\"白色 M\"},\"image_url\":null}]}";

    private final MockWebServer server = new MockWebServer();
    @Rule
    public final ExternalResource serverRule = OrderListActivityTest.atBaseUrl(server);

    private Activity open(String status, String message) throws Exception {
        // The answer is queued before the screen is built, because the server answers requests in
        // queue order.
        server.enqueue(new MockResponse().setBody(String.format(ORDER, status, message)));
        Intent intent = new Intent().putExtra("ORDER_NUM", "A1");
        final Activity activity = Robolectric.buildActivity(DDOrderDetailActivity.class, intent).setup().get();
        // The order number text stays empty until the answer is bound, so it marks when loading is
        // done.
        Launcher.runLooper(() -> text(activity, R.id.text_order_num).length() > 0);
        assertEquals("/pay/orders/A1/", server.takeRequest().getPath());
        return activity;
    }

    @Test
    public void unpaidOrderCountsDownPaysAndCancels() throws Exception {
        Activity activity = open("unpaid", "请尽快发货");
        List<String> shown = Launcher.shownTexts(activity.findViewById(R.id.detail_container));
        // Index 8 is the countdown, removed because its seconds depend on how long the wait took.
        // 125 seconds shows 02:05, or 02:04 if one tick already passed.
        String firstTick = shown.remove(8);
        assertTrue(firstTick, firstTick.matches("剩余支付时间：02:0[45]"));
        assertEquals(Arrays.asList("纯棉T恤", "纯棉T恤", "x2", "¥118.00", "订单编号：A1", "下单时间：2026-12-17 10:20",
                "请尽快发货", "取消订单", "立即支付"), shown);
        // Advancing the main looper's clock by one second makes the timer tick once, for example
        // from 02:05 to 02:04. The next assert checks that the text really changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(activity, R.id.text_count_timer).matches("剩余支付时间：02:0[34]"));
        assertNotEquals(firstTick, text(activity, R.id.text_count_timer));

        // Paying hands the shown amount text and the order number to DDPayOrderActivity and
        // finishes this screen.
        activity.findViewById(R.id.btn_pay).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DDPayOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("¥118.00", next.getStringExtra("AMOUNT"));
        assertEquals("A1", next.getStringExtra("ORDER_NUM"));
        assertTrue(activity.isFinishing());

        // The answer to the close request reports status closed, and the screen hides the unpaid
        // controls in response.
        server.enqueue(new MockResponse().setBody("{\"order_no\":\"A1\",\"status\":\"closed\"}"));
        activity.findViewById(R.id.text_cancel_order).performClick();
        // The wait ends once the pay button is no longer shown.
        Launcher.runLooper(() -> !activity.findViewById(R.id.btn_pay).isShown());
        RecordedRequest cancel = server.takeRequest();
        assertEquals("PATCH /orders/A1/close/", cancel.getMethod() + " " + cancel.getPath());
        for (int id : new int[]{R.id.text_count_timer, R.id.root_cancel_order, R.id.btn_pay}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void paidOrderHasNoCountdownAndEmptyMessageHidesItsRow() throws Exception {
        Activity activity = open("paid", "");
        // A paid status hides the countdown, the cancel row and the pay button. The empty message
        // hides its row.
        for (int id : new int[]{R.id.text_count_timer, R.id.root_cancel_order, R.id.btn_pay, R.id.msg_root}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void cartOpensAndItsBackControlClosesIt() {
        // No request is queued here, because the cart screen is only checked for opening and
        // closing.
        Activity activity = Robolectric.buildActivity(DDShoppingCartActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.scroll_view).isShown());
        // The back control is found by the text or content description of R.string.back.
        OrderListActivityTest.tapText(activity, activity.getString(R.string.back));
        assertTrue(activity.isFinishing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
