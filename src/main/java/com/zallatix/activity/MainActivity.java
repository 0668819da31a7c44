package com.zallatix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.zallatix.api.CityApi;
import com.zallatix.api.GuideApi;
import com.zallatix.api.GuideListApi;
import com.zallatix.api.MessageApi;
import com.zallatix.api.UserApi;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.database.DBManager;
import com.zallatix.model.BannerParamer;
import com.zallatix.model.CheckDemand;
import com.zallatix.model.CityDetail;
import com.zallatix.model.CityResult;
import com.zallatix.model.GetBannerResult;
import com.zallatix.model.GetGuideMessage;
import com.zallatix.model.GuideResult;
import com.zallatix.model.GuideSquareResult;
import com.zallatix.model.UnReadResult;
import com.zallatix.model.UserInfos;
import com.zallatix.model.UserResult;
import com.zallatix.util.NetworkTools;
import com.zallatix.util.ToastHelper;
import com.zallatix.view.CircleBitmapDisplayer;
import com.zallatix.view.DragLayout;
import com.zallatix.view.MainContentLayout;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private LinearLayout layout_message, layout_order, layout_zizhi,
			layout_attention_guide, layout_beguide, layout_right_message,
			layout_jiesuan, layout_main;
	private RelativeLayout layout_faqi, layout_about;
	private ImageView iv_head, iv_left;
	private TextView tv_name, tv_title, tv_compete, tv_cannel,tv_chacount,tv_refucecount,tv_haocount,tv_fencount;
	private ImageLoader imageLoader;
	private FrameLayout layout_head;
	private View parentView;
	private View view; // popupwindow布局文件中的一个contentView
	private PopupWindow pWindow;
	private String message;
	private CheckDemand checkDemand;
	private DBManager dbManager;
	private List<CityDetail> list;
	private String sex, cityid, tagString;
	private MessageReceiver mMessageReceiver;
	public static final String MESSAGE_RECEIVED_ACTION = "com.zallatix.activity.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_MESSAGE = "message";
	public static boolean isForeground = false;
	private TextView tv_unreadcount;
	private final String mPageName = "MainActivity";
	private String cityString = "", urlString, cityidString;
	private ArrayList<GuideSquareResult.GuideSquareMessage> gsm;
	private Button btn_guidesquare;
	private DragLayout mDragLayout;
	private MainContentLayout mMainContent;

	private List<ImageView> imageViews; // 滑动的图片集合

	private ViewPager adViewPager;
	private FrameLayout layout_banners; // 显示图片的控件
	private List<View> dots; // 图片标题正文的那些点
	private GetBannerResult.Banner[] banner;
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGSALIAS = 1002;

	// 当前图片的索引号
	private int currentItem = 0;

	// an ExecutorService that can schedule commands to run after a given delay,
	private ScheduledExecutorService scheduledExecutorService;

	private RelativeLayout layout_what;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adViewPager.setCurrentItem(currentItem);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		UmengUpdateAgent.update(this);
		imageLoader = ImageLoader.getInstance();
		initViews();
		dbManager = new DBManager(context);
		registerListeners();
		if (ZallatixApplication.cityidString.equals("")) {
			locateCity();
		}
		getBanner();
		getCity();
		registerMessageReceiver();
		init();
	}

	private void locateCity(){
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		String bestProvider = LocationManager.NETWORK_PROVIDER;
		Location location = locationManager.getLastKnownLocation(bestProvider);
		Geocoder gc = new Geocoder(this);
		List<Address> addresses = new ArrayList<Address>();
		if (gc != null && location != null) {
			try {
				addresses = gc.getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (addresses.size() > 0) {
			String city = addresses.get(0).getLocality();
			if (city != null && city.contains("市")) {
				cityString = city.substring(0, city.indexOf("市"));
				CityDetail cityDetail = dbManager.queryCityDetail("city",
						cityString);
				cityidString = cityDetail.getNumber();
			}
		}
	}
	
	@Override
	protected void initViews() {
		layout_right_message = (LinearLayout) findViewById(R.id.layout_rightmessage);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		layout_message = (LinearLayout) findViewById(R.id.layout_message);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_title = (TextView) findViewById(R.id.tv_title);
		parentView = LayoutInflater.from(context).inflate(
				R.layout.activity_regist_guide, null);
		view = LayoutInflater.from(context).inflate(
				R.layout.popwindow_getbill, null);
		pWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tv_compete = (TextView) view.findViewById(R.id.tv_compete);
		tv_cannel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_unreadcount = (TextView) findViewById(R.id.tv_messagecount);
		layout_head = (FrameLayout) findViewById(R.id.layout_head);
		dots = new ArrayList<View>();
		imageViews = new ArrayList<ImageView>();
		adViewPager = (ViewPager) findViewById(R.id.vp);		
		layout_faqi = (RelativeLayout) findViewById(R.id.layout_faqi);
		btn_guidesquare = (Button) findViewById(R.id.btn_guide_square);
		tv_fencount=(TextView)findViewById(R.id.tv_fencount);
		tv_haocount=(TextView)findViewById(R.id.tv_haocount);
		tv_chacount=(TextView)findViewById(R.id.tv_chacount);
		tv_refucecount=(TextView)findViewById(R.id.tv_refucecount);
		layout_order = (LinearLayout) findViewById(R.id.layout_order);
		layout_jiesuan = (LinearLayout) findViewById(R.id.layout_jiesuan);
		layout_zizhi = (LinearLayout) findViewById(R.id.layout_renzheng);
		layout_attention_guide = (LinearLayout) findViewById(R.id.layout_attentionguide);
		layout_beguide = (LinearLayout) findViewById(R.id.layout_be_guide);
		layout_main=(LinearLayout)findViewById(R.id.layout_main);
		mDragLayout = (DragLayout) findViewById(R.id.dl);
		mMainContent = (MainContentLayout) findViewById(R.id.mainContent);
		mMainContent.setDragLayout(mDragLayout);
		layout_about = (RelativeLayout) findViewById(R.id.layout_aboutour);
		layout_what=(RelativeLayout)findViewById(R.id.layout_about);
		layout_banners=(FrameLayout)findViewById(R.id.layout_banners);
		mDragLayout.setOnLayoutDragingListener(new DragLayout.OnLayoutDragingListener() {

			@Override
			public void onOpen() {
			}

			@Override
			public void onDraging(float fraction) {
			}

			@Override
			public void onClose() {
			}
		});
	}

	@Override
	protected void registerListeners() {
		layout_right_message.setOnClickListener(this);
		iv_left.setOnClickListener(this);
		btn_guidesquare.setOnClickListener(this);
		layout_message.setOnClickListener(this);
		tv_compete.setOnClickListener(this);
		tv_cannel.setOnClickListener(this);
		tv_title.setOnClickListener(this);
		layout_head.setOnClickListener(this);
		tv_name.setOnClickListener(this);
		layout_faqi.setOnClickListener(this);
		layout_order.setOnClickListener(this);
		layout_jiesuan.setOnClickListener(this);
		layout_zizhi.setOnClickListener(this);
		layout_attention_guide.setOnClickListener(this);
		layout_beguide.setOnClickListener(this);
		layout_about.setOnClickListener(this);
		layout_what.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_about:
			Intent intent_what=new Intent(MainActivity.this,WhatisGuideActivity.class);
			startActivity(intent_what);
			break;
		case R.id.tv_name:
			if (ZallatixApplication.userid != null) {
				if (ZallatixApplication.approve.equals("1")) {
					Intent intent_guide = new Intent(MainActivity.this,
							EditGuideActivity.class);
					startActivity(intent_guide);
				} else {
					Intent intent_user = new Intent(MainActivity.this,
							EditUserActivity.class);
					startActivity(intent_user);
				}
			}else{
				Intent intent = new Intent(MainActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_faqi:
			Intent intent_faqi;
			if (ZallatixApplication.userid != null) {
				intent_faqi = new Intent(MainActivity.this,
						AllTravelDemandActivity.class);
			} else {
				intent_faqi = new Intent(MainActivity.this,
						LoginActivity.class);
			}
			startActivity(intent_faqi);
			break;
		case R.id.layout_aboutour:
			Intent intent_about = new Intent(MainActivity.this,
					AboutActivity.class);
			startActivity(intent_about);
			break;
		case R.id.btn_guide_square:
			Intent intent_gsquare=new Intent(MainActivity.this,SearchAreaActivity.class);
			intent_gsquare.putExtra("state", 1);
			startActivity(intent_gsquare);
			break;
		case R.id.layout_message:
			if (ZallatixApplication.userid != null) {
				if (NetworkTools.checkMobleInternetState(this)
						|| NetworkTools.checkWifiState(this)) {
					RongIM.getInstance().startConversationList(this);
				} else {
					ToastHelper.showToast(context, "网络未连接，请先连接网络", Toast.LENGTH_SHORT);
				}
			} else {
				Intent intent = new Intent(MainActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_head:
			if (ZallatixApplication.userid != null) {
				if (ZallatixApplication.approve.equals("1")) {
					Intent intent_guide = new Intent(MainActivity.this,
							EditGuideActivity.class);
					startActivity(intent_guide);
				} else {
					Intent intent_user = new Intent(MainActivity.this,
							EditUserActivity.class);
					startActivity(intent_user);
				}
			} else {
				Intent intent = new Intent(MainActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_order:
			Intent intent_order;
			if (ZallatixApplication.userid != null) {
				if (ZallatixApplication.approve.equals("1")) {
					ZallatixApplication.orderstate = 2;
					intent_order = new Intent(MainActivity.this,
							GuideOrderListActivity.class);
				} else {
					ZallatixApplication.orderstate = 1;
					intent_order = new Intent(MainActivity.this,
							UserOrderListActivity.class);
				}
			} else {
				intent_order = new Intent(MainActivity.this,
						LoginActivity.class);
			}
			startActivity(intent_order);
			break;
		case R.id.layout_attentionguide:
			Intent intent_attentionguide;
			if (ZallatixApplication.userid != null) {
				intent_attentionguide = new Intent(MainActivity.this,
						MyAttentionGuideActivity.class);
			} else {
				intent_attentionguide = new Intent(MainActivity.this,
						LoginActivity.class);
			}
			startActivity(intent_attentionguide);
			break;
		case R.id.layout_be_guide:
			Intent intent_apply;
			if (ZallatixApplication.userid != null) {
				intent_apply = new Intent(MainActivity.this,
						RegistGuideTwoActivity.class);
			} else {
				intent_apply = new Intent(MainActivity.this,
						LoginActivity.class);
			}
			startActivity(intent_apply);
			break;
		case R.id.tv_cancel:
			pWindow.dismiss();
			Intent intent_message = new Intent(MainActivity.this,
					MessageListActivity.class);
			startActivity(intent_message);
			break;
		case R.id.tv_compete:
			pWindow.dismiss();
			Intent intent_message1 = new Intent(MainActivity.this,
					MessageListActivity.class);
			startActivity(intent_message1);
			break;
		case R.id.layout_rightmessage:
			if (ZallatixApplication.userid != null) {
				if (NetworkTools.checkMobleInternetState(this)
						|| NetworkTools.checkWifiState(this)) {
					RongIM.getInstance().startConversationList(this);
				} else {
					ToastHelper.showToast(context, "网络未连接，请先连接网络", Toast.LENGTH_SHORT);
				}
			} else {
				Intent intent = new Intent(MainActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.iv_left:
			mDragLayout.open();
			break;
		case R.id.tv_title:
			startActivity(new Intent(MainActivity.this, ChooseCityActivity.class).putExtra("mycity", "zallatix"));
			break;

		}

	}

	private ResponseCallBack<CityResult> callback = new ResponseCallBack<CityResult>() {
		@Override
		public void onFailure(VolleyError arg0) {
		}

		@Override
		public void onResponse(CityResult result) {
			list = new ArrayList<CityDetail>();
			if (null != result) {
				if (result.getA() != null) {
					for (int i = 0; i < result.getA().length; i++) {
						CityDetail cityDetail = new CityDetail();
						cityDetail.setFirstPY("A");
						cityDetail.setCity(result.getA()[i].getAddressname());
						cityDetail.setNumber(result.getA()[i].getAddress());
						list.add(cityDetail);
					}
				}
				if (result.getB() != null) {
					for (int i = 0; i < result.getB().length; i++) {
						CityDetail cityDetail = new CityDetail();
						cityDetail.setFirstPY("B");
						cityDetail.setCity(result.getB()[i].getAddressname());
						cityDetail.setNumber(result.getB()[i].getAddress());
						list.add(cityDetail);
					}
				}
				if (result.getC() != null) {
					for (int i = 0; i < result.getC().length; i++) {
						CityDetail cityDetail = new CityDetail();
						cityDetail.setFirstPY("C");
						cityDetail.setCity(result.getC()[i].getAddressname());
						cityDetail.setNumber(result.getC()[i].getAddress());
						list.add(cityDetail);
					}
				}
				if (result.getD() != null) {
					for (int i = 0; i < result.getD().length; i++) {
						CityDetail cityDetail = new CityDetail();
						cityDetail.setFirstPY("D");
						cityDetail.setCity(result.getD()[i].getAddressname());
						cityDetail.setNumber(result.getD()[i].getAddress());
						list.add(cityDetail);
					}
				}
				if (result.getE() != null) {
					for (int i = 0; i < result.getE().length; i++) {
						CityDetail cityDetail = new CityDetail();
						cityDetail.setFirstPY("E");
						cityDetail.setCity(result.getE()[i].getAddressname());
						cityDetail.setNumber(result.getE()[i].getAddress());
						list.add(cityDetail);
					}
				}
				if (result.getF() != null) {
					for (int i = 0; i < result.getF().length; i++) {
						CityDetail cityDetail = new CityDetail();
						cityDetail.setFirstPY("F");
						cityDetail.setCity(result.getF()[i].getAddressname());
						cityDetail.setNumber(result.getF()[i].getAddress());
						list.add(cityDetail);
					}
				}
				if (result.getG() != null) {
					for (int i = 0; i < result.getG().length; i++) {
						CityDetail cityDetail = new CityDetail();
						cityDetail.setFirstPY("G");
						cityDetail.setCity(result.getG()[i].getAddressname());
						cityDetail.setNumber(result.getG()[i].getAddress());
						list.add(cityDetail);
					}
				}
				if (result.getH() != null) {
					for (int i = 0; i < result.getH().length; i++) {
						CityDetail cityDetail = new CityDetail();
						cityDetail.setFirstPY("H");
						cityDetail.setCity(result.getH()[i].getAddressname());
						cityDetail.setNumber(result.getH()[i].getAddress());
						list.add(cityDetail);
					}
				}
				if (result.getI() != null) {
					for (int i = 0; i < result.getI().length; i++) {
						CityDetail cityDetail = new CityDetail();
						cityDetail.setFirstPY("I");
						cityDetail.setCity(result.getI()[i].getAddressname());
						cityDetail.setNumber(result.getI()[i].getAddress());
						list.add(cityDetail);
					}
				}
				if (result.getJ() != null) {
					for (int i = 0; i < result.getJ().length; i++) {
						CityDetail cityDetail = new CityDetail();
						cityDetail.setFirstPY("J");
						cityDetail.setCity(result.getJ()[i].getAddressname());
						cityDetail.setNumber(result.getJ()[i].getAddress());
						list.add(cityDetail);
					}
				}
				if (result.getK() != null) {
					for (int i = 0; i < result.getK().length; i++) {
						CityDetail cityDetail = new CityDetail();
						cityDetail.setFirstPY("K");
						cityDetail.setCity(result.getK()[i].getAddressname());
						cityDetail.setNumber(result.getK()[i].getAddress());
						list.add(cityDetail);
					}
				}
				if (result.getL() != null) {
					for (int i = 0; i < result.getL().length; i++) {
						CityDetail cityDetail = new CityDetail();
						cityDetail.setFirstPY("L");
						cityDetail.setCity(result.getL()[i].getAddressname());
						cityDetail.setNumber(result.getL()[i].getAddress());
						list.add(cityDetail);
					}
				}
				if (result.getM() != null) {
					for (int i = 0; i < result.getM().length; i++) {
						CityDetail cityDetail = new CityDetail();
						cityDetail.setFirstPY("M");
						cityDetail.setCity(result.getM()[i].getAddressname());
						cityDetail.setNumber(result.getM()[i].getAddress());
						list.add(cityDetail);
					}
				}
				if (result.getN() != null) {
					for (int i = 0; i < result.getN().length; i++) {
						CityDetail cityDetail = new CityDetail();
						cityDetail.setFirstPY("N");
						cityDetail.setCity(result.getN()[i].getAddressname());
						cityDetail.setNumber(result.getN()[i].getAddress());
						list.add(cityDetail);
					}
				}
				if (result.getO() != null) {
					for (int i = 0; i < result.getO().length; i++) {
						CityDetail cityDetail = new CityDetail();
						cityDetail.setFirstPY("O");
						cityDetail.setCity(result.getO()[i].getAddressname());
						cityDetail.setNumber(result.getO()[i].getAddress());
						list.add(cityDetail);
					}
				}
				if (result.getP() != null) {
					for (int i = 0; i < result.getP().length; i++) {
						CityDetail cityDetail = new CityDetail();
						cityDetail.setFirstPY("P");
						cityDetail.setCity(result.getP()[i].getAddressname());
						cityDetail.setNumber(result.getP()[i].getAddress());
						list.add(cityDetail);
					}
				}
				if (result.getQ() != null) {
					for (int i = 0; i < result.getQ().length; i++) {
						CityDetail cityDetail = new CityDetail();
						cityDetail.setFirstPY("Q");
						cityDetail.setCity(result.getQ()[i].getAddressname());
						cityDetail.setNumber(result.getQ()[i].getAddress());
						list.add(cityDetail);
					}
				}
				if (result.getR() != null) {
					for (int i = 0; i < result.getR().length; i++) {
						CityDetail cityDetail = new CityDetail();
						cityDetail.setFirstPY("R");
						cityDetail.setCity(result.getR()[i].getAddressname());
						cityDetail.setNumber(result.getR()[i].getAddress());
						list.add(cityDetail);
					}
				}
				if (result.getS() != null) {
					for (int i = 0; i < result.getS().length; i++) {
						CityDetail cityDetail = new CityDetail();
						cityDetail.setFirstPY("S");
						cityDetail.setCity(result.getS()[i].getAddressname());
						cityDetail.setNumber(result.getS()[i].getAddress());
						list.add(cityDetail);
					}
				}
				if (result.getT() != null) {
					for (int i = 0; i < result.getT().length; i++) {
						CityDetail cityDetail = new CityDetail();
						cityDetail.setFirstPY("T");
						cityDetail.setCity(result.getT()[i].getAddressname());
						cityDetail.setNumber(result.getT()[i].getAddress());
						list.add(cityDetail);
					}
				}
				if (result.getU() != null) {
					for (int i = 0; i < result.getU().length; i++) {
						CityDetail cityDetail = new CityDetail();
						cityDetail.setFirstPY("U");
						cityDetail.setCity(result.getU()[i].getAddressname());
						cityDetail.setNumber(result.getU()[i].getAddress());
						list.add(cityDetail);
					}
				}
				if (result.getV() != null) {
					for (int i = 0; i < result.getV().length; i++) {
						CityDetail cityDetail = new CityDetail();
						cityDetail.setFirstPY("V");
						cityDetail.setCity(result.getV()[i].getAddressname());
						cityDetail.setNumber(result.getV()[i].getAddress());
						list.add(cityDetail);
					}
				}
				if (result.getW() != null) {
					for (int i = 0; i < result.getW().length; i++) {
						CityDetail cityDetail = new CityDetail();
						cityDetail.setFirstPY("W");
						cityDetail.setCity(result.getW()[i].getAddressname());
						cityDetail.setNumber(result.getW()[i].getAddress());
						list.add(cityDetail);
					}
				}
				if (result.getX() != null) {
					for (int i = 0; i < result.getX().length; i++) {
						CityDetail cityDetail = new CityDetail();
						cityDetail.setFirstPY("X");
						cityDetail.setCity(result.getX()[i].getAddressname());
						cityDetail.setNumber(result.getX()[i].getAddress());
						list.add(cityDetail);
					}
				}
				if (result.getY() != null) {
					for (int i = 0; i < result.getY().length; i++) {
						CityDetail cityDetail = new CityDetail();
						cityDetail.setFirstPY("Y");
						cityDetail.setCity(result.getY()[i].getAddressname());
						cityDetail.setNumber(result.getY()[i].getAddress());
						list.add(cityDetail);
					}
				}
				if (result.getZ() != null) {
					for (int i = 0; i < result.getZ().length; i++) {
						CityDetail cityDetail = new CityDetail();
						cityDetail.setFirstPY("Z");
						cityDetail.setCity(result.getZ()[i].getAddressname());
						cityDetail.setNumber(result.getZ()[i].getAddress());
						list.add(cityDetail);
					}
				}
			}
			dbManager.add(list);
		}
	};

	public void getCity() {
		CityApi cityApi = new CityApi(MainActivity.this);
		cityApi.getCity(callback);
	}

	ResponseCallBack<UserResult> userCallback = new ResponseCallBack<UserResult>() {

		@Override
		public void onFailure(VolleyError arg0) {
		}

		@Override
		public void onResponse(UserResult response) {
			if (JPushInterface.isPushStopped(context)) {
				JPushInterface.resumePush(context);
			}
			if (response.getErrcode().equals("0")) {
				UserInfos userInfos = response.getResult();
				if (userInfos != null) {
					tv_name.setText(userInfos.getNickname());
					String picString = userInfos.getPic();
					if (!picString.equals("")) {
						urlString = RequestConstants.picUrl + picString;
						DisplayImageOptions options = new DisplayImageOptions.Builder()
								.cacheInMemory(true)
								.cacheOnDisk(true)
								.displayer(new CircleBitmapDisplayer()).build();
						imageLoader.displayImage(urlString, iv_head, options);
					}

					if (!userInfos.getAddressname().equals("")) {
						cityString = userInfos.getAddressname();
						cityidString = userInfos.getAddress();
					}
					if (userInfos.getPower().equals("1")) {
						layout_beguide.setVisibility(View.GONE);
						getGuideMessage();
						cityid = userInfos.getAddress();
						sex = userInfos.getSex();
						setTagAndAlias();
					} else {
						layout_beguide.setVisibility(View.VISIBLE);
						layout_main.setVisibility(View.GONE);
						setAlias();
					}
				}
			}
		}
	};

	public void getUserInfromation() {
		String userid = ZallatixApplication.userid;
		int endtime = (int) (System.currentTimeMillis() / 1000 + 30);
		UserApi userApi = new UserApi(context);
		userApi.getUserInformation(userid, endtime, userCallback);
	}

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
		if (ZallatixApplication.userid != null) {
			getUserInfromation();
			getUnReadCount();
			RongIM.setGetUserInfoProvider(new RongIM.GetUserInfoProvider() {

				@Override
				public UserInfo getUserInfo(String arg0) {
					UserInfo userInfo = null;
					if (urlString != null) {
						userInfo = new UserInfo(ZallatixApplication.userid, tv_name
								.getText().toString(), Uri.parse(urlString));
					}
					return userInfo;
				}
			}, true);
		} else {
			tv_name.setText("点击登录");
			iv_head.setImageResource(R.drawable.user);
			tv_unreadcount.setVisibility(View.GONE);
			layout_main.setVisibility(View.GONE);
			layout_beguide.setVisibility(View.VISIBLE);
		}
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		startAd();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				message = intent.getStringExtra(KEY_MESSAGE);
				if (message.contains("demandtoguide")) {
					Gson gson = new Gson();
					checkDemand = gson.fromJson(message, CheckDemand.class);
					pWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				} else if (message.contains("demand")) {
					Gson gson = new Gson();
					checkDemand = gson.fromJson(message, CheckDemand.class);
					pWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				}
			}
		}
	}

	public void getUnReadCount() {
		int endtime = (int) (System.currentTimeMillis() / 1000 + 30);
		if (ZallatixApplication.userid != null) {
			String userid = ZallatixApplication.userid;
			MessageApi api = new MessageApi(context);
			api.getUnReadCount(userid, endtime, unreadCallBack);
		}
	}

	ResponseCallBack<UnReadResult> unreadCallBack = new ResponseCallBack<UnReadResult>() {

		@Override
		public void onFailure(VolleyError arg0) {

		}

		@Override
		public void onResponse(UnReadResult response) {
			if (response != null) {
				UnReadResult.UnReadCount result = response.getResult();
				String unreading = result.getOrdermsg();
				String unreadsystem = result.getSystemmsg();
				int unread = Integer.parseInt(unreading);
				int unreadsystems = Integer.parseInt(unreadsystem);
				int unreadCount = RongIMClient.getInstance().getUnreadCount(
						Conversation.ConversationType.PRIVATE, ZallatixApplication.userid);
				int count = unread + unreadsystems + unreadCount;
				if (count > 0) {
					tv_unreadcount.setText("" + count);
					tv_unreadcount.setVisibility(View.VISIBLE);
				} else {
					tv_unreadcount.setVisibility(View.GONE);
				}
			}
		}
	};

	ResponseCallBack<GetBannerResult> bannerCallBack = new ResponseCallBack<GetBannerResult>() {

		@Override
		public void onFailure(VolleyError arg0) {

		}

		@Override
		public void onResponse(GetBannerResult response) {
			if (response != null) {
				String erorString = response.getErrcode();
				if (erorString != null) {
					if (erorString.equals("0")) {
						banner = response.getResult();
						LinearLayout linearLayout=(LinearLayout) findViewById(R.id.dotLayout);
						linearLayout.setVisibility(View.VISIBLE);
						linearLayout.removeAllViews();
						if (banner.length > 0) {
							for(int i=0;i<banner.length;i++){
								String imgUrl = RequestConstants.picUrl
										+ banner[i].getImg();
								ImageView iv = new ImageView(context);
								
								imageLoader.displayImage(imgUrl, iv);
								iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
								imageViews.add(iv);					
								ImageView dotImageView = new ImageView(context);
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								lp.leftMargin = 4;
								lp.rightMargin = 4;
								linearLayout.addView(dotImageView, lp);
								dots.add(dotImageView);
							}
						}else{
							layout_banners.setBackgroundResource(R.drawable.appmain_subject_1);
						}
						adViewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
						// 设置一个监听器，当ViewPager中的页面改变时调用
						adViewPager
								.setOnPageChangeListener(new MyPageChangeListener());
					}
				}
			}
		}
	};

	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return banner.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position,
				Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = imageViews.get(position);
			((ViewPager) container).addView(iv);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			return iv;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	// 当ViewPager中页面的状态发生改变时调用
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int position) {
			currentItem = position;
			for (int i = 0; i < dots.size(); i++) {
				if (i == position) {
					dots.get(position).setBackgroundResource(R.drawable.dot_focus);
				} else {
					dots.get(i).setBackgroundResource(R.drawable.dot_blur);
				}
			}
			switch (position) {
			case 0:
				mDragLayout.setDrag(true);
				break;
			case 1:
				mDragLayout.setDrag(false);
				break;
			case 2:
				mDragLayout.setDrag(false);
				break;
			}
		}
	}

	private class ScrollTask implements Runnable {
		public void run() {
			synchronized (adViewPager) {
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	public void getBanner() {
		int endtime = (int) (System.currentTimeMillis() / 1000 + 30);
		// 给参数赋值
		BannerParamer bannerParamer = new BannerParamer();
		if (!ZallatixApplication.cityidString.equals("")) {
			int addressid = Integer.parseInt(ZallatixApplication.cityidString);
			bannerParamer.setAddress(addressid);
		}
		bannerParamer.setEndtime(endtime);
		GuideListApi glApi = new GuideListApi(context);
		glApi.getBanner(bannerParamer, bannerCallBack);
	}

	private void startAd() {
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 延迟一秒后每四秒切换一次
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 4,
				TimeUnit.SECONDS);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 停止图片滑动
		scheduledExecutorService.shutdown();
	}

	public void getGuideMessage() {
		int endtime = (int) (System.currentTimeMillis() / 1000 + 30);
		String userid = ZallatixApplication.userid;
		GuideApi guideApi = new GuideApi(context);
		guideApi.getGuideMessage(userid, 1, endtime, guideMessageCallBack);
	}

	ResponseCallBack<GuideResult> guideMessageCallBack = new ResponseCallBack<GuideResult>() {

		@Override
		public void onFailure(VolleyError arg0) {
		}

		@Override
		public void onResponse(GuideResult result) {
			if (result.getErrcode().equals("0")) {
				GetGuideMessage gm=result.getResult();
				tv_fencount.setText(gm.getFans());
				tv_haocount.setText(gm.getGood_comment());
				tv_chacount.setText(gm.getBad_comment());
				tv_refucecount.setText(gm.getRefuse());
				layout_main.setVisibility(View.VISIBLE);
			}
		}
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				JPushInterface.setAlias(context, ZallatixApplication.userid,
						mAliasCallback);
				break;
			case MSG_SET_TAGSALIAS:
				JPushInterface.setAliasAndTags(context,
						ZallatixApplication.userid, (Set<String>) msg.obj,
						mAliasCallback);
				break;
			}
		}
	};

	public void setTagAndAlias() {
		Set<String> tagSet = new LinkedHashSet<String>();
		tagString = "address_" + cityid + "_" + sex;
		tagSet.add(tagString);
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGSALIAS, tagSet));
	}

	private void setAlias() {
		String alias = ZallatixApplication.userid;
		if (alias != null) {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
		}
	}

	private TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
		}

	};

	private void init() {
		JPushInterface.init(context);
	}
}
