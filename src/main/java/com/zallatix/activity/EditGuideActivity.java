/*
 * Lets a guide view and edit their profile. On creation it fetches the hot-city list and the
 * guide's profile from the server, and the profile callback fills the views and the shared fields
 * (`list`, `service_city`, `list_language`, `guidelv`, `sex`, `cityidString`). Taps either toggle
 * a service type, kept in `list` by its label text, or open a picker screen with a request code;
 * `onActivityResult` writes each picker's answer back into the views and fields. The photo popup
 * runs camera or album, then a clip screen, then a background upload, with `showflag` deciding
 * whether the head portrait or the album is the target. Confirm rebuilds a `GuideMessage` from the
 * view texts and fields, and a successful save sets the push tag and stores the city number in
 * preferences.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.zallatix.adapter.HotCityAdpater;
import com.zallatix.api.CityApi;
import com.zallatix.api.GuideApi;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.database.DBManager;
import com.zallatix.model.CityDetail;
import com.zallatix.model.GetGuideMessage;
import com.zallatix.model.GuideMessage;
import com.zallatix.model.GuideResult;
import com.zallatix.model.HotCity;
import com.zallatix.model.ReturnResult;
import com.zallatix.model.UploadParamer;
import com.zallatix.model.UploadResult;
import com.zallatix.sharepreferences.SharePreferences;
import com.zallatix.util.BitmapUtils;
import com.zallatix.util.DES3;
import com.zallatix.util.NetworkTools;
import com.zallatix.util.ToastHelper;
import com.zallatix.util.UploadUtil;
import com.zallatix.view.CircleBitmapDisplayer;
import com.zallatix.view.SlideShowView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 
 * @description 导游资料编辑页面
 * 
 */
