/*
 * Lists the guides the signed-in user follows, 15 per page with pull-to-refresh, and opens a
 * guide's home screen on tap. onCreate fetches page 1 at once. Pulling down resets pageindex to 1
 * and pulling up increments it, and both then call getAttendtionGuideList. That method sends a
 * request only when a user id is set. The shared callBack merges into or replaces mgm, re-points
 * the adapter and ends the refresh. It steps pageindex back when a later page fails or returns
 * null, so that page is asked for again. The item click listener reads mgm to find the tapped
 * guide's id.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zallatix.adapter.MyAttentionGuideAdapter;
import com.zallatix.api.GuideListApi;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.model.MyAttentionGuide;
import com.zallatix.model.MyAttentionParameter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我关注的向导界面
 * 
 */
public class MyAttentionGuideActivity extends BaseFragmentActivity implements View.OnClickListener {

	private LinearLayout layout_back;
	private TextView tv_title;
	private MyAttentionGuideAdapter adapter;
	private PullToRefreshListView lv_attention;
	/**
	 * Read by both the adapter and the click listener; a first-page response may make it the
	 * response's own list object.
	 */
	private ArrayList<MyAttentionGuide.MyAttentionGuideMessage>  mgm;
	/**
	 * 1-based page shared by the refresh listeners and callBack.
	 */
	private int pageindex = 1;
	private final String mPageName = "MyAttentionGuideActivity";
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myattention);
		
		initViews();
		registerListeners();
		getAttendtionGuideList();
	}

	@Override
	protected void initViews() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我关注的向导");
		lv_attention = (PullToRefreshListView) findViewById(R.id.lv_myattention);
		mgm = new ArrayList<MyAttentionGuide.MyAttentionGuideMessage>();
		adapter = new MyAttentionGuideAdapter(context, mgm);
		lv_attention.setAdapter(adapter);
		
		
		
	}
	@Override
	protected void registerListeners() {
		layout_back.setOnClickListener(this);
		lv_attention.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageindex = 1;
				getAttendtionGuideList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullUpToRefresh");
				pageindex ++;
				getAttendtionGuideList();
			}
		});
		lv_attention.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mgm directly, and its guideid travels as the "guideid" extra;
				// nothing starts when mgm is null.
				Intent intent = new Intent(MyAttentionGuideActivity.this,GuideHomeActivity.class);
				if (mgm != null) {
					String guideid = mgm.get(position).getGuideid();
					intent.putExtra("guideid", guideid);
					startActivity(intent);
				}
				
			}
		});
	}

	
	
	// 获取我关注的向导列表
	public void getAttendtionGuideList() {
		MyAttentionParameter map = new MyAttentionParameter();
		// 当前时间戳（秒）加 30
		int endtime = (int) (System.currentTimeMillis() / 1000 + 30);
		// 用户id
		String userid = ZallatixApplication.userid;
		// Without a user id nothing is requested, so callBack does not run for this refresh.
		if (userid != null) {
			map.setUserid(userid);
			map.setEndtime(endtime);
			map.setPageindex(pageindex);
			map.setPagesize(15);
			new GuideListApi(context).getMyAttentionGuideList(map, callBack);
		}

	}
	 ResponseCallBack<MyAttentionGuide> callBack = new ResponseCallBack<MyAttentionGuide>() {

		@Override
		public void onFailure(VolleyError error) {
			// A failed pull-up asks for the same page again next time.
			if (pageindex > 1) {
				pageindex --;
			}
			lv_attention.onRefreshComplete();
		}

		@Override
		public void onResponse(MyAttentionGuide response) {
			// No errcode check here: every response is treated as data.
			ArrayList<MyAttentionGuide.MyAttentionGuideMessage> result = response.getResult();
			// Later pages append when non-null; a null page undoes the pull-up increment and keeps
			// the current items.
			if (pageindex > 1) {
				if (result != null) {
					mgm.addAll(result);
					adapter.setList(mgm);
					adapter.notifyDataSetChanged();
					lv_attention.onRefreshComplete();
				}else {
					pageindex --;
					adapter.setList(mgm);
					lv_attention.onRefreshComplete();
				}
				
			}else {
				// Page 1 clears the old items, and a non-null result then replaces mgm, so later
				// appends go into the response's list.
				mgm.clear();
				if (result != null) {
					mgm = result;
				}
				adapter.setList(mgm);
				adapter.notifyDataSetChanged();
				lv_attention.onRefreshComplete();
			}
			
			
		}
		
	};
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
		// Closes the analytics page opened in onResume under the same name.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		
	}

}
