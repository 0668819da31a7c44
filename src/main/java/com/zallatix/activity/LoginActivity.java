/*
 * Lets a user sign in with an 11-digit phone number and a password, then opens the main screen.
 * Two text watchers keep the login button disabled until both fields hold text, and a click runs
 * local checks before sending the login request when a mobile or Wi-Fi connection is present. The
 * login reply stores the user id, phone and power value in ZallatixApplication fields and in
 * preferences, and resumes push if it was stopped. It then requests a chat token, whose own reply
 * connects RongIM, and replaces this screen with MainActivity. Page analytics start in onResume
 * and end in onPause under one page name.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.zallatix.api.LoginApi;
import com.zallatix.api.MessageApi;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.model.GetGuideMessage;
import com.zallatix.model.GuideResult;
import com.zallatix.model.UploadResult;
import com.zallatix.sharepreferences.SharePreferences;
import com.zallatix.util.ZallatixUtil;
import com.zallatix.util.NetworkTools;
import com.zallatix.util.ToastHelper;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.LinkedHashSet;
import java.util.Set;

public class LoginActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private EditText et_username;
	private EditText et_password;
	private Button button_login;
	private TextView tv_regist, tv_forgetpwd;
	private ImageView iv;
	/**
	 * Sex and city id are filled from the login reply only when the power value is "1", and they
	 * make up the tag built in setTagAndAlias.
	 */
	private String sex;
	private String cityid;
	/**
	 * Password text captured at click time for the length check; getLogin reads the field again
	 * rather than using this copy.
	 */
	private String password;
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGSALIAS = 1002;
	private String tagString;// 存放标签的string
	/**
	 * The same name goes to both the page start and page end analytics calls so the two match.
	 */
	private final String mPageName = "LoginActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
		registerListeners();
	}

	@Override
	protected void initViews() {
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		button_login = (Button) findViewById(R.id.button_login);
		tv_regist = (TextView) findViewById(R.id.tv_regist);
		tv_forgetpwd = (TextView) findViewById(R.id.tv_forgetpwd);
		iv = (ImageView) findViewById(R.id.iv);
	}

	@Override
	protected void registerListeners() {
		tv_regist.setOnClickListener(this);
		button_login.setOnClickListener(this);
		tv_forgetpwd.setOnClickListener(this);
		iv.setOnClickListener(this);
		et_username.addTextChangedListener(new TextWatcher() {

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
				// Spaces are ignored when counting, so a twelfth digit enters this branch, and
				// deleting the last character of the trimmed text turns "123456789012" back into
				// "12345678901". The delete fires this watcher again, and that second pass reaches
				// the else branch and refreshes the button.
				if (et.toString().replace(" ", "").length() > 11) {
					et.delete(et.toString().trim().length() - 1, et.toString()
							.trim().length());
					ToastHelper.showToast(LoginActivity.this, "手机号码不能超过11位",
							Toast.LENGTH_SHORT);
				} else {
					// The button is enabled only when both fields are non-empty.
					if (et_username.getText().toString().equals("")
							|| et_password.getText().toString().equals("")) {
						button_login.setEnabled(false);
						button_login.setBackgroundResource(R.drawable.zcanoff);
					} else {
						button_login.setEnabled(true);
						button_login.setBackgroundResource(R.drawable.zcan);
					}
				}

			}
		});
		et_password.addTextChangedListener(new TextWatcher() {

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
				// Repeats the phone watcher's test, so typing in either field updates the button.
				if (et_username.getText().toString().equals("")
						|| et_password.getText().toString().equals("")) {
					button_login.setEnabled(false);
					button_login.setBackgroundResource(R.drawable.zcanoff);
				} else {
					button_login.setEnabled(true);
					button_login.setBackgroundResource(R.drawable.zcan);
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_login:
			// The checks run in a fixed order: empty phone, phone format with spaces removed,
			// empty password, then password length. The first one that fails shows its message and
			// stops the click.
			if (TextUtils.isEmpty(et_username.getText())) {
				ToastHelper.showToast(LoginActivity.this, "请输入手机号",
						Toast.LENGTH_SHORT);
				break;
			}
			if (!ZallatixUtil.isMobileNO(et_username.getText().toString()
					.replace(" ", ""))) {
				ToastHelper.showToast(LoginActivity.this, "手机号码格式不正确",
						Toast.LENGTH_SHORT);
				break;
			}
			if (TextUtils.isEmpty(et_password.getText())) {
				ToastHelper.showToast(LoginActivity.this, "请输入密码",
						Toast.LENGTH_SHORT);
				break;
			}
			password = et_password.getText().toString();
			// Length is measured on the trimmed text, so "  abc12 " counts as 5 and is rejected.
			// getLogin still sends the field's untrimmed value.
			if (password.trim().length() < 6
					|| password.trim().length() > 16) {
				ToastHelper.showToast(LoginActivity.this, "请输入6至16位的密码",
						Toast.LENGTH_SHORT);
				break;
			}

			// The request is sent only when a mobile or Wi-Fi connection is reported; otherwise
			// the click only shows a toast.
			if (NetworkTools.checkMobleInternetState(LoginActivity.this)
					|| NetworkTools.checkWifiState(LoginActivity.this)) {
				getLogin();
			} else {
				ToastHelper.showToast(context, "网络未连接，请先连接网络",
						Toast.LENGTH_SHORT);
			}

			break;

		case R.id.tv_forgetpwd:
			Intent intent = new Intent(LoginActivity.this,
					FindPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_regist:
			intent = new Intent(LoginActivity.this, RegistActivity.class);
			startActivity(intent);
			break;
		// The image view works as a close control and finishes this screen without a result.
		case R.id.iv:
			this.finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Handles the login reply. Errcode "0" with a non-null result signs the user in, any other
	 * errcode shows the server message, and a null reply or a null result does nothing.
	 */
	private ResponseCallBack<GuideResult> callback = new ResponseCallBack<GuideResult>() {

		@Override
		public void onResponse(GuideResult response) {
			if (response != null) {
				if (response.getErrcode().equals("0")) {
					GetGuideMessage gm = response.getResult();
					if (gm != null) {
						Intent intent = null;
						// The user id, phone and power value are saved both in the application
						// fields and in preferences.
						SharePreferences.appStart(context);
						ZallatixApplication.userid = gm.getId();
						ZallatixApplication.phone = et_username.getText()
								.toString().replace(" ", "");
						String powString = gm.getPower();
						SharePreferences.getInstance().setString("userid",
								gm.getId());
						SharePreferences.getInstance()
								.setString("approve", powString);
						SharePreferences.getInstance().setString("phone",
								ZallatixApplication.phone);
						// Push is resumed only if it is currently stopped.
						if (JPushInterface.isPushStopped(context)) {
							JPushInterface.resumePush(context);
						}
						// Only power "1" also stores city id and sex in the application fields and
						// in preferences; both branches record the power value and open
						// MainActivity.
						if (powString.equals("1")) {
							ZallatixApplication.approve = powString;
							cityid = gm.getAddress();
							sex = gm.getSex();
							ZallatixApplication.sexString = sex;
							ZallatixApplication.cityidString = cityid;
							SharePreferences.getInstance().setString(
									"cityidString", cityid);
							SharePreferences.getInstance().setString(
									"sexString", sex);

							intent = new Intent(LoginActivity.this,
									MainActivity.class);
						} else {
							ZallatixApplication.approve = powString;
							intent = new Intent(LoginActivity.this,
									MainActivity.class);
						}
						// The chat token request is sent before this screen closes, and its reply
						// is handled in rctokenCallBack.
						getrctoken();
						// Calling finish before startActivity still lets the intent start, and
						// this screen is removed, so Back from the main screen does not return
						// here.
						finish();
						startActivity(intent);
					}
				} else {
					ToastHelper.showToast(context, response.getMsg(),
							Toast.LENGTH_SHORT);
				}
			}

		}

		@Override
		public void onFailure(VolleyError error) {
			// Network or server errors show the VolleyError message as a toast.
			ToastHelper.showToast(context, error.getMessage(),
					Toast.LENGTH_SHORT);
		}
	};

	/**
	 * The expiry sent with the request is the current Unix time in seconds plus 30, so 5,000,123
	 * ms gives 5,000 + 30 = 5,030. Spaces are stripped from the phone, as in the format check, but
	 * the password is sent as typed.
	 */
	public void getLogin() {
		long systemTime = System.currentTimeMillis();
		int endtime = (int) (systemTime / 1000);
		endtime = endtime + 30;
		String phone = et_username.getText().toString().replace(" ", "");
		String pwd = et_password.getText().toString();
		LoginApi api = new LoginApi(LoginActivity.this);
		api.getLogin(phone, endtime, pwd, callback);
	}

	/**
	 * Reads the chat token from the reply's result and connects RongIM with it. Connect outcomes
	 * and request failures produce nothing visible, and an exception from connect is only printed.
	 */
	ResponseCallBack<UploadResult> rctokenCallBack = new ResponseCallBack<UploadResult>() {

		@Override
		public void onResponse(UploadResult response) {
			if (response != null) {
				String token = response.getResult();
				try {
					RongIM.connect(token, new RongIMClient.ConnectCallback() {

						@Override
						public void onSuccess(String arg0) {
						}

						@Override
						public void onError(RongIMClient.ErrorCode arg0) {

						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		@Override
		public void onFailure(VolleyError error) {

		}
	};

	/**
	 * Uses the same now-plus-30-seconds expiry as getLogin and sends nothing while userid is null;
	 * the login callback sets userid just before calling this.
	 */
	public void getrctoken() {
		long systemTime = System.currentTimeMillis();
		int endtime = (int) (systemTime / 1000);
		endtime = endtime + 30;
		if (ZallatixApplication.userid != null) {
			new MessageApi(context).getRctoken(ZallatixApplication.userid,
					endtime, rctokenCallBack);
		}
	}

	/**
	 * 设置标签alias
	 */

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	/**
	 * Builds a single tag "address_<cityid>_<sex>", so city "12" and sex "1" give "address_12_1",
	 * and posts it to mHandler with what MSG_SET_TAGSALIAS. Until a power "1" login sets them,
	 * cityid and sex concatenate as "null".
	 */
	public void setTagAndAlias() {
		Set<String> tagSet = new LinkedHashSet<String>();
		tagString = "address_" + cityid + "_" + sex;
		tagSet.add(tagString);
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGSALIAS, tagSet));
	}

	/**
	 * 设置别名alias
	 */
	private void setAlias() {
		// Posts the current userid as the alias message; it is null until a login reply has set
		// it.
		String alias = ZallatixApplication.userid;
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	/**
	 * Shows a toast for result code 0 and for code 6002; every other code is silent.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
				ToastHelper.showToast(context, "alias设置成功", Toast.LENGTH_SHORT);
				break;
			case 6002:
				ToastHelper.showToast(context, "alias设置失败", Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Ends the page view before the session pause, the reverse of onResume, which starts the
	 * session before the page.
	 */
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
