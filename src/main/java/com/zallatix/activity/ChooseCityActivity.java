/*
 * Lets the user pick a city from four sources: an alphabetic list sent by the server, a hot-city
 * grid, a button showing the current city, and a search box. onCreate builds the views and wires
 * the listeners. It then tries to reverse-geocode the last network location into the button and
 * asks CityApi for the hot cities and the full list; the callbacks fill the adapters when the
 * replies arrive. Every pick then takes one of two paths, chosen by cityflagString. In "zallatix"
 * mode it looks up the city's number in DBManager and opens GuideListActivity. Otherwise it puts
 * the city name on the launching intent, returns result code 1 and finishes. The list field is
 * filled by the city callback and read by the row clicks, the letter index and the search filter.
 */
package com.zallatix.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zallatix.R;
import com.zallatix.adapter.CityChooseAdapter;
import com.zallatix.adapter.HotCityAdpater;
import com.zallatix.adapter.HotCityAdpater.BtnClickListener;
import com.zallatix.adapter.SearchCityAdapter;
import com.zallatix.api.CityApi;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.database.DBManager;
import com.zallatix.model.CityDetail;
import com.zallatix.model.CityResult;
import com.zallatix.model.HotCity;
import com.zallatix.model.HotCity.CityMessage;
import com.zallatix.view.ClearEditText;
import com.zallatix.view.MyGridView;
import com.zallatix.view.MyLetterSortView;
import com.zallatix.view.MyLetterSortView.OnTouchingLetterChangedListener;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the back layout and the current-city button. Through
 * BtnClickListener it also supplies myclick, which receives a tapped hot-city name.
 */
