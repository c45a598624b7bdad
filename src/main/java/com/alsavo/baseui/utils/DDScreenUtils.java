/*
 * Converts dp to whole pixels by the system density; for example, 48 dp at density 2.0 gives 96.
 */
package com.alsavo.baseui.utils;

import android.content.res.Resources;

public final class DDScreenUtils {
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
