/*
 * Builds the order form for one product, named by a content id. It reads the product detail from
 * the locally cached detail-component response rather than fetching it. That fills the name, unit
 * price, image and customer message, plus one CategoryItem per SKU type. The chosen value ids of
 * all categories are joined into a key and matched against the SKU maps; a match fixes the SKU and
 * its price. The total is always count times the current unit price. Submitting needs a login and
 * a matched SKU; it posts the order, then opens the pay screen with the total and the returned
 * order number and finishes this activity.
 */
package com.alsavo.app.purchase.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.app.purchase.R;
import com.alsavo.app.purchase.model.DetailCacheModel;
import com.alsavo.app.purchase.model.OrderModel;
import com.alsavo.app.purchase.rest.DDPurchaseRest;
import com.alsavo.app.purchase.widget.CategoryContainer;
import com.alsavo.app.purchase.widget.CategoryItem;
import com.alsavo.base.http.v2.DDHttp;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.http.v2.volley.DDParamter;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.log.DDLog;
import com.alsavo.base.utils.DDUIUtils;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDCacheUtils;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.dbbean.DDCacheBean;
import com.alsavo.commons.v2.config.DDComponentConfig;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DDSubmitOrderFragment extends DDPurchaseBaseFragment {
    private static final String TAG = "DDSubmitOrderFragment";

    private ImageView mImgPic;
    private TextView mTxtGoodsName;
    private TextView mTxtGoodsPrice;
    private TextView mTxtNum;
    private TextView mTxtSumPrice;
    private EditText mEditCustomerMsg;
    private CategoryContainer mCategoryContainer;

    private String mContentId;
    /**
     * Price of the cached product, used for the total until an SKU matches.
     */
    private float mUnitPriceNow;
    /**
     * Last computed total, passed as text to the pay screen.
     */
    private float mSumPrice;
    private int mGoodsCount = 1;
    /**
     * SKU combinations, each keyed by its joined value ids.
     */
    private List<DetailCacheModel.SkusBean.MapsBean> mSkusMaps;
    /**
     * Null until updateCategoryInfo finds a matching key; submitting is refused while it is null.
     */
    private DetailCacheModel.SkusBean.MapsBean mHitSkusValue;
    private DetailCacheModel mDetailCacheModel;

    public static DDSubmitOrderFragment newInstance(String contentId) {
        DDSubmitOrderFragment fragment = new DDSubmitOrderFragment();
        Bundle bundle = new Bundle(1);
        // Read back in onCreate. The same id builds the cache key and is sent as the order's
        // product.
        bundle.putString("contentId", contentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mContentId = bundle.getString("contentId");
        } else {
            // Without arguments mContentId stays null, and both the cache lookup and the order
            // parameter use that null id.
            DDLog.w(TAG, "mContentId == null");
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_submit_order, null);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists because adapterData writes into the views found in initView.
        adapterData();
    }

    private void initView(View rootView) {
        mImgPic = rootView.findViewById(R.id.img_pic);
        mTxtGoodsName = rootView.findViewById(R.id.text_goods_name);
        mTxtGoodsPrice = rootView.findViewById(R.id.text_goods_price);
        mTxtSumPrice = rootView.findViewById(R.id.text_sum_price);
        mTxtNum = rootView.findViewById(R.id.text_num);
        ImageView imgMinus = rootView.findViewById(R.id.img_minus);
        ImageView imgPlus = rootView.findViewById(R.id.img_plus);
        mEditCustomerMsg = rootView.findViewById(R.id.edit_customer_msg);

        imgMinus.setOnClickListener(mChangeCountClickListener);
        imgPlus.setOnClickListener(mChangeCountClickListener);

        mCategoryContainer = rootView.findViewById(R.id.category_container);

        Button btnSubmitOrder = rootView.findViewById(R.id.btn_submit_order);
        btnSubmitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Login is checked first, so a logged-out user is sent to log in before any SKU
                // message.
                if (!loginSuccess() || !validateSuccess()) {
                    return;
                }

                // Either callback of requestForCreateOrder dismisses this dialog.
                showProgressDialog();
                requestForCreateOrder();
            }
        });

        // A touch-down that DDUIUtils.isShouldHideInput accepts hides the keyboard and clears
        // focus from an edit field. Returning false leaves the touch unconsumed.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    View focusView = getActivity().getCurrentFocus();
                    boolean isShouldHideInput = DDUIUtils.isShouldHideInput(focusView, event);
                    if (isShouldHideInput) {
                        DDUIUtils.hideSoftKeyboard(focusView);
                        if (focusView instanceof EditText) {
                            focusView.clearFocus();
                        }
                    }
                }
                return false;
            }
        });
    }

    private boolean loginSuccess() {
        if (DDMemberManager.isLogin()) {
            return true;
        }
        DDToast.showToast(mActivity, "请先登录账号");
        // The user has to tap submit again after logging in.
        DDController.goToLogin(mActivity);
        return false;
    }

    private boolean validateSuccess() {
        if (mHitSkusValue == null) {
            DDToast.showToast(getContext(), "请先选择商品规格");
            return false;
        }
        return true;
    }

    private void requestForCreateOrder() {
        DDPurchaseRest.createOrder(createDDParameter(), new ObjectRCB<OrderModel>() {
            @Override
            public void onSuccess(OrderModel orderModel) {
                DDLog.d(TAG, "onSuccess>>>>>> ", orderModel);
                dismissDialog();
                // The total travels as String.valueOf of a float; for example 3 × 10.0 becomes
                // "30.0", which the pay screen shows as is.
                DDController.goToPayOrder(mActivity, String.valueOf(mSumPrice), orderModel.getOrder_no());
                mActivity.finish();
            }

            @Override
            public void onError(NetCode code) {
                DDToast.showToast(mActivity, "创建订单失败");
                dismissDialog();
            }
        });
    }

    /**
     * Builds a one-item array such as [{"number":2,"product":<content id>}], plus the message and
     * to_sms.
     */
    private DDParamter createDDParameter() {
        DDParamter parameter = new DDParamter();
        JSONObject itemJsonObj = new JSONObject();
        try {
            itemJsonObj.put("number", mGoodsCount);
            itemJsonObj.put("product", mContentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray itemJsonArray = new JSONArray();
        itemJsonArray.put(itemJsonObj);

        // mDetailCacheModel is set here because submitting needs mHitSkusValue, which can only
        // match after adapterData has loaded the model.
        parameter.put("to_sms",mDetailCacheModel.getIsVirtual());
        parameter.put("items", itemJsonArray);
        parameter.put("message", mEditCustomerMsg.getText().toString().trim());

        return parameter;
    }

    /**
     * Order matters: load the model, then fill the basic fields. A null skus stops before the
     * total and categories. Next come the maps, the types and their category views, and finally
     * the default choices.
     */
    private void adapterData() {

        try {
            mDetailCacheModel = getDetailCacheModel();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Either a thrown JSONException or a missing cache ends up here. The form stays unfilled
        // and mHitSkusValue stays null, so submitting is refused.
        if (mDetailCacheModel == null) {
            DDToast.showToast(mActivity, "读取数据失败");
            return;
        }

        mTxtGoodsName.setText(mDetailCacheModel.getTitle());
        mUnitPriceNow = mDetailCacheModel.getUnitPriceNow();
        mTxtGoodsPrice.setText(getString(R.string.sum_price, mUnitPriceNow));
        mEditCustomerMsg.setText(mDetailCacheModel.getCustomerMsg());

        DDImage ddImage = mDetailCacheModel.getIndexpic();
        DDImageLoader.loadImage(mActivity, ddImage == null ? "" : ddImage.getImageUrl(dp2px(50), dp2px(60)), mImgPic);

        DetailCacheModel.SkusBean skus = mDetailCacheModel.getSkus();
        if (skus == null) {
            DDLog.w(TAG, "detailCacheModel.getSkus() == null");
            return;
        }

        // The first total uses the product unit price, since no SKU has matched yet.
        updateSumPrice();

        // Must be set before any category callback, because updateCategoryInfo iterates it.
        mSkusMaps = skus.getMaps();

        List<DetailCacheModel.SkusBean.TypesBean> types = skus.getTypes();
        if (types == null) {
            DDLog.w(TAG, " skus.getTypes() == null");
            return;
        }

        // CategoryItems are added in the server's type order, and this order fixes the order of
        // ids in the joined key.
        for (DetailCacheModel.SkusBean.TypesBean type : types) {
            CategoryItem item = new CategoryItem(getActivity());
            item.setCategoryName(type.getK());
            item.setKid(type.getKid());
            item.setValues(type.getValues());
            item.setOnCheckedChangedListener(mOnCheckedChangedListener);
            mCategoryContainer.addView(item);
        }
        // Defaults are applied only after every category view has been added.
        setDefaultCategoryInfo();

    }

    /**
     * 读取缓存中的数据
     */
    private DetailCacheModel getDetailCacheModel() throws JSONException {
        // Rebuilds the key of the cached detail request. The configured component id forms
        // "components/<id>/", the content id goes in as parameter "id", and DDHttp.getCacheUrl of
        // these is md5-hashed before the read from getDDSqlite().
        DDComponentConfig ddComponentConfig = DDConfig.getDetailContainerComponentConfig();
        if (ddComponentConfig == null) {
            DDLog.w(TAG, "DDComponentConfig == null");
            return null;
        }

        String detailCmpId = ddComponentConfig.id;
        String url = String.format("components/%s/", detailCmpId);
        DDParamter parameter = new DDParamter();
        parameter.put("id", mContentId);
        String cacheKey = DDUtil.md5(DDHttp.getCacheUrl(url, parameter));
        DDCacheBean cacheBean = DDCacheUtils.readCache(getDDSqlite(), cacheKey);
        if (cacheBean == null || TextUtils.isEmpty(cacheBean.getData())) {
            DDLog.w(TAG, "no cache available");
            return null;
        }
        String data = cacheBean.getData();
        JSONObject jsonObject = new JSONObject(data);
        // The cached JSON is an object keyed by component id. optString yields an empty string
        // when the key is absent, and that string still goes to DetailCacheModel.
        String json = jsonObject.optString(detailCmpId);
        return new DetailCacheModel(json);
    }

    private void setDefaultCategoryInfo() {
        for (int i = 0; i < mCategoryContainer.getChildCount(); i++) {
            View child = mCategoryContainer.getChildAt(i);
            if (child instanceof CategoryItem) {
                CategoryItem item = (CategoryItem) mCategoryContainer.getChildAt(i);
                item.setDefaultChecked();
            }
        }
    }

    /**
     * 更新分类信息
     */
    private void updateCategoryInfo() {
        // Joins each CategoryItem's getKVid with "_" in container order, for example "12_34" for
        // two categories. The separator goes after every index but the last, and the result must
        // equal a map key exactly.
        int childCount = mCategoryContainer.getChildCount();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < childCount; i++) {
            View child = mCategoryContainer.getChildAt(i);
            if (child instanceof CategoryItem) {
                CategoryItem item = (CategoryItem) mCategoryContainer.getChildAt(i);
                sb.append(item.getKVid());
                if (i != childCount - 1) {
                    sb.append("_");
                }
            }
        }

        DDLog.d(TAG, "sb >>>>>>", sb.toString());

        // The first exact match wins. With no match, the previous mHitSkusValue and total stay as
        // they were.
        for (DetailCacheModel.SkusBean.MapsBean map : mSkusMaps) {
            if (map.getKey().equals(sb.toString())) {
                mHitSkusValue = map;

                DDLog.d(TAG, "mHitSkusValue >>>>>>>", map);
                updateSumPrice();
                break;
            }
        }
    }

    private void updateSumPrice() {
        // Example: a count of 3 and an SKU price of 12.5 give 37.5, which is formatted through the
        // sum_price string.
        float unitPrice = mHitSkusValue == null ? mUnitPriceNow : mHitSkusValue.getPrice();
        mSumPrice = mGoodsCount * unitPrice;
        mTxtSumPrice.setText(getString(R.string.sum_price, mSumPrice));
    }

    private View.OnClickListener mChangeCountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Minus stops at 1. Each change refreshes the shown count and the total.
            if (v.getId() == R.id.img_minus) {
                if (mGoodsCount > 1) {
                    mGoodsCount--;
                }
            } else if (v.getId() == R.id.img_plus) {
                mGoodsCount++;
            }
            mTxtNum.setText(String.valueOf(mGoodsCount));
            updateSumPrice();
        }
    };

    /**
     * Any change to a check re-derives the key and may change the SKU and the total.
     */
    private CategoryItem.OnCheckedChangedListener mOnCheckedChangedListener = new CategoryItem.OnCheckedChangedListener() {
        @Override
        public void onCheckedChanged() {
            updateCategoryInfo();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the keyboard from staying open once the screen is left, for example after
        // finishing on order creation.
        DDUIUtils.hideSoftKeyboard(mEditCustomerMsg);
    }

}
