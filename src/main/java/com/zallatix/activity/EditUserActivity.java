/*
 * Runs the profile-editing screen for the logged-in user. On creation it requests the user's
 * profile and the list of hot cities; their callbacks fill the form fields and `list_hotcity`. The
 * avatar path goes from the photo popup to the camera or gallery, then to `ClipActivity`, then to
 * the `MyTask` upload, and ends with the avatar shown in `iv_head`; the `file`, `timeString` and
 * `urlString` fields carry that state between the steps. The confirm button gathers the form into
 * a `UserInfos` and sends it. The exit button clears the global session state and returns to
 * `MainActivity`.
 */
package com.zallatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.zallatix.api.CityApi;
import com.zallatix.api.UserApi;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.database.DBManager;
import com.zallatix.model.CityDetail;
import com.zallatix.model.HotCity;
import com.zallatix.model.ReturnResult;
import com.zallatix.model.UploadParamer;
import com.zallatix.model.UploadResult;
import com.zallatix.model.UserInfos;
import com.zallatix.model.UserResult;
import com.zallatix.sharepreferences.SharePreferences;
import com.zallatix.util.DES3;
import com.zallatix.util.NetworkTools;
import com.zallatix.util.ToastHelper;
import com.zallatix.util.UploadUtil;
import com.zallatix.view.CircleBitmapDisplayer;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改个人信息
 */
