/*
 * Tests DDOrderListActivity against a MockWebServer. It also holds atBaseUrl and tapText, which
 * the other screen tests share. One test queues two orders, checks each row's texts, and opens the
 * second order's detail. Another walks the cover through empty, failure and loaded, with one retry
 * tap each time. The last checks which activity GoodsListContainer rows belong to after the
 * container shrinks on one screen and grows on another.
 */
package com.alsavo.app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.alsavo.app.purchase.model.OrderModel;
import com.alsavo.app.purchase.widget.GoodsListContainer;
import com.alsavo.baseui.listview.ListViewLayout;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
    /**
     * Formatted with order_no, then status. unit_price 59 times number 2 matches total 118.
     * image_url holds an empty url.
     */
    private static final String ORDER = "{\"order_no\":\"%s\",\"status\":\"%s\",\"total\":118,\"items\":[{\"subject\":\"纯棉T恤\","
            + "\"sku\":{\"properties_name\":\"白色 M\"},\"unit_price\":59,\"number\":2,\"image_url\":{\"url\":\"\"}}]}";

    private final MockWebServer server = new MockWebServer();
    @Rule
    public final ExternalResource serverRule = atBaseUrl(server);

    /** Runs the server at the port of the base_url setting during each test. */
    static ExternalResource atBaseUrl(final MockWebServer server) {
        // Only the port of base_url is used, so the screens' requests to base_url reach this
        // server on the local host.
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                server.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
            }

            @Override
            protected void after() {
                // after() cannot throw checked exceptions, so a failed shutdown is rethrown
                // unchecked and the test still fails.
                try {
                    server.shutdown();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    @Test
    public void showsEachOrderAndOpensItsDetail() throws Exception {
        server.enqueue(new MockResponse().setBody("[" + String.format(ORDER, "A1", "unpaid") + ","
                + String.format(ORDER, "A2", "closed") + "]"));
        Activity activity = Robolectric.buildActivity(DDOrderListActivity.class).setup().get();
        final ListView list = ((ListViewLayout) activity.findViewById(R.id.list_view_layout)).getListView();
        // The wait lasts until both orders have a row in the list.
        Launcher.runLooper(() -> list.getChildCount() == 2);

        assertEquals("/pay/orders/", server.takeRequest().getPath());
        // Each row reads: order number, status label, subject, spec, unit price, count, total.
        // unpaid shows "待支付" and closed shows "交易关闭".
        assertEquals(Arrays.asList("订单编号：A1", "待支付", "纯棉T恤", "白色 M", "¥59.00", "x2", "¥118.00",
                "订单编号：A2", "交易关闭", "纯棉T恤", "白色 M", "¥59.00", "x2", "¥118.00"), Launcher.shownTexts(list));

        // Clicking the second row's goods area opens the detail for A2, not for the first order.
        list.getChildAt(1).findViewById(R.id.goods_list_container).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DDOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("A2", next.getStringExtra("ORDER_NUM"));
    }

    @Test
    public void emptyAndFailedAnswersShowTheCoverWhichAsksAgain() throws Exception {
        // Answers are used in order: the first load gets an empty list, and the retry gets a 500.
        server.enqueue(new MockResponse().setBody("[]"));
        server.enqueue(new MockResponse().setResponseCode(500));
        Activity activity = Robolectric.buildActivity(DDOrderListActivity.class).setup().get();
        final String empty = activity.getString(R.string.cover_empty);
        final String failure = activity.getString(R.string.cover_failure);
        Launcher.runLooper(() -> shown(activity).contains(empty));
        // With no orders, the cover text is the only text shown.
        assertEquals(Arrays.asList(empty), shown(activity));

        tapText(activity, empty);
        Launcher.runLooper(() -> shown(activity).contains(failure));
        assertTrue(shown(activity).contains(failure));
        // Two requests mean one first load and exactly one retry from the tap.
        assertEquals(2, server.getRequestCount());

        // A third answer with a paid order. The retry tap on the failure cover shows it with the
        // label "待发货".
        server.enqueue(new MockResponse().setBody("[" + String.format(ORDER, "A1", "paid") + "]"));
        tapText(activity, failure);
        Launcher.runLooper(() -> shown(activity).contains("待发货"));
        assertTrue(!shown(activity).contains(failure) && shown(activity).contains("订单编号：A1"));
    }

    @Test
    public void rowsDroppedOnOneScreenAreNotReusedOnAnother() {
        // Gson builds an item from the same JSON the list screen receives.
        OrderModel.ItemsBean item = new Gson().fromJson(String.format(ORDER, "A1", "paid"), OrderModel.class).getItems().get(0);
        GoodsListContainer shrunk = new GoodsListContainer(Robolectric.buildActivity(Activity.class).setup().get());
        // Going from two rows to one drops a row. The next container, on a different activity,
        // then grows to two. Its first row must belong to that new activity, so rows dropped on
        // one screen cannot be reused with the old screen's context.
        shrunk.setData(Collections.nCopies(2, item));
        shrunk.setData(Collections.nCopies(1, item));
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        GoodsListContainer grown = new GoodsListContainer(next);
        grown.setData(Collections.nCopies(2, item));
        assertSame(next, grown.getChildAt(0).getContext());
    }

    private static List<String> shown(Activity activity) {
        return Launcher.shownTexts(activity.findViewById(R.id.detail_container));
    }

    /**
     * findViewsWithText matches by case-insensitive substring across the whole window, and the
     * first match is clicked. With no match, found.get(0) throws.
     */
    static void tapText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
    }
}
