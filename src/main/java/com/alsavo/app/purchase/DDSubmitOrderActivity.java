/*
 * Starts order submission by handing the "contentId" intent extra to a DDSubmitOrderFragment in
 * the shared detail container. The key is lower camel case, unlike the upper-case keys read by the
 * other screens.
 */
package com.alsavo.app.purchase;

import android.os.Bundle;

import com.alsavo.app.purchase.fragment.DDSubmitOrderFragment;
import com.alsavo.baseui.activity.DDBaseSimpleActivity;

public class DDSubmitOrderActivity extends DDBaseSimpleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_detail_layout);

        String contentId = getIntent().getStringExtra("contentId");
        replaceFragment(R.id.detail_container, DDSubmitOrderFragment.newInstance(contentId));
    }
}
