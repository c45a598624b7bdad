package com.alsavo.app.purchase.widget;

import android.content.Context;
import android.widget.RadioGroup;

/**
 * The row of CategoryRadioBtn of one spec category; one of them is checked at a time.
 */
public class CategoryRadioGroup extends RadioGroup {
    public CategoryRadioGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }
}
