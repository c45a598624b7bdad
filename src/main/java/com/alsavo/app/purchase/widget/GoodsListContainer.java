/*
 * A LinearLayout that shows one GoodsItemView per order item and reuses views between calls.
 * setData first makes the child count equal the list size, moving surplus children into mViewCache
 * or taking views from it before creating new ones, then binds each child to the item at the same
 * position.
 */
package com.alsavo.app.purchase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alsavo.app.purchase.model.OrderModel;
import com.alsavo.base.log.DDLog;

import java.util.LinkedList;
import java.util.List;

public class GoodsListContainer extends LinearLayout {
    private static final String TAG = "GoodsListContainer";

    public GoodsListContainer(Context context) {
        super(context);
    }

    public GoodsListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //被移除的子view缓存起来以便回收利用
    private final LinkedList<GoodsItemView> mViewCache = new LinkedList<>();

    /**
     * Example: with 5 children and 3 items, the children at index 4 and 3 are moved to the cache;
     * a later call with 4 items takes back the one cached last. An empty list moves all children
     * to the cache.
     */
    public void setData(List<OrderModel.ItemsBean> itemsBeanList) {
        int childCount = getChildCount();
        int size = itemsBeanList.size();
        //子view过多，进行回收
        if (childCount > size) {
            GoodsItemView toBeRecycledView;
            // Removal runs from the end, so indexes of children still to be removed do not shift.
            for (int i = childCount; i > size; i--) {
                toBeRecycledView = (GoodsItemView) getChildAt(i - 1);
                mViewCache.add(toBeRecycledView);
                removeViewAt(i - 1);
            }
            //子view过少，进行补充
        } else if (childCount < size) {
            int scarcity = size - childCount;
            for (int i = 0; i < scarcity; i++) {
                GoodsItemView suitableView = generateGoodsItemView();
                addView(suitableView);
            }
        }

        //添加数据
        for (int i = 0; i < getChildCount(); i++) {
            GoodsItemView itemView = (GoodsItemView) getChildAt(i);
            itemView.setItemBean(itemsBeanList.get(i));
        }
    }

    private GoodsItemView generateGoodsItemView() {
        GoodsItemView suitableView;
        if (mViewCache.size() > 0) {
            DDLog.d(TAG, ">>>>>>>>>>>>>>>>>recycle hit");
            // The cache is taken last in, first out.
            suitableView = mViewCache.removeLast();
        } else {
            DDLog.d(TAG, ">>>>>>>>>>>>>>>>>recycle miss");
            suitableView = new GoodsItemView(getContext());
        }
        return suitableView;
    }
}
