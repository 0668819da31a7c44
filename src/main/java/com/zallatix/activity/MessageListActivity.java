/*
 * Shows the signed-in user's order messages as a paged pull-to-refresh list. onCreate builds the
 * views and wires the listeners. It fetches page 1 only when mobile data or Wi-Fi is up. Pulling
 * down resets pageindex to 1 and pulling up increments it; both then call getMessageList. The
 * shared callBack replaces om on page 1 and appends to it on later pages, re-points the adapter
 * and ends the spinner. It steps pageindex back when a later page fails or comes back null.
 */
package com.zallatix.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zallatix.adapter.OrderListAdapter;
import com.zallatix.api.MessageApi;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.model.OrderMessageParamer;
import com.zallatix.model.OrderMessageResult;
import com.zallatix.util.NetworkTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 消息列表
 * 
 */
public class MessageListActivity extends BaseFragmentActivity implements View.OnClickListener {

	private LinearLayout layout_back;
	private TextView tv_title;
	private PullToRefreshListView lv;
	private final String mPageName = "MessageListActivity";
	/**
	 * Items shown by the adapter; a first-page response can make this refer to the response's own
	 * list, so every onResponse path calls adapter.setList before notifying.
	 */
	private ArrayList<OrderMessageResult.OrderMessage> om;
	/**
	 * 1-based page for the next request, changed by the refresh listeners before a call and by
	 * callBack after it.
	 */
	private int pageindex = 1 ;
	private OrderListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordermessage);
		initViews();
		registerListeners();
		// With neither connection up, nothing loads until the user pulls to refresh.
		if (NetworkTools.checkMobleInternetState(this) || NetworkTools.checkWifiState(this)) {
			getMessageList();
		}
	}
	@Override
	protected void initViews() {
		lv = (PullToRefreshListView) findViewById(R.id.lv_message);
		tv_title = (TextView) findViewById(R.id.tv_title);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		tv_title.setText("订单消息");
		om = new ArrayList<OrderMessageResult.OrderMessage>();
		adapter = new OrderListAdapter(context, om);
		lv.setAdapter(adapter);
	}

	@Override
	protected void registerListeners() {
		layout_back.setOnClickListener(this);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageindex = 1;
				getMessageList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullUpToRefresh");
				pageindex ++;
				getMessageList();
			}
		});
	}

	
	public void  getMessageList(){
		OrderMessageParamer op = new OrderMessageParamer(); 
		// Fields are filled only with a user id; MessageApi is called in both cases.
		if (ZallatixApplication.userid != null) {
			op.setUserid(ZallatixApplication.userid);
			op.setPageindex(pageindex);
			op.setPagesize(20);
			// Example: city id "5" gives the tag "address_5_0".
			String tagString = "address_" + ZallatixApplication.cityidString + "_0";
			int endtime = (int) (System.currentTimeMillis() / 1000);
			// Current Unix seconds plus 30, e.g. 1000000 becomes 1000030.
			int time = endtime + 30;
			op.setEndtime(time);
			op.setTag(tagString);
			
		}
		new MessageApi(context).getOrderList(op, callBack);
	}
	
	ResponseCallBack<OrderMessageResult> callBack =  new ResponseCallBack<OrderMessageResult>() {

		@Override
		public void onFailure(VolleyError error) {
			// A failed pull-up asks for the same page again next time.
			if (pageindex > 1) {
				pageindex --;
			}
			lv.onRefreshComplete();
		}

		@Override
		public void onResponse(OrderMessageResult response) {
			// Only errcode "0" changes the list; any other answer ends the refresh as a failure does.
			if (response.getErrcode().equals("0")) {
				ArrayList<OrderMessageResult.OrderMessage> list = response.getResult();
				// Later pages append; a null page undoes the pull-up increment and leaves the list
				// unchanged.
				if (pageindex > 1) {
					if (list != null) {
						
						om.addAll(list);
						adapter.setList(om);
					}else {
						pageindex --;
						adapter.setList(om);
					}
					
					
				}else {
					// Page 1 clears the old items, then a non-null result becomes om itself.
					om.clear();
					if (list != null) {
						om =  list;
					}
					adapter.setList(om);
				}
				
				adapter.notifyDataSetChanged();
				lv.onRefreshComplete();
				
			}else {
				onFailure(new VolleyError());
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Page end and pause pair with the start and resume in onResume under the same page name.
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		
	}
}
