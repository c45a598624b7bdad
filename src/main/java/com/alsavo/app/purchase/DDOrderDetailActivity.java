/*
 * Shows one order's details by placing a DDOrderDetailFragment, built from the "ORDER_NUM" intent
 * extra, into the detail container of the shared detail layout. The extra is null when the intent
 * lacks it.
 */
package com.alsavo.app.purchase;

import android.content.Intent;
import android.os.Bundle;

import com.alsavo.app.purchase.fragment.DDOrderDetailFragment;
import com.alsavo.baseui.activity.DDBaseSimpleActivity;

public class DDOrderDetailActivity extends DDBaseSimpleActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_detail_layout);

		Intent intent = getIntent();
		String orderNum = intent.getStringExtra("ORDER_NUM");
		replaceFragment(R.id.detail_container, DDOrderDetailFragment.newInstance(orderNum));
	}
}
