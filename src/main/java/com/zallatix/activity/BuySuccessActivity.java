/*
 * Shows a completed purchase with its order string and links on to the order details or to the
 * submit-order screen. The order id and text come from the starting intent. Both buttons forward
 * the id and close this screen. Page time goes to Umeng analytics between resume and pause.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class BuySuccessActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private Button btn_seachorder, btn_searchguide;
	private TextView tv_title, tv_ordernumber;
	private String ordreString;
	private LinearLayout layout_back;
	private int orderid;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_buyseccess);
		initViews();
		registerListeners();
	}

	@Override
	protected void initViews() {
		
		// A missing id defaults to 0 and is forwarded as is by both buttons.
		orderid = getIntent().getIntExtra("orderid", 0);
		ordreString = getIntent().getStringExtra("orderstr");
		// The button labels come from the layout; unlike the failure screen, this code sets none
		// of them.
		btn_seachorder = (Button) findViewById(R.id.btn_seachorder);
		btn_searchguide = (Button) findViewById(R.id.btn_searchguide);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("购买成功");
		tv_ordernumber = (TextView) findViewById(R.id.tv_ordernumber);
		tv_ordernumber.setText(ordreString);
	}

	@Override
	protected void registerListeners() {
		btn_seachorder.setOnClickListener(this);
		btn_searchguide.setOnClickListener(this);
		layout_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_seachorder:
			Intent intent = new Intent(BuySuccessActivity.this, OrderDetailActivity.class);
			intent.putExtra("orderid", orderid);
			startActivity(intent);
			// Closing after each start means back from the next screen skips this one.
			finish();
			break;
		case R.id.btn_searchguide:
			Intent submitIntent = new Intent(BuySuccessActivity.this, SubmitOrderActivity.class);
			submitIntent.putExtra("orderid", orderid);
			startActivity(submitIntent);
			finish();
			break;
		case R.id.layout_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Umeng page name, started in onResume and ended in onPause.
	 */
	private final String mPageName = "BuySuccessActivity";

	@Override
	protected void onPause() {
		super.onPause();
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
