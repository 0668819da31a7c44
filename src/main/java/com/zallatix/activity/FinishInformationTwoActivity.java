/*
 * Second step of a guide's profile setup. The user picks one working-hours button, toggles any of
 * seven service tiles, can add album photos from the camera or gallery, and then either moves on
 * or saves now. Tapping next resolves the service-city names from the launching intent to ids
 * through DBManager. It forwards them, with the chosen services, the hours and the city, price and
 * language extras, to FinishInformationThreeActivity. The save-later link opens a confirm dialog
 * whose OK button sends a GuideMessage through GuideApi and opens MainActivity when errcode is
 * "0". A picked or shot photo is shown as a thumbnail and uploaded by MyTask on a background
 * thread; the shared file field carries the image path from onActivityResult to that task.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zallatix.api.GuideApi;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.database.DBManager;
import com.zallatix.model.CityDetail;
import com.zallatix.model.GuideMessage;
import com.zallatix.model.ReturnResult;
import com.zallatix.model.UploadParamer;
import com.zallatix.model.UploadResult;
import com.zallatix.util.BitmapUtils;
import com.zallatix.util.DES3;
import com.zallatix.util.ToastHelper;
import com.zallatix.util.UploadUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * 完善个人信息第二页
 */
public class FinishInformationTwoActivity extends BaseFragmentActivity
		implements OnClickListener {
	private LinearLayout layout_back;
	private TextView tv_title, tv_right;
	private Button btn_next;
	private Button btn_six, btn_eight, btn_ten, btn_twelve;
	private Button btn_escort, btn_camera, btn_car, btn_drive, btn_lecture,
			btn_machine, btn_purchasing;
	private LinearLayout layout_camera, layout_car, layout_drive,
			layout_escort, layout_lecture, layout_machine, layout_purchasing;
	private TextView tv_escort, tv_camera, tv_car, tv_drive, tv_lecture,
			tv_machine, tv_purchasing;
	/**
	 * Texts of the selected service tiles, in tap order. A tile's text is added on its first tap
	 * and removed on the next, so one tile is never listed twice. It is passed on as list_service
	 * and matched against fixed labels in UpdateUserinfo.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * Ids of the service cities, rebuilt by searchCityId before each move to the next step, in the
	 * same order as the service_city extra.
	 */
	private ArrayList<String> city_id = new ArrayList<String>();

	private Button btn_show;
	/**
	 * view backs pWindow; parentView is a separately inflated layout used as the anchor when
	 * saveWindow is shown.
	 */
	private View view, parentView, saveView;
	/**
	 * popWindow is created lazily by showPopupWindow; pWindow and saveWindow are built in
	 * initViews.
	 */
	private PopupWindow popWindow, pWindow, saveWindow;
	private RelativeLayout layout, saveLayout;
	private LinearLayout layout_show, layout_pic, layout_choosepic;
	private Button bt_sure, bt_cannel;
	private TextView photograph, albums;
	private LinearLayout cancel;

	/**
	 * Text of the last tapped hours button; it stays null until one is tapped, and that null is
	 * what goes into the bundle and the saved GuideMessage.
	 */
	private String servicetime;
	private static final int PHOTO_REQUEST = 1;// 相册
	private static final int CAMERA_REQUEST = 2;// 拍摄
	private static final int PHOTO_CLIP = 3;// 剪切
	private DBManager dbManager;
	/**
	 * Millisecond timestamp set when the camera is launched; onActivityResult rebuilds the same
	 * DCIM/<timeString>.jpg path from it.
	 */
	private String timeString;
	/**
	 * Last chosen image; written in onActivityResult and read by MyTask when the task runs, not
	 * when it is created.
	 */
	private File file;
	/**
	 * files, param and encryjsonString are refilled by MyTask.doInBackground for each upload.
	 */
	private Map<String, String> files;
	private Map<String, String> param;
	private String encryjsonString;

	// 服务内容
	private int server_peiyou;
	/**
	 * Each server_ flag is set to 1 by UpdateUserinfo only when its label is in list, and only
	 * then is it passed to the GuideMessage.
	 */
	private int server_daijia;
	private int server_paizhao;
	private int server_daogou;
	private int server_jiangjie;
	private int server_jiesongji;
	private int server_jiesongche;

	// 友盟统计
	private final String mPageName = "FinishInformationTwoActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finish_two);
		// initViews must run before registerListeners, which dereferences every view it finds,
		// including saveLayout from the inflated save dialog.
		initViews();
		dbManager = new DBManager(context);
		registerListeners();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_show:
			showPopupWindow(btn_show);
			break;
		case R.id.layout_back:
			finish();
			break;
		case R.id.btn_sex_time:
			// Resets all four hour buttons to the plain background so only the tapped one shows
			// hy2; the buttons act as a single-choice group.
			initButton();
			btn_six.setBackgroundResource(R.drawable.hy2);
			servicetime = btn_six.getText().toString();
			break;
		case R.id.btn_eight_time:
			initButton();
			btn_eight.setBackgroundResource(R.drawable.hy2);
			servicetime = btn_eight.getText().toString();
			break;
		case R.id.btn_ten_time:
			initButton();
			btn_ten.setBackgroundResource(R.drawable.hy2);
			servicetime = btn_ten.getText().toString();
			break;
		case R.id.btn_twelve_time:
			initButton();
			btn_twelve.setBackgroundResource(R.drawable.hy2);
			servicetime = btn_twelve.getText().toString();
			break;
		case R.id.layout_escort:

			// Selection is keyed by the tile's displayed text, so toggling depends on each tile
			// having its own text. The same pattern repeats for the six tiles below, each with its
			// own red and grey drawables.
			if (!list.contains(tv_escort.getText().toString())) {
				btn_escort.setBackgroundResource(R.drawable.red_escort);
				tv_escort
						.setTextColor(context.getResources().getColor(
								R.color.title_bg));
				list.add(tv_escort.getText().toString());
			} else {
				btn_escort.setBackgroundResource(R.drawable.grey_escort);
				tv_escort.setTextColor(context.getResources().getColor(
						R.color.button_content));
				list.remove(tv_escort.getText().toString());
			}

			break;
		case R.id.layout_drive:

			if (!list.contains(tv_drive.getText().toString())) {
				btn_drive.setBackgroundResource(R.drawable.red_drive);
				tv_drive.setTextColor(context.getResources().getColor(
						R.color.title_bg));
				list.add(tv_drive.getText().toString());
			} else {
				btn_drive.setBackgroundResource(R.drawable.grey_drive);
				tv_drive.setTextColor(context.getResources().getColor(
						R.color.button_content));
				list.remove(tv_drive.getText().toString());
			}

			break;
		case R.id.layout_camera:

			if (!list.contains(tv_camera.getText().toString())) {
				btn_camera.setBackgroundResource(R.drawable.red_camera);
				tv_camera.setTextColor(context.getResources().getColor(
						R.color.title_bg));
				list.add(tv_camera.getText().toString());
			} else {
				btn_camera.setBackgroundResource(R.drawable.grey_camera);
				tv_camera.setTextColor(context.getResources().getColor(
						R.color.button_content));
				list.remove(tv_camera.getText().toString());
			}

			break;
		case R.id.layout_purchasing:

			if (!list.contains(tv_purchasing.getText().toString())) {
				btn_purchasing.setBackgroundResource(R.drawable.red_purchasing);
				tv_purchasing.setTextColor(context.getResources().getColor(
						R.color.title_bg));
				list.add(tv_purchasing.getText().toString());
			} else {
				btn_purchasing
						.setBackgroundResource(R.drawable.grey_purchasing);
				tv_purchasing.setTextColor(context.getResources().getColor(
						R.color.button_content));
				list.remove(tv_purchasing.getText().toString());
			}

			break;
		case R.id.layout_lecture:

			if (!list.contains(tv_lecture.getText().toString())) {
				btn_lecture.setBackgroundResource(R.drawable.red_lecture);
				tv_lecture.setTextColor(context.getResources().getColor(
						R.color.title_bg));
				list.add(tv_lecture.getText().toString());
			} else {
				btn_lecture.setBackgroundResource(R.drawable.grey_lecture);
				tv_lecture.setTextColor(context.getResources().getColor(
						R.color.button_content));
				list.remove(tv_lecture.getText().toString());
			}

			break;
		case R.id.layout_machine:

			if (!list.contains(tv_machine.getText().toString())) {
				btn_machine.setBackgroundResource(R.drawable.red_machine);
				tv_machine.setTextColor(context.getResources().getColor(
						R.color.title_bg));
				list.add(tv_machine.getText().toString());
			} else {
				btn_machine.setBackgroundResource(R.drawable.grey_machine);
				tv_machine.setTextColor(context.getResources().getColor(
						R.color.button_content));
				list.remove(tv_machine.getText().toString());
			}

			break;
		case R.id.layout_car:

			if (!list.contains(tv_car.getText().toString())) {
				btn_car.setBackgroundResource(R.drawable.red_car);
				tv_car.setTextColor(context.getResources().getColor(
						R.color.title_bg));
				list.add(tv_car.getText().toString());
			} else {
				btn_car.setBackgroundResource(R.drawable.grey_car);
				tv_car.setTextColor(context.getResources().getColor(
						R.color.button_content));
				list.remove(tv_car.getText().toString());
			}

			break;

		case R.id.btn_next:
			// Must run first: it refills city_id from the service_city extra, and city_id goes
			// into the bundle below.
			searchCityId();// 判断城市id
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("list_service", list);// 服务类型
			// city, price, cityid and language are copied unchanged from the intent that opened
			// this screen; getExtras() must not be null here.
			String city = this.getIntent().getExtras().getString("city");// 所在城市
			String price = this.getIntent().getExtras().getString("price");// 价格
			String cityid = this.getIntent().getExtras().getString("cityid");// 所在城市id
			bundle.putString("city", city);// 城市
			bundle.putString("cityid", cityid);// 城市id
			bundle.putString("price", price);// 价格
			bundle.putString("servicetime", servicetime);// 服务时间
			bundle.putStringArrayList("service_cityid", city_id);// 服务城市id
		  bundle.putStringArrayList("language", this.getIntent().getExtras().getStringArrayList("language"));
			Intent intent = new Intent(FinishInformationTwoActivity.this,
					FinishInformationThreeActivity.class);
			intent.putExtras(bundle);
			// This screen is not finished, so coming back from step three shows the same
			// selections.
			startActivity(intent);
			break;
		case R.id.tv_message:
			// The dialog listeners are set each time it opens. setOnClickListener replaces the
			// earlier ones, so repeat opens do not stack handlers. OK saves and closes; cancel
			// only closes.
			saveWindow.showAtLocation(parentView, Gravity.TOP, 0, 0);
			if (saveWindow.isShowing()) {
				bt_cannel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						saveWindow.dismiss();
					}
				});
				bt_sure.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						UpdateUserinfo();
						saveWindow.dismiss();
					}
				});
			}
			break;
		// Only saveLayout, the root of the save dialog, is registered for this id. Tapping its
		// background closes the dialog.
		case R.id.layout:
			if (saveWindow.isShowing()) {
				saveWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		btn_next = (Button) findViewById(R.id.btn_next);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("完善信息");
		// tv_message in the title bar serves as the save-later link here, so it is relabelled and
		// made visible.
		tv_right = (TextView) findViewById(R.id.tv_message);
		tv_right.setText("以后完善");
		tv_right.setVisibility(View.VISIBLE);

		btn_six = (Button) findViewById(R.id.btn_sex_time);
		btn_eight = (Button) findViewById(R.id.btn_eight_time);
		btn_ten = (Button) findViewById(R.id.btn_ten_time);
		btn_twelve = (Button) findViewById(R.id.btn_twelve_time);

		layout_escort = (LinearLayout) findViewById(R.id.layout_escort);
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

		tv_camera = (TextView) findViewById(R.id.tv_camera);
		tv_car = (TextView) findViewById(R.id.tv_car);
		tv_drive = (TextView) findViewById(R.id.tv_drive);
		tv_escort = (TextView) findViewById(R.id.tv_escort);
		tv_lecture = (TextView) findViewById(R.id.tv_lecture);
		tv_machine = (TextView) findViewById(R.id.tv_machine);
		tv_purchasing = (TextView) findViewById(R.id.tv_purchasing);

		btn_show = (Button) findViewById(R.id.btn_show);
		view = LayoutInflater.from(context).inflate(R.layout.popwindow_photo,
				null);
		parentView = LayoutInflater.from(context).inflate(
				R.layout.activity_regist_guide, null);
		pWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		layout = (RelativeLayout) view.findViewById(R.id.layout);
		layout_pic = (LinearLayout) view.findViewById(R.id.layout_pzhao);
		layout_choosepic = (LinearLayout) view
				.findViewById(R.id.layout_choosepic);
		layout_show = (LinearLayout) findViewById(R.id.layout_show);

		// The save dialog is built once here, so its buttons can be wired in onClick and its root
		// registered in registerListeners.
		saveView = LayoutInflater.from(context).inflate(R.layout.popwindow_save,
				null);
		saveWindow = new PopupWindow(saveView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		bt_sure = (Button) saveView.findViewById(R.id.bt_sure);
		bt_cannel = (Button) saveView.findViewById(R.id.bt_cannel);
		saveLayout = (RelativeLayout) saveView.findViewById(R.id.layout);
	}

	@Override
	protected void registerListeners() {
		layout_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		tv_right.setOnClickListener(this);

		btn_six.setOnClickListener(this);
		btn_eight.setOnClickListener(this);
		btn_ten.setOnClickListener(this);
		btn_twelve.setOnClickListener(this);

		layout_escort.setOnClickListener(this);
		layout_camera.setOnClickListener(this);
		layout_car.setOnClickListener(this);
		layout_drive.setOnClickListener(this);
		layout_machine.setOnClickListener(this);
		layout_purchasing.setOnClickListener(this);
		layout_lecture.setOnClickListener(this);

		btn_show.setOnClickListener(this);
		// Registering saveLayout with this activity routes its taps to onClick under R.id.layout.
		saveLayout.setOnClickListener(this);
	}

	/**
	 * 初始化时间按钮
	 */
	public void initButton() {
		btn_six.setBackgroundResource(R.drawable.hy);
		btn_eight.setBackgroundResource(R.drawable.hy);
		btn_ten.setBackgroundResource(R.drawable.hy);
		btn_twelve.setBackgroundResource(R.drawable.hy);
	}

	/*
	 * 获取服务区城市id
	 */
	public void searchCityId() {
		// Cleared first so a second tap on next does not append the ids again. Example: extra [A,
		// B] gives two ids in that order, and tapping next twice still leaves two.
		city_id.clear();
		ArrayList<String> service_city = this.getIntent().getExtras()
				.getStringArrayList("service_city");// 服务城市名称
		// A missing service_city extra throws NullPointerException at size(); an empty list leaves
		// city_id empty.
		for (int i = 0; i < service_city.size(); i++) {
			CityDetail cityDetail = dbManager.queryCityDetail("city",
					service_city.get(i));
			city_id.add(cityDetail.getNumber());
		}
	}

	/**
	 * 返回键：关闭弹窗或退出页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes pWindow first, then saveWindow, and leaves the screen only when neither
			// is showing.
			if (pWindow != null && pWindow.isShowing()) {
				pWindow.dismiss();
			} else if (saveWindow != null && saveWindow.isShowing()) {
				saveWindow.dismiss();
			} else {
				finish();
			}
			break;
		default:
			break;
		}
		// Returns false for every key, so none is reported as handled; the back branch has already
		// acted by then.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PHOTO_REQUEST:
			// Only a null data intent is skipped in this branch; resultCode is not read here.
			if (data != null) {
				Uri uri = data.getData();
				// The picked content URI is resolved to a file path through the MediaStore DATA
				// column of its first row, because the upload below needs a path.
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
				Bitmap bm = BitmapUtils.getPicture(file.getPath()); // 转换为Bitmap
				BitmapDrawable bd = new BitmapDrawable(bm); // 转换为DrawAble

				ImageView iv = new ImageView(context);
				// The thumbnail is 140 by 140 pixels with 20 pixels of left padding, appended
				// after earlier ones in layout_show.
				LayoutParams params = new LayoutParams(140, 140);
				iv.setLayoutParams(params);
				iv.setImageDrawable(bd);
				iv.setPadding(20, 0, 0, 0);
				layout_show.addView(iv); // 显示
				// Called only after file is set, since MyTask reads that field.
				uploadPic();// 上传图片到服务器
			}
			break;
		case CAMERA_REQUEST:
			switch (resultCode) {
			case RESULT_OK:
				// Rebuilds the path that initPop passed as EXTRA_OUTPUT, from the same timeString;
				// any result code other than RESULT_OK shows and uploads nothing.
				file = new File(Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DCIM).getPath()
						+ "/"
						+ timeString
						+ ".jpg");
				// If the camera did not write the file, nothing is shown or uploaded.
				if (file.exists()) {
					Bitmap bm = BitmapUtils.getPicture(file.getPath()); // 转换为Bitmap
					BitmapDrawable bd = new BitmapDrawable(bm); // 转换为DrawAble

					ImageView iv = new ImageView(context);
					LayoutParams params = new LayoutParams(140, 140);
					iv.setLayoutParams(params);
					iv.setImageDrawable(bd);
					iv.setPadding(20, 0, 0, 0);
					layout_show.addView(iv); // 显示
					uploadPic(); // 上传图片到服务器
				}
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each call starts a new MyTask; several can be pending at once, and each reads file as it is
	 * when it runs.
	 */
	public void uploadPic() {
		new MyTask().execute();
	}

	public void UpdateUserinfo() {
		String userid = ZallatixApplication.userid;
		// endtime is whole seconds since the epoch, plus 30. For example, 5,000,999 ms gives
		// endtime 5000 and a sent value of 5030.
		int endtime = (int) (System.currentTimeMillis() / 1000);
		int time = endtime + 30;
		GuideMessage gm = new GuideMessage();
		gm.setUserid(userid);
		gm.setEndtime(time);
		// Labels are compared as exact strings, so a tile whose text differs from them sends no
		// flag. The ifs are independent, so several services can be set in one save.
		if (list.contains("陪游")) {
			server_peiyou = 1;
			gm.setServer_peiyou(server_peiyou);
		} if (list.contains("代驾")) {
			server_daijia = 1;
			gm.setServer_daijia(server_daijia);
		} if (list.contains("拍照")) {
			server_paizhao = 1;
			gm.setServer_paizhao(server_paizhao);
		} if (list.contains("导购")) {
			server_daogou = 1;
			gm.setServer_daogou(server_daogou);
		} if (list.contains("讲解")) {
			server_jiangjie = 1;
			gm.setServer_jiangjie(server_jiangjie);
		} if (list.contains("接送机")) {
			server_jiesongji = 1;
			gm.setServer_jiesongji(server_jiesongji);
		} if (list.contains("接送车")) {
			server_jiesongche = 1;
			gm.setServer_jiesongche(server_jiesongche);
		}
		// servicetime may still be null if no hours button was tapped.
		gm.setSertime(servicetime);
		new GuideApi(context).SaveGuideMessage(gm, saveCallback);
	}

	/**
	 * Only errcode "0" counts as success and opens MainActivity, without finishing this screen.
	 * Any other code, like onFailure, leaves the screen as it is and shows no message.
	 */
	ResponseCallBack<ReturnResult> saveCallback = new ResponseCallBack<ReturnResult>() {

		@Override
		public void onResponse(ReturnResult response) {
			if (response.getErrcode().equals("0")) {
				Intent intent = new Intent(FinishInformationTwoActivity.this,
						MainActivity.class);
				startActivity(intent);
			}

		}

		@Override
		public void onFailure(VolleyError error) {
		}
	};

	// 上传图片到服务器
	class MyTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Runs off the UI thread. It builds the upload parameters from the current file and
		 * userid, posts them as a multipart form to RequestConstants.basicUrl and returns the raw
		 * response text.
		 */
		@Override
		protected String doInBackground(String... params) {
			// Same endtime rule as UpdateUserinfo: current whole seconds plus 30.
			int endtime = (int) (System.currentTimeMillis() / 1000);
			int time = endtime + 30;
			String userid = ZallatixApplication.userid;
			String pathString = file.getPath();
			Gson gson = new Gson();
			UploadParamer up = new UploadParamer();
			up.setUserid(userid);
			up.setEndtime(time);
			String jsonString = gson.toJson(up);
			// files maps the form field name file to the image path; param carries the action name
			// and the DES3-encoded JSON of userid and endtime.
			files = new HashMap<String, String>();
			files.put("file", pathString);
			try {
				// If encoding throws, the trace is printed and the request still goes out with
				// whatever encryjsonString held before, which is null on the first upload.
				encryjsonString = DES3.encode(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			param = new HashMap<String, String>();
			param.put("act", "upload_album");
			param.put("data", encryjsonString);
			// formUpload blocks on this background thread; its string result is handed to
			// onPostExecute on the UI thread.
			String result = UploadUtil.formUpload(RequestConstants.basicUrl,
					param, files);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Gson gson = new Gson();
			// The response text is parsed as UploadResult, and its result string is shown as a
			// toast.
			UploadResult uResult = gson.fromJson(result, UploadResult.class);
			String img = uResult.getResult();
			ToastHelper.showToast(context, img, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 友盟统计
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Page end is logged before the session pause, and page start after the session resume, so
		// each visible period is counted under mPageName.
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	// 展示pop
	private void showPopupWindow(View parent) {
		// The picker popup is inflated and wired once, then reused; the settings below are
		// reapplied on every show.
		if (popWindow == null) {

			View view = LayoutInflater.from(context).inflate(
					R.layout.pop_select_photo, null);
			popWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT, true);
			initPop(view);
		}
		// 设置动画
		popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		// 设置可以获取焦点
		popWindow.setFocusable(true);
		// 设置可以触摸弹出框以外的区域
		popWindow.setOutsideTouchable(true);
		// 设置背景，点击外部可关闭
		popWindow.setBackgroundDrawable(new BitmapDrawable());

		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// 居中显示
		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	// 初始化pop
	public void initPop(View view) {
		photograph = (TextView) view.findViewById(R.id.photograph);
		albums = (TextView) view.findViewById(R.id.albums);
		cancel = (LinearLayout) view.findViewById(R.id.cancel);
		photograph.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissed before launching, so the picker is not left over the screen on return.
				popWindow.dismiss();
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The timestamp names the output file and is kept in timeString for the
				// CAMERA_REQUEST branch of onActivityResult.
				timeString = String
						.valueOf(System.currentTimeMillis());// 获取系统时间

				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
						Environment.getExternalStoragePublicDirectory(
								Environment.DIRECTORY_DCIM).getPath()
								+ "/"
								+ timeString
								+ ".jpg")));
				startActivityForResult(intent, CAMERA_REQUEST);
			}
		});
		albums.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				// ACTION_PICK on the external images URI returns the chosen item's URI in data,
				// which the PHOTO_REQUEST branch resolves to a path.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, PHOTO_REQUEST);
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
	}

}
