package com.alsavo.baseui.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Colours of the app's theme. A screen may give its own colour as "#RRGGBB"; null takes the app's.
 */
public final class DDThemeColorUtils {
    private static final int APP_THEME_COLOR = 0xFFE8383D;

    public static int getThemeColor(String color) {
        return color == null ? APP_THEME_COLOR : Color.parseColor(color);
    }

    public static Drawable getNavbarBg(String color, Context context) {
        return new ColorDrawable(getThemeColor(color));
    }
}
