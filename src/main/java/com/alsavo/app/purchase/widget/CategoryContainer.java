package com.alsavo.app.purchase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Holds the CategoryItem rows, one under the other.
 */
public class CategoryContainer extends LinearLayout {
    public CategoryContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