public class EditUserActivity extends BaseFragmentActivity implements
		OnClickListener {
	private LinearLayout layout_back;
	private RelativeLayout layout_sex;
	private TextView tv_title;
	private RadioGroup rg_sex;
	private TextView tv_sex;
	private View parentView;
	private RadioButton rb_man;
	private RadioButton rb_woman;
	/**
	 * Image currently being handled, from the gallery, the camera or the crop result; `MyTask`
	 * uploads whichever file this holds when it runs.
	 */
	private File file;
	private PopupWindow pWindow;
	private LinearLayout layout_pic;
	private RelativeLayout layout_changepassword;
	/**
	 * Both maps are rebuilt on every upload: `files` maps the form field "file" to a local path,
	 * and `param` holds "act" and the encoded "data" payload.
	 */
	private Map<String, String> files;
	private Map<String, String> param;
	private View view;
	private LinearLayout layout_choosesex;
	private View line;
	private TextView tv_right;
	private ImageView iv_head;
	private LinearLayout layout_choosepic;
	private String encryjsonString;
	private RelativeLayout layout;
	private EditText et_nickname;
	private TextView tv_address;
	private EditText et_age;
	private EditText et_phone;
	private EditText et_card;
	private RelativeLayout layout_address;
	private TextView tv_nickname;
	/**
	 * City number sent as the address on save; it is set from the loaded profile or from a city
	 * picked in `ChooseCityActivity`.
	 */
	private String cityidString;
	protected ImageLoader imageLoader;
	private TextView photograph;
	private TextView albums;
	private PopupWindow popWindow;
	private LinearLayout cancel;
	/**
	 * Millisecond timestamp used as the camera photo's file name; it must survive between
	 * launching the camera and `onActivityResult` so the same path can be rebuilt.
	 */
	private String timeString;
	private String urlString;
	/**
	 * Request codes that route results in `onActivityResult`; the city picker uses the literal
	 * code 0 instead of a constant.
	 */
	private static final int PHOTO_REQUEST = 1;
	private static final int CAMERA_REQUEST = 2;
	private DBManager dbManager;
	public static final int IMAGE_COMPLETE = 33;
	private Button btn_exit;
	/**
	 * Filled by `hotCityCallback` and passed to the city picker. It starts empty, so the picker
	 * gets an empty list if it is opened before the reply arrives.
	 */
	private ArrayList<String> list_hotcity = new ArrayList<String>();

	/**
	 * Page name passed to the analytics start and end calls so `onResume` and `onPause` report the
	 * same page.
	 */
	private final String mPageName = "EditUserActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edituser);
		// The database manager must exist before the profile callback runs, because that callback
		// looks up the city name by number.
		dbManager = new DBManager(context);
		initViews();
		registerListeners();
		getUserInfromation();
		getHotCity();
	}

	// 初始化控件
	@Override
	protected void initViews() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		layout_sex = (RelativeLayout) findViewById(R.id.layout_sex);
		layout_changepassword = (RelativeLayout) findViewById(R.id.layout_changepassword);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_message);
		tv_title.setText("资料编辑");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("确定");
		rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
		tv_sex = (TextView) findViewById(R.id.tv_sexchoose);
		layout_choosesex = (LinearLayout) findViewById(R.id.layout_choosesex);
		line = findViewById(R.id.line);
		rb_man = (RadioButton) findViewById(R.id.rb_man);
		rb_woman = (RadioButton) findViewById(R.id.rb_woman);
		// The photo popup `pWindow` fills the whole screen; only its inner layouts get click
		// handlers here.
		parentView = (LayoutInflater.from(context).inflate(
				R.layout.activity_regist_guide, null));
		view = LayoutInflater.from(context).inflate(R.layout.popwindow_photo,
				null);
		pWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		layout_pic = (LinearLayout) view.findViewById(R.id.layout_pzhao);
		layout_choosepic = (LinearLayout) view
				.findViewById(R.id.layout_choosepic);
		layout = (RelativeLayout) view.findViewById(R.id.layout);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		tv_address = (TextView) findViewById(R.id.tv_chooseaddress);
		et_age = (EditText) findViewById(R.id.et_age);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_card = (EditText) findViewById(R.id.et_card);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		layout_address = (RelativeLayout) findViewById(R.id.layout_address);
		imageLoader = ImageLoader.getInstance();
		btn_exit = (Button) findViewById(R.id.btn_exit);
	}

	// 绑定监听器
	@Override
	protected void registerListeners() {
		layout_back.setOnClickListener(this);
		layout_sex.setOnClickListener(this);
		layout_changepassword.setOnClickListener(this);

		tv_right.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		layout.setOnClickListener(this);

		layout_pic.setOnClickListener(this);
		layout_choosepic.setOnClickListener(this);

		layout_address.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		// Keeps the sex label in step with the radio selection: the male button sets "男" and the
		// female button sets "女"; the label, not the radio group, is what gets saved.
		rg_sex.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup rg, int checkedId) {
				if (rg.getCheckedRadioButtonId() == rb_man.getId()) {
					tv_sex.setText("男");
				} else if (rg.getCheckedRadioButtonId() == rb_woman.getId()) {
					tv_sex.setText("女");
				}
			}

		});
		// Mirrors the nickname being typed into the header label `tv_nickname` after each edit.
		et_nickname.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (et_nickname.getText() != null) {
					tv_nickname.setText(et_nickname.getText().toString());
				}
			}
		});
		// Tapping an input field moves the cursor to the end of its text, so typing appends to
		// existing values.
		et_age.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_age.setSelection(et_age.getText().length());
			}
		});
		et_nickname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_nickname.setSelection(et_nickname.getText().length());
			}
		});
		et_card.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_card.setSelection(et_card.getText().length());
			}
		});
		et_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_phone.setSelection(et_phone.getText().length());
			}
		});
	}

	// 配置监听器
	@Override
	public void onClick(View v) {
		// Single click dispatcher for every view registered in `registerListeners`; it switches on
		// view id.
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.iv_back:
			finish();
			break;
		// Toggles the inline sex chooser. When opening it, the radio group is pre-checked from the
		// current label, with anything other than "女" treated as male.
		case R.id.layout_sex:
			if (layout_choosesex.getVisibility() == View.VISIBLE) {
				layout_choosesex.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			} else if (layout_choosesex.getVisibility() == View.GONE) {
				layout_choosesex.setVisibility(View.VISIBLE);
				if (tv_sex.getText().equals("女")) {
					rg_sex.check(rb_woman.getId());
				} else {
					rg_sex.check(rb_man.getId());
				}
				line.setVisibility(View.VISIBLE);
			}
			break;
		// The current city text and the hot-city list go to the picker; its answer comes back
		// under request code 0.
		case R.id.layout_address:
			Intent mycityIntent = new Intent(this, ChooseCityActivity.class);
			mycityIntent.putExtra("mycity", tv_address.getText().toString());
			mycityIntent.putStringArrayListExtra("hotcity", list_hotcity);
			startActivityForResult(mycityIntent, 0);
			break;
		case R.id.layout_changepassword:
			Bundle bundle = new Bundle();
			bundle.putString("phone", ZallatixApplication.phone);
			Intent intent = new Intent(this, SetNewPasswordActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.tv_message:
			UpdateUserInformation();
			break;
		case R.id.iv_head:
			showPopupWindow(iv_head);
			break;
		// Logout: stops push, resets the user, city, order and sex fields held on
		// `ZallatixApplication`, clears the stored preferences, and disconnects the chat client
		// before showing `MainActivity`.
		case R.id.btn_exit:
			JPushInterface.stopPush(this);
			ZallatixApplication.userid = null;
			ZallatixApplication.approve = "";
			ZallatixApplication.cityidString = "";
			ZallatixApplication.cityString = "";
			ZallatixApplication.orderstate = 1;
			ZallatixApplication.orderguideid = "";
			ZallatixApplication.otherguideid = "";
			ZallatixApplication.sexString = "";
			SharePreferences.appStart(context);
			SharePreferences.getInstance().removeAll();
			RongIM.getInstance().disconnect();
			finish();
			Intent mainIntent = new Intent(EditUserActivity.this,
					MainActivity.class);
			startActivity(mainIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * The back key closes `pWindow` if it is showing, otherwise it finishes the activity. It
	 * returns false either way, reporting the key as not consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 弹窗显示时返回键只关闭弹窗
			if (pWindow != null && pWindow.isShowing()) {
				pWindow.dismiss();
			} else {
				finish();
			}
			break;
		}
		return false;
	}

	/**
	 * Handles four result sources: the gallery pick, the camera shot, the crop screen and the city
	 * picker. The first two feed the crop screen, and the crop result starts the upload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PHOTO_REQUEST:
			if (data != null) {
				Uri uri = data.getData();
				// Resolves the gallery's content URI to a file path by querying its `MediaStore`
				// DATA column; the crop screen needs a file path, not a URI.
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = managedQuery(uri, proj, null, null,
						null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				String img_path = actualimagecursor
						.getString(actual_image_column_index);
				if (img_path == null) { // a picture with no file on this device is not taken
					break;
				}
				file = new File(img_path);
				Intent intent = new Intent(this, ClipActivity.class);
				intent.putExtra("path", img_path);
				startActivityForResult(intent, IMAGE_COMPLETE);
			}
			break;
		case CAMERA_REQUEST: {
			switch (resultCode) {
			case Activity.RESULT_OK:// 当其值为-1时
				// Rebuilds the exact path given to the camera as `EXTRA_OUTPUT`. For example, a
				// `timeString` of "1234567" gives the DCIM directory path plus "/1234567.jpg".
				file = new File(Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DCIM).getPath()
						+ "/"
						+ timeString
						+ ".jpg");
				Intent intent = new Intent(this, ClipActivity.class);
				intent.putExtra("path", file.getPath());
				startActivityForResult(intent, IMAGE_COMPLETE);
				break;
			default:
				break;
			}
		}
			break;
		case IMAGE_COMPLETE:
			// `ClipActivity` returns the cropped image path under "path". An empty string means no
			// crop was produced, and the method returns without uploading.
			String temppath = data.getStringExtra("path");
			if (!(temppath.equals(""))) {
				file = new File(temppath);
				// The upload starts only if mobile data or Wi-Fi is connected; otherwise a
				// "network not connected" toast is shown.
				if (NetworkTools.checkMobleInternetState(this)
						|| NetworkTools.checkWifiState(this)) {
					uploadPic();
				} else {
					ToastHelper.showToast(context, "网络未连接，请先连接网络", Toast.LENGTH_SHORT);
				}
			} else {
				return;
			}
			break;
		}
		// Result code 1 from the city picker (request code 0) carries the chosen city name. The
		// name is looked up in the local database to get the city number that the save request
		// sends.
		if (requestCode == 0 && resultCode == 1) {
			String city = data.getExtras().getString("city");
			tv_address.setText(city);
			CityDetail cityDetail = dbManager.queryCityDetail("city", city);
			cityidString = cityDetail.getNumber();
		}
	}

	/**
	 * Runs the avatar upload of `file` off the main thread; the result is applied in
	 * `onPostExecute`.
	 */
	public void uploadPic() {
		new MyTask().execute();
	}

	// 获取用户信息
	public void getUserInfromation() {
		String userid = ZallatixApplication.userid;
		// The request expiry is the current Unix time in seconds plus 30. For example, 1,000,000
		// ms gives an endtime of 1000 and a sent value of 1030.
		int endtime = (int) (System.currentTimeMillis() / 1000);
		int time = endtime + 30;
		new UserApi(context).getUserInformation(userid, time, callback);
	}

	// 修改用户信息
	public void UpdateUserInformation() {
		// Builds the update from the current form and the same now-plus-30-seconds expiry. The
		// reply goes to `updateCallBack`, which only shows a toast on success.
		String userid = ZallatixApplication.userid;
		int endtime = (int) (System.currentTimeMillis() / 1000);
		int time = endtime + 30;
		UserInfos userInfo = new UserInfos();
		userInfo.setUserid(userid);
		userInfo.setEndtime(time);
		// The nickname text is sent both as the name and as the nickname.
		userInfo.setName(et_nickname.getText().toString());
		if (et_nickname.getText() != null) {
			userInfo.setNickname(et_nickname.getText().toString());
		}
		if (tv_address.getText() != null) {
			userInfo.setAddress(cityidString);
		}
		if (et_age.getText() != null) {
			userInfo.setAge(et_age.getText().toString());
		}
		// Sex is encoded from the label: "女" sends "0", and any other label, including an empty
		// one, sends "1". This matches the decoding in the profile callback.
		if (tv_sex.getText().toString().equals("女")) {
			userInfo.setSex("0");
		} else {
			userInfo.setSex("1");
		}
		if (et_phone.getText() != null) {
			userInfo.setPhone(et_phone.getText().toString());
		}
		if (et_card.getText() != null) {
			userInfo.setIdcard(et_card.getText().toString());
		}
		new UserApi(context).UpdateUserMessage(userInfo, updateCallBack);
	}

	/**
	 * Uploads `file` as the new avatar in the background, then shows the returned picture URL as a
	 * circle in `iv_head`.
	 */
	class MyTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			int endtime = (int) (System.currentTimeMillis() / 1000);
			int time = endtime + 30;
			String userid = ZallatixApplication.userid;
			String pathString = file.getPath();
			Gson gson = new Gson();
			UploadParamer up = new UploadParamer();
			up.setUserid(userid);
			up.setEndtime(time);
			// The user id and expiry are serialized to JSON and encoded with `DES3`; the encoded
			// string goes in the "data" form field next to "act".
			String jsonString = gson.toJson(up);
			files = new HashMap<String, String>();
			files.put("file", pathString);
			try {
				encryjsonString = DES3.encode(jsonString);
			} catch (Exception e) {
			}
			param = new HashMap<String, String>();
			param.put("act", "upload_headimg");
			param.put("data", encryjsonString);
			String response = UploadUtil.formUpload(RequestConstants.basicUrl, param,
					files);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Gson gson = new Gson();
			// The server reply is parsed as `UploadResult`; its result is a path relative to
			// `RequestConstants.picUrl`, which is joined to it to form the display URL.
			UploadResult uResult = gson.fromJson(result, UploadResult.class);
			String picString = uResult.getResult();
			urlString = RequestConstants.picUrl + picString;
			DisplayImageOptions options;
			options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).displayer(new CircleBitmapDisplayer())
					.build();
			imageLoader.displayImage(urlString, iv_head, options);
		}
	}

	/**
	 * Fills the form from the profile only when the error code is "0". The stored address is a
	 * city number, so the city name is looked up locally for display and the number is kept in
	 * `cityidString`.
	 */
	ResponseCallBack<UserResult> callback = new ResponseCallBack<UserResult>() {
		@Override
		public void onResponse(UserResult response) {
			if (response.getErrcode().equals("0")) {
				UserInfos userInfo = response.getResult();
				if (userInfo != null) {
					tv_nickname.setText(userInfo.getNickname());
					et_nickname.setText(userInfo.getNickname());
					CityDetail cityDetail = dbManager.queryCityDetail("number",
							userInfo.getAddress());
					tv_address.setText(cityDetail.getCity());
					cityidString = userInfo.getAddress();
					et_age.setText(userInfo.getAge());
					et_phone.setText(userInfo.getPhone());
					et_card.setText(userInfo.getIdcard());
					String sex = userInfo.getSex();
					// Sex "0" shows "女" and "1" shows "男"; any other value leaves the label
					// unchanged.
					if (sex.equals("0")) {
						tv_sex.setText("女");
					} else if (sex.equals("1")) {
						tv_sex.setText("男");
					}
					String picString = userInfo.getPic();
					// An empty picture path leaves the current avatar as it is; otherwise the
					// avatar is loaded with memory and disk caching and drawn as a circle.
					if (!picString.equals("")) {
						urlString = RequestConstants.picUrl + picString;
						DisplayImageOptions options;
						options = new DisplayImageOptions.Builder()
								.cacheInMemory(true).cacheOnDisk(true)
								.displayer(new CircleBitmapDisplayer()).build();
						imageLoader.displayImage(urlString, iv_head, options);
					}

				}
			}
		}

		@Override
		public void onFailure(VolleyError error) {

		}
	};
	/**
	 * A successful update, error code "0", shows a "saved" toast; other codes and failures are
	 * ignored.
	 */
	ResponseCallBack<ReturnResult> updateCallBack = new ResponseCallBack<ReturnResult>() {
		@Override
		public void onResponse(ReturnResult response) {
			if (response.getErrcode().equals("0")) {
				ToastHelper.showToast(context, "修改成功", Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void onFailure(VolleyError error) {

		}
	};

	// 获取热门城市
	public void getHotCity() {
		new CityApi(context).getHotCity(hotCityCallback);
	}

	/**
	 * Appends each hot city's address name to `list_hotcity` in the order returned. A repeated
	 * reply would append duplicates.
	 */
	private ResponseCallBack<HotCity> hotCityCallback = new ResponseCallBack<HotCity>() {
		@Override
		public void onResponse(HotCity response) {
			ArrayList<HotCity.CityMessage> cityMessage = response.getResult();
			if (cityMessage.size() > 0) {
				for (int i = 0; i < cityMessage.size(); i++) {
					list_hotcity.add(cityMessage.get(i).getAddressname());
				}

			}
		}

		@Override
		public void onFailure(VolleyError error) {

		}
	};

	/**
	 * Ends the analytics page timing for `mPageName`; this is paired with the start call in
	 * `onResume`.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		/**
		 * 友盟的统计代码
		 */
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		/**
		 * 友盟的统计代码
		 */
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);

	}

	/**
	 * The photo-source popup is inflated once, on first use, and reused afterwards; each call
	 * reapplies its display settings and centers it over the screen.
	 */
	private void showPopupWindow(View parent) {
		if (popWindow == null) {
			// 加载popupWindow的布局文件
			View contentView = LayoutInflater.from(context).inflate(
					R.layout.pop_select_photo, null);
			popWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			initPop(contentView);
		}
		popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		// 设置window为可获得焦点
		popWindow.setFocusable(true);
		// 设置点击外部隐藏
		popWindow.setOutsideTouchable(true);

		// A non-null background is set so that the outside-touch setting can dismiss the popup.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 在指定位置显示
		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * Wires the popup's three choices. Each one dismisses the popup first; camera and gallery then
	 * start an activity for a result, and cancel does nothing more.
	 */
	public void initPop(View view) {
		photograph = (TextView) view.findViewById(R.id.photograph);
		albums = (TextView) view.findViewById(R.id.albums);
		cancel = (LinearLayout) view.findViewById(R.id.cancel);
		photograph.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				// 调用摄像头
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

				// The timestamp is stored before launching the camera so that `onActivityResult`
				// can find the photo at the same DCIM path.
				timeString = String.valueOf(System.currentTimeMillis());
				intent.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStoragePublicDirectory(
										Environment.DIRECTORY_DCIM).getPath()
								+ "/" + timeString + ".jpg")));
				startActivityForResult(intent, CAMERA_REQUEST);
			}
		});
		albums.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				// Opens an image picker over external media; the chosen URI returns under
				// `PHOTO_REQUEST`.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, PHOTO_REQUEST);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
	}

}