public class ChooseCityActivity extends BaseFragmentActivity implements
		OnClickListener, BtnClickListener {
	private LinearLayout layout_back;
	private TextView tv_title;
	private ImageView iv_back;
	/**
	 * Used only by the list's touch listener, to hide the keyboard when the user starts touching
	 * the city list.
	 */
	private InputMethodManager inputMethodManager;
	private MyLetterSortView right_letter;
	private TextView tv_mid_letter;
	private ListView listView;
	private HotCityAdpater hotCityAdpater;
	/**
	 * Holds the names from the "hotcity" extra, or the names that hotCityCallback appends. It
	 * stays null until one of the two supplies them.
	 */
	private ArrayList<String> list_hotcity;
	private Button btn_city;
	/**
	 * Stays null until the city callback responds, and is rebuilt on each response. Entry i
	 * appears at ListView position i + 1 because of the header.
	 */
	private List<CityDetail> list;
	private CityChooseAdapter cityChooseAdapter;
	private DBManager dbManager;
	/**
	 * Overwritten on every pick with the number found by DBManager for the chosen city name.
	 */
	private String cityid;
	private MyGridView gv;
	private ClearEditText mClearEditText;
	private View mCityContainer;
	private FrameLayout mSearchContainer;
	private ListView mSearchListView;
	private SearchCityAdapter mSearchCityAdapter;
	/**
	 * Stays empty unless the "mycity" extra is exactly "zallatix". Every pick handler compares
	 * against it.
	 */
	private String cityflagString = "";


	/**
	 * Page name reported to MobclickAgent; onResume and onPause report it as a start/end pair.
	 */
	private final String mPageName = "ChooseCityActivity";

	/**
	 * initViews must come first, because registerListeners, locateCity and getHotCity all use the
	 * views and list_hotcity it sets up. The two network requests come last, so their callbacks
	 * find the grid and the list ready.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_choose);
		dbManager = new DBManager(context);
		initViews(); // 初始化界面空间
		registerListeners(); // 注册监听器
		locateCity();
		getHotCity();
		getCity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.btn_city:
			if (cityflagString.equals("zallatix")) {
				Bundle bundle = new Bundle();
				// The lookup uses the button's current text, so after locateCity has replaced it,
				// the located city name is the one that gets resolved.
				CityDetail cityDetail = dbManager.queryCityDetail("city", btn_city.getText().toString());
				cityid = cityDetail.getNumber();
				bundle.putString("city", btn_city.getText().toString());
				bundle.putString("cityid",cityid);
				Intent intent = new Intent(this, GuideListActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("city", btn_city.getText().toString());
				// Reuses the launching intent as the result and adds "city" only, with no cityid.
				Intent intent = getIntent();
				intent.putExtras(bundle);
				setResult(1, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("选择所在城市");
		iv_back = (ImageView) findViewById(R.id.iv_back);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// When this extra is absent, list_hotcity stays null, which makes getHotCity send a
		// request instead.
		list_hotcity = getIntent().getStringArrayListExtra("hotcity");
		right_letter = (MyLetterSortView) findViewById(R.id.cityLetterSortView);
		listView = (ListView) findViewById(R.id.listview_allcity);
		tv_mid_letter = (TextView) findViewById(R.id.tv_mid_letter);
		right_letter.setTextView(tv_mid_letter);
		// The header is inflated with no parent and holds both the hot-city grid and the
		// current-city button. It is added here, before any adapter is set, because the adapter
		// arrives later in the city callback.
		View view = LayoutInflater.from(context).inflate(
				R.layout.city_headview, null);
		
		gv = (MyGridView) view.findViewById(R.id.gv_mdd);
		listView.addHeaderView(view);
		btn_city = (Button) view.findViewById(R.id.btn_city);
		// The "mycity" extra gives the button its first text. locateCity may overwrite that text
		// later in onCreate.
		String cityString = getIntent().getStringExtra("mycity");
		btn_city.setText(cityString);
		
		// "zallatix" mode is fixed here from the original extra. Every tap handler then opens
		// GuideListActivity instead of returning a result. A later change to the button text by
		// locateCity does not change the mode.
		if(cityString.equals("zallatix")){
			cityflagString = cityString;
		}

		mClearEditText = (ClearEditText) findViewById(R.id.et_msg_search);
		mCityContainer = findViewById(R.id.city_content_container);
		mSearchContainer = (FrameLayout) findViewById(R.id.search_content_container);
		mSearchListView = (ListView) findViewById(R.id.search_list);
		// Shows the search_empty view whenever the filtered search list has no rows.
		mSearchListView.setEmptyView(findViewById(R.id.search_empty));
		// The search container starts hidden. filterData swaps it with the city container while
		// there is text to search.
		mSearchContainer.setVisibility(View.GONE);
	}

	@Override
	protected void registerListeners() {
		btn_city.setOnClickListener(this);
		layout_back.setOnClickListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header view. Touches there are handled by the button and the
				// grid inside it, so row clicks ignore it.
				if (position < 1) {
					return;
				}
				if(cityflagString.equals("zallatix")){
					Bundle bundle = new Bundle();
					// The list has a header view (the current-city button and hot-city grid), so
					// it sits at position 0, which opens nothing, and every city row is shifted by
					// one. Tapping the first city gives position 1, which maps to list.get(0).
					CityDetail cityDetail = dbManager.queryCityDetail("city", list.get(position - 1).getCity());
					cityid = cityDetail.getNumber();
					bundle.putString("cityid", cityid);
					bundle.putString("city", list.get(position - 1).getCity());
					Intent intent = new Intent(
							ChooseCityActivity.this, GuideListActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					Bundle bundle = new Bundle();
					// Unlike the button, search and hot-city return paths, this one returns both
					// "cityid" and "city".
					CityDetail cityDetail = dbManager.queryCityDetail("city", list.get(position - 1).getCity());
					cityid = cityDetail.getNumber();
					bundle.putString("cityid", cityid);
					bundle.putString("city", list.get(position - 1).getCity());
					Intent intent = getIntent();
					intent.putExtras(bundle);
					context.setResult(1, intent);
					finish();
				}

			}
		});

		// Hides the keyboard as soon as the list is touched, unless the window's soft-input mode
		// is state-hidden. Returning false leaves the event to the ListView, so scrolling and row
		// clicks still work.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (getCurrentFocus() != null)
						inputMethodManager.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});

		// Jumps the list to the letter the user is touching on the side index.
		right_letter.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Before the city list has arrived, list is null and touching a letter does
				// nothing.
				if (list != null) {
					// Only the first character of the touched letter string is used. The adapter's
					// position for that section goes straight to setSelection, and -1 means no
					// city starts with that letter.
					int position = cityChooseAdapter.getPositionForSection(s
							.charAt(0));
					if (position != -1) {
						listView.setSelection(position);
					}
				}
			}
		});

		// Every edit, including clearing the box, calls filterData with the whole current text.
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The search list has no header, so the tapped position indexes the adapter's filtered
		// items directly.
		mSearchListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(cityflagString.equals("zallatix")){
					Bundle bundle = new Bundle();
						CityDetail cityDetail = dbManager.queryCityDetail("city", mSearchCityAdapter.getItem(position).getCity());
						cityid = cityDetail.getNumber();
						bundle.putString("cityid", cityid);
						bundle.putString("city", mSearchCityAdapter.getItem(position).getCity());
					Intent intent = new Intent(
							ChooseCityActivity.this, GuideListActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					Bundle bundle = new Bundle();
					bundle.putString("city", mSearchCityAdapter.getItem(position)
							.getCity());
				Intent intent = getIntent();
				intent.putExtras(bundle);
				setResult(1, intent);
				finish();
				}

			}
		});
	}

	/**
	 * Flattens the server reply into list, in letter order A to Z. Each city is tagged with its
	 * group letter as firstPY, and null groups are skipped. For example, A with two cities, B null
	 * and C with one gives [A0, A1, C0], all sharing the letter of their group.
	 */
	private ResponseCallBack<CityResult> callback = new ResponseCallBack<CityResult>() {

		@Override
		public void onResponse(CityResult response) {
			if (response != null) {
				list = new ArrayList<CityDetail>();
				if (response.getA() != null) {
					for (int i = 0; i < response.getA().length; i++) {
						CityDetail city = new CityDetail();
						city.setFirstPY("A");
						city.setCity(response.getA()[i].getAddressname());
						list.add(city);
					}
				}

				if (response.getB() != null) {
					for (int i = 0; i < response.getB().length; i++) {
						CityDetail city = new CityDetail();
						city.setFirstPY("B");
						city.setCity(response.getB()[i].getAddressname());
						list.add(city);
					}
				}

				if (response.getC() != null) {
					for (int i = 0; i < response.getC().length; i++) {
						CityDetail city = new CityDetail();
						city.setFirstPY("C");
						city.setCity(response.getC()[i].getAddressname());
						list.add(city);
					}
				}
				if (response.getD() != null) {
					for (int i = 0; i < response.getD().length; i++) {
						CityDetail city = new CityDetail();
						city.setFirstPY("D");
						city.setCity(response.getD()[i].getAddressname());
						list.add(city);
					}
				}
				if (response.getE() != null) {
					for (int i = 0; i < response.getE().length; i++) {
						CityDetail city = new CityDetail();
						city.setFirstPY("E");
						city.setCity(response.getE()[i].getAddressname());
						list.add(city);
					}
				}
				if (response.getF() != null) {
					for (int i = 0; i < response.getF().length; i++) {
						CityDetail city = new CityDetail();
						city.setFirstPY("F");
						city.setCity(response.getF()[i].getAddressname());
						list.add(city);
					}
				}
				if (response.getG() != null) {
					for (int i = 0; i < response.getG().length; i++) {
						CityDetail city = new CityDetail();
						city.setFirstPY("G");
						city.setCity(response.getG()[i].getAddressname());
						list.add(city);
					}
				}
				if (response.getH() != null && response.getH().length > 0) {
					for (int i = 0; i < response.getH().length; i++) {
						CityDetail city = new CityDetail();
						city.setFirstPY("H");
						city.setCity(response.getH()[i].getAddressname());
						list.add(city);
					}
				}
				if (response.getI() != null && response.getI().length > 0) {
					for (int i = 0; i < response.getI().length; i++) {
						CityDetail city = new CityDetail();
						city.setFirstPY("I");
						city.setCity(response.getI()[i].getAddressname());
						list.add(city);
					}
				}
				if (response.getJ() != null) {
					for (int i = 0; i < response.getJ().length; i++) {
						CityDetail city = new CityDetail();
						city.setFirstPY("J");
						city.setCity(response.getJ()[i].getAddressname());
						list.add(city);
					}
				}
				if (response.getK() != null) {
					for (int i = 0; i < response.getK().length; i++) {
						CityDetail city = new CityDetail();
						city.setFirstPY("K");
						city.setCity(response.getK()[i].getAddressname());
						list.add(city);
					}
				}
				if (response.getL() != null) {
					for (int i = 0; i < response.getL().length; i++) {
						CityDetail city = new CityDetail();
						city.setFirstPY("L");
						city.setCity(response.getL()[i].getAddressname());
						list.add(city);
					}
				}
				if (response.getM() != null) {
					for (int i = 0; i < response.getM().length; i++) {
						CityDetail city = new CityDetail();
						city.setFirstPY("M");
						city.setCity(response.getM()[i].getAddressname());
						list.add(city);
					}
				}
				if (response.getN() != null) {
					for (int i = 0; i < response.getN().length; i++) {
						CityDetail city = new CityDetail();
						city.setFirstPY("N");
						city.setCity(response.getN()[i].getAddressname());
						list.add(city);
					}
				}
				if (response.getO() != null) {
					for (int i = 0; i < response.getO().length; i++) {
						CityDetail city = new CityDetail();
						city.setFirstPY("O");
						city.setCity(response.getO()[i].getAddressname());
						list.add(city);
					}
				}
				if (response.getP() != null) {
					for (int i = 0; i < response.getP().length; i++) {
						CityDetail city = new CityDetail();
						city.setFirstPY("P");
						city.setCity(response.getP()[i].getAddressname());
						list.add(city);
					}
				}
				if (response.getQ() != null) {
					for (int i = 0; i < response.getQ().length; i++) {
						CityDetail city = new CityDetail();
						city.setFirstPY("Q");
						city.setCity(response.getQ()[i].getAddressname());
						list.add(city);
					}
				}
				if (response.getR() != null) {
					for (int i = 0; i < response.getR().length; i++) {
						CityDetail city = new CityDetail();
						city.setFirstPY("R");
						city.setCity(response.getR()[i].getAddressname());
						list.add(city);
					}
				}
				if (response.getS() != null) {
					for (int i = 0; i < response.getS().length; i++) {
						CityDetail city = new CityDetail();
						city.setFirstPY("S");
						city.setCity(response.getS()[i].getAddressname());
						list.add(city);
					}
				}
				if (response.getT() != null) {
					for (int i = 0; i < response.getT().length; i++) {
						CityDetail city = new CityDetail();
						city.setFirstPY("T");
						city.setCity(response.getT()[i].getAddressname());
						list.add(city);
					}
				}
				if (response.getU() != null) {
					for (int i = 0; i < response.getU().length; i++) {
						CityDetail city = new CityDetail();
						city.setFirstPY("U");
						city.setCity(response.getU()[i].getAddressname());
						list.add(city);
					}
				}
				if (response.getV() != null) {
					for (int i = 0; i < response.getV().length; i++) {
						CityDetail city = new CityDetail();
						city.setFirstPY("V");
						city.setCity(response.getV()[i].getAddressname());
						list.add(city);
					}
				}
				if (response.getW() != null) {
					for (int i = 0; i < response.getW().length; i++) {
						CityDetail city = new CityDetail();
						city.setFirstPY("W");
						city.setCity(response.getW()[i].getAddressname());
						list.add(city);
					}
				}
				if (response.getX() != null) {
					for (int i = 0; i < response.getX().length; i++) {
						CityDetail city = new CityDetail();
						city.setFirstPY("X");
						city.setCity(response.getX()[i].getAddressname());
						list.add(city);
					}
				}
				if (response.getY() != null) {
					for (int i = 0; i < response.getY().length; i++) {
						CityDetail city = new CityDetail();
						city.setFirstPY("Y");
						city.setCity(response.getY()[i].getAddressname());
						list.add(city);
					}
				}
				if (response.getZ() != null) {
					for (int i = 0; i < response.getZ().length; i++) {
						CityDetail city = new CityDetail();
						city.setFirstPY("Z");
						city.setCity(response.getZ()[i].getAddressname());
						list.add(city);
					}
				}
				// A new adapter replaces the old one on each response, so the list, the letter
				// index and later searches all see the new data.
				cityChooseAdapter = new CityChooseAdapter(context, list);
				listView.setAdapter(cityChooseAdapter);
			}
		}

		// A failed request is ignored. The list stays null, so the letter index and the search do
		// nothing.
		@Override
		public void onFailure(VolleyError error) {
		}
	};
	/**
	 * Appends the server's hot-city names to list_hotcity, creating the list first if needed, then
	 * gives the grid a new adapter.
	 */
	private ResponseCallBack<HotCity> hotCityCallback = new ResponseCallBack<HotCity>() {

		@Override
		public void onResponse(HotCity response) {
			ArrayList<CityMessage> cityMessage = response.getResult();
			// only requested when no hot city list was passed in
			if (list_hotcity == null) {
				list_hotcity = new ArrayList<String>();
			}
			// An empty result appends nothing, but the grid still gets an adapter over the empty
			// list.
			if (cityMessage.size() > 0) {
				for (int i = 0; i < cityMessage.size(); i++) {
					list_hotcity.add(cityMessage.get(i).getAddressname());
				}
			}
			hotCityAdpater = new HotCityAdpater(list_hotcity, context);
			gv.setAdapter(hotCityAdpater);
		}

		@Override
		public void onFailure(VolleyError error) {

		}
	};

	/**
	 * Starts the full-city request; callback fills list and the ListView when the reply arrives.
	 */
	public void getCity() {
		new CityApi(this).getCity(callback);
	}

	/**
	 * When the intent supplies "hotcity", those names are used and no request is sent. Otherwise
	 * the grid gets its adapter only when hotCityCallback responds.
	 */
	public void getHotCity() {
		if (list_hotcity != null) {
			hotCityAdpater = new HotCityAdpater(list_hotcity, context);
		} else {
			new CityApi(context).getHotCity(hotCityCallback);
		}
		gv.setAdapter(hotCityAdpater);
	}

	/**
	 * Handles a hot-city name. It opens GuideListActivity with "city" and "cityid" in "zallatix"
	 * mode; otherwise it returns the name alone with result code 1 and finishes.
	 */
	@Override
	public void myclick(View v, String city) {
		if(cityflagString.equals("zallatix")){
			Bundle bundle = new Bundle();
			bundle.putString("city", city);
			CityDetail cityDetail = dbManager.queryCityDetail("city", city);
			cityid = cityDetail.getNumber();
			bundle.putString("cityid", cityid);
			Intent intent = new Intent(ChooseCityActivity.this,
					GuideListActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}else{
		Bundle bundle = new Bundle();
		bundle.putString("city", city);
		Intent intent = getIntent();
		intent.putExtras(bundle);
		setResult(1, intent);
		finish();
		}

	}

	/*
	 * 为ListView填充数据
	 */
	private void filterData(String filterStr) {
		// Each keystroke creates a new SearchCityAdapter over the full city list and attaches it
		// before filtering. The filter therefore always starts from the complete list, not from
		// the previous results.
		mSearchCityAdapter = new SearchCityAdapter(ChooseCityActivity.this,
				list);
		mSearchListView.setAdapter(mSearchCityAdapter);

		// 根据输入值进行过滤
		mSearchListView.setTextFilterEnabled(true);
		// With list still null, neither container changes and the search adapter is left
		// unfiltered.
		if (list != null) {
			// Searching needs at least one city and non-empty text. For example, typing "北" shows
			// the search container filtered on "北", and deleting it back to "" shows the city list
			// again.
			if (list.size() >= 1 && !TextUtils.isEmpty(filterStr)) {
				mCityContainer.setVisibility(View.INVISIBLE);
				mSearchContainer.setVisibility(View.VISIBLE);
				mSearchCityAdapter.getFilter().filter(filterStr);
			} else {
				mCityContainer.setVisibility(View.VISIBLE);
				mSearchContainer.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Reverse-geocodes the last location known to the network provider into at most one address.
	 * This call runs synchronously inside onCreate.
	 */
	private void locateCity() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location lastKnownLocation = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		Geocoder gc = new Geocoder(this);// 定义坐标转换地址的类

		List<Address> locationList = new ArrayList<Address>();// 地址列表信息

		// With no last known location the geocoder is never called, and locationList stays empty.
		if (gc != null && lastKnownLocation != null) {
			try {
				locationList = gc.getFromLocation(
						lastKnownLocation.getLatitude(),
						lastKnownLocation.getLongitude(), 1);
			} catch (IOException e) {
				// A geocoder IOException leaves locationList empty, so the button keeps the text
				// from "mycity".
				e.printStackTrace();
			}

		}

		if (locationList.size() > 0) {
			String city = locationList.get(0).getLocality();
			// Only localities containing "市" are applied. The text from the first "市" onward is
			// cut, so "北京市" becomes "北京". A missing locality, or one without it, leaves the
			// button as it was.
			if (city != null && city.contains("市")) {
				String myCityString = city.substring(0, city.indexOf("市"));
				btn_city.setText(myCityString);
			}
		}

	}

	/**
	 * Ends the analytics page started in onResume, before the session pause, so every visit is
	 * reported as one start/end pair.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	/**
	 * Starts the analytics session and page each time the activity comes to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

}
