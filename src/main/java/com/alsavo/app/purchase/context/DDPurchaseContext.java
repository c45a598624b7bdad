/*
 * Implements DDUriContext with product_choose and openUri both returning null, whatever arguments
 * openUri receives.
 */
package com.alsavo.app.purchase.context;

import android.content.Context;
import android.net.Uri;

import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;

public class DDPurchaseContext implements DDUriContext {

	public Object product_choose() {
		return null;
	}

	@Override
	public Object openUri(Context context, Uri uri, DDUriCallback callback, Object obj) {
		return null;
	}
}
