/*
 * Once inflation ends, adds a spinner and two full-size texts on top of the children inflated into
 * it, and switches among them through show. show walks every child: a state view is visible only
 * when it is the chosen one, and content children stay visible when no state or the spinner is
 * chosen. Because it starts with show(null), the layer first shows only the content.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsavo.baseui.R;

/**
 * Covers the content that the layout puts in it with a loading, empty or failure state. Loading
 * leaves the content visible under the spinner; empty and failure hide it.
 */
public class DDCoverLayer extends FrameLayout {
    private ProgressBar mLoading;
    private TextView mEmpty;
    private TextView mFailure;

    public DDCoverLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLoading = new ProgressBar(getContext());
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The texts fill the whole layer, so a tap anywhere on a shown empty or failure state
        // reaches its click listener.
        mEmpty = addStateText(R.string.cover_empty);
        mFailure = addStateText(R.string.cover_failure);
        show(null);
    }

    private TextView addStateText(int textId) {
        TextView text = new TextView(getContext());
        text.setText(textId);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return text;
    }

    public void setProgressBarColor(int color) {
        mLoading.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void setEmptyClickListener(OnClickListener listener) {
        mEmpty.setOnClickListener(listener);
    }

    public void setFailureClickLisntener(OnClickListener listener) {
        mFailure.setOnClickListener(listener);
    }

    public void showLoading() {
        show(mLoading);
    }

    public void showEmpty() {
        show(mEmpty);
    }

    public void showFailure() {
        show(mFailure);
    }

    /**
     * Hides every state, leaving the content.
     */
    public void showContent() {
        show(null);
    }

    private void show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Trace of showEmpty: the spinner and failure text become GONE, the empty text
            // VISIBLE, and every content child GONE, because the state is neither null nor the
            // spinner.
            boolean isState = child == mLoading || child == mEmpty || child == mFailure;
            boolean visible = isState ? child == state : state == null || state == mLoading;
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
