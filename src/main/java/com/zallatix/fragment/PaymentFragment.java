/*
 * Shows a list of orders of type 3, fifteen at a time, and opens the order detail screen for a
 * tapped row. onCreateView sets up the list and adapter, and each onResume sends the request
 * through getMyOrder to the shared callback. No refresh listener is set and nothing here changes
 * pageindex, so every request asks for page 1 and every response replaces the list.
 */
package com.zallatix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.zallatix.activity.OrderDetailActivity;
import com.zallatix.activity.R;
import com.zallatix.adapter.PaymentAdapter;
import com.zallatix.api.MyAllOrderApi;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.model.OrderListResult;
import com.zallatix.model.OrderParamer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class PaymentFragment extends BaseFragment 
{
	
	private View view;
	private PullToRefreshListView lv_myorder;
	
	/**
	 * Nothing in this class changes it, so it stays 1 for every request and response.
	 */
	private int pageindex = 1;
	
	private PaymentAdapter adapter;
	private ArrayList<OrderListResult.OrderList> orderLists;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle)
	{
		view = inflater.inflate(R.layout.fragment_order, null);
		initView();
		return view;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Each resume requests page 1 again and the response replaces what is shown.
		getMyOrder();
	}
	
	public void initView()
	{
		lv_myorder = (PullToRefreshListView) view.findViewById(R.id.lv_order);
		orderLists = new ArrayList<OrderListResult.OrderList>();
		// The adapter starts with this empty list, and the callback later hands it the list that
		// was loaded.
		adapter = new PaymentAdapter(context, orderLists);
		lv_myorder.setAdapter(adapter);
		lv_myorder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{
				Intent intent = new Intent(context,OrderDetailActivity.class);
				// The id is stored as a string; a non-numeric one makes parseInt throw.
				int orderid = Integer.parseInt(orderLists.get(position).getId());
				intent.putExtra("orderid",orderid);
				startActivity(intent);
			}
			
		});
	}
	
	@Override
	public void setTabIndex(int index){}
	
	public void getMyOrder()
	{
		String userid = ZallatixApplication.userid;
		// Current time in seconds as an int; 30 seconds past it is sent as the end time.
		int endtime = (int) (System.currentTimeMillis()/1000);
		int time = endtime + 30;
		final int pagesize = 15;
		OrderParamer orderParamer = new OrderParamer();
		orderParamer.setUserid(userid);
		orderParamer.setEndtime(time);
		orderParamer.setPageindex(pageindex);
		orderParamer.setPagesize(pagesize);
		orderParamer.setType(3);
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
					pageindex = pageindex-1;
					adapter.setList(orderLists);
					lv_myorder.onRefreshComplete();
				}
			}else{
				orderLists.clear();
				// The returned list, or a new empty one on null, becomes the list that item clicks
				// read from.
				orderLists = list != null ? list : new ArrayList<OrderListResult.OrderList>();
				adapter.setList(orderLists);
				adapter.notifyDataSetChanged();
				lv_myorder.onRefreshComplete();
			}
			adapter.notifyDataSetChanged();
			lv_myorder.onRefreshComplete();
		}

		// A failed request changes nothing, so the list shown stays as it was.
		@Override
		public void onFailure(VolleyError error)
		{
			
		}
		
	};
}
