/*
 * Tests DDSubmitOrderActivity, which reads the product detail from the cache rather than the
 * network. open() writes DETAIL with Launcher.putDetailInCache under the contentId before starting
 * the screen. The tests choose a spec and count, sign in through DDLoginActivity, post the order
 * and open payment. They also check that a two-type key selects the right price, and that a
 * missing cache entry is reported.
 */
package com.alsavo.app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alsavo.baseui.user.DDLoginActivity;
import com.alsavo.baseui.user.DDMemberManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SubmitOrderActivityTest {
    /**
     * types lists spec types with their kid and value vids. Each map entry prices a key of kid_vid
     * pairs joined by underscores, such as "1_11" for one type or "1_11_2_21" for two.
     */
    private static final String DETAIL = "{\"title\":\"纯棉T恤\",\"unitPriceNow\":59,\"isVirtual\":false,\"skus\":{\"types\":[%s],\"maps\":[%s]}}";

    private final MockWebServer server = new MockWebServer();
    @Rule
    public final ExternalResource serverRule = OrderListActivityTest.atBaseUrl(server);

    private static Activity open(String contentId, String types, String maps) {
        Launcher.putDetailInCache(RuntimeEnvironment.getApplication(), contentId, String.format(DETAIL, types, maps));
        return Robolectric.buildActivity(DDSubmitOrderActivity.class, new Intent().putExtra("contentId", contentId)).setup().get();
    }

    @Test
    public void choosesSpecAndCountSignsInAndCreatesTheOrder() throws Exception {
        Activity activity = open("1001", "{\"k\":\"颜色\",\"kid\":\"1\",\"values\":[{\"v\":\"白色\",\"vid\":\"11\"},{\"v\":\"黑色\",\"vid\":\"12\"}]}",
                "{\"key\":\"1_11\",\"price\":59},{\"key\":\"1_12\",\"price\":69}");
        // Each type starts on its first value, so the "1_11" price ¥59.00 shows with count 1.
        assertEquals(Arrays.asList("纯棉T恤", "¥59.00", "颜色", "白色", "黑色", "1", "¥59.00", "提交订单"),
                Launcher.shownTexts(activity.findViewById(R.id.detail_container)));
        OrderListActivityTest.tapText(activity, "黑色");
        // The count stays at 1 when decreased from 1.
        activity.findViewById(R.id.img_minus).performClick();
        assertEquals("1", text(activity, R.id.text_num));
        // With 黑色 chosen the key is "1_12", priced 69, and count 2 gives ¥138.00.
        activity.findViewById(R.id.img_plus).performClick();
        assertEquals("¥138.00", text(activity, R.id.text_sum_price));

        // Submitting while signed out toasts and starts the sign-in screen instead of posting.
        assertFalse(DDMemberManager.isLogin());
        activity.findViewById(R.id.btn_submit_order).performClick();
        assertEquals("请先登录账号", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(activity).getNextStartedActivity();
        // The sign-in screen is built from the started intent. Tapping its button signs the member
        // in for the rest of the process.
        Activity loginScreen = Robolectric.buildActivity(DDLoginActivity.class, login).setup().get();
        OrderListActivityTest.tapText(loginScreen, "登录");
        assertTrue(DDMemberManager.isLogin() && loginScreen.isFinishing());

        ((EditText) activity.findViewById(R.id.edit_customer_msg)).setText(" 请尽快发货 ");
        // The message was typed with spaces around it, and the posted body shows it trimmed.
        server.enqueue(new MockResponse().setBody("{\"order_no\":\"N1\"}"));
        activity.findViewById(R.id.btn_submit_order).performClick();
        Launcher.runLooper(activity::isFinishing);
        // The body carries count 2, the contentId as product, the trimmed message and to_sms
        // false.
        assertEquals("{\"items\":[{\"number\":2,\"product\":\"1001\"}],\"message\":\"请尽快发货\",\"to_sms\":false}",
                server.takeRequest().getBody().readUtf8());
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(DDPayOrderActivity.class.getName(), pay.getComponent().getClassName());
        // AMOUNT here is the plain number "138.0". The detail screen instead passes a "¥118.00"
        // text.
        assertEquals("138.0", pay.getStringExtra("AMOUNT"));
        assertEquals("N1", pay.getStringExtra("ORDER_NUM"));
    }

    @Test
    public void keyOfTwoTypesFindsTheirSku() {
        // Keys join the chosen kid_vid pairs in type order. First values give "1_11_2_21" at 80,
        // and tapping L gives "1_11_2_22" at 90.
        Activity activity = open("1002", "{\"k\":\"颜色\",\"kid\":\"1\",\"values\":[{\"v\":\"白色\",\"vid\":\"11\"}]},"
                + "{\"k\":\"尺码\",\"kid\":\"2\",\"values\":[{\"v\":\"M\",\"vid\":\"21\"},{\"v\":\"L\",\"vid\":\"22\"}]}",
                "{\"key\":\"1_11_2_21\",\"price\":80},{\"key\":\"1_11_2_22\",\"price\":90}");
        assertEquals("¥80.00", text(activity, R.id.text_sum_price));
        OrderListActivityTest.tapText(activity, "L");
        assertEquals("¥90.00", text(activity, R.id.text_sum_price));
    }

    @Test
    public void missingDetailSaysSo() {
        // No detail was cached under "none", so the screen toasts a read failure.
        Robolectric.buildActivity(DDSubmitOrderActivity.class, new Intent().putExtra("contentId", "none")).setup();
        assertEquals("读取数据失败", ShadowToast.getTextOfLatestToast());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
