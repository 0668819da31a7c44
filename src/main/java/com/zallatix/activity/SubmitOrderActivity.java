/*
 * Shows one order's number and total fee and drives its payment. The order id arrives as an extra.
 * onCreate fetches the order details, and they are fetched again after the insurance screen
 * returns code 1. Pressing pay asks the server for prepay data, which callBack2 copies into a
 * WeChat PayReq and sends. onResp then opens the success or failure screen with the order id and
 * number, and closes this one.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zallatix.api.GetPrepayIdApi;
import com.zallatix.api.OrderDetailApi;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.model.OrderDetailParamer;
import com.zallatix.model.OrderDetailResult;
import com.zallatix.model.PrepayResult;
import com.zallatix.util.ToastHelper;

/**
 * 订单支付：显示订单金额，可为出行人购买保险，向服务器要微信预付单后交给微信支付，
 * 按支付结果进入购买成功或购买失败界面。
 */
public class SubmitOrderActivity extends BaseFragmentActivity implements View.OnClickListener,
		IWXAPIEventHandler {

	private LinearLayout layout_back, layout_insure;
	private TextView tv_title, tv_ordernumber, tv_countfee, tv_person;
	private Button btn_pay;
	/**
	 * This is 0 when the extra is missing; every request here uses this value.
	 */
	private int orderid;
	/**
	 * Filled by the detail callback. It stays null until that reply arrives, and onResp passes it
	 * on as it stands.
	 */
	private String orderstr;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_submitorder);
		initViews();
		registerListeners();
		getOrderDetail();
	}

	@Override
	protected void initViews() {
		orderid = getIntent().getIntExtra("orderid", 0);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		layout_insure = (LinearLayout) findViewById(R.id.layout_insure);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("订单支付");
		tv_ordernumber = (TextView) findViewById(R.id.tv_ordernumber);
		tv_countfee = (TextView) findViewById(R.id.tv_countfee);
		tv_person = (TextView) findViewById(R.id.tv_person);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		// Created without an app id; the app id from the prepay reply is registered just before
		// sending.
		api = WXAPIFactory.createWXAPI(context, null);
	}

	@Override
	protected void registerListeners() {
		layout_back.setOnClickListener(this);
		layout_insure.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.layout_insure:
			Intent intent = new Intent(SubmitOrderActivity.this, BuyInsureActivity.class);
			intent.putExtra("orderid", orderid);
			// onActivityResult does not check request code 0; only the result code decides.
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_pay:
			OrderDetailParamer op = new OrderDetailParamer();
			op.setOrderid(orderid);
			// The deadline is 30 seconds after now in Unix seconds; for example, 5,000 ms on the
			// clock gives 35.
			op.setEndtime((int) (System.currentTimeMillis() / 1000) + 30);
			new GetPrepayIdApi(context).getPrepay(op, callBack2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 保险买好后显示人数，并重新取订单金额（含保险费）
		if (resultCode == 1) {
			// data is read only for code 1, so the insurance screen must return an intent in that
			// case. "person" is shown as given, so "2" becomes "2人".
			tv_person.setText(data.getStringExtra("person") + "人");
			getOrderDetail();
		}
	}

	public void getOrderDetail() {
		int endtime = (int) (System.currentTimeMillis() / 1000) + 30;
		new OrderDetailApi(context).getOrderDetail(orderid, endtime, callBack);
	}

	ResponseCallBack<OrderDetailResult> callBack = new ResponseCallBack<OrderDetailResult>() {

		@Override
		public void onResponse(OrderDetailResult response) {
			// Any other errcode leaves the previous number and fee on screen.
			if (response.getErrcode().equals("0")) {
				orderstr = response.getResult().getOrderstr();
				tv_ordernumber.setText(orderstr);
				tv_countfee.setText("￥" + response.getResult().getCountfee());
			}
		}

		@Override
		public void onFailure(VolleyError error) {
		}
	};

	ResponseCallBack<PrepayResult> callBack2 = new ResponseCallBack<PrepayResult>() {

		@Override
		public void onResponse(PrepayResult response) {
			if (!response.getErrcode().equals("0")) {
				ToastHelper.showToast(context, response.getMsg(), 0);
				return;
			}
			// 预付单交给微信，结果回到 onResp
			PayReq req = new PayReq();
			// Every field, including the signature, comes from the server reply; only packageValue
			// is fixed here.
			req.appId = response.getResult().getAppid();
			req.partnerId = response.getResult().getPartnerid();
			req.prepayId = response.getResult().getPrepayid();
			req.packageValue = "Sign=WXPay";
			req.nonceStr = response.getResult().getNoncestr();
			req.timeStamp = response.getResult().getTimestamp();
			req.sign = response.getResult().getSign();
			api.registerApp(req.appId);
			api.sendReq(req);
		}

		@Override
		public void onFailure(VolleyError error) {
		}
	};

	@Override
	public void onResp(BaseResp resp) {
		// errCode 0 为支付成功，其余（失败、取消）为支付失败
		Intent intent = new Intent(SubmitOrderActivity.this,
				resp.errCode == 0 ? BuySuccessActivity.class : BuyFailActivity.class);
		intent.putExtra("orderid", orderid);
		intent.putExtra("orderstr", orderstr);
		startActivity(intent);
		// finish runs after the result screen starts, so back from that screen does not return to
		// this payment page.
		finish();
	}
}
