/*
 * Shows a pull-to-refresh list of orders of type 1, fifteen per page, and opens the order detail
 * screen for a tapped row. onCreateView wires the list, adapter and listeners. onResume and
 * pull-down then request page 1 and pull-up requests the following page, all through getMyOrder.
 * Every response lands in the one shared callback. A page-1 response replaces the list and a later
 * page is appended to it. pageindex links each request to its handling and is undone whenever a
 * later page brings nothing.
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
import com.zallatix.adapter.MyOrderListAdapter;
import com.zallatix.api.MyAllOrderApi;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.model.OrderListResult;
import com.zallatix.model.OrderParamer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class OrderFragment extends BaseFragment 
{
	private View view;
	private PullToRefreshListView lv_myorder;
	
	/**
	 * Page of the latest request, starting at 1. The callback appends when it is above 1, and
	 * steps it back when such a page fails or is null.
	 */
	private int pageindex = 1;
	
	private MyOrderListAdapter adapter;
	/**
	 * Adapter's backing list. Page-1 responses replace the reference, so setList hands the adapter
	 * the new object each time.
	 */
	private ArrayList<OrderListResult.OrderList> orderLists;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Reloads page 1 on every resume, replacing the list as the first load does.
		pageindex = 1;
		getMyOrder();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle)
	{
		view = inflater.inflate(R.layout.fragment_order, null);
		// Sets up the list and adapter before onResume's first request, whose callback needs both.
		initView();
		return view;
	}
	
	public void initView()
	{
		lv_myorder = (PullToRefreshListView) view.findViewById(R.id.lv_order);
		orderLists = new ArrayList<OrderListResult.OrderList>();
		adapter = new MyOrderListAdapter(context, orderLists);
		lv_myorder.setAdapter(adapter);
		lv_myorder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
			{
				Intent intent = new Intent(context,OrderDetailActivity.class);
				// The id is held as a string; a non-numeric value makes parseInt throw.
				int orderid = Integer.parseInt(orderLists.get(position).getId());
				intent.putExtra("orderid",orderid);
				startActivity(intent);
			}
			
		});
		lv_myorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView) 
			{
				pageindex = 1;
				getMyOrder();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) 
			{
				Log.e("TAG", "onPullUpToRefresh");
				// Moves to the next page before the request; the callback rolls this back if the
				// page is empty or fails.
				pageindex = pageindex + 1;
				getMyOrder();
			}
		});
	}
	
	@Override
	public void setTabIndex(int index){}
	
	public void getMyOrder()
	{
		String userid = ZallatixApplication.userid;
		// Seconds since the epoch as an int; the end time sent is 30 seconds past it.
		int endtime = (int) (System.currentTimeMillis()/1000);
		int time = endtime + 30;
		final int pagesize = 15;
		OrderParamer orderParamer = new OrderParamer();
		orderParamer.setUserid(userid);
		// Type 1 is sent here whatever ZallatixApplication.orderstate holds.
		orderParamer.setType(1);
		orderParamer.setEndtime(time);
		orderParamer.setPageindex(pageindex);
		orderParamer.setPagesize(pagesize);
		new MyAllOrderApi(context).getMyReceiverOrderList(orderParamer, callback);
	}
	
	ResponseCallBack<OrderListResult> callback = new ResponseCallBack<OrderListResult>()
	{	

		@Override
		public void onResponse(OrderListResult response)
		{
			ArrayList<OrderListResult.OrderList> list = response.getResult();
			if(pageindex>1){
				if(list !=null){
					orderLists.addAll(list);
					adapter.setList(orderLists);
					adapter.notifyDataSetChanged();
					lv_myorder.onRefreshComplete();
				}else{
					// Nothing came back for a later page, so the count returns to the last loaded
					// page. Going from page 4 back to 3 means the next pull-up asks for page 4
					// again.
					pageindex = pageindex-1;
					adapter.setList(orderLists);
					lv_myorder.onRefreshComplete();
				}
			}else{
				orderLists.clear();
				// Falls back to an empty list on null, so the adapter and item clicks never hold
				// null.
				orderLists = list != null ? list : new ArrayList<OrderListResult.OrderList>();
				adapter.setList(orderLists);
				adapter.notifyDataSetChanged();
				lv_myorder.onRefreshComplete();
			}
			// Runs after every branch, including the null-page one that has no notify of its own.
			adapter.notifyDataSetChanged();
			lv_myorder.onRefreshComplete();
		}

		// Failures leave the list unchanged; a failed pull-up asks for the same page again next time.
		@Override
		public void onFailure(VolleyError error)
		{
			if(pageindex>1){
				pageindex = pageindex-1;
			}
			lv_myorder.onRefreshComplete();
		}
		
	};
}
