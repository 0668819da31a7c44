/*
 * Shows a multi-column list of guides for one city and sends each tap to the right profile screen.
 * initViews reads "cityid" and "city" from the intent extras, which must be present because
 * getExtras() is dereferenced directly. getGuideList then requests the first page of 15 guides
 * with the city's numeric id, and the callback stores the results in gsm and hands them to
 * GuideAdapter. A tap reads its guide from gsm counted from the end, stores that guide's id in a
 * static field, and opens the own-profile screen when the id matches the signed-in user.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zallatix.adapter.GuideAdapter;
import com.zallatix.api.GuideListApi;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.model.GuideSquareParamer;
import com.zallatix.model.GuideSquareResult;
import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GuideListActivity extends BaseFragmentActivity implements View.OnClickListener{
private TextView tv_title;
private LinearLayout layout_back;
private GuideAdapter adapter ;
private MultiColumnListView gv_guidelist;
/**
 * Holds the latest result page; it is null until the callback runs, and item clicks read from it.
 */
private ArrayList<GuideSquareResult.GuideSquareMessage> gsm;
private String cityid,city;
private Button btn_faqi;
private final String mPageName = "GuideListActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidelist);
		initViews();
		registerListeners();
		getGuideList();
	}

	@Override
	protected void initViews() {
		cityid = getIntent().getExtras().getString("cityid");
		city = getIntent().getExtras().getString("city");
		gv_guidelist = (MultiColumnListView) findViewById(R.id.list);
		btn_faqi = (Button) findViewById(R.id.btn_faqi);
		btn_faqi.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(city);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
	}

	@Override
	protected void registerListeners() {
		layout_back.setOnClickListener(this);
		gv_guidelist.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,int position, long id) {
				Intent intent;
				// The tapped position is mirrored against gsm: with 15 entries, position 0 reads
				// index 14 and position 14 reads index 0.
				int lastIndex = gsm.size() - 1;
				// The static otherguideid is set on every tap, including when the tapped guide is
				// the signed-in user.
				ZallatixApplication.otherguideid = gsm.get(lastIndex-position).getGuideid();
				// A null userid means nobody is signed in, so such users always get
				// UserLookGuideActivity with the guide id as an extra.
				if (ZallatixApplication.userid!=null) {
					if (ZallatixApplication.userid.equals(ZallatixApplication.otherguideid)) {
						 intent = new Intent(GuideListActivity.this,GuideInformationActivity.class);
					}else {
						intent = new Intent(GuideListActivity.this, UserLookGuideActivity.class);
						intent.putExtra("guideid",gsm.get(lastIndex-position).getGuideid());
					}
				}else {
					intent = new Intent(GuideListActivity.this,UserLookGuideActivity.class);
					intent.putExtra("guideid",gsm.get(lastIndex-position).getGuideid());
				}
				startActivity(intent);
			}
		});
	}
	
	ResponseCallBack<GuideSquareResult> callBack = new ResponseCallBack<GuideSquareResult>() {

		@Override
		public void onResponse(GuideSquareResult response) {
			// gsm is replaced wholesale without checking an errcode; a null result skips
			// setAdapter and leaves the list as it was.
			gsm = response.getResult();
			if (gsm!=null) {
				adapter = new GuideAdapter(context,gsm);
				gv_guidelist.setAdapter(adapter);
			}
		}

		@Override
		public void onFailure(VolleyError error) {
			
		}
		
	};
	
	public void getGuideList() {
		GuideSquareParamer gsp = new GuideSquareParamer();
		// The end time is epoch seconds plus 30, the same convention used by the other requests in
		// this document.
		int endtime = (int)(System.currentTimeMillis() / 1000 );
		int time = endtime+30;
		gsp.setEndtime(time);
		// Only page 0 with 15 items is ever requested here, so a city with more guides shows only
		// its first 15.
		gsp.setPageindex(0);
		gsp.setPagesize(15);
		gsp.setSex(2);
		if (cityid!=null) {
			// cityid must be a decimal integer string or parseInt throws; when it is null, no
			// address filter is set on the request.
			int cityids = Integer.parseInt(cityid);
			gsp.setAddress(cityids);
		}
		new GuideListApi(context).getGuideList(gsp, callBack);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.btn_faqi :
			Intent intent;
			// Signed-in users go straight to AllTravelDemandActivity; anyone else goes to
			// LoginActivity with "mdd" set to "alltraveldemand".
			if (ZallatixApplication.userid!=null) {
				intent = new Intent(GuideListActivity.this,AllTravelDemandActivity.class);
			}else {
				intent = new Intent(GuideListActivity.this,LoginActivity.class);
				intent.putExtra("mdd","alltraveldemand");
			}
			startActivity(intent);
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page for mPageName, matching the onPageStart call in onResume.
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
