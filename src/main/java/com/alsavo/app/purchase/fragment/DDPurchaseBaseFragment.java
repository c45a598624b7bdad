/*
 * Shared base for the purchase screens. It sets the back icon and themed background of the action
 * bar and keeps one progress dialog, which subclasses show before a request and dismiss in its
 * callbacks.
 */
package com.alsavo.app.purchase.fragment;

import android.app.Dialog;

import com.alsavo.baseui.R;
import com.alsavo.baseui.activity.DDBaseFragment;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.DDThemeColorUtils;

public abstract class DDPurchaseBaseFragment extends DDBaseFragment {
    /**
     * Holds only the dialog shown most recently; each show call replaces the reference.
     */
    private Dialog mDialog;

    @Override
    protected void initActionBar() {
        actionBar.setActionView(getActionView(R.drawable.navbar_back_selector));
        actionBar.setBackground(DDThemeColorUtils.getNavbarBg(null, mContext));
    }

    protected final void showProgressDialog(String msg) {
        mDialog = DDAlert.showAlertProgress(mActivity, msg);
    }

    protected final void showProgressDialog() {
        mDialog = DDAlert.showAlertProgress(mActivity);
    }

    protected final void dismissDialog() {
        // Null before any show call, so dismissing early does nothing.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    protected final int dp2px(float dp) {
        return DDScreenUtils.dpToPx(dp);
    }


}
