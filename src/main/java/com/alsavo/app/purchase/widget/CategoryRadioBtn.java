/*
 * A RadioButton drawn as a text chip: the radio circle is hidden, the text is centered, it turns
 * white when checked and text_black otherwise, and the background comes from sl_radio_btn. Each
 * button also carries a vid string that CategoryItem reads back to learn which value was chosen.
 */
package com.alsavo.app.purchase.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alsavo.app.purchase.R;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.DDTextUtils;

public class CategoryRadioBtn extends RadioButton {
    private static final String TAG = "CategoryRadioBtn";

    private String mVid;//当前按钮的vid

    public static CategoryRadioBtn generateDefaultBtn(Context context) {
        CategoryRadioBtn btn = new CategoryRadioBtn(context);
        // Side padding is half of the 25dp height on each side, about 12.5dp.
        btn.setPadding(DDScreenUtils.dpToPx(25) / 2, 0, DDScreenUtils.dpToPx(25) / 2, 0);
        // RadioGroup.LayoutParams because these buttons are added as children of a RadioGroup.
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, DDScreenUtils.dpToPx(25));
        lp.leftMargin = DDScreenUtils.dpToPx(10);
        btn.setLayoutParams(lp);
        return btn;
    }

    public CategoryRadioBtn(Context context) {
        super(context);
        init();
    }

    public CategoryRadioBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        DDTextUtils.excludeFontPadding(this);
        // A transparent drawable takes the place of the default radio circle, leaving only text
        // and background.
        setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTextSize(11f);
        // ColorStateList uses the first entry whose states match, so checked maps to white and any
        // unchecked state to text_black.
        int[][] state = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_checked}
        };
        int[] colors = new int[]{
                Color.WHITE,
                ContextCompat.getColor(getContext(), R.color.text_black)
        };
        ColorStateList colorList = new ColorStateList(state, colors);
        setTextColor(colorList);


        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.sl_radio_btn));

        setGravity(Gravity.CENTER);
    }

    public void setVid(String vid) {
        mVid = vid;
    }

    public String getVid() {
        return mVid;
    }

}
