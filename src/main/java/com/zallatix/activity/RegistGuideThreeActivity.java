/*
 * Runs the final step of guide registration: it gathers a guide card number, a level (1 to 3), a
 * settlement method with its account, and a photo taken with the camera or picked from the
 * gallery. The photo travels from the selection popup through onActivityResult into uploadPic,
 * whose background task posts it with a DES3-encoded JSON parameter and reports the server's
 * reply. The finish button is enabled only when both text fields are non-empty and guidecardurl is
 * set; the same check runs in both text watchers and after each upload. Finishing sends the typed
 * fields plus the email, name and card extras from the previous screen to RegistApi, and success
 * opens FinishInformationActivity.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zallatix.api.RegistApi;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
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
import java.util.HashMap;
import java.util.Map;

public class RegistGuideThreeActivity extends BaseFragmentActivity implements
		OnClickListener {

	private Button btn_finish, btn_primary,btn_middle, btn_high, btn_zfb, btn_bank;

	private TextView tv_title, photograph, albums, tv_account;
	
	private EditText et_guide, et_account;

	private ImageView iv_guide;

	private LinearLayout layout_back, layout_pic, layout_choosepic, cancel;

	/**
	 * Level sent with the registration; stays 0 until one of the three level buttons sets it to 1,
	 * 2 or 3.
	 */
	private int guidelv;
	
	/**
	 * Read from the launching Intent's extras in initViews and forwarded unchanged to the
	 * registration call.
	 */
	private String email,name,card;

	private static final int PHOTO_REQUEST = 1;// 相册选取
	private static final int CAMERA_REQUEST = 2;// 相机拍照
	private static final int PHOTO_CLIP = 3;

	/**
	 * The most recently chosen or captured photo; MyTask reads its path, so it must be set before
	 * uploadPic runs.
	 */
	private File file;

	private PopupWindow popWindow;


	/**
	 * guidecardurl holds the local path of the last uploaded photo and only gates the finish
	 * button. timeString names the camera output file so onActivityResult can rebuild the same
	 * path.
	 */
	private String guidecardurl, alipay, bankcard, timeString;
	
	private Map<String,String> files;

	private Map<String, String> param;

	private String encryjsonString;
	
	/**
	 * 1 means the account field holds an Alipay account and 2 a bank card number; the default 1
	 * matches the Alipay option.
	 */
	private int settlement=1;
	
	private final String mPageName = "RegistGuideThreeActivity";
	

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		initViews();
		registerListeners();

		
	}

	@Override
	protected void initViews() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		btn_zfb = (Button) findViewById(R.id.btn_zfb_pay);
		btn_bank = (Button) findViewById(R.id.btn_bank_pay);
		et_account=(EditText) findViewById(R.id.et_account);
		et_guide = (EditText) findViewById(R.id.et_guide);
		
		// getExtras returns null if the Activity was started without extras, so the caller must
		// supply email, name and card or the next lines throw.
		Bundle bundle = getIntent().getExtras();
		email = bundle.getString("email");
		name=bundle.getString("name");
		card=bundle.getString("card");

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("成为向导");
		
		btn_primary = (Button) findViewById(R.id.btn_primary);
		btn_middle = (Button) findViewById(R.id.btn_middle);
		btn_high = (Button) findViewById(R.id.btn_high);
		tv_account=(TextView) findViewById(R.id.tv_account);

		iv_guide = (ImageView) findViewById(R.id.iv_guide);

		// Inflates a second popup with its own layout; onKeyDown dismisses this pWindow on Back if
		// it is showing.
		view = LayoutInflater.from(context).inflate(R.layout.popwindow_photo,
				null);
		parentView = LayoutInflater.from(context).inflate(
				R.layout.activity_regist_guide, null);
		pWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		layout = (RelativeLayout) view.findViewById(R.id.layout);
		layout_pic = (LinearLayout) view.findViewById(R.id.layout_pzhao);
		layout_choosepic = (LinearLayout) view
				.findViewById(R.id.layout_choosepic);

	}

	@Override
	protected void registerListeners() {
		layout_back.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
		btn_primary.setOnClickListener(this);
		btn_middle.setOnClickListener(this);
		btn_high.setOnClickListener(this);
		btn_bank.setOnClickListener(this);
		btn_zfb.setOnClickListener(this);
		iv_guide.setOnClickListener(this);
		
		et_guide.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable et) {
				// guidecardurl stays null until an upload task has run, so typing alone cannot
				// enable the button before a photo is chosen.
				if (et_account.getText().toString().equals("")||et_guide.getText().toString().equals("")||guidecardurl==null) {
					btn_finish.setEnabled(false);
					btn_finish.setBackgroundResource(R.drawable.zcanoff);
					
				}else{
					btn_finish.setEnabled(true);
					btn_finish.setBackgroundResource(R.drawable.zcan);
					
				}
			}
		});

		et_account.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				if (et_account.getText().toString().equals("")||et_guide.getText().toString().equals("")||guidecardurl==null) {
					btn_finish.setEnabled(false);
					btn_finish.setBackgroundResource(R.drawable.zcanoff);
					
				}else{
					btn_finish.setEnabled(true);
					btn_finish.setBackgroundResource(R.drawable.zcan);
					
				}
			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_finish:
			
			RegisterGuide();
			break;
		case R.id.btn_primary:
			// Resets all three level buttons first, so only the one tapped below ends up
			// highlighted.
			initbutton();
			btn_primary.setBackgroundResource(R.drawable.yx);
			btn_primary.setTextColor(Color.WHITE);
			guidelv=1;
			break;
		case R.id.btn_middle:
			initbutton();
			btn_middle.setBackgroundResource(R.drawable.yx);
			btn_middle.setTextColor(Color.WHITE);
			guidelv=2;
			break;
		case R.id.btn_high:
			initbutton();
			btn_high.setBackgroundResource(R.drawable.yx);
			btn_high.setTextColor(Color.WHITE);
			guidelv=3;
			break;
		case R.id.iv_guide:
			showPopupWindow(iv_guide);
			break;
		case R.id.btn_zfb_pay:
			// Switching method changes the prompt and label, but the typed text is kept and is
			// later read as the newly chosen kind of account.
			btn_zfb.setBackgroundResource(R.drawable.zfbydj);
			btn_bank.setBackgroundResource(R.drawable.yhkwdj);
			et_account.setHint("请输入您的支付宝账号");
			tv_account.setText("支付宝账号");
			settlement=1;
			break;
		case R.id.btn_bank_pay:
			btn_zfb.setBackgroundResource(R.drawable.zfbwdj);
			btn_bank.setBackgroundResource(R.drawable.yhkdj);
			et_account.setHint("请输入您的银行卡号");
			tv_account.setText("银行卡号");
			settlement=2;
			break;
		case R.id.layout_back:
			finish();
			break;
		}
	}

	/**
	 * 
	 * 将Button全部初始化，用于处理用户点击动作
	 */
	public void initbutton() {
		btn_primary.setBackgroundResource(R.drawable.wx);
		btn_middle.setBackgroundResource(R.drawable.wx);
		btn_high.setBackgroundResource(R.drawable.wx);
		btn_primary.setTextColor(Color.BLACK);
		btn_middle.setTextColor(Color.BLACK);
		btn_high.setTextColor(Color.BLACK);
	}
	
	/**
	 * 注册导游
	 */
	
	public void RegisterGuide() {
		
		String userid = ZallatixApplication.userid;
		// Expiry stamp in epoch seconds, 30 seconds ahead: a clock reading of 1000000 ms gives
		// 1000 + 30 = 1030.
		int time = (int) (System.currentTimeMillis() / 1000)+30;
		String guidecard=et_guide.getText().toString();
		// Only one of alipay or bankcard is refreshed per call; the other keeps any value from an
		// earlier tap, or null, and both are sent.
		if (settlement==1) {
			alipay=et_account.getText().toString();
		}else{
			bankcard=et_account.getText().toString();
		}
		
		// The response is delivered to the callback field below; guidelv is 0 here if no level was
		// chosen.
		new RegistApi(context).getRegistGuide(userid, time, email, name, card, guidecard, guidelv, settlement, alipay, bankcard, callback);
	}

	ResponseCallBack<ReturnResult> callback = new ResponseCallBack<ReturnResult>() {
		
		@Override
		public void onResponse(ReturnResult response) {
			// The error code is compared as a string, so success requires exactly "0".
			if (response.getErrcode().equals("0")) {
				ToastHelper.showToast(context, "导游注册成功，请继续完善资料", Toast.LENGTH_SHORT);
				Intent intent=new Intent(RegistGuideThreeActivity.this,FinishInformationActivity.class);
				startActivity(intent);
			}else{
				ToastHelper.showToast(context, response.getMsg(), Toast.LENGTH_SHORT);
			}
		}
		
		@Override
		public void onFailure(VolleyError error) {
			
		}
	};

	/**
	 * 相机选择
	 */
	private View parentView;
	private View view;
	private RelativeLayout layout;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case PHOTO_REQUEST:
			// data is null when the user leaves the picker without choosing, and then nothing
			// changes.
			if (data != null) {
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// Queries the picked content URI for its DATA column, which gives a file-system
				// path that File and BitmapUtils can open.
				@SuppressWarnings("deprecation")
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

				Bitmap bm = BitmapUtils.getPicture(file.getPath());
				Drawable drawable = new BitmapDrawable(bm);
				iv_guide.setImageDrawable(drawable);
				uploadPic();
			}

			break;

		case CAMERA_REQUEST:
			// The camera writes to the EXTRA_OUTPUT file and returns no image in data, so the path
			// is rebuilt from the timeString saved before launch. Results other than RESULT_OK
			// leave the previous photo in place.
			switch (resultCode) {

			case RESULT_OK:
				file = new File(
						Environment
								.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
								.getPath()
								+ "/"
								+ timeString
								+ ".jpg");

				// Guards against a capture that reported success but did not write the file.
				if (file.exists()) {

					Bitmap bm = BitmapUtils.getPicture(file.getPath());
					Drawable drawable = new BitmapDrawable(bm);
					iv_guide.setImageDrawable(drawable);
					uploadPic();

				}
				break;
			}
			break;

		}
	}


	public void uploadPic() {
		// A new task is created on every call because an AsyncTask instance can be executed only
		// once.
		MyTask task = new MyTask();
		task.execute();
	}

	class MyTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {

			// Same 30-second expiry scheme as RegisterGuide, computed when the upload starts.
			int endtime = (int) (System.currentTimeMillis() / 1000) + 30;
			String userid = ZallatixApplication.userid;
			String pathString = file.getPath();
			// Setting this marks that a photo has been chosen; onPostExecute uses it to decide
			// whether the finish button may be enabled.
			guidecardurl = pathString;
			Gson gson = new Gson();
			UploadParamer up = new UploadParamer();
			up.setUserid(userid);
			up.setEndtime(endtime);
			String jsonString = gson.toJson(up);
			files = new HashMap<String,String>();
			files.put("file", pathString);
			try {
				// If encoding throws, encryjsonString keeps its previous value, which is null on
				// the first upload.
				encryjsonString = DES3.encode(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The act field names the server action; the encoded user id and expiry travel in
			// data.
			param = new HashMap<String, String>();
			param.put("act", "upload_card");
			param.put("data", encryjsonString);
			
			// Given the base URL, the form fields and the file map keyed "file"; its returned
			// string is passed to onPostExecute on the UI thread.
			String response = UploadUtil.formUpload(
					RequestConstants.basicUrl,
					param, files);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Gson gson = new Gson();
			UploadResult uResult = gson.fromJson(result, UploadResult.class);
			String img = uResult.getResult();
			// Repeats the watchers' check because the watchers fire only on text edits, and
			// guidecardurl has only just been set.
			if (et_account.getText().toString().equals("")||et_guide.getText().toString().equals("")||guidecardurl==null) {
				btn_finish.setEnabled(false);
				btn_finish.setBackgroundResource(R.drawable.zcanoff);
				
			}else{
				btn_finish.setEnabled(true);
				btn_finish.setBackgroundResource(R.drawable.zcan);
				
			}
			// Shows the server's result field as the user-visible message for the upload.
			ToastHelper.showToast(context, img,Toast.LENGTH_SHORT);
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first closes pWindow if it is open; otherwise it closes the Activity.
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
	protected void onPause() {
		super.onPause();
		// Ends the Umeng page session under mPageName; onResume starts it under the same name so
		// the two calls pair up.
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	private PopupWindow pWindow;

	/**
	 * 选择照片
	 */
	private void showPopupWindow(View parent) {
		// The popup is built and its listeners wired once; later taps only reapply the display
		// settings and show it again.
		if (popWindow == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.pop_select_photo, null);
			popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			// 初始化操作
			initPop(view);
		}
		popWindow.setAnimationStyle(android.R.style.Animation_InputMethod); // 设置动画
		// Focus is needed for outside touches and Back to dismiss the popup.
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable()); // 不设置背景，点击外界无法取消弹窗
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	public void initPop(View view) {
		photograph = (TextView) view.findViewById(R.id.photograph);
		albums = (TextView) view.findViewById(R.id.albums);
		cancel = (LinearLayout) view.findViewById(R.id.cancel);

		photograph.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();

				// Asks a camera app to save the full-size image to DCIM/<timeString>.jpg, e.g.
				// DCIM/1000000.jpg for a clock reading of 1000000 ms.
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);

				timeString = String
						.valueOf(System.currentTimeMillis());
				intent.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(
								Environment
										.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
										.getPath()
										+ "/"
										+ timeString
										+ ".jpg")));

				startActivityForResult(intent,
						CAMERA_REQUEST);

			}
		});

		albums.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();

				// Opens a picker limited to images in external media storage; its result comes
				// back under PHOTO_REQUEST.
				Intent intent = new Intent(
						Intent.ACTION_PICK,
						null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, PHOTO_REQUEST);

			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
			}
		});
	}

}
