package com.alsavo.baseui.listview;

public interface DataLoadListener<T> {
    /**
     * @param pullDownRefresh true for a pull-down at the top, false for reaching the end
     */
    void onLoadData(T listView, boolean pullDownRefresh);
}
