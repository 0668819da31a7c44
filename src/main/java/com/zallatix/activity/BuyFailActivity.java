/*
 * Shows a failed purchase with its order string and offers two ways on: view the order or pay
 * again. The order id and text come from the starting intent. Each button passes the id to its
 * next screen and finishes this one, so back does not return here. Resume and pause report the
 * page to Umeng analytics.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class BuyFailActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private Button btn_seachorder,btn_searchguide;
	private String ordreString;
	private TextView tv_title,tv_orderstr;
	private LinearLayout layout_back;
	private int orderid;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_buyfail);
		initViews();
		registerListeners();

	}

	@Override
	protected void initViews() {
		// Defaults to 0 when the caller gives no order id, and that 0 is passed on unchanged.
		orderid = 	getIntent().getIntExtra("orderid", 0);
		ordreString = getIntent().getStringExtra("orderstr");
		btn_seachorder = (Button) findViewById(R.id.btn_seachorder);
		btn_searchguide = (Button) findViewById(R.id.btn_searchguide);
		tv_title = (TextView) findViewById(R.id.tv_title);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		// The labels are set here rather than in the layout; the second button restarts payment
		// through the submit-order screen.
		btn_seachorder.setText("查看订单");
		btn_searchguide.setText("重新支付");
		tv_title.setText("购买失败");
		tv_orderstr = (TextView) findViewById(R.id.tv_ordernumber);
		tv_orderstr.setText(ordreString);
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
			Intent intent = new Intent(BuyFailActivity.this,
					OrderDetailActivity.class);
			intent.putExtra("orderid", orderid);
			startActivity(intent);
			// Finishing right after the start removes this screen from the back stack.
			finish();
			break;
		case R.id.btn_searchguide:
			Intent submitIntent = new Intent(BuyFailActivity.this,
					SubmitOrderActivity.class);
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
	private final String mPageName = "BuyFailActivity";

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
