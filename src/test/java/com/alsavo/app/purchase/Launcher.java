package com.alsavo.app.purchase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.base.http.v2.DDHttp;
import com.alsavo.base.http.v2.volley.DDParamter;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.utils.DDCacheUtils;
import com.alsavo.commons.config.DDConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The start: runs one screen under Robolectric, the host here, against the server that the
 * base_url setting names, and prints the texts that show. Its name matches no surefire pattern, so
 * only -Dtest=Launcher runs it:
 * mvn -q test -Dtest=Launcher [-Dactivity=DDOrderDetailActivity] [-Dextras=K=V,...] [-Dcache=file]
 * -Dcache puts the file's JSON in the cache as the product detail that the contentId extra names.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "DDOrderListActivity");
        Class<? extends Activity> screen = Class.forName("com.alsavo.app.purchase." + name).asSubclass(Activity.class);
        Intent intent = new Intent(app, screen);
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        String cache = System.getProperty("cache");
        if (cache != null) {
            putDetailInCache(app, intent.getStringExtra("contentId"),
                    new String(Files.readAllBytes(Paths.get(cache)), StandardCharsets.UTF_8));
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        long answered = System.currentTimeMillis() + 3000;
        runLooper(() -> System.currentTimeMillis() > answered);
        for (String text : shownTexts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            System.out.println("started: " + next.getComponent().getShortClassName() + " " + next.getExtras());
        }
    }

    /**
     * Lets the main looper run, for at most ten seconds, until done says so: answers from the
     * network reach the screen meanwhile.
     */
    public static void runLooper(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Leaves a product's detail in the cache as the detail screen does: under
     * md5(getCacheUrl("components/<id>/", {id: contentId})), an object holding it under the id.
     */
    public static void putDetailInCache(Context context, String contentId, String detailJson) {
        String componentId = DDConfig.getDetailContainerComponentConfig().id;
        DDParamter parameter = new DDParamter();
        parameter.put("id", contentId);
        ContentValues row = new ContentValues();
        row.put("cache_key", DDUtil.md5(DDHttp.getCacheUrl("components/" + componentId + "/", parameter)));
        row.put("data", "{\"" + componentId + "\":" + detailJson + "}");
        SQLiteDatabase db = DDCacheUtils.openCacheDb(context);
        db.replace("dd_cache", null, row);
        db.close();
    }

    /**
     * The texts of the text views that show, in layout order.
     */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