public class EditGuideActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Page name passed to the analytics page start and end calls in `onResume` and `onPause`, so
	 * both calls report the same page.
	 */
	private final String mPageName = "EditGuideActivity";
	private ImageView iv_head, iv_sex;
	private View view, parentView;
	private EditText et_price;
	private Button btn_escort, btn_drive, btn_camera, btn_car, btn_machine,
			btn_lecture, btn_purchasing, btn_show, btn_addcity,btn_exit;
	private TextView tv_city, tv_address, tv_title, tv_right, tv_phone,
			tv_name, tv_language, tv_drive, tv_escort, tv_servicetime,
			tv_seat, tv_carkind, tv_guide_lever, tv_camera, tv_jieshoucar,
			tv_machine, tv_purchasing, tv_lecture, tv_introduct, tv_othercharge,
			tv_age, tv_card, tv_guidecard, tv_settlement, tv_paycard, tv_email;
	/**
	 * Label texts of the selected service types. `onClick` adds a label when it is absent and
	 * removes it when present. `UpdateGuideMessage` sets a service flag only when this list holds
	 * a string equal to the literal it checks.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	private ArrayList<String> city_id = new ArrayList<String>();
	private ArrayList<String> list_hotcity = new ArrayList<String>(); // 热门城市列表
	/**
	 * Language names. They come from splitting the profile's comma-joined value, are replaced by
	 * the language picker's result, and are sent back to that picker when it opens.
	 */
	private ArrayList<String> list_language = new ArrayList<String>();
	/**
	 * Display names of the service cities. Profile city numbers are turned into names through the
	 * local city table, and `UpdateGuideMessage` turns the names back into numbers.
	 */
	private ArrayList<String> service_city = new ArrayList<String>();
	private RelativeLayout layout_city, layout_language, layout_guidelever,
			layout_servicetime, layout_carkind, layout_seat, layout_introduct,
			layout_othercharge,layout_changepassword;
	private LinearLayout layout_back, layout_escort, layout_camera, layout_car,
			layout_drive, layout_lecture, layout_machine, layout_purchasing,
			layout_show,layout_servicecity;
	/**
	 * `timeString` is the millisecond stem of the camera file name. It is set when the camera
	 * opens and reused when the camera returns, so both sides build the same DCIM path. `sex` is
	 * "0" or "1" and ends up in the push tag.
	 */
	private String timeString, sex;
	private String urlString, encryjsonString, cityid, showpic;
	private String tagString;
	/**
	 * `guidelv` holds 1, 2 or 3 from the profile, or whatever the level picker returns, and is
	 * sent on save. `showflag` 1 means the head portrait and 2 means the album; it picks the clip
	 * screen, the upload action and what is shown after the upload.
	 */
	private int guidelv, showflag = 1;
	private DBManager dbManager;
	private HotCityAdpater hotCityAdpater;
	/**
	 * Service flags, each 0 or 1, reset and recomputed from `list` on every save.
	 */
	private int server_peiyou = 0, server_daijia = 0, server_paizhao = 0,
			server_daogou = 0, server_jiangjie = 0, server_jiesongji = 0,
			server_jiesongche = 0;
	private RelativeLayout layout;
	private String[] imageUrls;
	private LinearLayout layout_pic, layout_choosepic;
	protected ImageLoader imageLoader;
	/**
	 * `popWindow` is the photo-source chooser, built on first use and then reused. `pWindow` is
	 * built in `initViews`, and the back key dismisses it when it is showing.
	 */
	private PopupWindow popWindow, pWindow;
	/**
	 * This is the city number from the local city table, not the display name. It comes from the
	 * loaded profile or from a city picked on this screen, and it is what gets sent as address and
	 * stored in preferences.
	 */
	private String cityidString;
	/**
	 * Hands the push tag set to JPush on the main thread. The message object must be a
	 * `Set<String>`, as `setTagAndAlias` builds it.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_TAGSALIAS:
				JPushInterface.setAliasAndTags(context, ZallatixApplication.userid,
						(Set<String>) msg.obj, mAliasCallback);
				break;
			}
		}
	};
	/**
	 * Image request codes. The pickers use the literal codes 0, 2, 4, 5, 6, 7 and 8, and codes 2
	 * and 4 are shared, so those results are told apart by their result code.
	 */
	private final static int PHOTO_REQUEST = 11;
	private final static int CAMERA_REQUEST = 22; // 拍照
	public static final int IMAGE_COMPLETE = 33; // 图片截取完成
	/**
	 * Rebuilt by each upload task before the multipart post.
	 */
	private Map<String, String> files, param;
	/**
	 * Image to upload. It is set from the camera result and again from the clip result, and the
	 * upload task reads its path on the background thread.
	 */
	private File file;
	private TextView photograph, albums;
	private LinearLayout cancel;
	private static final int MSG_SET_TAGSALIAS = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// `initViews` must run before `registerListeners` because listeners attach to the views it
		// looks up. Both network requests are asynchronous, and their callbacks fill the views
		// later.
		setContentView(R.layout.activity_editguide);
		dbManager = new DBManager(context);
		imageLoader = ImageLoader.getInstance();
		initViews();
		registerListeners();
		getHotCity();
		getGuideMessage();
	}

	@Override
	protected void initViews() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_address = (TextView) findViewById(R.id.tv_choose_city);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_message);
		tv_title.setText("资料编辑");
		tv_right.setText("确定");
		tv_right.setVisibility(View.VISIBLE);
		tv_camera = (TextView) findViewById(R.id.tv_camera);
		tv_jieshoucar = (TextView) findViewById(R.id.tv_jishoucar);
		tv_drive = (TextView) findViewById(R.id.tv_drive);
		tv_escort = (TextView) findViewById(R.id.tv_escort);
		tv_lecture = (TextView) findViewById(R.id.tv_lecture);
		tv_machine = (TextView) findViewById(R.id.tv_machine);
		tv_purchasing = (TextView) findViewById(R.id.tv_purchasing);
		layout_escort = (LinearLayout) findViewById(R.id.layout_escort);
		// 拍照
		layout_camera = (LinearLayout) findViewById(R.id.layout_camera);
		layout_car = (LinearLayout) findViewById(R.id.layout_car);
		layout_drive = (LinearLayout) findViewById(R.id.layout_drive);
		layout_lecture = (LinearLayout) findViewById(R.id.layout_lecture);
		layout_machine = (LinearLayout) findViewById(R.id.layout_machine);
		layout_purchasing = (LinearLayout) findViewById(R.id.layout_purchasing);
		btn_camera = (Button) findViewById(R.id.btn_camera);
		btn_car = (Button) findViewById(R.id.btn_car);
		btn_drive = (Button) findViewById(R.id.btn_drive);
		btn_escort = (Button) findViewById(R.id.btn_escort);
		btn_machine = (Button) findViewById(R.id.btn_machine);
		btn_purchasing = (Button) findViewById(R.id.btn_purchasing);
		btn_lecture = (Button) findViewById(R.id.btn_lecture);
		layout_city = (RelativeLayout) findViewById(R.id.layout_city);
		layout_language = (RelativeLayout) findViewById(R.id.layout_service_language);
		layout_guidelever = (RelativeLayout) findViewById(R.id.layout_guide_lever);
		layout_servicetime = (RelativeLayout) findViewById(R.id.layout_service_time);
		layout_carkind = (RelativeLayout) findViewById(R.id.layout_car_kind);
		layout_seat = (RelativeLayout) findViewById(R.id.layout_car_seat);
		layout_introduct = (RelativeLayout) findViewById(R.id.layout_introduct);
		layout_othercharge = (RelativeLayout) findViewById(R.id.layout_other_charge);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_sex = (ImageView) findViewById(R.id.iv_person);
		tv_language = (TextView) findViewById(R.id.tv_service_language);
		tv_guide_lever = (TextView) findViewById(R.id.tv_guide_lever);
		tv_servicetime = (TextView) findViewById(R.id.tv_service_time);
		tv_carkind = (TextView) findViewById(R.id.tv_car_kind);
		tv_seat = (TextView) findViewById(R.id.tv_car_seat);
		tv_introduct = (TextView) findViewById(R.id.tv_introduct);
		tv_othercharge = (TextView) findViewById(R.id.tv_other_introduce);
		tv_age = (TextView) findViewById(R.id.tv_ages);
		et_price = (EditText) findViewById(R.id.et_price);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_card = (TextView) findViewById(R.id.tv_card);
		tv_guidecard = (TextView) findViewById(R.id.tv_guide_card);
		tv_settlement = (TextView) findViewById(R.id.tv_settment);
		tv_paycard = (TextView) findViewById(R.id.tv_paycard);
		layout_show = (LinearLayout) findViewById(R.id.layout_show);
		btn_show = (Button) findViewById(R.id.btn_show);
		btn_addcity = (Button) findViewById(R.id.btn_add);
		layout_servicecity = (LinearLayout)findViewById(R.id.layout_servicecity);
		
		parentView = LayoutInflater.from(context).inflate(
				R.layout.activity_regist_guide, null);
		view = LayoutInflater.from(context).inflate(
				R.layout.popwindow_photo, null);
		pWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		layout_pic = (LinearLayout) view.findViewById(R.id.layout_pzhao);
		layout_choosepic = (LinearLayout) view
				.findViewById(R.id.layout_choosepic);
		layout = (RelativeLayout) view.findViewById(R.id.layout);
		btn_exit = (Button)findViewById(R.id.btn_exit);
		layout_changepassword = (RelativeLayout)findViewById(R.id.layout_changepassword); 
	}

	@Override
	protected void registerListeners() {
		layout_changepassword.setOnClickListener(this);
		layout_back.setOnClickListener(this);
		layout_escort.setOnClickListener(this);
		layout_camera.setOnClickListener(this);
		layout_car.setOnClickListener(this);
		layout_drive.setOnClickListener(this);
		layout_machine.setOnClickListener(this);
		layout_purchasing.setOnClickListener(this);
		layout_lecture.setOnClickListener(this);
		layout_city.setOnClickListener(this);
		layout_servicetime.setOnClickListener(this);
		layout_seat.setOnClickListener(this);
		layout_introduct.setOnClickListener(this);
		layout_othercharge.setOnClickListener(this);
		layout_carkind.setOnClickListener(this);
		layout_language.setOnClickListener(this);
		layout_guidelever.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		btn_addcity.setOnClickListener(this);
		btn_show.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
	}

	/**
	 * 获取导游个人资料
	 */
	public void getGuideMessage() {
		// The request expiry is the current Unix time in seconds plus 30. For example,
		// 1,700,000,000,000 ms becomes 1,700,000,000 s, giving 1,700,000,030.
		int endtime = (int) (System.currentTimeMillis() / 1000);
		int time = endtime + 30;
		String useridString = ZallatixApplication.userid;
		GuideApi api = new GuideApi(context);
		api.getGuideMessage(useridString, 1, time, guideMessageCallBack);
	}

	/**
	 * On failure nothing changes, so the views keep their layout defaults.
	 */
	ResponseCallBack<GuideResult> guideMessageCallBack = new ResponseCallBack<GuideResult>() {
		@Override
		public void onFailure(VolleyError error) {
		}

		@Override
		public void onResponse(GuideResult response) {
			// Clearing first keeps a repeated response from adding each service label twice.
			list.clear();
			GetGuideMessage guideMessage = response.getResult();
			tv_name.setText(guideMessage.getName());
			tv_city.setText(guideMessage.getAddressname());
			// Any value other than "0" is treated as "1".
			if (guideMessage.getSex().equals("0")) {
				sex = "0";
				iv_sex.setImageResource(R.drawable.woman);
			} else {
				iv_sex.setImageResource(R.drawable.man);
				sex = "1";
			}

			// 校验导游所提供的服务类型，"1"表示提供
			if (guideMessage.getServer_peiyou().equals("1")) {
				btn_escort.setBackgroundResource(R.drawable.red_escort);
				tv_escort.setTextColor(getResources().getColor(
						R.color.title_bg));
				list.add(tv_escort.getText().toString());
			} else {
				btn_escort.setBackgroundResource(R.drawable.grey_escort);
				tv_escort.setTextColor(getResources().getColor(
						R.color.button_content));
				list.remove(tv_escort.getText().toString());
			}
			if (guideMessage.getServer_daijia().equals("1")) {
				btn_drive.setBackgroundResource(R.drawable.red_drive);
				tv_drive.setTextColor(getResources().getColor(R.color.title_bg));
				list.add(tv_drive.getText().toString());
			} else {
				btn_drive.setBackgroundResource(R.drawable.grey_drive);
				tv_drive.setTextColor(getResources().getColor(
						R.color.button_content));
				list.remove(tv_drive.getText().toString());
			}
			if (guideMessage.getServer_paizhao().equals("1")) {
				btn_camera.setBackgroundResource(R.drawable.red_camera);
				tv_camera
						.setTextColor(getResources().getColor(R.color.title_bg));
				list.add(tv_camera.getText().toString());
			} else {
				btn_camera.setBackgroundResource(R.drawable.grey_camera);
				tv_camera.setTextColor(getResources().getColor(
						R.color.button_content));
				list.remove(tv_camera.getText().toString());
			}
			if (guideMessage.getServer_daogou().equals("1")) {
				btn_purchasing.setBackgroundResource(R.drawable.red_purchasing);
				tv_purchasing.setTextColor(getResources().getColor(
						R.color.title_bg));
				list.add(tv_purchasing.getText().toString());
			} else {
				btn_purchasing
						.setBackgroundResource(R.drawable.grey_purchasing);
				tv_purchasing.setTextColor(getResources().getColor(
						R.color.button_content));
				list.remove(tv_purchasing.getText().toString());
			}
			if (guideMessage.getServer_jiangjie().equals("1")) {
				btn_lecture.setBackgroundResource(R.drawable.red_lecture);
				tv_lecture.setTextColor(getResources()
						.getColor(R.color.title_bg));
				list.add(tv_lecture.getText().toString());
			} else {
				btn_lecture.setBackgroundResource(R.drawable.grey_lecture);
				tv_lecture.setTextColor(getResources().getColor(
						R.color.button_content));
				list.remove(tv_lecture.getText().toString());
			}
			if (guideMessage.getServer_jiesongji().equals("1")) {
				btn_machine.setBackgroundResource(R.drawable.red_machine);
				tv_machine.setTextColor(getResources()
						.getColor(R.color.title_bg));
				list.add(tv_machine.getText().toString());
			} else {
				btn_machine.setBackgroundResource(R.drawable.grey_machine);
				tv_machine.setTextColor(getResources().getColor(
						R.color.button_content));
				list.remove(tv_machine.getText().toString());
			}
			if (guideMessage.getServer_jiesongche().equals("1")) {
				btn_car.setBackgroundResource(R.drawable.red_car);
				tv_jieshoucar
						.setTextColor(getResources().getColor(R.color.title_bg));
				list.add(tv_jieshoucar.getText().toString());
			} else {
				btn_car.setBackgroundResource(R.drawable.grey_car);
				tv_jieshoucar.setTextColor(getResources().getColor(
						R.color.button_content));
				list.remove(tv_jieshoucar.getText().toString());
			}
			tv_address.setText(guideMessage.getAddressname());
			// The profile's address number becomes the city that will be saved and used in the
			// push tag.
			cityidString = guideMessage.getAddress();
			tv_language.setText(guideMessage.getSerlanguage());
			// An empty value is skipped because splitting "" yields one empty element, which would
			// become a blank language.
			if (!guideMessage.getSerlanguage().equals("")) {
				list_language.addAll(Arrays.asList(guideMessage.getSerlanguage().split(",")));
			}
			// Each service city number is looked up in the local table by its "number" column. Its
			// name is kept in `service_city` and shown as a 200×132 button.
			for (String id : guideMessage.getSeraddress()) {
				service_city.add(dbManager.queryCityDetail("number", id).getCity());
				Button btn_city = new Button(context);
				btn_city.setLayoutParams(new ViewGroup.LayoutParams(200, 132));
				btn_city.setText(service_city.get(service_city.size() - 1));
				btn_city.setBackgroundResource(R.drawable.wx);
				layout_servicecity.addView(btn_city);
			}

			et_price.setText(guideMessage.getServicefee());

			// 校验导游讲解级别
			// 1初级,2中级,其余高级
			if (guideMessage.getGuidelv().equals("1")) {
				tv_guide_lever.setText("初级");
				guidelv = 1;
			} else if (guideMessage.getGuidelv().equals("2")) {
				tv_guide_lever.setText("中级");
				guidelv = 2;
			} else {
				tv_guide_lever.setText("高级");
				guidelv = 3;
			}
			tv_servicetime.setText(guideMessage.getSertime());

			// A car value of "0" or "无车" both mean no car, so the seat row is hidden. Any other
			// value is shown as the car kind with its seat count.
			if (guideMessage.getCar().equals("0")
					|| guideMessage.getCar().equals("无车")) {
				tv_carkind.setText("无车");
				layout_seat.setVisibility(View.GONE);
			} else {
				tv_carkind.setText(guideMessage.getCar());
				layout_seat.setVisibility(View.VISIBLE);
				tv_seat.setText(guideMessage.getCarseat());
			}
			tv_introduct.setText(guideMessage.getIntroduce());
			tv_othercharge.setText(guideMessage.getFeeinfo());
			et_price.setText(guideMessage.getServicefee() + "");
			tv_introduct.setText(guideMessage.getIntroduce());
			tv_othercharge.setText(guideMessage.getFeeinfo());
			tv_age.setText(guideMessage.getAge() + "");
			tv_email.setText(guideMessage.getEmail());
			tv_card.setText(guideMessage.getIdcard());
			tv_guidecard.setText(guideMessage.getGuidecard());
			tv_phone.setText(guideMessage.getPhone());
			// 结算方式（2-银联支付，其余-支付宝）
			if (guideMessage.getSettlement().equals("2")) {
				tv_settlement.setText("银联支付");
				tv_paycard.setText(guideMessage.getBankcard());
			} else {
				tv_settlement.setText("支付宝");
				tv_paycard.setText(guideMessage.getAlipay());
			}
			// ======================= 加载服务端导游头像======================
			String picString = guideMessage.getPic();
			// An empty picture path skips loading, and the head stays as laid out. Otherwise the
			// image is cached in memory and on disk and drawn as a circle.
			if (!picString.equals("")) {
				urlString = RequestConstants.picUrl + picString;
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisk(true)
						.displayer(new CircleBitmapDisplayer()).build();
				imageLoader.displayImage(urlString, iv_head, options);
			}
			// ==================== 加载服务端导游相册 ======================
			showpic = guideMessage.getAlbum();
			// Each comma-separated album path is prefixed with `picUrl` and appended to
			// `layout_show` as a 140×140 image with 20 px left padding.
			imageUrls = showpic.split(",");
			if (imageUrls != null) {
				for (int i = 0; i < imageUrls.length; i++) {
					String showurlString = RequestConstants.picUrl
							+ imageUrls[i];
					ImageView iv = new ImageView(context);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							140, 140);
					iv.setLayoutParams(params);
					imageLoader.displayImage(showurlString, iv);
					iv.setPadding(20, 0, 0, 0);
					layout_show.addView(iv);
				}
			}

		}

	};

	/**
	 * Collects hot city names, which are passed to the city and service-area pickers. On failure
	 * the list stays empty; it only grows, since `getHotCity` runs once from `onCreate`.
	 */
	private ResponseCallBack<HotCity> hotCityCallback = new ResponseCallBack<HotCity>() {

		@Override
		public void onFailure(VolleyError error) {

		}

		@Override
		public void onResponse(HotCity response) {
			ArrayList<HotCity.CityMessage> cityMessage = response.getResult();
			if (cityMessage.size() > 0) {
				for (int i = 0; i < cityMessage.size(); i++) {
					list_hotcity.add(cityMessage.get(i).getAddressname());
				}
			}
		}
	};

	// 捕捉back事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes `pWindow` if it is showing; otherwise it finishes the activity.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (pWindow != null && pWindow.isShowing()) {
				pWindow.dismiss();
			} else {
				finish();
			}
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 图片选择 回传照片位置
		switch (requestCode) {
		// The result code is not checked here; a null intent, such as from a cancelled pick, skips
		// the step. The returned URI is queried for its file-path column so the clip screen
		// receives a plain path.
		case PHOTO_REQUEST:
			// 从相册返回的数据
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();

				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = managedQuery(uri, proj, null, null,
						null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				String img_path = actualimagecursor
						.getString(actual_image_column_index);
				// 跳转到图片截取界面 进行图片的编辑

				// ==============选择相册所进行的处理=======================
				if (showflag == 2) {
					Intent intent = new Intent(EditGuideActivity.this,
							ClipSquareActivity.class);
					// 传入待截取的图片地址
					intent.putExtra("path", img_path);
					startActivityForResult(intent, IMAGE_COMPLETE);
				} else {
					Intent intent = new Intent(EditGuideActivity.this,
							ClipActivity.class);
					intent.putExtra("path", img_path);
					startActivityForResult(intent, IMAGE_COMPLETE);
				}
			}
			break;
		// Only `RESULT_OK` is handled. The path is rebuilt from the same `timeString` the capture
		// intent used, and nothing happens if no file was written.
		case CAMERA_REQUEST:
			switch (resultCode) {
			case RESULT_OK:
				// 拍照返回，按拍照时的文件名找到照片，存在时跳转到截取界面
				file = new File(Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DCIM).getPath()
						+ "/"
						+ timeString
						+ ".jpg");

				if (file.exists()) {
					// ==============选择相册所进行的处理=======================
					if (showflag == 2) {
						Intent intent = new Intent(EditGuideActivity.this,
								ClipSquareActivity.class);
						// 传入待截取的图片地址
						intent.putExtra("path", file.getPath());
						startActivityForResult(intent, IMAGE_COMPLETE);
					} else {
						Intent intent = new Intent(EditGuideActivity.this,
								ClipActivity.class);
						intent.putExtra("path", file.getPath());
						startActivityForResult(intent, IMAGE_COMPLETE);
					}
				}
				break;
			}
			break;
		// An empty path returns at once. This also skips the picker blocks below, none of which
		// match this request code.
		case IMAGE_COMPLETE:
			String temppath = data.getStringExtra("path");
			if (temppath.equals("")) {
				return;
			} else {
				file = new File(temppath);
				// 相册图片先在本地显示
				if (showflag == 2) {
					// For the album, a copy sampled down toward 140×140 is shown at once, before
					// the upload finishes.
					Bitmap bm = BitmapUtils.decodeSampledBitmapFromFd(temppath,
							140, 140);
					ImageView iv = new ImageView(context);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							140, 140);
					iv.setLayoutParams(params);
					BitmapDrawable bd = new BitmapDrawable(bm);
					iv.setImageDrawable(bd);
					iv.setPadding(20, 0, 0, 0);
					layout_show.addView(iv);
				}
				// 查看网络是否打开
				if (NetworkTools.checkMobleInternetState(this)
						|| NetworkTools.checkWifiState(this)) {
					uploadPic();

				} else {
					ToastHelper.showToast(context, "网络未连接，请先连接网络",
							Toast.LENGTH_SHORT);
				}
			}

			break;
		}

		// 选择城市
		if (requestCode == 0 && resultCode == 1) {
			Bundle bundle = data.getExtras();
			String city = bundle.getString("city");
			tv_city.setText(city);
			tv_address.setText(city);
			// The picked name is mapped to its city number, which is what the save and the push
			// tag use.
			CityDetail cityDetail = dbManager.queryCityDetail("city", city);
			cityidString = cityDetail.getNumber();
		}

		// 语言选择
		if (requestCode == 2 && resultCode == 111111) {
			// The returned list replaces the old one, so the picker reopens with it. The names are
			// joined with commas and no trailing comma; for example, ["A","B"] becomes "A,B".
			list_language = data.getStringArrayListExtra("list_language");
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < list_language.size(); i++) {
				if (i < list_language.size() - 1) {
					sb.append(list_language.get(i) + ",");
				} else {
					sb.append(list_language.get(i));
				}
			}
			tv_language.setText(sb.toString());
		}

		// Shares request code 2 with the language picker and is told apart by this result code. A
		// level outside 1–3 still updates `guidelv` but leaves the label unchanged.
		if (requestCode == 2 && resultCode == 222222) {
			Bundle bundle = data.getExtras();
			guidelv = bundle.getInt("guidelever");
			if (guidelv == 1) {
				tv_guide_lever.setText("初级");
			} else if (guidelv == 2) {
				tv_guide_lever.setText("中级");
			} else if (guidelv == 3) {
				tv_guide_lever.setText("高级");
			}
		}

		// 服务时间
		if (requestCode == 4 && resultCode == 333333) {
			Bundle bundle = data.getExtras();
			String servicetime = bundle.getString("servicetimes");
			tv_servicetime.setText(servicetime);
		}

		// The car kind arrives under the key "guidelever". "无车" hides the seat row, and any other
		// kind shows it.
		if (requestCode == 4 && resultCode == 444444) {
			Bundle bundle = data.getExtras();
			String carkind = bundle.getString("guidelever");
			if (carkind.equals("无车")) {
				layout_seat.setVisibility(View.GONE);
			} else {
				layout_seat.setVisibility(View.VISIBLE);
			}
			tv_carkind.setText(carkind);
		}

		if (requestCode == 5 && resultCode == 555555) {
			Bundle bundle = data.getExtras();
			String seat = bundle.getString("seat");
			tv_seat.setText(seat);
		}

		if (requestCode == 6 && resultCode == 666666) {
			Bundle bundle = data.getExtras();
			String introduct = bundle.getString("introduct");
			tv_introduct.setText(introduct);
		}

		if (requestCode == 7 && resultCode == 777777) {
			Bundle bundle = data.getExtras();
			String othercharge = bundle.getString("othercharge");
			tv_othercharge.setText(othercharge);
		}

		// The service-area picker returns city names. The old list is cleared, then the field is
		// replaced by the returned list.
		if (requestCode == 8 && resultCode == 2) {
			Bundle bundle = data.getExtras();
			service_city.clear();
			service_city = bundle.getStringArrayList("listcity");
			// Each returned city adds one 200×132 button to layout_servicecity, replacing those shown.
			layout_servicecity.removeAllViews();
			for (int i = 0; i < service_city.size(); i++) {
				Button btn_city = new Button(context);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(200,
						132);
				btn_city.setLayoutParams(params);
				btn_city.setText(service_city.get(i));
				btn_city.setBackgroundResource(R.drawable.wx);
				layout_servicecity.addView(btn_city);
			}

		}
	}

	/**
	 * 通过异步任务上传图片
	 */
	public void uploadPic() {
		// Each call starts a new task. The task reads `file` and `showflag` when it runs, not when
		// it is queued.
		new MyTask().execute();// 这里才真正的执行后台任务。如果有参数传进来，那么这个方法需要传入参数
	}

	/**
	 * Posts the current image as a multipart form off the main thread, then shows the result on
	 * the main thread.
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
			String useridString = ZallatixApplication.userid;
			String pathString = file.getPath();
			// The payload is JSON holding the user id and the expiry, DES3-encoded into the "data"
			// field. The file goes under the form field "file".
			Gson gson = new Gson();
			UploadParamer up = new UploadParamer();
			up.setUserid(useridString);
			up.setEndtime(time);
			String jsonString = gson.toJson(up);
			files = new HashMap<String, String>();
			files.put("file", pathString);
			// If encoding throws, `encryjsonString` keeps whatever value it held before.
			try {
				encryjsonString = DES3.encode(jsonString);
			} catch (Exception e) {
			}
			param = new HashMap<String, String>();
			// The action name tells the server whether the image is an album photo or the head
			// portrait.
			if (showflag == 2) {

				param.put("act", "upload_album");
			} else {

				param.put("act", "upload_headimg");
			}
			param.put("data", encryjsonString);

			String response = UploadUtil.formUpload(RequestConstants.basicUrl,
					param, files);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Gson gson = new Gson();
			// The response's result is the stored image path, appended to `picUrl`. For the head,
			// it is drawn as a circle with caching; for the album, a `SlideShowView` is created
			// and its data initialised.
			UploadResult uResult = gson.fromJson(result, UploadResult.class);
			String picString = uResult.getResult();
			urlString = RequestConstants.picUrl + picString;
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.displayer(new CircleBitmapDisplayer()).build();
			if (showflag == 1) {
				imageLoader.displayImage(urlString, iv_head, options);
			} else if (showflag == 2) {
				SlideShowView sView = new SlideShowView(context);
				sView.initData();
			}

		}

	}

	@Override
	public void onClick(View view) {
		// Every click arrives here and is dispatched by view id.
		switch (view.getId()) {
		case R.id.layout_changepassword:
			Bundle bundle = new Bundle();
			bundle.putString("phone", ZallatixApplication.phone);
			Intent intent = new Intent(EditGuideActivity.this,
					SetNewPasswordActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		// Opens the service-area picker with the current city and the hot cities. It answers with
		// request code 8 and result code 2.
		case R.id.btn_add:
			intent = new Intent(EditGuideActivity.this,
					ChooseServiceAreaActivity.class);
			intent.putExtra("mycity", tv_city.getText().toString());
			intent.putStringArrayListExtra("hotcity", list_hotcity);
			startActivityForResult(intent, 8);
			break;
		case R.id.iv_head:
			// `showflag` is set before the popup opens so that the later camera, clip and upload
			// steps know their target. Both the head and album buttons anchor the popup on
			// `iv_head`.
			showflag = 1;
			showPopupWindow(iv_head);
			break;
		case R.id.btn_show:
			showflag = 2;
			showPopupWindow(iv_head);
			break;
		case R.id.layout_escort:
			// Each service toggle works the same way: an absent label is added and shown red, and
			// a present label is removed and shown grey.
			if (!list.contains(tv_escort.getText().toString())) {
				btn_escort.setBackgroundResource(R.drawable.red_escort);
				tv_escort.setTextColor(getResources().getColor(
						R.color.title_bg));
				list.add(tv_escort.getText().toString());
			} else {
				btn_escort.setBackgroundResource(R.drawable.grey_escort);
				tv_escort.setTextColor(getResources().getColor(
						R.color.button_content));
				list.remove(tv_escort.getText().toString());
			}
			break;
		case R.id.layout_drive:
			if (!list.contains(tv_drive.getText().toString())) {
				btn_drive.setBackgroundResource(R.drawable.red_drive);
				tv_drive.setTextColor(getResources().getColor(R.color.title_bg));
				list.add(tv_drive.getText().toString());
			} else {
				btn_drive.setBackgroundResource(R.drawable.grey_drive);
				tv_drive.setTextColor(getResources().getColor(
						R.color.button_content));
				list.remove(tv_drive.getText().toString());
			}
			break;
		case R.id.layout_camera:
			if (!list.contains(tv_camera.getText().toString())) {
				btn_camera.setBackgroundResource(R.drawable.red_camera);
				tv_camera
						.setTextColor(getResources().getColor(R.color.title_bg));
				list.add(tv_camera.getText().toString());
			} else {
				btn_camera.setBackgroundResource(R.drawable.grey_camera);
				tv_camera.setTextColor(getResources().getColor(
						R.color.button_content));
				list.remove(tv_camera.getText().toString());
			}
			break;
		case R.id.layout_purchasing:
			if (!list.contains(tv_purchasing.getText().toString())) {
				btn_purchasing.setBackgroundResource(R.drawable.red_purchasing);
				tv_purchasing.setTextColor(getResources().getColor(
						R.color.title_bg));
				list.add(tv_purchasing.getText().toString());
			} else {
				btn_purchasing
						.setBackgroundResource(R.drawable.grey_purchasing);
				tv_purchasing.setTextColor(getResources().getColor(
						R.color.button_content));
				list.remove(tv_purchasing.getText().toString());
			}
			break;
		case R.id.layout_lecture:
			if (!list.contains(tv_lecture.getText().toString())) {
				btn_lecture.setBackgroundResource(R.drawable.red_lecture);
				tv_lecture.setTextColor(getResources()
						.getColor(R.color.title_bg));
				list.add(tv_lecture.getText().toString());
			} else {
				btn_lecture.setBackgroundResource(R.drawable.grey_lecture);
				tv_lecture.setTextColor(getResources().getColor(
						R.color.button_content));
				list.remove(tv_lecture.getText().toString());
			}
			break;
		case R.id.layout_machine:
			if (!list.contains(tv_machine.getText().toString())) {
				btn_machine.setBackgroundResource(R.drawable.red_machine);
				tv_machine.setTextColor(getResources()
						.getColor(R.color.title_bg));
				list.add(tv_machine.getText().toString());
			} else {
				btn_machine.setBackgroundResource(R.drawable.grey_machine);
				tv_machine.setTextColor(getResources().getColor(
						R.color.button_content));
				list.remove(tv_machine.getText().toString());
			}
			break;
		case R.id.layout_car:
			if (!list.contains(tv_jieshoucar.getText().toString())) {
				btn_car.setBackgroundResource(R.drawable.red_car);
				tv_jieshoucar
						.setTextColor(getResources().getColor(R.color.title_bg));
				list.add(tv_jieshoucar.getText().toString());
			} else {
				btn_car.setBackgroundResource(R.drawable.grey_car);
				tv_jieshoucar.setTextColor(getResources().getColor(
						R.color.button_content));
				list.remove(tv_jieshoucar.getText().toString());
			}
			break;
		case R.id.btn_exit:
			// Logout clears the static session fields, stops push, clears preferences and
			// disconnects the messaging client. It then finishes and opens `MainActivity`.
			ZallatixApplication.userid = null;
			ZallatixApplication.approve = "";
			ZallatixApplication.cityidString = "";
			ZallatixApplication.cityString = "";
			ZallatixApplication.orderstate = 1;
			ZallatixApplication.orderguideid = "";
			ZallatixApplication.otherguideid = "";
			ZallatixApplication.sexString = "";
			JPushInterface.stopPush(this);
			SharePreferences.appStart(context);
			SharePreferences.getInstance().removeAll();
			RongIM.getInstance().disconnect();
			finish();
			Intent mainIntent = new Intent(this,MainActivity.class);
			startActivity(mainIntent);
			break;
		case R.id.layout_back:
			finish();
			break;
		case R.id.tv_message:
			// Saving is attempted only with mobile data or Wi-Fi; otherwise the tap does nothing.
			if (NetworkTools.checkMobleInternetState(this)
					|| NetworkTools.checkWifiState(this)) {
				UpdateGuideMessage();
			}
			break;
		case R.id.layout_city:
			// The city picker uses request code 0 and is expected to return result code 1 with a
			// "city" extra.
			intent = new Intent(EditGuideActivity.this, ChooseCityActivity.class);
			intent.putExtra("mycity", tv_city.getText().toString());
			intent.putStringArrayListExtra("hotcity", list_hotcity);
			startActivityForResult(intent, 0);
			break;
		case R.id.layout_service_language:
			intent = new Intent(EditGuideActivity.this, ServiceLanguageActivity.class);
			intent.putStringArrayListExtra("language", list_language);
			startActivityForResult(intent, 2);
			break;
		case R.id.layout_guide_lever:
			// Uses request code 2 like the language picker, and is told apart by result code
			// 222222. The picker starts only when the label text is not null.
			intent = new Intent(EditGuideActivity.this, GuideLeveActivity.class);
			if (tv_guide_lever.getText() != null) {
				intent.putExtra("guidelv", tv_guide_lever.getText().toString());
				startActivityForResult(intent, 2);
			}
			break;
		case R.id.layout_service_time:
			intent = new Intent(EditGuideActivity.this, ServiceTimeActivity.class);
			intent.putExtra("servicetime", tv_servicetime.getText().toString());
			startActivityForResult(intent, 4);
			break;
		case R.id.layout_car_kind:
			// Shares request code 4 with the service-time picker and is told apart by result code
			// 444444.
			intent = new Intent(EditGuideActivity.this, CarKindActivity.class);
			if (tv_carkind.getText() == null) {
				intent.putExtra("carkind", "无车");
			} else {
				intent.putExtra("carkind", tv_carkind.getText().toString());
			}
			startActivityForResult(intent, 4);
			break;
		case R.id.layout_car_seat:
			intent = new Intent(EditGuideActivity.this, CarSeatActivity.class);
			intent.putExtra("carseat", tv_seat.getText().toString());
			startActivityForResult(intent, 5);
			break;
		case R.id.layout_introduct:
			intent = new Intent(EditGuideActivity.this, IntroductActivity.class);
			intent.putExtra("introduct", tv_introduct.getText().toString());
			startActivityForResult(intent, 6);
			break;
		case R.id.layout_other_charge:
			intent = new Intent(EditGuideActivity.this, OtherChargeActivity.class);
			intent.putExtra("othercharge", tv_othercharge.getText().toString());
			startActivityForResult(intent, 7);
			break;
		default:
			break;
		}

	}

	public void getHotCity() {
		new CityApi(context).getHotCity(hotCityCallback);
	}

	/**
	 * 更新导游信息
	 */
	public void UpdateGuideMessage() {
		GuideMessage gm = new GuideMessage();
		gm.setUserid(ZallatixApplication.userid);
		int endtime = (int) (System.currentTimeMillis() / 1000);
		int time = endtime + 30;
		gm.setEndtime(time);
		// 每次保存都按当前选择重新计算服务类型
		server_peiyou = 0;
		server_daijia = 0;
		server_paizhao = 0;
		server_daogou = 0;
		server_jiangjie = 0;
		server_jiesongji = 0;
		server_jiesongche = 0;
		// Maps label literals to flags; for example, a list of ["陪游","拍照"] gives `server_peiyou` =
		// 1 and `server_paizhao` = 1, with the other five at 0.
		if (list.contains("陪游")) {
			server_peiyou = 1;
		}
		if (list.contains("代驾")) {
			server_daijia = 1;
		}
		if (list.contains("拍照")) {
			server_paizhao = 1;
		}
		if (list.contains("导购")) {
			server_daogou = 1;
		}
		if (list.contains("讲解")) {
			server_jiangjie = 1;
		}
		if (list.contains("接送机")) {
			server_jiesongji = 1;
		}
		if (list.contains("接送车")) {
			server_jiesongche = 1;
		}
		gm.setServer_peiyou(server_peiyou);
		gm.setServer_daijia(server_daijia);
		gm.setServer_paizhao(server_paizhao);
		gm.setServer_daogou(server_daogou);
		gm.setServer_jiangjie(server_jiangjie);
		gm.setServer_jiesongji(server_jiesongji);
		gm.setServer_jiesongche(server_jiesongche);
		if (tv_address.getText() != null) {
			// The address sent is the city number in `cityidString`, not the displayed city text.
			gm.setAddress(cityidString);
		}
		if (et_price.getText() != null) {
			gm.setServicefee(et_price.getText().toString());
		}
		if (tv_servicetime.getText() != null) {
			gm.setSertime(tv_servicetime.getText().toString());
		}
		gm.setSerlanguage(tv_language.getText().toString());
		gm.setGuidelv(guidelv);
		// Service cities are sent as city numbers, looked up by name in the city table.
		ArrayList<String> service_cityid = new ArrayList<String>();
		for (String city : service_city) {
			service_cityid.add(dbManager.queryCityDetail("city", city).getNumber());
		}
		// The numbers are joined with commas; for example, ["10","20"] becomes "10,20", and an
		// empty list becomes "".
		gm.setSeraddress(TextUtils.join(",", service_cityid));
		if (tv_carkind.getText() != null) {
			gm.setCar(tv_carkind.getText().toString());
		}
		// With "无车" no seat count is set on the message.
		if (!tv_carkind.getText().toString().equals("无车")) {
			// When a car is set, the seat text is the seat picker's decimal integer, or empty while
			// no seat count is picked, which is sent as 0 as the picker shows it.
			int carseat = tv_seat.getText().length() == 0 ? 0
					: Integer.parseInt(tv_seat.getText().toString());
			gm.setCarseat(carseat);
		}
		if (tv_introduct.getText() != null) {
			gm.setIntroduce(tv_introduct.getText().toString());
		}
		if (tv_othercharge.getText() != null) {
			gm.setFeeinfo(tv_othercharge.getText().toString());
		}
		GuideApi api = new GuideApi(context);
		api.SaveGuideMessage(gm, saveCallback);
	}

	/**
	 * Errcode "0" means success; any other value shows the server's message. A transport failure
	 * is only logged.
	 */
	ResponseCallBack<ReturnResult> saveCallback = new ResponseCallBack<ReturnResult>() {
		@Override
		public void onFailure(VolleyError error) {
			Log.e("TAG", "" + error.getMessage());
		}

		@Override
		public void onResponse(ReturnResult response) {
			if (response.getErrcode().equals("0")) {
				// 设置推送标签
				setTagAndAlias();
				// 保存城市编号
				SharePreferences.appStart(context);
				SharePreferences.getInstance().setString("cityidString",
						cityidString);
				ToastHelper.showToast(context, "资料保存成功", Toast.LENGTH_SHORT);
			} else {
				ToastHelper.showToast(context, response.getMsg(),
						Toast.LENGTH_SHORT);
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Page end and pause pair with the start and resume in `onResume`.
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	/**
	 * Builds one tag, "address_<city number>_<sex>"; for example, city 101 and sex "1" give
	 * "address_101_1". It is sent to JPush through `mHandler`.
	 */
	public void setTagAndAlias() {
		Set<String> tagSet = new LinkedHashSet<String>();

		tagString = "address_" + cityidString + "_" + sex;
		tagSet.add(tagString);

		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGSALIAS, tagSet));
	}

	/**
	 * The JPush result is received and ignored.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
		}

	};

	/**
	 * The chooser is inflated and wired by `initPop` only the first time it is needed, and is
	 * reused afterwards. It is focusable and dismissible by outside touch, which for `PopupWindow`
	 * needs the background drawable set here. It is shown centred over the parent.
	 */
	private void showPopupWindow(View parent) {
		if (popWindow == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.pop_select_photo, null);
			popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			initPop(view);
		}

		/** 设置动画效果 */
		popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * Wires the three chooser rows, and each row dismisses the popup first. The camera row saves
	 * to DCIM/<millis>.jpg and records the stem in `timeString`. The album row opens a picker for
	 * external images.
	 */
	public void initPop(View view) {

		photograph = (TextView) view.findViewById(R.id.photograph);
		albums = (TextView) view.findViewById(R.id.albums);
		cancel = (LinearLayout) view.findViewById(R.id.cancel);

		photograph.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 文件名采用动态时间作为标识 避免照片文件名重复无法写入的问题
				timeString = String.valueOf(System.currentTimeMillis());
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
						Environment.getExternalStoragePublicDirectory(
								Environment.DIRECTORY_DCIM).getPath()
								+ "/" + timeString + ".jpg")));
				startActivityForResult(intent, CAMERA_REQUEST);
			}
		});

		albums.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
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

	/**
	 * 加载本地图片
	 * 
	 * @param url
	 *            本地图片地址
	 * @return Bitmap
	 */
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return bitmap;
	}
}
