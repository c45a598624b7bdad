/*
 * Shows one order, fetched by the order number taken from the fragment arguments. When the view is
 * created, the fragment requests the order detail, and updateUI fills the views from the returned
 * model. For an "unpaid" order it shows a countdown bar with cancel and pay controls and starts a
 * one-second timer. A successful cancel request, or the timer running out, hides those controls
 * again through the same onFinish path. The pay button hands the shown total and the order number
 * to the pay screen.
 */
package com.alsavo.app.purchase.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsavo.app.purchase.R;
import com.alsavo.app.purchase.model.OrderModel;
import com.alsavo.app.purchase.rest.DDPurchaseRest;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.log.DDLog;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.control.DDController;

import java.util.List;

import org.json.JSONObject;

public class DDOrderDetailFragment extends DDPurchaseBaseFragment {
	private static final String TAG = "DDOrderDetailFragment";
	
	/**
	 * Fragment的工厂方法，生成其实例对象
	 *
	 * @param orderNum 订单号
	 * @return DDOrderDetailFragment实例对象
	 */
	public static DDOrderDetailFragment newInstance(String orderNum) {
		// The bundle is sized for the single entry that onCreate reads back under the same
		// "ORDER_NUM" key.
		Bundle args = new Bundle(1);
		args.putString("ORDER_NUM", orderNum);

		DDOrderDetailFragment fragment = new DDOrderDetailFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		// Arguments are missing only when the fragment is built without newInstance. In that case
		// mOrderNum stays null and is sent unchanged to the detail and cancel requests.
		if (args != null) {
			mOrderNum = args.getString("ORDER_NUM");
		}
	}

	@Override
	protected View getContentView(LayoutInflater inflater) {
		View rootView = inflater.inflate(R.layout.fragment_order_detail, null);
		// initView binds every view field here, before onViewCreated starts the detail request
		// whose result updateUI writes into those fields.
		initView(rootView);
		return rootView;
	}

	private FrameLayout mRootCancelOrder;
	private ImageView mImgPic;
	private TextView mTxtCountTimer;
	private TextView mTxtGoodsName;
	private TextView mTxtOrderNum;
	private TextView mTxtCreateTime;
	private TextView mTxtPayTime;
	private TextView mTxtCategory;
	private TextView mTxtNum;
	private TextView mTxtSumPrice;
	private TextView mTxtCustomMsg;
	private RelativeLayout mMsgRoot;
	private Button mBtnPay;
	private ScrollView mScrollView;

