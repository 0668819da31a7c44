/*
 * Runs the phone-number sign-up screen. The user enters a phone number, a verification code and a
 * password, requests a code, and submits the registration. Three text watchers keep the register
 * button and the guide link enabled only while all three fields are non-empty. Requesting a code
 * calls RegistApi.getCode and starts a one-second timer whose ticks pass through handler to drive
 * a 60-second countdown on the code button. A successful registration response stores the user id
 * and phone in ZallatixApplication and shared preferences, requests a RongIM token through
 * MessageApi, then opens MainActivity.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.zallatix.R;
import com.zallatix.api.MessageApi;
import com.zallatix.api.RegistApi;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.model.LoginResult;
import com.zallatix.model.ReturnResult;
import com.zallatix.model.UploadResult;
import com.zallatix.model.VerdictResult;
import com.zallatix.sharepreferences.SharePreferences;
import com.zallatix.util.ZallatixUtil;
import com.zallatix.util.NetworkTools;
import com.zallatix.util.ToastHelper;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class RegistActivity extends BaseFragmentActivity implements
		android.view.View.OnClickListener {
	private EditText et_phone, et_yzm, et_password;
	private Button button_getcode, button_regist, bt_password, bt_check;
	private LinearLayout layout_back;
	/**
	 * Seconds left in the code-request countdown. The timer thread decrements it after posting
	 * each tick, and handler resets it to 60 when the tick value 0 arrives.
	 */
	private int time = 60;
	/**
	 * Created anew on each setCountdown call and cancelled by handler on the final tick.
	 */
	private Timer timer;
	private String sex, cityid, password;
	/**
	 * True while the password field is masked; each bt_password click flips it.
	 */
	private boolean password_flag = false;
	/**
	 * Toggled by bt_check clicks, which switch its background between two drawables.
	 */
	private boolean check_flag = false;
	private boolean flag = false;
	private TextView tv_agreement, tv_regist_guide;
	/**
	 * Page name passed to MobclickAgent's page start and end calls in onResume and onPause.
	 */
	private final String mPageName = "RegistActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		initViews();
		// Listeners must be registered after initViews, because they use the views it looks up.
		registerListeners();
	}

	@Override
	protected void initViews() {
		et_phone = (EditText) findViewById(R.id.editText_username);
		et_password = (EditText) findViewById(R.id.et_password);
		et_yzm = (EditText) findViewById(R.id.et_yzm);
		button_getcode = (Button) findViewById(R.id.bt_yzm);
		button_regist = (Button) findViewById(R.id.button_regist);
		bt_password = (Button) findViewById(R.id.bt_password);
		tv_regist_guide = (TextView) findViewById(R.id.tv_regist);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		bt_check = (Button) findViewById(R.id.bt_check);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
	}

	@Override
	protected void registerListeners() {
		button_getcode.setOnClickListener(this);
		button_regist.setOnClickListener(this);
		bt_password.setOnClickListener(this);
		tv_agreement.setOnClickListener(this);
		tv_regist_guide.setOnClickListener(this);
		bt_check.setOnClickListener(this);
		// Starts disabled; the watchers enable it together with the register button once all three
		// fields have text.
		tv_regist_guide.setEnabled(false);

		tv_regist_guide.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tv_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线

		layout_back.setOnClickListener(this);

		et_phone.addTextChangedListener(new TextWatcher() {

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
				// Function -> 手机号码不能超过11位
				String s = et.toString().replace(" ", "");
				if (s.length() > 11) {
					// Removes one character, at index trimmed length minus one, so a 12th digit
					// typed at the end is dropped. This edit makes the watcher run again with the
					// shorter text.
					et.delete(et.toString().trim().length() - 1, et.toString()
							.trim().length());
					ToastHelper.showToast(RegistActivity.this, "手机号码不能超过11位",
							Toast.LENGTH_SHORT);
				} else if (!et_phone.getText().toString().equals("")
						&& !et_yzm.getText().toString().equals("")
						&& !et_password.getText().toString().equals("")) {

					// Reached only when the number fits. The same three-field check is repeated in
					// the other two watchers, so an edit to any field re-evaluates the button.
					button_regist.setEnabled(true);
					button_regist.setBackgroundResource(R.drawable.zcan);
					tv_regist_guide.setEnabled(true);

				} else {
					button_regist.setEnabled(false);
					button_regist.setBackgroundResource(R.drawable.zcanoff);
					tv_regist_guide.setEnabled(false);
				}

			}
		});

		et_yzm.addTextChangedListener(new TextWatcher() {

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
				// Same enabling rule as the phone watcher, without the length limit.
				if (!et_phone.getText().toString().equals("")
						&& !et_yzm.getText().toString().equals("")
						&& !et_password.getText().toString().equals("")) {

					button_regist.setEnabled(true);
					button_regist.setBackgroundResource(R.drawable.zcan);
					tv_regist_guide.setEnabled(true);

				} else {
					button_regist.setEnabled(false);
					button_regist.setBackgroundResource(R.drawable.zcanoff);
					tv_regist_guide.setEnabled(false);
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
				if (!et_phone.getText().toString().equals("")
						&& !et_yzm.getText().toString().equals("")
						&& !et_password.getText().toString().equals("")) {

					button_regist.setEnabled(true);
					button_regist.setBackgroundResource(R.drawable.zcan);
					tv_regist_guide.setEnabled(true);

				} else {

					button_regist.setEnabled(false);
					button_regist.setBackgroundResource(R.drawable.zcanoff);
					tv_regist_guide.setEnabled(false);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Dispatches clicks from every view registered in registerListeners, and from
		// button_getcode again after handler re-attaches it.
		switch (v.getId()) {
		case R.id.bt_yzm:
			getdata();
			break;

		case R.id.layout_back:
			finish();
			break;

		case R.id.bt_password:
			String password = et_password.getText().toString();
			// When masked, shows plain text and sets toggle_off; otherwise masks with
			// PasswordTransformationMethod and sets toggle_on. The empty and non-empty branches
			// set the same state.
			if (password_flag) {
				if (password.equals("")) {
					et_password
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					bt_password.setBackgroundResource(R.drawable.toggle_off);
					password_flag = false;
				} else {
					et_password
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					bt_password.setBackgroundResource(R.drawable.toggle_off);
					password_flag = false;
				}
			} else {
				if (password.equals("")) {
					et_password
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					bt_password.setBackgroundResource(R.drawable.toggle_on);
					password_flag = true;
				} else {
					et_password
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					bt_password.setBackgroundResource(R.drawable.toggle_on);
					password_flag = true;
				}
			}

			break;
		case R.id.button_regist:
			// Checks run in order and stop at the first failure: empty phone, format per
			// ZallatixUtil.isMobileNO, empty password, then length.
			if (TextUtils.isEmpty(et_phone.getText())) {
				ToastHelper.showToast(this, "请输入手机号", Toast.LENGTH_SHORT);
				return;
			}
			String mobile = et_phone.getText().toString().replace(" ", "");

			if (!ZallatixUtil.isMobileNO(mobile)) {
				ToastHelper
						.showToast(this, "手机号码格式不正确", Toast.LENGTH_SHORT);
				return;
			}
			if (TextUtils.isEmpty(et_password.getText())) {
				ToastHelper.showToast(this, "请输入密码", Toast.LENGTH_SHORT);
				return;
			}
			String pwdString = et_password.getText().toString();
			// Length is measured after trimming, so "  abc12  " counts 5 and is rejected, while
			// getRegist sends the untrimmed text.
			if (pwdString.trim().length() < 6 || pwdString.trim().length() > 16) {
				ToastHelper.showToast(this, "请输入6至16位的密码", Toast.LENGTH_SHORT);
				return;
			}

			// Without mobile data or Wi-Fi, the click does nothing and shows no message.
			if (NetworkTools.checkMobleInternetState(this)
					|| NetworkTools.checkWifiState(this)) {
				// 注册
				getRegist();
			}
			break;
		case R.id.bt_check:
			if (check_flag) {
				bt_check.setBackgroundResource(R.drawable.on);
				check_flag = false;
			} else {
				bt_check.setBackgroundResource(R.drawable.fk);
				check_flag = true;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs countdown ticks on the main thread; msg.what carries the seconds value posted from the
	 * timer thread.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Tick 0 ends the countdown: it stops the timer, restores time to 60, and re-enables
			// the button with its original label.
			if (msg.what == 0) {
				button_getcode.setEnabled(true);
				button_getcode.setBackgroundResource(R.drawable.hqan);
				timer.cancel();
				time = 60;
				button_getcode.setText("获取验证码");
				button_getcode.setEnabled(true);
				button_getcode.setOnClickListener(RegistActivity.this);

			} else {
				// Example: the first tick carries 60 and shows "60秒"; the 61st tick carries 0.
				button_getcode.setText((msg.what) + "秒");
				button_getcode.setBackgroundResource(R.drawable.hqanoff);

			}
		}
	};

	public void setCountdown() {
		// Disabled here so repeated taps cannot start a second timer while the countdown runs.
		button_getcode.setEnabled(false);
		getCode();
		final TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// Posts the current value and then decrements, so messages run 60, 59, ..., 0 at
				// one-second intervals, starting immediately.
				handler.sendEmptyMessage(time--);

			}
		};
		timer = new Timer();
		timer.schedule(task, 0, 1000);
	}

	public void getdata() {
		// Only numbers of 6 to 16 characters, spaces included, start a request; outside that range
		// the tap is silently ignored.
		if (et_phone.getText() != null
				&& !et_phone.getText().toString().equals("")
				&& et_phone.getText().toString().length() >= 6
				&& et_phone.getText().toString().length() <= 16) {

			// 网络判断
			if (NetworkTools.checkMobleInternetState(this)
					|| NetworkTools.checkWifiState(this)) {

				setCountdown();
			} else {
				ToastHelper.showToast(context, "网络未连接，请先连接网络",
						Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Both the response and the failure of the code request are ignored; the countdown runs
	 * regardless.
	 */
	private ResponseCallBack<VerdictResult> callback = new ResponseCallBack<VerdictResult>() {

		@Override
		public void onResponse(VerdictResult response) {
		}

		@Override
		public void onFailure(VolleyError error) {

		}
	};

	public void getCode() {
		// Seconds since the epoch. This local time shadows the countdown field, which is left
		// untouched.
		int endtime = (int) (System.currentTimeMillis() / 1000);
		// The value sent with the request is the current epoch second plus 30, e.g. 1000 becomes
		// 1030.
		int time = endtime + 30;
		new RegistApi(this).getCode(et_phone.getText().toString().replace(" ", ""), time,
				"register", callback);
	}

	public void getRegist() {
		int endtime = (int) (System.currentTimeMillis() / 1000);
		int time = endtime + 30;
		String phone = et_phone.getText().toString().replace(" ", "");
		String code = et_yzm.getText().toString();
		String pwd = et_password.getText().toString();
		// The code and password are sent unmodified; only the phone has its spaces removed.
		new RegistApi(this).getRegist(phone, time, code, pwd, registCallback);
	}

	private ResponseCallBack<ReturnResult> registCallback = new ResponseCallBack<ReturnResult>() {

		@Override
		public void onResponse(ReturnResult response) {

			if (response != null ) {
				// Errcode "0" means success; any other code shows the server's msg text.
				if (response.getErrcode().equals("0")) {
					// Push is initialised, and resumed if stopped, before the user id is stored.
					JPushInterface.init(context);
					LoginResult.LoginReturnResult result = response.getResult();
					// A success response with a null result does nothing further.
					if (result!=null) {
						if (JPushInterface.isPushStopped(context)) {
							JPushInterface.resumePush(context);
						}
						
						ZallatixApplication.userid = result.getId();
						ZallatixApplication.phone =et_phone.getText().toString().replace(" ", "");
						// The token request reads ZallatixApplication.userid, so it must come
						// after the assignment above.
						getrctoken();
				
						String powerString=result.getPower();
						SharePreferences.getInstance().setString(
								"userid", ZallatixApplication.userid);
						SharePreferences.getInstance().setString(
								"approve", powerString);
						ToastHelper.showToast(context, "恭喜您注册成功!",
								Toast.LENGTH_SHORT);				
						Intent intent=new Intent(RegistActivity.this, MainActivity.class);
						
						// The activity is not finished, so the registration screen stays on the
						// back stack beneath MainActivity.
						startActivity(intent);				

					}					
				} else {					
					ToastHelper.showToast(context, response.getMsg(), Toast.LENGTH_SHORT);
				}				
			}
		}

		@Override
		public void onFailure(VolleyError error) {

		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page before pausing the session, mirroring the start-then-resume order in
		// onResume.
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	// 极光推送
	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * Handles alias requests on the main thread.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				// The alias is read from ZallatixApplication.userid when the message is handled, not
				// from the message object.
				JPushInterface.setAlias(context, ZallatixApplication.userid,mAliasCallback);
				break;
			}
		}
	};

	private void setAlias() {
		String alias = ZallatixApplication.userid;		
		// Posts MSG_SET_ALIAS with the current user id as the message object.
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	/**
	 * Result codes 0 and 6002 each show a toast; any other result code is ignored.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "alias设置成功";
				ToastHelper.showToast(context, logs, Toast.LENGTH_SHORT);
				break;
			case 6002:
				logs = "alias设置失败";
				ToastHelper.showToast(context, logs, Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
		}
	};

	
	public void getrctoken() {
		int endtime = (int) (System.currentTimeMillis() / 1000);
		int time = endtime + 30;
		
		// Without a user id, no token request is made.
		if (ZallatixApplication.userid!= null) {
			new MessageApi(this).getRctoken(ZallatixApplication.userid, time,
					rctokenCallBack);
		}
	}

	ResponseCallBack<UploadResult> rctokenCallBack = new ResponseCallBack<UploadResult>() {

		@Override
		public void onResponse(UploadResult response) {

			if (response != null) {
				// The result string is used directly as the RongIM connection token; both
				// connection outcomes are ignored.
				String token = response.getResult();
				
				try {
					RongIM.connect(token, new RongIMClient.ConnectCallback() {

						@Override
						public void onError(RongIMClient.ErrorCode errorCode) {

						}

						@Override
						public void onSuccess(String userId) {

						}
					});
				} catch (Exception e) {
					// Any exception thrown by connect is printed and swallowed, so the screen
					// keeps running.
					e.printStackTrace();
				}

			}
		}

		@Override
		public void onFailure(VolleyError error) {

		}
	};

}
