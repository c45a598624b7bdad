package com.alsavo.dduri.callback;

/**
 * What the URI router's caller is told back.
 */
public interface DDUriCallback {
}