	private void initView(View rootView) {
		mRootCancelOrder = rootView.findViewById(R.id.root_cancel_order);
		mImgPic = rootView.findViewById(R.id.img_pic);
		mTxtCountTimer = rootView.findViewById(R.id.text_count_timer);
		mTxtGoodsName = rootView.findViewById(R.id.text_goods_name);
		mTxtOrderNum = rootView.findViewById(R.id.text_order_num);
		mTxtCreateTime = rootView.findViewById(R.id.text_create_time);
		mTxtPayTime = rootView.findViewById(R.id.text_pay_time);
		mTxtCategory = rootView.findViewById(R.id.text_category);
		mTxtNum = rootView.findViewById(R.id.text_num);
		mTxtSumPrice = rootView.findViewById(R.id.text_sum_price);
		mTxtCustomMsg = rootView.findViewById(R.id.txt_customer_msg);
		mMsgRoot = rootView.findViewById(R.id.msg_root);
		mScrollView = rootView.findViewById(R.id.scroll_view);
			
		TextView cancelOrder = rootView.findViewById(R.id.text_cancel_order);
		cancelOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestForCancelOrder();
			}
		});

		mBtnPay = rootView.findViewById(R.id.btn_pay);
		mBtnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pay screen receives the sum-price text as it is displayed, already formatted
				// with R.string.sum_price, as its amount. This screen then finishes, so going back
				// from payment does not return here.
				DDController.goToPayOrder(mActivity, (String)mTxtSumPrice.getText(), mOrderNum);
				mActivity.finish();
			}
		});
	}

	/**
	 * 请求取消已创建的订单
	 */
	private void requestForCancelOrder() {
		DDPurchaseRest.cancelOrder(mOrderNum, new ObjectRCB<JSONObject>() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				// Cancelling stops further ticks. onFinish is then called directly to hide the
				// timer, cancel and pay views and reset the scroll margin, the same as an expired
				// countdown. The timer is created only in showCountDownTimer, which is also where
				// the cancel view is made visible.
				mCountDownTimer.cancel();
				mCountDownTimer.onFinish();
			}

			@Override
			public void onError(NetCode code) {
			}
		});
	}

	private String mOrderNum;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		requestForOrderDetail();
	}

	/**
	 * 请求订单详情
	 */
	private void requestForOrderDetail() {
		DDPurchaseRest.getOrderDetail(mOrderNum, new ObjectRCB<OrderModel>() {
			@Override
			public void onSuccess(OrderModel orderDetailModel) {
				// The response can arrive after the fragment has left its activity, so views are
				// touched only while the activity exists. A null model logs a warning and leaves
				// every view unchanged.
				if (!activityIsNULL()) {
					if (orderDetailModel == null) {
						DDLog.w(TAG, ">>>>>>>>>>>>> request fail <<<<<<<<<<");
					} else {
						updateUI(orderDetailModel);
					}
				}
			}

			@Override
			public void onError(NetCode code) {
			}
		});
	}

	private void updateUI(OrderModel orderModel) {

		// Only the status "unpaid" starts the countdown. Any other status leaves the timer, cancel
		// and pay views as the layout defines them.
		boolean unpaid = TextUtils.equals(orderModel.getStatus(), "unpaid");
		if (unpaid) {
			int leftTime = orderModel.getSeconds_rest_to_pay();
			// Seconds are converted to milliseconds and the sign is dropped. For example, 90 or
			// -90 both give 90000 ms, which is a 01:30 countdown.
			showCountDownTimer(Math.abs(leftTime * 1000));
		}

		List<OrderModel.ItemsBean> items = orderModel.getItems();
		if (items != null && !items.isEmpty()) {
			// Only the first item is shown: its subject, its image requested at 50x60 dp converted
			// to px, and its SKU property name. A null image sends an empty URL to the loader.
			mTxtGoodsName.setText(items.get(0).getSubject());
			DDImage ddImage = items.get(0).getImage_url();
			DDImageLoader.loadImage(mActivity, ddImage == null ? "" : ddImage.getImageUrl(dp2px(50), dp2px(60)), mImgPic);
			mTxtCategory.setText(items.get(0).getSku().getProperties_name());
		}
		//顾客留言
		String customerMsg = orderModel.getMessage();
		// The message row is hidden when the customer message is null or empty, and shown with the
		// text otherwise.
		if (TextUtils.isEmpty(customerMsg)) {
			mMsgRoot.setVisibility(View.GONE);
		} else {
			mMsgRoot.setVisibility(View.VISIBLE);
			mTxtCustomMsg.setText(customerMsg);
		}

		String createTime = orderModel.getCreate_time();
		// The create time arrives as an ISO 8601 string. DDUtil converts it to a simple time
		// before it is formatted into R.string.order_time.
		mTxtCreateTime.setText(getString(R.string.order_time, DDUtil.converIso8601SimpleTime(createTime)));
		mTxtOrderNum.setText(getString(R.string.order_code, orderModel.getOrder_no()));
		mTxtNum.setText(getString(R.string.x_num, orderModel.getTotal_number()));
		mTxtSumPrice.setText(getString(R.string.sum_price, orderModel.getTotal()));
		mTxtCategory.setText(orderModel.getSubject());

	}

	private void showCountDownTimer(int leftTime) {
		mTxtCountTimer.setVisibility(View.VISIBLE);
		mRootCancelOrder.setVisibility(View.VISIBLE);
		mBtnPay.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mScrollView.getLayoutParams();
		// The 40 dp top margin pushes the scroll view below the countdown bar. onFinish sets the
		// margin back to 0.
		lp.topMargin = dp2px(40);

		// The timer ticks once per second until leftTime milliseconds have passed.
		mCountDownTimer = new MyCountDownTimer(leftTime, 1000);
		mCountDownTimer.start();
	}

	private MyCountDownTimer mCountDownTimer;

	/**
	 * This is an inner class so that its callbacks can update the fragment's views directly.
	 * CountDownTimer delivers onTick and onFinish on the looper of the thread that created it.
	 */
	private final class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Milliseconds are turned into whole seconds for formatting. For example, 125000 ms
			// gives 125 s, which formatElapsedTime renders as "02:05" inside
			// R.string.count_down_timer.
			mTxtCountTimer.setText(getString(R.string.count_down_timer,
					DateUtils.formatElapsedTime(millisUntilFinished / 1000)));
		}

		@Override
		public void onFinish() {
			mTxtCountTimer.setVisibility(View.GONE);
			mRootCancelOrder.setVisibility(View.GONE);
			mBtnPay.setVisibility(View.GONE);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mScrollView.getLayoutParams();
			lp.topMargin = 0;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The timer is null for orders that were never unpaid. Cancelling here stops the ticks
		// without calling onFinish, so the countdown views keep their last state.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}
	
}
