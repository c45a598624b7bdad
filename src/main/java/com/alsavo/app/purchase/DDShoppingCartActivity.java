/*
 * Shows the shopping cart by placing a new DDShoppingCartFragment, which takes no arguments, into
 * the container of the shared detail layout.
 */
package com.alsavo.app.purchase;

import android.os.Bundle;

import com.alsavo.app.purchase.fragment.DDShoppingCartFragment;
import com.alsavo.baseui.activity.DDBaseSimpleActivity;

public class DDShoppingCartActivity extends DDBaseSimpleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_detail_layout);
        replaceFragment(R.id.detail_container, DDShoppingCartFragment.newInstance());
    }
}
