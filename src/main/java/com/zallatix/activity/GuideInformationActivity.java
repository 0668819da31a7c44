/*
 * Shows the signed-in guide's own profile header and two lists of orders, one placed and one
 * received, and links out to order lists, the attention list, profile editing, password change and
 * logout. onCreate binds the views and wires the listeners first, then fires two independent
 * asynchronous requests keyed by the static ZallatixApplication.userid. Their callbacks fill the
 * header and the two lists only when the server errcode is "0". The item click handlers index into
 * the arrays the order callback stored, so a list can only be tapped after that callback has set
 * its adapter. Logout clears the shared session state before returning to MainActivity.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.zallatix.adapter.ReceiverOrderAdapter;
import com.zallatix.api.MyAllOrderApi;
import com.zallatix.api.UserApi;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.database.DBManager;
import com.zallatix.model.CityDetail;
import com.zallatix.model.MyAllOrder;
import com.zallatix.model.UserInfos;
import com.zallatix.model.UserResult;
import com.zallatix.sharepreferences.SharePreferences;
import com.zallatix.view.CircleBitmapDisplayer;
import com.zallatix.view.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

public class GuideInformationActivity extends BaseFragmentActivity implements View.OnClickListener{
	private MyListView lv_sendOrder,lv_receiverOrder;
	private Button btn_exit;
	private LinearLayout layout_back,layout_edit;
	private RelativeLayout layout_changepassword,layout_attend;
	private	ImageView iv_head,iv_sex;
	private TextView tv_name,tv_city;
	private ImageLoader imageLoader;
	private String urlString;
	private MyAllOrder.OrderResult orderResult;
	/**
	 * myOrders backs lv_sendOrder and myReceiverMyOrders backs lv_receiverOrder; both stay null
	 * until the order callback succeeds.
	 */
	private MyAllOrder.OrderResult.MyOrder[] myOrders,myReceiverMyOrders;
	/**
	 * A single field is reused for both lists, so after a full load it refers to the
	 * received-orders adapter.
	 */
	private ReceiverOrderAdapter adapter;
	private RelativeLayout layout_send_order,layout_receiver_order;
	private DBManager dbManager;
	private final String mPageName = "GuideInformationActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allguide);
		// Used by the profile callback to turn the user's address code into a city name.
		dbManager = new DBManager(context);
		imageLoader = ImageLoader.getInstance();
		initViews();
		registerListeners();
		// The two requests run concurrently with no ordering between their callbacks; this is
		// harmless because they update disjoint views.
		getUserInfromation();
		getMyAllOrder();
	}
	@Override
	protected void initViews() {
		btn_exit = (Button) findViewById(R.id.bt_exit);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		layout_edit = (LinearLayout) findViewById(R.id.layout_edit);
		layout_send_order = (RelativeLayout) findViewById(R.id.layout_send_order);
		layout_receiver_order = (RelativeLayout) findViewById(R.id.layout_receiver_order);
		lv_sendOrder = (MyListView) findViewById(R.id.lv_send_order);
		lv_receiverOrder = (MyListView) findViewById(R.id.lv_receiver_order);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_sex = (ImageView) findViewById(R.id.iv_person);
		tv_city = (TextView) findViewById(R.id.tv_city);
		layout_changepassword = (RelativeLayout) findViewById(R.id.layout_changepassword);
		layout_attend = (RelativeLayout) findViewById(R.id.layout_attend);
		
	}
	@Override
	protected void registerListeners() {
		layout_edit.setOnClickListener(this);
		layout_send_order.setOnClickListener(this);
		layout_receiver_order.setOnClickListener(this);
		layout_changepassword.setOnClickListener(this);
		layout_attend.setOnClickListener(this);
		layout_back.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		lv_sendOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(GuideInformationActivity.this,OrderDetailActivity.class);
				// The list position is used directly as the array index because the adapter was
				// built from this same array.
				intent.putExtra("orderid", myOrders[position].getId());
				startActivity(intent);
				}
			});
		lv_receiverOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(GuideInformationActivity.this,OrderDetailActivity.class);
				intent.putExtra("orderid", myReceiverMyOrders[position].getId());
				startActivity(intent);
				}
			});
	}
	
	ResponseCallBack<MyAllOrder> callback = new ResponseCallBack<MyAllOrder>() {
		@Override
		public void onResponse(MyAllOrder response) {
			// Any other errcode, like onFailure, leaves both lists as they were, with nothing
			// shown to the user.
			if (response.getErrcode().equals("0")) {
				orderResult = response.getResult();
				myOrders = orderResult.getMyorder();
				myReceiverMyOrders = orderResult.getReceiveorder();
				// A null array skips setAdapter, so that list keeps its previous adapter, which is
				// none on the first load.
				if (myOrders!=null) {
					adapter = new ReceiverOrderAdapter(context,myOrders);
					lv_sendOrder.setAdapter(adapter);
				}
				if (myReceiverMyOrders!=null) {
					adapter = new ReceiverOrderAdapter(context,myReceiverMyOrders);
					lv_receiverOrder.setAdapter(adapter);
				}
				
			}
		}
		@Override
		public void onFailure(VolleyError error) {
			
		}
	};
	
	/**
	 * @Description:我的订单接口
	 */
	public void getMyAllOrder() {
		// The request time is epoch seconds plus 30; for example, 1,700,000,000 becomes
		// 1,700,000,030.
		int endtime = (int) (System.currentTimeMillis()/1000);
		int time = endtime + 30;
		String userid = ZallatixApplication.userid;
		new MyAllOrderApi(context).getMyAllOrder(userid, time, callback);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_send_order:
			Intent intent = new Intent(GuideInformationActivity.this,UserOrderListActivity.class);
			// The static orderstate is set to 1 before the placed-orders screen opens; the
			// received-orders branch below sets it to 2.
			ZallatixApplication.orderstate=1;
			startActivity(intent);
			break;
		case R.id.layout_receiver_order:
			Intent receivedOrderIntent = new Intent(GuideInformationActivity.this,GuideOrderListActivity.class);
			ZallatixApplication.orderstate=2;
			startActivity(receivedOrderIntent);
			break;
		case R.id.layout_attend:
			Intent attentionIntent = new Intent(GuideInformationActivity.this,MyAttentionGuideActivity.class);
			startActivity(attentionIntent);
			break;
		case R.id.layout_changepassword:
			Bundle bundle = new Bundle();
			bundle.putString("phone", ZallatixApplication.phone);
			Intent passwordIntent = new Intent(GuideInformationActivity.this,SetNewPasswordActivity.class);
			passwordIntent.putExtras(bundle);
			startActivity(passwordIntent);
			break;
		case R.id.bt_exit:
			// finish() only schedules destruction, so the remaining logout steps in this case
			// still run.
			finish();
			// Clearing userid marks the app as signed out for every screen that checks it for
			// null.
			ZallatixApplication.userid=null;
			// 停止极光推送
			JPushInterface.stopPush(GuideInformationActivity.this);
			SharePreferences.appStart(context);
			// 清除本地保存的数据
			SharePreferences.getInstance().removeAll();
			// 断开融云连接
			RongIM.getInstance().disconnect();
			// After the session is torn down, the main screen is started fresh.
			Intent mainIntent = new Intent(GuideInformationActivity.this,MainActivity.class);
			startActivity(mainIntent);
			break;
		case R.id.layout_back:
			finish();
			break;
		case R.id.layout_edit:
			Intent editIntent = new Intent(GuideInformationActivity.this,EditGuideActivity.class);
			startActivity(editIntent);
			break;
		}
	}
	ResponseCallBack<UserResult> userCallback = new ResponseCallBack<UserResult>() {

		@Override
		public void onResponse(UserResult response) {
			if (response.getErrcode().equals("0")) {
				UserInfos userInfo = response.getResult();
				if (userInfo!=null) {
					tv_name.setText(userInfo.getNickname());
					// The city row is looked up by matching its "number" column against the user's
					// address code, and its city name is displayed.
					CityDetail cityDetail = dbManager.queryCityDetail("number", userInfo.getAddress());
					tv_city.setText(cityDetail.getCity());
					String sex = userInfo.getSex();
					// "0" shows the woman icon and "1" the man icon; any other value leaves the
					// layout's default image.
					if (sex.equals("0")) {
						iv_sex.setImageResource(R.drawable.woman);
					}else if(sex.equals("1")){
						iv_sex.setImageResource(R.drawable.man);
					}
					String picString = userInfo.getPic();
					// An empty pic leaves the default head image. Otherwise the relative path is
					// appended to RequestConstants.picUrl and loaded through memory and disk
					// caches, drawn round by CircleBitmapDisplayer.
					if (!picString.equals("")) {
						urlString = RequestConstants.picUrl + picString;
						DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.displayer(new CircleBitmapDisplayer())
						.build();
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
	 * Fetches the profile for ZallatixApplication.userid with the same 30-second-ahead timestamp as
	 * the order request.
	 */
	public void getUserInfromation() {
		String userid = ZallatixApplication.userid;
		int endtime = (int) (System.currentTimeMillis()/1000);
		int time = endtime + 30;
		new UserApi(context).getUserInformation(userid, time, userCallback);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page under mPageName, paired with onPageStart in onResume.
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
