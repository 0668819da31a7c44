/*
 * Collects a would-be guide's email, name and ID-card number plus two photos, a head picture and
 * an ID-card picture, and lets the user continue only once all fields are filled and both photos
 * have been sent for upload. Tapping either image sets photoflag and opens a chooser popup that
 * starts the camera or the gallery. onActivityResult sends head photos through ClipActivity first,
 * then shows the picture and calls uploadPic, whose MyTask posts the file with a DES3-encoded JSON
 * payload. The task stores the local path in head_url or card_url, which the text watchers and
 * onPostExecute check to enable bt_next. That button validates the email and ID number before
 * passing the three text fields to RegistGuideThreeActivity.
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
import android.text.Editable;
import android.text.TextWatcher;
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

import com.zallatix.api.request.RequestConstants;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.model.UploadParamer;
import com.zallatix.model.UploadResult;
import com.zallatix.util.BitmapUtils;
import com.zallatix.util.DES3;
import com.zallatix.util.ZallatixUtil;
import com.zallatix.util.IDCard;
import com.zallatix.util.NetworkTools;
import com.zallatix.util.ToastHelper;
import com.zallatix.util.UploadUtil;
import com.zallatix.view.CircleBitmapDisplayer;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class RegistGuideTwoActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private PopupWindow pWindow;
	private View view;
	private RelativeLayout layout;
	private View parentView;
	private LinearLayout layout_pic;
	private LinearLayout layout_choosepic;
	private Button bt_next;
	private final String mPageName = "RegistGuideTwoActivity";
	private TextView tv_title;
	private LinearLayout layout_back;
	private EditText et_email;
	private EditText et_name;
	private EditText et_card;
	private ImageView iv_pic;
	/**
	 * Set when the camera is launched and reused in the CAMERA_REQUEST branch to rebuild the same
	 * DCIM file name, so the two must stay in step.
	 */
	private String timeString;
	private ImageView iv_head;
	/**
	 * Local paths of the head and card photos, null until MyTask runs for that photo; both being
	 * non-null is part of the rule that enables bt_next.
	 */
	private String head_url;
	private String card_url;
	/**
	 * 1 means the ID-card photo and 2 means the head photo; it is read later by onActivityResult
	 * and MyTask, so it must not change until that photo's upload has started.
	 */
	private int photoflag = 0;
	private static final int PHOTO_REQUEST = 0x0B;
	private static final int CAMERA_REQUEST = 0x16;
	/**
	 * The picture last chosen or cropped, written in onActivityResult and read by
	 * MyTask.doInBackground on a background thread.
	 */
	private File file;
	private Map<String, String> files;
	private Map<String, String> param;
	private String encryjsonString;

	protected ImageLoader imageLoader;

	private PopupWindow popWindow;
	private TextView photograph;
	private TextView albums;
	private LinearLayout cancel;

	public static final int IMAGE_COMPLETE = 0x21;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_guide);

		initViews();
		registerListeners();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	protected void initViews() {
		bt_next = (Button) findViewById(R.id.bt_next);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		et_email = (EditText) findViewById(R.id.et_email);
		et_name = (EditText) findViewById(R.id.et_name);
		et_card = (EditText) findViewById(R.id.et_card);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("成为向导");
		view = LayoutInflater.from(context).inflate(R.layout.popwindow_photo,
				null);
		parentView = LayoutInflater.from(context).inflate(
				R.layout.activity_regist_guide, null);

		// The back key closes this window if it is showing, otherwise it finishes the screen.
		pWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT

		);
		layout = (RelativeLayout) view.findViewById(R.id.layout);
		layout_pic = (LinearLayout) view.findViewById(R.id.layout_pzhao);
		layout_choosepic = (LinearLayout) view.findViewById(R.id.layout_choosepic);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		
		et_email.addTextChangedListener(new TextWatcher() {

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
				// Enables next only when all three fields are non-empty and both photo paths are
				// set; the same check is repeated in each watcher and in onPostExecute, so a rule
				// change must be made in all of them.
				if (!et_card.getText().toString().equals("") 
						&& !et_email.getText().toString().equals("")
						&& !et_name.getText().toString().equals("")
						&& null!=head_url && null!=card_url) {
					bt_next.setEnabled(true);
					bt_next.setBackgroundResource(R.drawable.zcan);

				} else {
					bt_next.setEnabled(false);
					bt_next.setBackgroundResource(R.drawable.zcanoff);
				}
			}
		});
		
		et_name.addTextChangedListener(new TextWatcher() {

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
				if (!et_card.getText().toString().equals("") 
						&& !et_email.getText().toString().equals("")
						&& !et_name.getText().toString().equals("")
						&& null!=head_url && null!=card_url) {
					bt_next.setEnabled(true);
					bt_next.setBackgroundResource(R.drawable.zcan);

				} else {
					bt_next.setEnabled(false);
					bt_next.setBackgroundResource(R.drawable.zcanoff);
				}
			}
		});
		et_card.addTextChangedListener(new TextWatcher() {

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
				// Spaces are ignored when counting, so a 19th digit is cut off again; deleting
				// from the Editable fires this watcher once more, and that second pass runs the
				// else branch.
				if(s.toString().replace(" ", "").length()>18){
					s.delete(s.toString().trim().length()-1, s.toString().trim().length());
					ToastHelper.showToast(RegistGuideTwoActivity.this, "身份证号码不能超过18位", Toast.LENGTH_SHORT);

				}else{	
				// Unlike the other watchers, this one requires at least 15 characters in the card
				// field rather than just a non-empty one.
				if (et_card.getText().length()>=15 
						&& !et_email.getText().toString().equals("")
						&& !et_name.getText().toString().equals("")
						&& null!=head_url && null!=card_url) {
					bt_next.setEnabled(true);
					bt_next.setBackgroundResource(R.drawable.zcan);

				} else {
					bt_next.setEnabled(false);
					bt_next.setBackgroundResource(R.drawable.zcanoff);
				}
				}
	
			}
		});

	}

	@Override
	protected void registerListeners() {
		bt_next.setOnClickListener(this);
		iv_pic.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		layout_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head:
			// photoflag is set before the popup opens so the later result is routed to the head
			// picture.
			photoflag = 2;
			showPopupWindow(iv_head);
			break;
		case R.id.layout_back:
			this.finish();
			break;
		case R.id.iv_pic:
			photoflag = 1;
			showPopupWindow(iv_pic);
			break;
		case R.id.bt_next:

			// Each failed check breaks out of the switch, so the next screen is not opened.
			if (ZallatixUtil.isEmail(et_email.getText().toString())==false) {
				ToastHelper.showToast(this, "邮箱格式不正确", Toast.LENGTH_SHORT);
				break;
			}
			
			try {
				if(IDCard.IDCardValidate(et_card.getText().toString())==false){
					ToastHelper.showToast(this, "身份证号码不正确", Toast.LENGTH_SHORT);
					break;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Only the text fields are passed on; the photos have already been uploaded from this
			// screen.
			Bundle bundle = new Bundle();
			bundle.putString("email", et_email.getText().toString());
			bundle.putString("name", et_name.getText().toString());
			bundle.putString("card", et_card.getText().toString());
			Intent intent = new Intent(this, RegistGuideThreeActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (null != pWindow && pWindow.isShowing()) {
				pWindow.dismiss();
			} else {
				this.finish();
			}
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PHOTO_REQUEST:
			if (null != data) {
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// Resolves the gallery's content URI to a file path through the DATA column,
				// reading the first row.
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
				// A head photo is cropped first and comes back as IMAGE_COMPLETE; a card photo is
				// shown and uploaded at once.
				if (photoflag == 2) {
					Intent intent = new Intent(RegistGuideTwoActivity.this,
							ClipActivity.class);
					intent.putExtra("path", img_path);
					startActivityForResult(intent, IMAGE_COMPLETE);
				} else {
					// 刷新UI 显示选中的图片
					Bitmap bm = BitmapUtils.getPicture(file.getPath());
					BitmapDrawable bd = new BitmapDrawable(bm);
		
					iv_pic.setImageDrawable(bd);
			
					// Without mobile data or Wi-Fi the photo stays on screen but is not uploaded,
					// so its path stays null and next stays disabled.
					if (NetworkTools.checkMobleInternetState(this)
							|| NetworkTools.checkWifiState(this)) {
						// 上传
						uploadPic();
					} else {
						ToastHelper.showToast(context, "网络未连接，请先连接网络",
								Toast.LENGTH_SHORT);
					}
				}
			}
			break;
		case CAMERA_REQUEST:
			switch (resultCode) {
			case RESULT_OK:
				String sdString = Environment
						.getExternalStoragePublicDirectory(
								Environment.DIRECTORY_DCIM).getPath();
				// Same path that initPop passed as EXTRA_OUTPUT; the exists check skips the step
				// when the camera wrote no file there.
				file = new File(sdString + "/" + timeString + ".jpg");
				if (file.exists()) {
					if (photoflag == 2) {
						Intent intent = new Intent(RegistGuideTwoActivity.this,
								ClipActivity.class);
						intent.putExtra("path", file.getPath());
						startActivityForResult(intent, IMAGE_COMPLETE);
					} else {
						Bitmap bm = BitmapUtils.getPicture(file.getPath());
						BitmapDrawable bd = new BitmapDrawable(bm);
						if(photoflag==1){
							iv_pic.setImageDrawable(bd);	
						}
						if (NetworkTools.checkMobleInternetState(this)
								|| NetworkTools.checkWifiState(this)) {
							// 上传
							uploadPic();
						} else {
							ToastHelper.showToast(context, "网络未连接，请先连接网络",
									Toast.LENGTH_SHORT);
						}
					}
				}
				break;
			default:
				break;
			}
			break;

		case IMAGE_COMPLETE:
			// ClipActivity returns the cropped file's path; an empty path skips the upload. Only a
			// card photo is shown here, because the head picture is loaded from the server URL in
			// onPostExecute.
			String temppath = data.getStringExtra("path");
			if (!temppath.equals("")) {
				file = new File(temppath);
				Bitmap bm = BitmapUtils.getPicture(file.getPath());
				BitmapDrawable bd = new BitmapDrawable(bm);
				if(photoflag==1){
					iv_pic.setImageBitmap(bm);		
				}
				if (NetworkTools.checkMobleInternetState(this)
						|| NetworkTools.checkWifiState(this)) {
					// 上传
					uploadPic();
				} else {
					ToastHelper.showToast(context, "网络未连接，请先连接网络", Toast.LENGTH_SHORT);
				}
			}
			break;

		}
	}

	// 上传 名片 或 头像
	public void uploadPic() {
		// Each call starts a new task that reads file and photoflag when it runs in the
		// background.
		new MyTask().execute();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the page start and resume calls in onResume.
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	private void showPopupWindow(View parent) {
		// The chooser is built and wired once through initPop, then reused for both images.
		if (popWindow == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.pop_select_photo, null);
			// 创建
			popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			// 初始化
			initPop(view);
		}
		// 设置动画效果
		popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		// 获取焦点
		popWindow.setFocusable(true);
		// A background drawable is set because PopupWindow needs one to react to outside touches
		// and the back key on older platform versions.
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 显示
		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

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
				// The timestamp names the file the camera writes its full-size image to, so that
				// file can be found again under CAMERA_REQUEST.
				timeString = String.valueOf(System.currentTimeMillis());
				intent.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(
								Environment.getExternalStoragePublicDirectory(
										Environment.DIRECTORY_DCIM).getPath()
										+ "/" + timeString + ".jpg")));
				startActivityForResult(
						intent,
						CAMERA_REQUEST);
			}
		});

		albums.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				// The gallery returns a content URI in the result's data, which the PHOTO_REQUEST
				// branch resolves to a path.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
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

	class MyTask extends AsyncTask<String, Void, String> {
		String uploadstring;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// A validity deadline 30 seconds ahead in epoch seconds, e.g. 1000000000 gives
			// 1000000030, sent alongside the user id.
			int endtime = (int) (System.currentTimeMillis() / 1000) + 30;
			String userid = ZallatixApplication.userid;
			String pathString = file.getPath();
			Gson gson = new Gson();
			UploadParamer up = new UploadParamer();
			up.setUserid(userid);
			up.setEndtime(endtime);
			String jsonString = gson.toJson(up);
			files = new HashMap<String, String>();
			files.put("file", pathString);
			// The action name and the stored path are chosen here, before the upload, so the path
			// is recorded whatever the server returns.
			if (photoflag == 1) {
				uploadstring = "upload_holdcard";
				card_url = pathString;
			} else if (photoflag == 2) {
				uploadstring = "upload_headimg";
				head_url = pathString;
			}
			try {
				// If encoding throws, encryjsonString keeps its earlier value, null on first use,
				// and that value is still sent.
				encryjsonString = DES3.encode(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}

			param = new HashMap<String, String>();
			param.put("act", uploadstring);
			param.put("data", encryjsonString);
			// Posts the act and data fields with the file as a form to basicUrl and returns the
			// response body, which onPostExecute parses on the main thread.
			String response = UploadUtil.formUpload(RequestConstants.basicUrl,
					param, files);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			Gson gson = new Gson();
			// The result field holds the stored image name, which is appended to picUrl; it is
			// also shown in a toast.
			UploadResult uResult = gson.fromJson(result, UploadResult.class);
			String img = uResult.getResult();
			String urlString = RequestConstants.picUrl + img;
			
			// The head image is shown from the server URL as a circle and cached in memory and on
			// disk.
			if (photoflag == 2) {
				DisplayImageOptions	options = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.displayer(new CircleBitmapDisplayer())
						.build();
				imageLoader.displayImage(urlString, iv_head,
						options);
			}
			
			// Checked again here because head_url or card_url has just been set, and the watchers
			// only run on text edits.
			if (!et_card.getText().toString().equals("")
					&& !et_email.getText().toString().equals("")
					&& !et_name.getText().toString().equals("")
					&& null!=head_url && null!=card_url) {
				bt_next.setEnabled(true);
				bt_next.setBackgroundResource(R.drawable.zcan);

			} else {
				bt_next.setEnabled(false);
				bt_next.setBackgroundResource(R.drawable.zcanoff);
			}
			ToastHelper.showToast(context, img, Toast.LENGTH_SHORT);
		}

	}

}
