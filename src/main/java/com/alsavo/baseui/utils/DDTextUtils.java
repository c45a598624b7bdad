package com.alsavo.baseui.utils;

import android.widget.TextView;

public final class DDTextUtils {
    /**
     * Drops the font's extra top and bottom padding, so the text lines up with its neighbours.
     */
    public static void excludeFontPadding(TextView... views) {
        for (TextView view : views) {
            view.setIncludeFontPadding(false);
        }
    }
}
