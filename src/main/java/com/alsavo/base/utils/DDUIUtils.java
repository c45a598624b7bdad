/*
 * Helpers for closing the soft keyboard when a touch lands outside the focused text field.
 */
package com.alsavo.base.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class DDUIUtils {
    /**
     * True when the focused view is a text field and the touch lies outside it.
     */
    public static boolean isShouldHideInput(View focusView, MotionEvent event) {
        if (!(focusView instanceof EditText)) {
            return false;
        }
        // Works in raw screen coordinates. For a field at x 100 that is 200 wide, it spans 100 to
        // 300, so a touch at x 320 returns true.
        int[] location = new int[2];
        focusView.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x < location[0] || x > location[0] + focusView.getWidth()
                || y < location[1] || y > location[1] + focusView.getHeight();
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
