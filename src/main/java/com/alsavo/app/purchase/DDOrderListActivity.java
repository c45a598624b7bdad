/*
 * Hosts the order list by inflating the shared detail layout and placing a new DDOrderListFragment
 * in its container. No intent extras are read.
 */
package com.alsavo.app.purchase;

import android.os.Bundle;

import com.alsavo.app.purchase.fragment.DDOrderListFragment;
import com.alsavo.baseui.activity.DDBaseSimpleActivity;

public class DDOrderListActivity extends DDBaseSimpleActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_detail_layout);
		replaceFragment(R.id.detail_container, DDOrderListFragment.newInstance());
	}
}
