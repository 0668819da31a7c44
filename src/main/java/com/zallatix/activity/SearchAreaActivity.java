/*
 * Shows a grid of cities for the region the user selects and returns or forwards the tapped city.
 * onCreate calls the guide-city endpoint, whose callback does nothing, and loads region 1. The
 * region buttons go through selectcity, which reloads the grid through getCitybysection and
 * callBack. The adapter reports a tapped city via myclick, which opens GuideChooseActivity when
 * state is 1 and otherwise hands the city back to the caller and finishes.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zallatix.adapter.ChooseCityAdapter;
import com.zallatix.adapter.SearchCityAdapter;
import com.zallatix.api.CityApi;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.model.CityDetail;
import com.zallatix.model.GetGuideCity;
import com.zallatix.model.HotCity;
import com.zallatix.model.SelectSectionParamer;
import com.zallatix.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class SearchAreaActivity extends BaseFragmentActivity implements
		View.OnClickListener,ChooseCityAdapter.BtnClickListener {

	private LinearLayout layout_back;
	private TextView tv_title;
	private GridView gv;
	private TextView tv_hotcity;
	private ArrayList<HotCity.CityMessage> list;
	private ChooseCityAdapter adapter;
	private ClearEditText mClearEditText;
	private View mCityContainer;
	private SearchCityAdapter mSearchCityAdapter;
	/**
	 * Read from the launching intent's "state" extra, defaulting to 0; only the value 1 changes
	 * what myclick does.
	 */
	private int state;//state 1 向导用
	private List<CityDetail> allcity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searcharea);
		initViews();
		registerListeners();
		getAlldestination();
		// Region 1 is loaded first; the header text is set only when a region button is pressed.
		getCitybysection(1);
	}

	@Override
	protected void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("目的地");
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		tv_hotcity = (TextView) findViewById(R.id.tv_hotcity);
		gv = (GridView) findViewById(R.id.gv_mdd);
		state=getIntent().getIntExtra("state", 0);
		list = new ArrayList<HotCity.CityMessage>();
		adapter = new ChooseCityAdapter(list, context);
		gv.setAdapter(adapter);
		mClearEditText = (ClearEditText) findViewById(R.id.et_msg_search);
		
	}

	@Override
	protected void registerListeners() {
		layout_back.setOnClickListener(this);
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) { 
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			this.finish();
			break;
		}
	}
	
	/**
	 * Maps each of the seven region buttons to section numbers 1 to 7, requests that region's
	 * cities and shows its name above the grid.
	 */
	public void selectcity(View view){
		
		
		switch (view.getId()) {
		case R.id.btn_huanan:
			getCitybysection(1);
			tv_hotcity.setText("华南");
			break;
		case R.id.btn_huadong:
			getCitybysection(2);
			tv_hotcity.setText("华东");
			break;
		case R.id.btn_huabei:
			getCitybysection(3);
			tv_hotcity.setText("华北");
			break;
		case R.id.btn_huazhong:
			getCitybysection(4);
			tv_hotcity.setText("华中");
			break;
		case R.id.btn_xinan:
			getCitybysection(5);
			tv_hotcity.setText("西南");
			break;
		case R.id.btn_dongbei:
			getCitybysection(6);
			tv_hotcity.setText("东北");
			break;
		case R.id.btn_xibei:
			getCitybysection(7);
			tv_hotcity.setText("西北");
			break;
		
		}
	}
	
	
	public void getCitybysection(int secition) {
		// Request deadline: the current epoch second plus 30.
		int endtime = (int) (System.currentTimeMillis() / 1000) + 30;
		SelectSectionParamer sp = new SelectSectionParamer();
		sp.setEndtime(endtime);
		sp.setSection(secition);
		CityApi api = new CityApi(context);
		api.getCitybysection(sp, callBack);
	}
	
	
	

	ResponseCallBack<HotCity> callBack = new ResponseCallBack<HotCity>() {

		@Override
		public void onResponse(HotCity response) {
			// Only errcode "0" replaces the grid's data; a null response, any other code or a
			// network failure leaves the current list on screen.
			if (null != response && response.getErrcode().equals("0")) {
				list = response.getResult();
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			}

		}

		@Override
		public void onFailure(VolleyError error) {
		}
	};
	
	ResponseCallBack<GetGuideCity> guideCityCallBack = new ResponseCallBack<GetGuideCity>() {

		@Override
		public void onResponse(GetGuideCity response) {
		}

		@Override
		public void onFailure(VolleyError error) {
		}
	};

	@Override
	public void myclick(View view, String cityString,String cityid) {

		// With state 1 the city opens the guide chooser and this screen stays open; otherwise the
		// name and id go back with result code 1 on the launching intent and the screen closes.
		if(1==state){
			Intent intent = new Intent(this, GuideChooseActivity.class);
			intent.putExtra("city", cityString);
			intent.putExtra("cityid", cityid);
			startActivity(intent);
		}else{
			Bundle bundle = new Bundle();
			bundle.putString("city", cityString);
			bundle.putString("cityid", cityid);
			Intent intent = getIntent();
			intent.putExtras(bundle);
			setResult(1, intent);
			this.finish();	
		}
		
	}
	
	public void getAlldestination(){

		// The response arrives in guideCityCallBack, which ignores it.
		CityApi api = new CityApi(context);
		api.getAlldestinationbyhasguide(guideCityCallBack);
	}

}
