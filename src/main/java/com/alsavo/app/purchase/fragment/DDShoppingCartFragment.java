/*
 * Purchase screen that only inflates the order-detail layout. Its initView is empty, so the screen
 * shows the layout as defined.
 */
package com.alsavo.app.purchase.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.alsavo.app.purchase.R;

public class DDShoppingCartFragment extends DDPurchaseBaseFragment {
    public static DDShoppingCartFragment newInstance() {
        return new DDShoppingCartFragment();
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_order_detail, null);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {

    }
}
