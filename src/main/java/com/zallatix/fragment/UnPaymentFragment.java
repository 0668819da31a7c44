/*
 * Shows a pull-to-refresh list of orders of type 2, fetched 15 per page through
 * MyAllOrderApi.getMyReceiverOrderList. The single pageindex field is shared by the pull
 * listeners, onResume and the response callback. Callers set it before getMyOrder, and the
 * callback reads it to choose between replacing the list (page 1) and appending (page 2 and up).
 * The callback rolls it back by one when a later page fails or comes back null. orderLists is the
 * data the adapter shows and the click handler indexes, so both must point at the same list.
 */
package com.zallatix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.zallatix.activity.OrderDetailActivity;
import com.zallatix.activity.R;
import com.zallatix.adapter.UnPaymentAdapter;
import com.zallatix.api.MyAllOrderApi;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.model.OrderListResult;
import com.zallatix.model.OrderParamer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Lists the orders fetched with getMyReceiverOrderList. A pull-down reloads from page 1 and a
 * pull-up fetches the next page.
 */
public class UnPaymentFragment extends BaseFragment{
	private PullToRefreshListView lv_myorder;
	private UnPaymentAdapter adapter;
	private ArrayList<OrderListResult.OrderList> orderLists;
	private View view;
	/**
	 * Page the next request asks for; it starts at 1 and is only moved by the listeners, onResume
	 * and the callback's rollbacks.
	 */
	private int pageindex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		view = inflater.inflate(R.layout.fragment_order, null);
		initView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 on every resume, replacing the list as the first load does.
		pageindex = 1;
		getMyOrder();
	}

	public void initView() {
		lv_myorder = (PullToRefreshListView) view.findViewById(R.id.lv_order);
		orderLists = new ArrayList<OrderListResult.OrderList>();
		adapter = new UnPaymentAdapter(context, orderLists);
		lv_myorder.setAdapter(adapter);
		lv_myorder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, OrderDetailActivity.class);
				// The order id arrives as a string and is parsed here; Integer.parseInt throws
				// NumberFormatException if it is not a plain integer.
				int orderid = Integer.parseInt(orderLists.get(position).getId());
				intent.putExtra("orderid", orderid);
				startActivity(intent);
			}
		});
		lv_myorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Page 1 falls into the replace branch of onResponse, so the list is rebuilt rather
				// than appended to.
				pageindex = 1;
				getMyOrder();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullUpToRefresh");
				// Pages from 2 on are appended.
				pageindex++;
				getMyOrder();
			}
		});
	}

	@Override
	public void setTabIndex(int index) {
		
	}
	
	public void getMyOrder() {
		String userid = ZallatixApplication.userid;
		// Seconds since the epoch, cast to int: a reading of 1,700,000,000,000 ms becomes
		// 1,700,000,000, and time below becomes 1,700,000,030.
		int endtime = (int)(System.currentTimeMillis()/1000);
		int time = endtime+30;
		OrderParamer orderParamer = new OrderParamer();
		orderParamer.setUserid(userid);
		orderParamer.setEndtime(time);
		orderParamer.setPageindex(pageindex);
		orderParamer.setPagesize(15);
		orderParamer.setType(2);
		MyAllOrderApi myAllOrderApi = new MyAllOrderApi(context);
		myAllOrderApi.getMyReceiverOrderList(orderParamer, callback);
	}
	
	ResponseCallBack<OrderListResult> callback = new ResponseCallBack<OrderListResult>() {

		@Override
		public void onFailure(VolleyError error) {
			// A failed pull-up asks for the same page again next time.
			if (pageindex>1) {
				pageindex--;
			}
			lv_myorder.onRefreshComplete();
		}

		@Override
		public void onResponse(OrderListResult response) {
			ArrayList<OrderListResult.OrderList> list = response.getResult();
			if (pageindex>1) {
				if (list!=null) {
					orderLists.addAll(list);
					adapter.setList(orderLists);
					adapter.notifyDataSetChanged();
					lv_myorder.onRefreshComplete();
				}else {
					// A null page on a pull-up undoes the increment, so pageindex again names the
					// last page that did load.
					pageindex--;
					adapter.setList(orderLists);
					lv_myorder.onRefreshComplete();
				}
			}else {
				// Empties the old list before the field points at the response's list. setList
				// then hands the new reference to the adapter, and the click handler reads the
				// field, so both see the same rows.
				orderLists.clear();
				// keep a usable list when the first page comes back empty
				orderLists = list != null ? list : new ArrayList<OrderListResult.OrderList>();
				adapter.setList(orderLists);
				adapter.notifyDataSetChanged();
				lv_myorder.onRefreshComplete();
			}
			// Runs after either branch, so the null-page case above, which skips
			// notifyDataSetChanged, still refreshes the view.
			adapter.notifyDataSetChanged();
			lv_myorder.onRefreshComplete();
		}
	};
}
