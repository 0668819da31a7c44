/*
 * Shows a summary of one order, picked by the "orderid" intent extra, and lets the user send a
 * request to cancel it. onCreate loads the layout, binds the views, registers this activity as the
 * click listener, and then asks OrderDetailApi for the order. orderDetailCallBack fills the text
 * views when the reply's errcode is "0". The reason buttons only change their look through
 * initButton. The cancel button sends a CancelOrderParamer, and callBack either opens MainActivity
 * or shows the server's message.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zallatix.api.OrderDetailApi;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.database.DBManager;
import com.zallatix.model.CancelOrderParamer;
import com.zallatix.model.GameResult;
import com.zallatix.model.OrderDetailResult;
import com.zallatix.model.OrderDetailResult.OrderDetailMessage;
import com.zallatix.model.VerdictResult;
import com.zallatix.util.ToastHelper;
import com.umeng.analytics.MobclickAgent;

public class CancelOrderActivity extends BaseFragmentActivity implements OnClickListener {

	private LinearLayout layout_back;
	private TextView tv_title, tv_playtitle, tv_order, tv_daycount, tv_startdate, tv_mdd,
					tv_person, tv_fund;
	private Button btn_cancel;
	private Button btn_cancelone, btn_canceltwo, btn_cancelthree, btn_cancelfour;
	private DBManager dbManager;
	private int orderid;
	private final String mPageName = "CancelOrderActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancelorder);
		dbManager = new DBManager(context);
		initViews();
		registerListeners();
		getOrderDetail();
	}

	@Override
	protected void initViews() {
		// A missing "orderid" extra yields 0, and that 0 is then used for both the detail request
		// and the cancel request.
		orderid = getIntent().getIntExtra("orderid", 0);

		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("取消订单");
		tv_order = (TextView) findViewById(R.id.tv_order);
		tv_daycount = (TextView) findViewById(R.id.tv_day);
		tv_mdd = (TextView) findViewById(R.id.tv_boum);
		tv_startdate = (TextView) findViewById(R.id.tv_time);
		tv_playtitle = (TextView) findViewById(R.id.tv_playname);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		tv_person = (TextView) findViewById(R.id.tv_person);

		btn_cancel = (Button) findViewById(R.id.btn_cannelorder);
		btn_cancelone = (Button) findViewById(R.id.btn_reasonone);
		btn_canceltwo = (Button) findViewById(R.id.btn_reasontwo);
		btn_cancelthree = (Button) findViewById(R.id.btn_reasonthree);
		btn_cancelfour = (Button) findViewById(R.id.btn_reasonfour);

		tv_fund = (TextView) findViewById(R.id.tv_refund);
	}

	@Override
	protected void registerListeners() {
		layout_back.setOnClickListener(this);
		btn_cancelone.setOnClickListener(this);
		btn_canceltwo.setOnClickListener(this);
		btn_cancelthree.setOnClickListener(this);
		btn_cancelfour.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	/**
	 * Failures are ignored, so the views keep the layout's text. On errcode "0" the demand fills
	 * the start date, the people count with a 人 suffix, the destination, the day count with a 天
	 * suffix and the order string. A null demand leaves these five views untouched.
	 */
	ResponseCallBack<OrderDetailResult> orderDetailCallBack = new ResponseCallBack<OrderDetailResult>() {

		@Override
		public void onFailure(VolleyError error) {
		}

		@Override
		public void onResponse(OrderDetailResult response) {
			if (response.getErrcode().equals("0")) {
				OrderDetailMessage orderMessage = response.getResult();
				GameResult game = orderMessage.getGame();
				if (orderMessage.getDemand() != null) {
					tv_startdate.setText(orderMessage.getDemand().getStartdate());
					tv_person.setText(orderMessage.getDemand().getPeoplecount() + "人");
					tv_mdd.setText(orderMessage.getDemand().getAddressname());
					tv_daycount.setText(orderMessage.getDemand().getDaycount() + "天");
					tv_order.setText(orderMessage.getOrderstr());
				}
				// The refund label is written only when a game is present. Degree "1" shows 灵活,
				// "2" shows 中等, and any other value shows 严格.
				if (game != null) {
					if (orderMessage.getDegree().equals("1")) {
						tv_fund.setText("灵活");
					} else if (orderMessage.getDegree().equals("2")) {
						tv_fund.setText("中等");
					} else {
						tv_fund.setText("严格");
					}
				}
			}

		}
		

	};

	public void getOrderDetail() {
		// Turns the clock into whole seconds, narrows it to int and adds 30. For example,
		// 1,000,500 ms gives 1000 s and a time of 1030.
		long datetime =  System.currentTimeMillis() / 1000;
		int endtime = (int) datetime;
		int time = endtime + 30;
		new OrderDetailApi(context).getOrderDetail(orderid, time, orderDetailCallBack);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Each reason case first resets all four buttons, so only the tapped one looks selected.
		// The choice changes only its background and text color.
		case R.id.btn_reasonone:
			initButton();
			btn_cancelone.setBackgroundResource(R.drawable.claph);
			btn_cancelone.setTextColor(Color.WHITE);
			break;
		case R.id.btn_reasontwo:
			initButton();
			btn_canceltwo.setBackgroundResource(R.drawable.claph);
			btn_canceltwo.setTextColor(Color.WHITE);
			break;
		case R.id.btn_reasonthree:
			initButton();
			btn_cancelthree.setBackgroundResource(R.drawable.claph);
			btn_cancelthree.setTextColor(Color.WHITE);
			break;
		case R.id.btn_reasonfour:
			initButton();
			btn_cancelfour.setBackgroundResource(R.drawable.claph);
			btn_cancelfour.setTextColor(Color.WHITE);
			break;
		case R.id.btn_cannelorder:
			CancelOrder();
			break;
		case R.id.layout_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Uses the same now-plus-30-seconds value as getOrderDetail. The fields are set only when
	 * ZallatixApplication.userid is non-null; otherwise the object is sent with them unset.
	 */
	public void CancelOrder(){
		long datetime =  System.currentTimeMillis() / 1000;
		int endtime = (int) datetime;
		int time = endtime + 30;
		CancelOrderParamer cancelParamer = new CancelOrderParamer();
		if (ZallatixApplication.userid != null) {
			cancelParamer.setOrderid(orderid);
			cancelParamer.setEndtime(time);
			cancelParamer.setUserid(ZallatixApplication.userid);
		}
		new OrderDetailApi(context).CancelOrder(cancelParamer, callBack);
	}
	
	/**
	 * A null response is ignored. With errcode "0", MainActivity is started without finishing this
	 * activity; any other code shows the server's message as a short toast. Failures do nothing.
	 */
	ResponseCallBack<VerdictResult> callBack = new ResponseCallBack<VerdictResult>() {

		@Override
		public void onResponse(VerdictResult response) {
			if (response != null) {
				if (response.getErrcode().equals("0")) {
					Intent intent = new Intent(CancelOrderActivity.this,MainActivity.class);
					startActivity(intent);
				} else {
					ToastHelper.showToast(context, response.getMsg(), Toast.LENGTH_SHORT);
				}
			}
		}

		@Override
		public void onFailure(VolleyError error) {
		}
	};
	
	/**
	 * Gives every reason button the clapb background and black text. onClick calls this before
	 * marking the tapped button with claph and white text.
	 */
	public void initButton(){
		btn_cancelone.setBackgroundResource(R.drawable.clapb);
		btn_canceltwo.setBackgroundResource(R.drawable.clapb);
		btn_cancelthree.setBackgroundResource(R.drawable.clapb);
		btn_cancelfour.setBackgroundResource(R.drawable.clapb);
		btn_cancelone.setTextColor(Color.BLACK);
		btn_canceltwo.setTextColor(Color.BLACK);
		btn_cancelthree.setTextColor(Color.BLACK);
		btn_cancelfour.setTextColor(Color.BLACK);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

}
