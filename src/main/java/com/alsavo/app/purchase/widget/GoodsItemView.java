/*
 * A goods row for an order item, built by inflating item_goods into this layout and keeping
 * references to its name, spec, unit price, count and picture views. setItemBean writes every one
 * of those views on each call, so a view reused for another item shows nothing left over from its
 * previous one.
 */
package com.alsavo.app.purchase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.app.purchase.R;
import com.alsavo.app.purchase.model.OrderModel;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.DDTextUtils;
import com.alsavo.commons.bean.DDImage;

public class GoodsItemView extends LinearLayout {
    private TextView mTxtGoodsName;
    private TextView mTxtGoodsCategory;
    private TextView mTxtUnitPrice;
    private TextView mTxtGoodsNum;
    private ImageView mImgPic;

    public GoodsItemView(Context context) {
        super(context);
        init();
    }

    public GoodsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // With a root and attachToRoot true, the layout's views become children of this view, and
        // the returned view is this one.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_goods, this, true);
        mTxtGoodsName = rootView.findViewById(R.id.text_goods_name);
        mTxtGoodsCategory = rootView.findViewById(R.id.text_goods_category);
        mTxtUnitPrice = rootView.findViewById(R.id.text_unit_price);
        mTxtGoodsNum = rootView.findViewById(R.id.text_goods_num);
        mImgPic = rootView.findViewById(R.id.img_pic);

        DDTextUtils.excludeFontPadding(mTxtGoodsCategory, mTxtGoodsName, mTxtGoodsNum, mTxtUnitPrice);
    }

    public void setItemBean(OrderModel.ItemsBean itemBean) {
        //单价
        mTxtUnitPrice.setText(getResources().getString(R.string.sum_price, itemBean.getUnit_price()));

        //图片
        String imgUrl = "";
        // If the item has no image, the empty string is what gets passed to the loader.
        final DDImage ddImage = itemBean.getImage_url();
        if (ddImage != null) {
            // The image URL is requested for the on-screen size, 50 by 60 dp converted to pixels.
            imgUrl = ddImage.getImageUrl(DDScreenUtils.dpToPx(50), DDScreenUtils.dpToPx(60));
        }
        DDImageLoader.loadImage(getContext(), imgUrl, mImgPic);

        //数量
        mTxtGoodsNum.setText(getResources().getString(R.string.x_num, itemBean.getNumber()));

        //商品名
        mTxtGoodsName.setText(itemBean.getSubject());

        //规格
        mTxtGoodsCategory.setText(itemBean.getSku().getProperties_name());

    }
}
