/*
 * Fetches the user's orders as a JSON string, parses them into OrderModel rows and shows them in a
 * list. A cover layer switches between loading, empty, failure and data states. A reload runs on
 * every onResume, on each list load callback, and when the empty or failure cover is tapped. Each
 * row shows the order number, a status label, the total and the goods, and tapping the goods opens
 * that order's detail screen.
 */
package com.alsavo.app.purchase.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsavo.app.purchase.R;
import com.alsavo.app.purchase.model.OrderModel;
import com.alsavo.app.purchase.rest.DDPurchaseRest;
import com.alsavo.app.purchase.widget.GoodsListContainer;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.utils.DDJsonUtils;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.listview.ListViewLayout;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.commons.control.DDController;

import java.util.List;

public class DDOrderListFragment extends DDPurchaseBaseFragment {
	private static final String TAG = "DDOrderListFragment";

	/**
	 * 实例化Fragment的工厂方法
	 *
	 * @return DDOrderListFragment实例对象
	 */
	public static DDOrderListFragment newInstance() {
		return new DDOrderListFragment();
	}

	@Override
	protected View getContentView(LayoutInflater inflater) {
		View rootView = inflater.inflate(R.layout.fragment_order_list, null);
		initView(rootView);
		return rootView;
	}

	private DDCoverLayer mCoverLayerLayout;
	private ListViewLayout mListViewLayout;

	private void initView(View rootView) {
		mCoverLayerLayout = rootView.findViewById(R.id.coverlayer_layout);
		setupCoverLayer();
		mListViewLayout = rootView.findViewById(R.id.list_view_layout);
		// A 10 dp light-gray divider separates the order rows.
		mListViewLayout.getListView().setDivider(new ColorDrawable(Color.parseColor("#f3f3f3")));
		mListViewLayout.getListView().setDividerHeight(DDScreenUtils.dpToPx(10f));

		mListViewLayout.setListLoadCall(new DataLoadListener<ListViewLayout>() {
			@Override
			public void onLoadData(ListViewLayout listView, boolean pullDownRefresh) {
				// The pullDownRefresh flag is ignored. Every load refetches the whole list, with
				// no paging.
				requestForOrderList();
			}
		});
		mOrderAdapter = new OrderAdapter();
		mListViewLayout.getListView().setAdapter(mOrderAdapter);
	}

	private void setupCoverLayer() {
		mCoverLayerLayout.setProgressBarColor(DDThemeColorUtils.getThemeColor(null));

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestForOrderList();
			}
		};
		// The empty and failure covers share one listener, so tapping either one reissues the same
		// request.
		mCoverLayerLayout.setEmptyClickListener(listener);
		mCoverLayerLayout.setFailureClickLisntener(listener);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list reloads each time the screen resumes, for example after coming back from an
		// order's detail or payment screen.
		requestForOrderList();
	}

	private OrderAdapter mOrderAdapter;

	/**
	 * 请求订单列表
	 */
	private void requestForOrderList() {
		// The loading cover is shown first. A successful response replaces it with either the
		// empty cover or the data, and an error replaces it with the failure cover.
		mCoverLayerLayout.showLoading();
		DDPurchaseRest.getOrderList(new ObjectRCB<String>() {
			@Override
			public void onSuccess(String json) {
				// Results are dropped when the activity is gone, so the callbacks never touch
				// views that are no longer shown.
				if (!activityIsNULL()) {
					adapterData(json);
				}
			}

			@Override
			public void onError(NetCode code) {
				if (!activityIsNULL()) {
					mCoverLayerLayout.showFailure();
				}
			}
		});
	}

	private void adapterData(String json) {
		List<OrderModel> orderModels = DDJsonUtils.parseList(json, OrderModel.class);
		// A null parse result and an empty list both show the empty cover. Any rows from an
		// earlier load stay in the adapter underneath it.
		if (orderModels == null || orderModels.isEmpty()) {
			mCoverLayerLayout.showEmpty();
		} else {
			mOrderAdapter.replaceData(orderModels);
			mListViewLayout.showData(true);
		}
	}

	class OrderAdapter extends BaseAdapter {
		private List<OrderModel> mOrderList;
		/**
		 * Maps server status codes to display labels. An unknown code gives null, which leaves the
		 * status text empty.
		 */
		private final ArrayMap<String, String> mStatusMap = new ArrayMap<>();

		OrderAdapter() {
			mStatusMap.put("unpaid", "待支付");
			mStatusMap.put("paying", "支付确认中");
			mStatusMap.put("paid", "待发货");
			mStatusMap.put("delivery", "已发货");
			mStatusMap.put("success", "交易成功");
			mStatusMap.put("refunding", "退款中");
			mStatusMap.put("closed", "交易关闭");
		}

		void replaceData(List<OrderModel> orderList) {
			// The adapter keeps the given list itself, not a copy, and refreshes the rows bound to
			// it.
			mOrderList = orderList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// The count is zero until the first successful load has supplied a list.
			return mOrderList == null ? 0 : mOrderList.size();
		}

		@Override
		public Object getItem(int position) {
			return mOrderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New rows inflate item_order and store a ViewHolder in the tag. Recycled rows reuse
			// the holder, so findViewById runs only once per row view.
			if (convertView == null) {
				convertView = View.inflate(parent.getContext(), R.layout.item_order, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final OrderModel model = mOrderList.get(position);
			holder.txtOrderCode.setText(getString(R.string.order_code, model.getOrder_no()));
			holder.txtOrderStatus.setText(mStatusMap.get(model.getStatus()));
			holder.txtSumPrice.setText(getString(R.string.sum_price, model.getTotal()));
			holder.goodsListContainer.setData(model.getItems());
			// The listener is set again on every bind and captures this position's model. A
			// recycled row therefore opens the order it currently shows.
			holder.goodsListContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DDController.goToOrderDetail(mActivity, model.getOrder_no());
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView txtOrderCode;
			GoodsListContainer goodsListContainer;
			TextView txtOrderStatus;
			TextView txtSumPrice;

			ViewHolder(View view) {
				txtOrderCode = view.findViewById(R.id.text_order_code);
				goodsListContainer = view.findViewById(R.id.goods_list_container);
				txtOrderStatus = view.findViewById(R.id.text_order_status);
				txtSumPrice = view.findViewById(R.id.text_sum_price);
			}
		}
	}
}
