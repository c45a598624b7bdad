/*
 * Lets the user pay for an order that already exists. The amount and order number arrive as
 * fragment arguments. The server's list of payment channels decides which of the Alipay and WeChat
 * options appear and which one starts selected. The pay button asks the server for a charge for
 * the order and the chosen channel, and a non-empty charge goes to DDPingPayUtils. Its callback
 * then opens the order detail and finishes the activity, or shows an error or cancel toast.
 * mPayType is shared by the channel list, the option clicks and the pay request.
 */
package com.alsavo.app.purchase.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alsavo.app.purchase.R;
import com.alsavo.app.purchase.rest.DDPurchaseRest;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.log.DDLog;
import com.alsavo.base.utils.DDJsonUtils;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.commons.control.DDController;
import com.alsavo.pay.callback.PingPayCallback;
import com.alsavo.pay.utils.DDPingPayUtils;

import java.util.List;

public class DDPayOrderFragment extends DDPurchaseBaseFragment {
    private static final String TAG = "DDPayOrderFragment";
    private static final String AMOUNT = "AMOUNT";
    private static final String ORDER_NUM = "ORDER_NUM";
    /**
     * These two strings are sent to the server as the pay channel and are also the names looked
     * for in its channel list.
     */
    private static final String ALI_PAY = "alipay";
    private static final String WX_PAY = "wx";

    private TextView mTxtAlipay;
    private TextView mTxtWxPay;

    private String mAmount;
    private String mOrderNum;
    /**
     * Stays null until the channel list or an option click sets it; while it is empty, the pay
     * button does nothing.
     */
    private String mPayType;
    private Button mBtnPay;

    /**
     * onCreate reads both values back under the AMOUNT and ORDER_NUM keys. The amount stays text
     * and is shown exactly as given.
     */
    public static DDPayOrderFragment newInstance(String amount, String orderNum) {
        Bundle bundle = new Bundle(1);
        bundle.putString(AMOUNT, amount);
        bundle.putString(ORDER_NUM, orderNum);
        DDPayOrderFragment fragment = new DDPayOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAmount = bundle.getString(AMOUNT);
            DDLog.d(TAG, "amount >>>>>> ", mAmount);
            mOrderNum = bundle.getString(ORDER_NUM);
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // getContentView runs initView, so the option views exist before onViewCreated asks for
        // the channel list.
        View rootView = inflater.inflate(R.layout.fragment_pay_order, null);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        TextView txtSumPrice = rootView.findViewById(R.id.text_sum_price);
        txtSumPrice.setText(mAmount);

        mTxtAlipay = rootView.findViewById(R.id.text_alipay);
        mTxtWxPay = rootView.findViewById(R.id.text_wxpay);

        // One listener serves both options. The clicked view sets mPayType and becomes the only
        // selected option, so both never show as selected at once.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPayType = v == mTxtAlipay ? ALI_PAY : WX_PAY;
                mTxtAlipay.setSelected(v == mTxtAlipay);
                mTxtWxPay.setSelected(v == mTxtWxPay);
            }
        };
        mTxtAlipay.setOnClickListener(onClickListener);
        mTxtWxPay.setOnClickListener(onClickListener);

        mBtnPay = rootView.findViewById(R.id.btn_pay);
        mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Covers the case where no channel is chosen yet, for example before the channel
                // list has arrived.
                if (TextUtils.isEmpty(mPayType)) {
                    return;
                }
                // The callbacks in requestForPay and payInPingpp dismiss this dialog.
                showProgressDialog("正在支付。。。");
                requestForPay();
            }
        });

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requested only after the view exists, because updateChannelStatus changes the option
        // views found in initView.
        requestForPayChannel();
    }

    private void requestForPayChannel() {
        DDPurchaseRest.getPayChannels(new ObjectRCB<String>() {
            @Override
            public void onSuccess(String response) {
                // The response can arrive after the fragment has left its activity, so nothing is
                // touched then.
                if (activityIsNULL()) {
                    return;
                }

                // The response is a JSON list of channel names, such as ["alipay","wx"].
                List<String> result = DDJsonUtils.parseList(response, String.class);

                // With a null or empty list, the options keep their layout state and mPayType
                // stays null, so paying is impossible.
                if (result == null || result.isEmpty()) {
                    return;
                }

                updateChannelStatus(result);

            }

            @Override
            public void onError(NetCode code) {

            }
        });
    }

    private void updateChannelStatus(List<String> result) {
        // Exactly two entries count as both channels: both show and Alipay is preselected.
        // Otherwise Alipay is used if listed, else WeChat; for example ["wx"] shows only WeChat,
        // already chosen.
        if (result.size() == 2) {
            mTxtAlipay.setVisibility(View.VISIBLE);
            mTxtWxPay.setVisibility(View.VISIBLE);
            mTxtAlipay.setSelected(true);
            mPayType = ALI_PAY;
            return;
        }
        if (result.contains(ALI_PAY)) {
            mTxtAlipay.setVisibility(View.VISIBLE);
            mTxtAlipay.setSelected(true);
            mPayType = ALI_PAY;
            return;
        }
        mTxtWxPay.setVisibility(View.VISIBLE);
        mTxtWxPay.setSelected(true);
        mPayType = WX_PAY;
    }

    private void requestForPay() {
        // The server answers with the charge for this order and channel as a string.
        DDPurchaseRest.pay(mOrderNum, mPayType, new ObjectRCB<String>() {
            @Override
            public void onSuccess(String charge) {
                if (activityIsNULL()) {
                    return;
                }
                // A non-empty charge keeps the dialog up until the payment SDK calls back. An
                // empty one ends the attempt at once.
                if (!TextUtils.isEmpty(charge)) {
                    payInPingpp(charge);
                } else {
                    dismissDialog();
                    DDToast.showToast(mActivity, "支付出错了，请稍后重试");
                }
            }

            @Override
            public void onError(NetCode code) {
                dismissDialog();
                DDToast.showToast(mActivity, "支付出错了，请稍后重试");
            }
        });
    }

    private void payInPingpp(String result) {
        // Every callback dismisses the dialog first. On success the order detail opens and this
        // activity finishes.
        DDPingPayUtils.pay(mActivity, mOrderNum, result, new PingPayCallback() {

            @Override
            public void onPaySuccess() {
                dismissDialog();
                DDController.goToOrderDetail(mActivity, mOrderNum);
                mActivity.finish();
            }

            @Override
            public void onPayError(String msg) {
                dismissDialog();
                DDToast.showToast(mActivity, String.format("支付失败 msg:%1$s", msg));
            }

            @Override
            public void onPayCancel() {
                dismissDialog();
                DDToast.showToast(mActivity, "支付取消");
            }
        });
    }

}
