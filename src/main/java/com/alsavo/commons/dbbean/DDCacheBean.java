package com.alsavo.commons.dbbean;

/**
 * One row of the cache table.
 */
public class DDCacheBean {
    private final String data;

    public DDCacheBean(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
