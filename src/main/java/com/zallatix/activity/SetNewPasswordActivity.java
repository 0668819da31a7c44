/*
 * Sets a new account password once the user has typed it twice. Two text watchers share one check:
 * the finish button is enabled, and given the zcan background, only when both fields are non-empty
 * and equal. Tapping it sends phone, code, a timestamp and the new password through
 * SetPasswordApi. The callback treats errcode "0" as success, shows a toast and opens
 * LoginActivity; other codes show a failure toast and keep this screen.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zallatix.api.SetPasswordApi;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.model.ReturnResult;
import com.zallatix.util.ToastHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * Password reset screen. It needs extras on the starting intent, because initViews reads "phone"
 * from them without a null check; "code" is the checked verification code, when the reset comes
 * from one.
 */
public class SetNewPasswordActivity extends BaseFragmentActivity implements
		OnClickListener {
	private Button btn_finish;
	private LinearLayout layout_back;
	private ImageView iv_back;
	private EditText et_newpassword, etpassword;
	private TextView tv_title;
	/**
	 * Both come from the starting intent's extras in initViews and are sent unchanged with the
	 * request.
	 */
	private String code, phone;
    private final String mPageName = "SetNewPasswordActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setnewpwd);
		initViews();
		registerListeners();
	}


	@Override
	protected void initViews() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		et_newpassword = (EditText) findViewById(R.id.et_newpwd);
		etpassword = (EditText) findViewById(R.id.et_pwd);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		tv_title.setText("重设密码");
		Bundle bundle = getIntent().getExtras();
		phone = bundle.getString("phone");
		code = bundle.getString("code");
	}


	@Override
	protected void registerListeners() {
		layout_back.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
		// Watching both fields means an edit to either one re-runs the same check; until the first
		// edit, the button keeps whatever state the layout gives it.
		et_newpassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable et) {
				// Example: "abc" and "abc" enable the button; "abc" and "abd", or "abc" and empty,
				// disable it and switch to zcanoff.
				if (!et_newpassword.getText().toString().equals("")
						&& !etpassword.getText().toString().equals("")
						&& et_newpassword.getText().toString()
								.equals(etpassword.getText().toString())) {
					btn_finish.setEnabled(true);
					btn_finish.setBackgroundResource(R.drawable.zcan);
				} else {
					btn_finish.setEnabled(false);
					btn_finish.setBackgroundResource(R.drawable.zcanoff);
				}
			}
		});

		etpassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable et) {

				// Same rule as the other watcher, so the button state does not depend on which
				// field was typed last.
				if (!et_newpassword.getText().toString().equals("")
						&& !etpassword.getText().toString().equals("")
						&& et_newpassword.getText().toString()
								.equals(etpassword.getText().toString())) {
					btn_finish.setEnabled(true);
					btn_finish.setBackgroundResource(R.drawable.zcan);
				} else {
					btn_finish.setEnabled(false);
					btn_finish.setBackgroundResource(R.drawable.zcanoff);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish:
			SetNewPassword();
			break;
		case R.id.layout_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Called only from the finish button, which the watchers enable just when the two entries
	 * match.
	 */
	public void SetNewPassword() {
		// Seconds since the epoch, plus 30, so a clock reading of 1,000,000 seconds sends
		// 1,000,030.
		int endtime = (int) (System.currentTimeMillis() / 1000);
		int time = endtime + 30;
		new SetPasswordApi(this.context).SetPassword(phone, code, time,
				et_newpassword.getText().toString(), this.callback);
	}

	/**
	 * Created with the activity and passed to each request; errcode is compared as the string "0",
	 * not a number.
	 */
	private ResponseCallBack<ReturnResult> callback = new ResponseCallBack<ReturnResult>() {

		@Override
		public void onResponse(ReturnResult response) {
			if (response.getErrcode().equals("0")) {
				ToastHelper.showToast(SetNewPasswordActivity.this.context,
						"密码重设成功", Toast.LENGTH_SHORT);
				// Starting LoginActivity and then finishing means back from login does not return
				// to this form.
				Intent intent = new Intent(SetNewPasswordActivity.this,
						LoginActivity.class);
				startActivity(intent);
				SetNewPasswordActivity.this.finish();
			} else {
				ToastHelper.showToast(SetNewPasswordActivity.this.context,
						"密码设置失败", Toast.LENGTH_SHORT);
 			}
		}

		@Override
		public void onFailure(VolleyError error) {

		}
	};

	@Override
	protected void onPause() {
	    super.onPause();
	    // Ends the Umeng page started in onResume before the activity pauses.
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
