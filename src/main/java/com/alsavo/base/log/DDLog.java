package com.alsavo.base.log;

import android.text.TextUtils;
import android.util.Log;

/**
 * Logs its parts joined into one message.
 */
public final class DDLog {
    public static void d(String tag, Object... msgs) {
        Log.d(tag, TextUtils.join("", msgs));
    }

    public static void w(String tag, Object... msgs) {
        Log.w(tag, TextUtils.join("", msgs));
    }
}
