package com.alsavo.baseui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.widget.DDCoverLayer;

/**
 * A list that asks for data when pulled down at its top and when scrolled to its end.
 */
public class ListViewLayout extends FrameLayout {
    private final ListView mListView;
    private DataLoadListener<ListViewLayout> mListener;
    private boolean mHasMore = true;
    /** Where a touch that began with the list at its top went down; -1 for other touches. */
    private float mDownY = -1;

    public ListViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new ListView(context);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int count = view.getCount();
                if (scrollState == SCROLL_STATE_IDLE && mHasMore && count > 0
                        && view.getLastVisiblePosition() == count - 1) {
                    load(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            boolean atTop = mListView.getFirstVisiblePosition() == 0
                    && (mListView.getChildCount() == 0 || mListView.getChildAt(0).getTop() >= 0);
            mDownY = atTop ? ev.getY() : -1;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                && mDownY >= 0 && ev.getY() - mDownY > DDScreenUtils.dpToPx(60)) {
            load(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void load(boolean pullDownRefresh) {
        if (mListener != null) {
            mListener.onLoadData(this, pullDownRefresh);
        }
    }

    public ListView getListView() {
        return mListView;
    }

    public void setListLoadCall(DataLoadListener<ListViewLayout> listener) {
        mListener = listener;
    }

    /**
     * Shows the list in place of the cover that holds it.
     *
     * @param hasMore whether reaching the end asks for more
     */
    public void showData(boolean hasMore) {
        mHasMore = hasMore;
        if (getParent() instanceof DDCoverLayer) {
            ((DDCoverLayer) getParent()).showContent();
        }
    }
}
