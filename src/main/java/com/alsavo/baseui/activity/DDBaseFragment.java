/*
 * Builds each fragment's view as a vertical column: a 48 dp bar, then the subclass's content
 * filling the rest. initActionBar runs after the bar is added and before getContentView is asked
 * for the content. The fragment keeps the context and activity from attach and clears the activity
 * on detach, so activityIsNULL can guard callbacks that arrive late. The cache database opens on
 * first use and closes on destroy.
 */
package com.alsavo.baseui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsavo.baseui.R;
import com.alsavo.baseui.utils.DDCacheUtils;
import com.alsavo.baseui.utils.DDScreenUtils;

/**
 * A screen's fragment: its own bar on top, the content that the subclass gives below.
 */
public abstract class DDBaseFragment extends Fragment {
    protected Activity mActivity;
    protected Context mContext;
    protected DDActionBar actionBar;
    /**
     * Null until getDDSqlite first runs; onDestroy closes it only if it was opened.
     */
    private SQLiteDatabase mDDSqlite;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDDSqlite != null) {
            mDDSqlite.close();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that activityIsNULL reports true for work that finishes after the fragment
        // has left its activity.
        mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        actionBar = new DDActionBar(mContext);
        // The bar is added, and initActionBar called, before the content is built, so a subclass
        // can set the bar's view without its content existing yet.
        root.addView(actionBar, ViewGroup.LayoutParams.MATCH_PARENT, DDScreenUtils.dpToPx(48));
        initActionBar();
        root.addView(getContentView(inflater), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return root;
    }

    protected abstract void initActionBar();

    protected abstract View getContentView(LayoutInflater inflater);

    /**
     * A back control showing the drawable: a tap closes the screen.
     */
    protected View getActionView(int drawableId) {
        ImageView back = new ImageView(mContext);
        back.setImageResource(drawableId);
        back.setContentDescription(getString(R.string.back));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        return back;
    }

    /**
     * True once the fragment has left its activity or the activity is closing.
     */
    protected boolean activityIsNULL() {
        return mActivity == null || mActivity.isFinishing();
    }

    /**
     * The cache database, open until the fragment is destroyed.
     */
    protected SQLiteDatabase getDDSqlite() {
        if (mDDSqlite == null) {
            // Opened once and reused for every later call; after onDestroy closes it, it must not
            // be used again.
            mDDSqlite = DDCacheUtils.openCacheDb(mContext);
        }
        return mDDSqlite;
    }

    /**
     * The bar on top of the screen; its action view sits at the start.
     */
    public static class DDActionBar extends FrameLayout {
        public DDActionBar(Context context) {
            super(context);
        }

        public void setActionView(View view) {
            // Only one action view is held at a time; setting a new one replaces the last.
            removeAllViews();
            // A 48 dp square with 12 dp padding on each side leaves 24 dp for the icon.
            int size = DDScreenUtils.dpToPx(48);
            int padding = DDScreenUtils.dpToPx(12);
            view.setPadding(padding, padding, padding, padding);
            addView(view, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        }
    }
}
