/*
 * Opens the payment screen by passing the "AMOUNT" and "ORDER_NUM" intent extras, both read as
 * strings, to a DDPayOrderFragment in the shared detail container. Either value is null when its
 * extra is absent.
 */
package com.alsavo.app.purchase;

import android.content.Intent;
import android.os.Bundle;

import com.alsavo.app.purchase.fragment.DDPayOrderFragment;
import com.alsavo.baseui.activity.DDBaseSimpleActivity;

public class DDPayOrderActivity extends DDBaseSimpleActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_detail_layout);

		Intent intent = getIntent();
		String amount = intent.getStringExtra("AMOUNT");
		String orderNum = intent.getStringExtra("ORDER_NUM");
		replaceFragment(R.id.detail_container, DDPayOrderFragment.newInstance(amount, orderNum));
	}
}
