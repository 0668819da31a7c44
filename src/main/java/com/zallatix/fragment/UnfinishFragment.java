/*
 * Shows a pull-to-refresh list of orders of type 1, fetched 15 per page through
 * MyAllOrderApi.getOrderList. The first page is requested once, when onCreateView builds the view.
 * After that, loads come only from the pull gestures, with no reload on resume. The shared
 * pageindex field tells the response callback whether to replace the list (page 1) or append (page
 * 2 and up), and the callback rolls it back by one when a later page fails or returns null.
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
import com.zallatix.adapter.UnFinishAdapter;
import com.zallatix.api.MyAllOrderApi;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.model.OrderListResult;
import com.zallatix.model.OrderParamer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class UnfinishFragment extends BaseFragment{
	private PullToRefreshListView lv_myorder;
	private UnFinishAdapter adapter;
	private ArrayList<OrderListResult.OrderList> orderLists;
	private View view;
	/**
	 * Page the next request asks for; getMyOrder reads it, and the callback compares it with 1 to
	 * choose replace or append.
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
		// Runs after initView, since the callback writes to lv_myorder, adapter and orderLists,
		// which initView creates.
		getMyOrder();
		return view;
	}

	public void initView() {
		lv_myorder = (PullToRefreshListView) view.findViewById(R.id.lv_order);
		orderLists = new ArrayList<OrderListResult.OrderList>();
		adapter = new UnFinishAdapter(context, orderLists);
		lv_myorder.setAdapter(adapter);
		lv_myorder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, OrderDetailActivity.class);
				// Parses the string id; a non-numeric id makes Integer.parseInt throw
				// NumberFormatException.
				int orderid = Integer.parseInt(orderLists.get(position).getId());
				intent.putExtra("orderid", orderid);
				startActivity(intent);
			}
		});
		
		lv_myorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Page 1 falls into the replace branch of onResponse.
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
		int endtime = (int)(System.currentTimeMillis()/1000);
		// Endtime is the current epoch second plus 30: a clock reading of 1,700,000,000,000 ms
		// sends 1,700,000,030.
		int time = endtime+30;
		OrderParamer orderParamer = new OrderParamer();
		orderParamer.setUserid(userid);
		orderParamer.setEndtime(time);
		orderParamer.setPageindex(pageindex);
		orderParamer.setPagesize(15);
		orderParamer.setType(1);
		MyAllOrderApi myAllOrderApi = new MyAllOrderApi(context);
		myAllOrderApi.getOrderList(orderParamer, callback);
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
					// With a null result nothing is appended, and pageindex drops back to the last
					// page that loaded.
					pageindex--;
					adapter.setList(orderLists);
					lv_myorder.onRefreshComplete();
				}
			}else {
				// Clears the old list, then the field takes the response's own list, which setList
				// passes to the adapter so rows and clicks use one list.
				orderLists.clear();
				// keep a usable list when the first page comes back empty
				orderLists = list != null ? list : new ArrayList<OrderListResult.OrderList>();
				adapter.setList(orderLists);
				adapter.notifyDataSetChanged();
				lv_myorder.onRefreshComplete();
			}
			// Repeats after both branches, so the null-page path, which does not call
			// notifyDataSetChanged, still redraws.
			adapter.notifyDataSetChanged();
			lv_myorder.onRefreshComplete();
		}
	};
}
