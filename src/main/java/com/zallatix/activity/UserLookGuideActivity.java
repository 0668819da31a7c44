/*
 * Shows a guide's profile and lets the viewer follow or unfollow that guide, or go on to a travel
 * request. The guide comes from the "guideid" intent extra. onCreate binds views and listeners,
 * then starts two asynchronous requests: getGuideMessage fills the profile through
 * guideMessageCallBack, and isFollowGuide sets the follow views through isFollowCallback. The
 * follow label's text doubles as the follow state. setFollowGuide reads it to choose between
 * follow and cancel, and setFollowCallback reads it again to flip it once the server answers with
 * errcode "0". Page analytics start in onResume and end in onPause.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zallatix.adapter.ServiceTypeAdapter;
import com.zallatix.api.GuideApi;
import com.zallatix.api.GuideListApi;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.model.AttentionGuideResult;
import com.zallatix.model.GetOtherGuideMessage;
import com.zallatix.model.OtherGuideResult;
import com.zallatix.view.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class UserLookGuideActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	protected ImageLoader imageLoader;
	private TextView tv_name, tv_names;
	private TextView tv_city;
	private TextView tv_price;
	private TextView tv_attention;

	private ImageView iv_head, iv_sex;
	private ImageView iv_back;
	private ImageView iv_one;
	private ImageView iv_two;
	private ImageView iv_three;
	private ImageView iv_attention;

	private TextView tv_introduct;
	private Button btn_call;
	/**
	 * Read from the intent in initViews; while null, neither the profile nor the follow status is
	 * requested and tapping follow sends nothing.
	 */
	private String guideid;

	/**
	 * Parallel lists: the label at index i is drawn with the drawable at index i of list_pic, so
	 * every add to one must be matched by an add to the other.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	private ArrayList<Integer> list_pic = new ArrayList<Integer>();

	private GridView gv_service;
	private ServiceTypeAdapter adapter;
	private LinearLayout layout_swc;
	private LinearLayout layout_jc;
	private LinearLayout layout_suv;
	private LinearLayout layout_buxing;
	private LinearLayout layout_sfz;
	private LinearLayout layout_xdz;
	private LinearLayout layout_email;
	private LinearLayout layout_phone;
	private LinearLayout layout_back;
	private String urlString;

	private final String mPageName = "UserLookGuideActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userlookguide);
		imageLoader = ImageLoader.getInstance();
		initViews();
		registerListeners();
		
		// Both requests are asynchronous and their callbacks may arrive in either order; they
		// update separate views, so the order does not matter.
		getGuideMessage();
		isFollowGuide();
	}

	@Override
	protected void initViews() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_names = (TextView) findViewById(R.id.tv_names);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_attention = (TextView) findViewById(R.id.tv_attention);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		tv_price = (TextView) findViewById(R.id.tv_price);
		iv_one = (ImageView) findViewById(R.id.iv_one);
		iv_two = (ImageView) findViewById(R.id.iv_second);
		iv_three = (ImageView) findViewById(R.id.iv_three);
		tv_introduct = (TextView) findViewById(R.id.tv_introduct);
		iv_attention = (ImageView) findViewById(R.id.iv_attention);
		layout_swc = (LinearLayout) findViewById(R.id.layout_swc);
		layout_jc = (LinearLayout) findViewById(R.id.layout_jc);
		layout_suv = (LinearLayout) findViewById(R.id.layout_suv);
		layout_buxing = (LinearLayout) findViewById(R.id.layout_buxing);
		layout_sfz = (LinearLayout) findViewById(R.id.layout_card);
		layout_xdz = (LinearLayout) findViewById(R.id.layout_xdz);
		layout_email = (LinearLayout) findViewById(R.id.layout_email);
		layout_phone = (LinearLayout) findViewById(R.id.layout_phone);
		guideid = getIntent().getStringExtra("guideid");

		gv_service = (GridView) findViewById(R.id.gv_service);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		btn_call = (Button) findViewById(R.id.button_call);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
	}

	@Override
	protected void registerListeners() {
		btn_call.setOnClickListener(this);
		iv_attention.setOnClickListener(this);
		tv_attention.setOnClickListener(this);
		layout_back.setOnClickListener(this);

	}

	public void getGuideMessage() {
		// The request time is the current Unix time in seconds plus 30, e.g. 5,000,999 ms gives
		// 5000 s and a time of 5030.
		int endtime = (int) (System.currentTimeMillis() / 1000);
		int time = endtime + 30;
		if (guideid != null) {
			new GuideApi(context).getOtherGuideMessage(guideid, 0, time,
					guideMessageCallBack);
		}
	}

	ResponseCallBack<OtherGuideResult> guideMessageCallBack = new ResponseCallBack<OtherGuideResult>() {

		@Override
		public void onResponse(OtherGuideResult response) {
			// Only errcode "0" updates the screen; any other code leaves the views as the layout
			// inflated them.
			if (response.getErrcode().equals("0")) {
				GetOtherGuideMessage gm = response.getResult();
				tv_name.setText(gm.getName());
				tv_city.setText(gm.getAddressname());
				tv_price.setText(gm.getServicefee() + "");
				tv_names.setText(gm.getName());
				// Sex "0" shows the woman icon; any other value shows the man icon.
				if (gm.getSex().equals("0")) {
					iv_sex.setImageResource(R.drawable.woman);
				} else {
					iv_sex.setImageResource(R.drawable.man);
				}
				// An empty introduction keeps whatever text the layout already shows.
				if (!(gm.getIntroduce().equals(""))) {
					tv_introduct.setText(gm.getIntroduce());
				}

				// Level "1" fills one star and "2" fills two; any other value, not only "3", fills
				// all three.
				if (gm.getGuidelv().equals("1")) {
					iv_one.setBackgroundResource(R.drawable.wjxm);
				} else if (gm.getGuidelv().equals("2")) {
					iv_one.setBackgroundResource(R.drawable.wjxm);
					iv_two.setBackgroundResource(R.drawable.wjxm);
				} else {
					iv_one.setBackgroundResource(R.drawable.wjxm);
					iv_two.setBackgroundResource(R.drawable.wjxm);
					iv_three.setBackgroundResource(R.drawable.wjxm);
				}

				// Each service flag equal to "1" appends one label and icon pair, so the grid
				// order follows the order of these checks.
				if (gm.getServer_peiyou().equals("1")) {
					list.add("陪游");
					list_pic.add(R.drawable.pu);
				}
				// Only the first match among Chinese, English and Cantonese is added, so a guide
				// listing English and Cantonese shows just English; with no match the
				// other-language tile is added.
				String language = gm.getSerlanguage();
				if (language.contains("中文")) {
					list.add("中文");
					list_pic.add(R.drawable.zw);
				} else if (language.contains("英语")) {
					list.add("英语");
					list_pic.add(R.drawable.yyu);
				} else if (language.contains("粤语")) {
					list.add("粤语");
					list_pic.add(R.drawable.yueyu);
				} else {
					list.add("其他语言");
					list_pic.add(R.drawable.otherlanguage);
				}
				if (gm.getServer_daogou().equals("1")) {
					list.add("导购");
					list_pic.add(R.drawable.dg);
				}
				if (gm.getServer_paizhao().equals("1")) {
					list.add("摄影");
					list_pic.add(R.drawable.shey);
				}
				if (gm.getServer_jiangjie().equals("1")) {
					list.add("讲解");
					list_pic.add(R.drawable.jjie);
				}
				if (gm.getServer_jiesongji().equals("1")) {
					list.add("接收机");
					list_pic.add(R.drawable.jieji);
				}
				if (gm.getServer_jiesongche().equals("1")) {
					list.add("接收车");
					list_pic.add(R.drawable.jieche);
				}
				// Exactly one vehicle layout becomes visible; any car value other than the three
				// named types shows the on-foot layout.
				if (gm.getCar().equals("商务车")) {
					layout_swc.setVisibility(View.VISIBLE);
				} else if (gm.getCar().equals("轿车")) {
					layout_jc.setVisibility(View.VISIBLE);
				} else if (gm.getCar().equals("SUV")) {
					layout_suv.setVisibility(View.VISIBLE);
				} else {
					layout_buxing.setVisibility(View.VISIBLE);
				}

				if (list != null) {
					adapter = new ServiceTypeAdapter(context, list, list_pic);
					gv_service.setAdapter(adapter);
				}

				// An empty picture name keeps the default head image; otherwise the image is
				// loaded from picUrl plus the name, cached in memory and on disk, and drawn as a
				// circle.
				String picString = gm.getPic();
				if (!picString.equals("")) {
					urlString = RequestConstants.picUrl + picString;
					DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.displayer(new CircleBitmapDisplayer())
					.build();
					imageLoader.displayImage(urlString, iv_head,options);
				}
			}

		}

		@Override
		public void onFailure(VolleyError error) {

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_call:
			// A null static userid means nobody is logged in. The login screen is then opened with
			// "mdd" set to "traveldemand" instead of going to the travel request.
			if (ZallatixApplication.userid != null) {
				Intent intent = new Intent(UserLookGuideActivity.this,
						TravelDemandActivity.class);
				intent.putExtra("guideid", guideid);
				startActivity(intent);
			} else {
				Intent intent = new Intent(UserLookGuideActivity.this,
						LoginActivity.class);
				intent.putExtra("mdd", "traveldemand");
				startActivity(intent);
			}
			break;
		// No break here, so a tap on the icon falls through to the label's case and both views
		// toggle the follow state.
		case R.id.iv_attention:

		case R.id.tv_attention:
			setFollowGuide();
			break;
		case R.id.layout_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	ResponseCallBack<AttentionGuideResult> isFollowCallback = new ResponseCallBack<AttentionGuideResult>() {

		@Override
		public void onResponse(AttentionGuideResult response) {
			// A result of 0 means not followed; any other value shows the followed icon and label.
			if (response.getResult() == 0) {
				iv_attention.setImageResource(R.drawable.wgz);
				tv_attention.setText("未关注");
			} else {
				iv_attention.setImageResource(R.drawable.ygz);
				tv_attention.setText("已关注");
			}
		}

		@Override
		public void onFailure(VolleyError error) {

		}
	};

	public void isFollowGuide() {
		// Without a logged-in user no request is made, and the follow views keep their layout
		// text.
		String userid = ZallatixApplication.userid;

		int endtime = (int) (System.currentTimeMillis() / 1000);
		int time = endtime + 30;
		if (userid != null) {
			if (guideid != null) {
				new GuideListApi(context).isFollowGuide(userid, time, guideid,
						isFollowCallback);
			}

		}
	}

	ResponseCallBack<AttentionGuideResult> setFollowCallback = new ResponseCallBack<AttentionGuideResult>() {

		@Override
		public void onResponse(AttentionGuideResult response) {
			// The flip reads the label at the time the response arrives and happens only on
			// errcode "0"; a failed request leaves the label unchanged.
			if (tv_attention.getText().toString().equals("未关注")) {
				if (response.getErrcode().equals("0")) {
					iv_attention.setImageResource(R.drawable.ygz);
					tv_attention.setText("已关注");
				}
			} else if (tv_attention.getText().toString().equals("已关注")) {
				if (response.getErrcode().equals("0")) {
					iv_attention.setImageResource(R.drawable.wgz);
					tv_attention.setText("未关注");
				}
			}

		}

		@Override
		public void onFailure(VolleyError error) {

		}
	};

	public void setFollowGuide() {
		String userid = ZallatixApplication.userid;
		// The type stays empty when the label matches neither state, and that empty type is still
		// sent.
		String type = "";
		if (tv_attention.getText().toString().equals("未关注")) {
			type = "follow";
		} else if (tv_attention.getText().toString().equals("已关注")) {
			type = "cancel";
		}
		int endtime = (int) (System.currentTimeMillis() / 1000);
		int time = endtime + 30;
		if ( guideid != null && userid != null) {
			new GuideListApi(context).setFollowGuide(userid, guideid, type, time, setFollowCallback);
		}
	}

}
