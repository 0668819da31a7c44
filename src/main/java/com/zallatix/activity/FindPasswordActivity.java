/*
 * Checks a phone number and an SMS code as the first step of resetting a password. One click
 * handler serves both buttons. It strips spaces from the number, then stops on a bad format or
 * when there is no network. Otherwise it asks the server either to send a code or, for the next
 * button, to verify the entered code. On a match, the verify callback passes the stored phone and
 * the code to SetNewPasswordActivity and closes this screen.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zallatix.api.RegistApi;
import com.zallatix.api.SetPasswordApi;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.model.VerdictResult;
import com.zallatix.util.NetworkTools;
import com.zallatix.util.ToastHelper;
import com.zallatix.util.ZallatixUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 找回密码：手机号取验证码，验证通过后到 SetNewPasswordActivity 设置新密码
 */
public class FindPasswordActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private LinearLayout layout_back;
	private EditText et_phone, et_yzm;
	private Button bt_yzm, btn_next;
	/**
	 * Set on every click of either button, before validation, and read later by verdictCallback,
	 * so it holds the number from the most recent click.
	 */
	private String phone;
	private final String mPageName = "FindPasswordActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd);
		initViews();
		registerListeners();
	}

	@Override
	protected void initViews() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_yzm = (EditText) findViewById(R.id.et_yzm);
		bt_yzm = (Button) findViewById(R.id.bt_yzm);
		btn_next = (Button) findViewById(R.id.btn_next);
	}

	@Override
	protected void registerListeners() {
		layout_back.setOnClickListener(this);
		bt_yzm.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.bt_yzm:
		case R.id.btn_next:
			// Spaces are removed first, so a number typed in groups is checked and sent as one run
			// of digits.
			phone = et_phone.getText().toString().replace(" ", "");
			if (!ZallatixUtil.isMobileNO(phone)) {
				ToastHelper.showToast(this, "手机号码格式不正确", Toast.LENGTH_SHORT);
				break;
			}
			// The request is blocked only when neither mobile data nor Wi-Fi reports a connection.
			if (!NetworkTools.checkMobleInternetState(this)
					&& !NetworkTools.checkWifiState(this)) {
				ToastHelper.showToast(this, "网络未连接，请先连接网络",
						Toast.LENGTH_SHORT);
				break;
			}
			// Both requests carry a deadline in Unix seconds, 30 seconds after now; for example, a
			// clock of 5,000 ms gives 5 + 30 = 35.
			int endtime = (int) (System.currentTimeMillis() / 1000) + 30;
			if (v.getId() == R.id.bt_yzm) {
				new RegistApi(this).getCode(phone, endtime, "findpwd", codeCallback);
			} else if (et_yzm.getText().toString().equals("")) {
				// When the code field is empty, the handler shows a prompt here and sends nothing.
				ToastHelper.showToast(this, "请输入验证码", Toast.LENGTH_SHORT);
			} else {
				new SetPasswordApi(this).VerdictCode(phone, et_yzm.getText()
						.toString(), endtime, verdictCallback);
			}
			break;
		default:
			break;
		}
	}

	// 发送结果（成功或失败）都提示服务器的 msg
	private ResponseCallBack<VerdictResult> codeCallback = new ResponseCallBack<VerdictResult>() {

		@Override
		public void onResponse(VerdictResult response) {
			if (response != null) {
				ToastHelper.showToast(context, response.getMsg(),
						Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void onFailure(VolleyError error) {
			ToastHelper.showToast(context, error.getMessage(),
					Toast.LENGTH_SHORT);
		}
	};

	// 验证码正确才进入设置新密码
	private ResponseCallBack<VerdictResult> verdictCallback = new ResponseCallBack<VerdictResult>() {

		@Override
		public void onResponse(VerdictResult response) {
			// A null response is ignored without a prompt.
			if (response == null) {
				return;
			}
			// Errcode "0" means the code matched. The intent carries the phone stored at click
			// time and the code as it reads in the field now. finish then removes this screen so
			// that back skips it.
			if (response.getErrcode().equals("0")) {
				Intent intent = new Intent(FindPasswordActivity.this,
						SetNewPasswordActivity.class);
				intent.putExtra("phone", phone);
				intent.putExtra("code", et_yzm.getText().toString());
				startActivity(intent);
				finish();
			} else {
				ToastHelper.showToast(context, response.getMsg(),
						Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void onFailure(VolleyError error) {
			ToastHelper.showToast(context, error.getMessage(),
					Toast.LENGTH_SHORT);
		}
	};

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
