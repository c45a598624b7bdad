package com.alsavo.dduri;

import android.content.Context;
import android.net.Uri;

import com.alsavo.dduri.callback.DDUriCallback;

/**
 * A module's entry for the app's URI router, which hands it the URIs that it serves.
 */
public interface DDUriContext {
    Object openUri(Context context, Uri uri, DDUriCallback callback, Object obj);
}
