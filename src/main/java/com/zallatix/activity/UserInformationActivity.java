/*
 * Shows the signed-in user's profile and order list, both requested for ZallatixApplication.userid
 * when the screen opens, and routes taps to related screens. The order response replaces myOrder
 * and the list adapter together, and tapping a row opens that order's detail by its id. The exit
 * button clears the stored login state, stops push, disconnects the Rong IM session and returns to
 * MainActivity.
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
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.zallatix.adapter.UserOrderAdapter;
import com.zallatix.api.MyAllOrderApi;
import com.zallatix.api.UserApi;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.model.MyAllOrder;
import com.zallatix.model.UserInfos;
import com.zallatix.model.UserResult;
import com.zallatix.sharepreferences.SharePreferences;
import com.zallatix.util.ToastHelper;
import com.zallatix.view.CircleBitmapDisplayer;
import com.zallatix.view.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

public class UserInformationActivity extends BaseFragmentActivity implements View.OnClickListener{
	private LinearLayout layout_back;
	private MyListView listView;
	private LinearLayout layout_edit;
	private  TextView tv_name;
	private ImageView iv_head;
	private RelativeLayout layout_order;
	private ImageView iv_back;
	private Button btn_exit;
	private RelativeLayout layout_beguide;
	private UserInfos userInfo;
	private ImageLoader imageLoader;
	private String urlString;
	/**
	 * Latest order array; row taps index into it, so it is replaced together with the adapter.
	 */
	private MyAllOrder.OrderResult.MyOrder[] myOrder;
	private UserOrderAdapter adapter;
	private RelativeLayout layout_attend;
	private final String mPageName="UserInformationActivity";
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_user);
		// The loader is needed before userCallback tries to show the avatar.
		imageLoader=ImageLoader.getInstance();
		initViews();
		registerListeners();
		getMyAllOrder();
		getUserInfromation();
	}
	@Override
	protected void initViews() {
		layout_back=(LinearLayout) findViewById(R.id.layout_back);
		listView=(MyListView) findViewById(R.id.mylistview);
		layout_edit=(LinearLayout) findViewById(R.id.layout_edit);
		tv_name=(TextView) findViewById(R.id.tv_name);
		iv_head=(ImageView) findViewById(R.id.iv_head);
		iv_back=(ImageView) findViewById(R.id.iv_back);
		layout_order=(RelativeLayout) findViewById(R.id.layout_order);
		btn_exit=(Button) findViewById(R.id.bt_exit);
		layout_beguide=(RelativeLayout) findViewById(R.id.layout_beguide);
		layout_attend=(RelativeLayout) findViewById(R.id.layout_attend);
	}
	@Override
	protected void registerListeners() {
		layout_edit.setOnClickListener(this);
		layout_back.setOnClickListener(this);
		layout_order.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		layout_beguide.setOnClickListener(this);
		layout_attend.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent=new Intent(UserInformationActivity.this,OrderDetailActivity.class);
				// position maps straight into myOrder because the adapter is built from that same
				// array.
				intent.putExtra("orderid", myOrder[position].getId());
				startActivity(intent);
			}
		});
	}
	ResponseCallBack<MyAllOrder> callback=new ResponseCallBack<MyAllOrder>() {

		@Override
		public void onResponse(MyAllOrder response) {
			if (response.getErrcode().equals("0")) {
				myOrder=response.getResult().getMyorder();
				adapter=new UserOrderAdapter(context,myOrder);
				listView.setAdapter(adapter);
			}
		}

		@Override
		public void onFailure(VolleyError error) {
			// On failure the Volley error message is toasted and the current list stays.
			ToastHelper.showToast(context, error.getMessage(), Toast.LENGTH_SHORT);
		}
	};
	public void getMyAllOrder() {
		int endtime=(int) (System.currentTimeMillis()/1000);
		// Request time is Unix seconds plus 30; for example, 5000000 ms gives 5030.
		int time=endtime+30;
		String  userid=ZallatixApplication.userid;
		new MyAllOrderApi(context).getMyAllOrder(userid, time, callback);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_attend:
			Intent attentionIntent=new Intent(UserInformationActivity.this,MyAttentionGuideActivity.class);
			startActivity(attentionIntent);
			break;
		case R.id.bt_exit:
			// finish only marks the activity to close, and the rest of this case still runs: the
			// user id is cleared, push is stopped, preferences are reset and cleared, and
			// MainActivity is started.
			finish();
			ZallatixApplication.userid=null;
			JPushInterface.stopPush(UserInformationActivity.this);
			SharePreferences.appStart(context);//至第一次运行
			SharePreferences.getInstance().removeAll();//清除所有信息
			//断开融云连接
			RongIM.getInstance().disconnect();
			Intent mainIntent=new Intent(UserInformationActivity.this,MainActivity.class);
			startActivity(mainIntent);
			break;
		case R.id.layout_back:
			finish();
			break;
		case R.id.layout_edit:
			Intent editIntent=new Intent(UserInformationActivity.this,EditUserActivity.class);
			startActivity(editIntent);
			break;
		case R.id.layout_order:
			// The shared static orderstate is set to 1 before the order list screen starts.
			ZallatixApplication.orderstate=1;
			Intent orderIntent=new Intent(UserInformationActivity.this,UserOrderListActivity.class);
			startActivity(orderIntent);
			break;
		case R.id.layout_beguide:
			Intent beGuideIntent=new Intent(UserInformationActivity.this,RegistGuideTwoActivity.class);
			startActivity(beGuideIntent);
			break;
		default:
			break;
		}
	}
	ResponseCallBack<UserResult> userCallback=new ResponseCallBack<UserResult>() {

		@Override
		public void onResponse(UserResult response) {
			if (response.getErrcode().equals("0")) {
				userInfo=response.getResult();
				if(userInfo!=null){
					tv_name.setText(userInfo.getNickname());
					String picString=userInfo.getPic();
					// With an empty pic, iv_head is left as it is. Otherwise the path is appended
					// to RequestConstants.picUrl and loaded with memory and disk caching, drawn
					// through CircleBitmapDisplayer.
					if(!picString.equals("")){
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

		// Failures are ignored, so the name and avatar keep their layout values.
		@Override
		public void onFailure(VolleyError error) {
		}
	};
	public void getUserInfromation() {
		String  userid=ZallatixApplication.userid;
		int endtime=(int) (System.currentTimeMillis()/1000);
		int time=endtime+30;
		new UserApi(context).getUserInformation( userid, time, userCallback);
	}
	@Override
		protected void onPause() {
			super.onPause();
			// The page end and pause here pair with the start and resume in onResume, so analytics
			// times this screen under mPageName.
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
