/*
 * Gathers the people insured on the current user's orders so that some of them can be picked.
 * onCreate requests all orders of ZallatixApplication.userid. That callback then fires one
 * insured-people request per order, and each reply appends maps to list, which backs the adapter.
 * The adapter reports ticks through myonchecked, which mirrors them into list_checked, and the
 * submit button returns that list.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zallatix.adapter.HistoryInsuranceAdapter;
import com.zallatix.api.AddInsureApi;
import com.zallatix.api.MyAllOrderApi;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.model.CancelOrderParamer;
import com.zallatix.model.DataModel;
import com.zallatix.model.InsuredResult;
import com.zallatix.model.MyAllOrder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 历史购险人员：本用户各订单上投保过的人（同一人只列一次），勾选后带回购买保险界面。
 */
public class HistoryInsuanceActivity extends BaseFragmentActivity implements View.OnClickListener,
		HistoryInsuranceAdapter.CheckedInterface {

	private LinearLayout layout_back;
	private TextView tv_title;
	private ListView lv_history;
	private Button btn_submit;
	/**
	 * Each row is a map with keys "name" and "card". The same instance is given to the adapter, so
	 * adding to it and then calling notifyDataSetChanged updates the view.
	 */
	private ArrayList<HashMap<String, String>> list;
	/**
	 * The ticked subset of list, holding the same map objects.
	 */
	private ArrayList<HashMap<String, String>> list_checked;
	private HistoryInsuranceAdapter adapter;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_historyinsurance);
		initViews();
		registerListeners();
		// The request deadline is 30 seconds after now, in Unix seconds.
		int endtime = (int) (System.currentTimeMillis() / 1000) + 30;
		new MyAllOrderApi(context).getMyAllOrder(ZallatixApplication.userid, endtime, callBack);
	}

	@Override
	protected void initViews() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("历史购险人员");
		lv_history = (ListView) findViewById(R.id.lv_history);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		list = new ArrayList<HashMap<String, String>>();
		list_checked = new ArrayList<HashMap<String, String>>();
		adapter = new HistoryInsuranceAdapter(context, list);
		lv_history.setAdapter(adapter);
	}

	@Override
	protected void registerListeners() {
		layout_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.btn_submit:
			// 勾选的人以 "list" 带回，结果码 1
			Intent intent = new Intent();
			intent.putExtra("list", list_checked);
			setResult(1, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void myonchecked(int position, boolean ischeck) {
		// remove uses map equality, so it deletes one entry with the same name and card, which is
		// the ticked person.
		if (ischeck) {
			list_checked.add(list.get(position));
		} else {
			list_checked.remove(list.get(position));
		}
	}

	// 我下过的每个订单再各取一次投保人
	ResponseCallBack<MyAllOrder> callBack = new ResponseCallBack<MyAllOrder>() {

		@Override
		public void onResponse(MyAllOrder response) {
			if (response.getErrcode().equals("0") && response.getResult() != null
					&& response.getResult().getMyorder() != null) {
				// One deadline is shared by all per-order requests.
				int endtime = (int) (System.currentTimeMillis() / 1000) + 30;
				for (MyAllOrder.OrderResult.MyOrder order : response.getResult().getMyorder()) {
					CancelOrderParamer cp = new CancelOrderParamer();
					cp.setEndtime(endtime);
					cp.setOrderid(order.getId());
					// Replies may arrive in any order, so rows are appended in reply order rather
					// than in order sequence.
					new AddInsureApi(context).getInsure(cp, insuredCallBack);
				}
			}
		}

		@Override
		public void onFailure(VolleyError error) {
		}
	};

	ResponseCallBack<InsuredResult> insuredCallBack = new ResponseCallBack<InsuredResult>() {

		@Override
		public void onResponse(InsuredResult response) {
			if (response.getResult() == null) {
				return;
			}
			for (DataModel data : response.getResult()) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", data.getName());
				map.put("card", data.getIdcard());
				// HashMap equality compares entries, so a person with the same name and card who
				// is already listed from another order is skipped. The same name with a different
				// card is kept.
				if (!list.contains(map)) {
					list.add(map);
				}
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(VolleyError error) {
		}
	};
}
