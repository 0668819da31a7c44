/*
 * Collects a guide's home city, up to three service cities, spoken languages and a service fee,
 * then either hands them to FinishInformationTwoActivity through a Bundle or saves them at once
 * from a confirmation popup. On creation it fetches hot cities and the full city list over the
 * network, stores the full list in the local database, and pre-fills the home city from the
 * device's last network location. City names shown on screen are turned into city numbers by
 * database lookups, so both the home city and the service cities depend on the city list having
 * been stored. Child screens for picking cities report back through onActivityResult with fixed
 * request and result codes.
 */
package com.zallatix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zallatix.api.CityApi;
import com.zallatix.api.GuideApi;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.database.DBManager;
import com.zallatix.model.CityDetail;
import com.zallatix.model.CityResult;
import com.zallatix.model.GuideMessage;
import com.zallatix.model.HotCity;
import com.zallatix.model.ReturnResult;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for completing a guide's profile; every clickable view is routed through the single
 * onClick switch below.
 */
public class FinishInformationActivity extends BaseFragmentActivity implements OnClickListener {

	/**
	 * Local city store; filled by the getCity callback and read whenever a city name must become a
	 * city number.
	 */
	private DBManager dbManager;
	private LinearLayout layout_back, layout_city;
	private TextView tv_title, tv_message, tv_city;
	private ImageView iv_back;
	private Button btn_next, btn_normal, bt_cantanse, bt_english, bt_sure, bt_cannel, btn_add, btn_first, btn_two;
	private EditText et_language, et_price;
	/**
	 * Each flag tracks whether a language button's text is in list_language, but with opposite
	 * meanings: for btn_normal, false means selected, while for bt_cantanse and bt_english, true
	 * means selected.
	 */
	private boolean flag_normal = false, flag_cantanse = false, flag_english = false;
	/**
	 * Languages currently selected; starts with btn_normal's text, which matches flag_normal
	 * starting as false.
	 */
	private ArrayList<String> list_language = new ArrayList<String>();
	/**
	 * Service city names as shown on btn_first, btn_two and btn_add; replaced as a whole by the
	 * list returned from ChooseServiceAreaActivity.
	 */
	private ArrayList<String> service_city = new ArrayList<String>();
	/**
	 * City number of the home city, set by locateCity or by the ChooseCityActivity result; stays
	 * null if neither succeeds.
	 */
	private String cityid;
	private PopupWindow pWindow;
	private View parentView, view;
	private RelativeLayout layout;
	/**
	 * Hot city names from the server, passed to both city pickers; holds only what has arrived by
	 * the time a picker is opened.
	 */
	private ArrayList<String> list_hotcity=new ArrayList<String>();
     /**
      * City numbers matching service_city, rebuilt on every UpdateUserinfo call.
      */
     private ArrayList<String> city_id=new ArrayList<String>();
    private List<CityDetail> list;
    /**
     * Page name reported to the analytics page start and end calls, so the two must use the same
     * value.
     */
    private final String mPageName = "FinishInformationActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finish);
		// dbManager must exist before locateCity and onActivityResult, because both look up city
		// numbers in it.
		dbManager = new DBManager(context);
		// Views must be found before registerListeners attaches listeners to them; the two network
		// requests finish later, in their callbacks.
		initViews();
		registerListeners();
		getHotCity();
		getCity();
		locateCity();
	}

	@Override
	protected void initViews() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		btn_next = (Button) findViewById(R.id.btn_next);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("完善信息");
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_message = (TextView) findViewById(R.id.tv_message);
		tv_message.setText("以后完善");
		layout_city = (LinearLayout) findViewById(R.id.layout_choose_city);
		btn_normal = (Button) findViewById(R.id.bt_comment);
		bt_cantanse = (Button) findViewById(R.id.bt_cantanse);
		bt_english = (Button) findViewById(R.id.bt_english);
		tv_message.setVisibility(View.VISIBLE);
		tv_city = (TextView) findViewById(R.id.tv_choose_city);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_first = (Button) findViewById(R.id.btn_one);
		btn_two = (Button) findViewById(R.id.btn_two);
		et_language = (EditText) findViewById(R.id.et_other);
		et_price = (EditText) findViewById(R.id.et_price);
		list_language.add(btn_normal.getText().toString());
		// This layout is inflated only to serve as the parent view for showAtLocation; it is never
		// set as content.
		parentView=LayoutInflater.from(context).inflate(R.layout.activity_regist_guide, null);
		view=LayoutInflater.from(context).inflate(R.layout.popwindow_save, null);
		// The popup fills the whole screen, so its outer layout acts as a backdrop that dismisses
		// it when tapped.
		pWindow=new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		bt_sure=(Button)view.findViewById(R.id.bt_sure);
		bt_cannel=(Button)view.findViewById(R.id.bt_cannel);
		layout=(RelativeLayout)view.findViewById(R.id.layout);
	}

	@Override
	protected void registerListeners() {
		layout_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		layout_city.setOnClickListener(this);
		btn_normal.setOnClickListener(this);
		bt_cantanse.setOnClickListener(this);
		bt_english.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		btn_first.setOnClickListener(this);
		btn_two.setOnClickListener(this);
		tv_message.setOnClickListener(this);
		layout.setOnClickListener(this);
		// Both watchers apply the same rule, so a change in either field re-checks it; toggling a
		// language button does not re-check it.
		et_language.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// "next" is enabled only when a price and at least one language are given
				if (et_price.getText().toString().length() > 0
						&& list_language.size() > 0) {
					btn_next.setEnabled(true);
					btn_next.setBackgroundResource(R.drawable.zcan);
				} else {
					btn_next.setEnabled(false);
					btn_next.setBackgroundResource(R.drawable.zcanoff);
				}
			}
		});
		et_price.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (et_price.getText().toString().length() > 0
						&& list_language.size() > 0) {
					btn_next.setEnabled(true);
					btn_next.setBackgroundResource(R.drawable.zcan);
				} else {
					btn_next.setEnabled(false);
					btn_next.setBackgroundResource(R.drawable.zcanoff);
				}
			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Request code 1 is matched in onActivityResult, which expects result code 2 and a
		// "listcity" list.
		case R.id.btn_add:
			Intent intent = new Intent(FinishInformationActivity.this,ChooseServiceAreaActivity.class);
			intent.putExtra("mycity", tv_city.getText().toString());
			intent.putStringArrayListExtra("hotcity", list_hotcity);
			startActivityForResult(intent, 1);
			break;
		// Tapping a shown service city hides it and removes the first list entry equal to its
		// text.
		case R.id.btn_one:
			btn_first.setVisibility(View.GONE);
			service_city.remove(btn_first.getText().toString());
			break;
		case R.id.btn_two:
			btn_two.setVisibility(View.GONE);
			service_city.remove(btn_two.getText().toString());
			break;
		// The cancel and confirm listeners are set again each time the popup is shown.
		case R.id.tv_message:
			pWindow.showAtLocation(parentView, Gravity.TOP, 0, 0);
			if(pWindow.isShowing()){
				bt_cannel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						pWindow.dismiss();
					}
				});
				bt_sure.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Confirming saves the profile directly from this screen instead of moving
						// to the second step.
						UpdateUserinfo();
						pWindow.dismiss();
					}
				});
			}
			break;
		// Request code 0 is matched in onActivityResult, which expects result code 1 and a "city"
		// string.
		case R.id.layout_choose_city:
			Intent cityIntent=new Intent(FinishInformationActivity.this,ChooseCityActivity.class);
			cityIntent.putExtra("mycity", tv_city.getText().toString());
			cityIntent.putStringArrayListExtra("hotcity", list_hotcity);
			startActivityForResult(cityIntent, 0);
			break;
		case R.id.layout:
			pWindow.dismiss();
			break;
		// Tapping alternates between selected (white text on the selection background, text added
		// to list_language) and not selected (black text, text removed).
		case R.id.bt_comment:
			if (flag_normal) {
				btn_normal.setBackgroundResource(R.drawable.city_selection);
				btn_normal.setTextColor(Color.WHITE);
				list_language.add(btn_normal.getText().toString());
				flag_normal = false;
			} else {
				btn_normal.setBackgroundResource(R.drawable.wx);
				btn_normal.setTextColor(Color.BLACK);
				list_language.remove(btn_normal.getText().toString());
				flag_normal = true;
			}
			break;
		case R.id.bt_cantanse:
			if (flag_cantanse) {
				bt_cantanse.setBackgroundResource(R.drawable.wx);
				bt_cantanse.setTextColor(Color.BLACK);
				list_language.remove(bt_cantanse.getText().toString());
				flag_cantanse = false;
			} else {
				bt_cantanse.setBackgroundResource(R.drawable.city_selection);
				bt_cantanse.setTextColor(Color.WHITE);
				list_language.add(bt_cantanse.getText().toString());
				flag_cantanse = true;
			}
			break;
		case R.id.bt_english:
			if (flag_english) {
				bt_english.setBackgroundResource(R.drawable.wx);
				bt_english.setTextColor(Color.BLACK);
				list_language.remove(bt_english.getText().toString());
				flag_english = false;
			} else {
				bt_english.setBackgroundResource(R.drawable.city_selection);
				bt_english.setTextColor(Color.WHITE);
				list_language.add(bt_english.getText().toString());
				flag_english = true;
			}
			break;
		case R.id.btn_next:
			Bundle b=new Bundle();
			// The free-text language, if any, is appended to a copy of list_language, so pressing
			// next again after coming back passes it once.
			ArrayList<String> language = new ArrayList<String>(list_language);
			if (et_language.getText().length() > 0) {
				language.add(et_language.getText().toString());
			}
			// The next screen receives the home city's name and number, the service city names,
			// the languages and the fee text.
			b.putString("city", tv_city.getText().toString());
			b.putString("cityid", cityid);
			b.putStringArrayList("service_city", service_city);
			b.putStringArrayList("language", language);
			b.putString("price", et_price.getText().toString());
			Intent i_next=new Intent(FinishInformationActivity.this,FinishInformationTwoActivity.class);
			i_next.putExtras(b);
			startActivity(i_next);
			break;
		case R.id.layout_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Results that do not carry the expected result code, such as a cancelled picker, change
	 * nothing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if (requestCode == 0 && resultCode == 1) {
				Bundle bundle = data.getExtras();
				String result = bundle.getString("city");
				tv_city.setText(result);
				// The picked name must be in the local city table, since its number is read
				// straight from the lookup result.
				CityDetail city=dbManager.queryCityDetail("city", result); 
				cityid=city.getNumber();
			}
			break;
		case 1:
			if (requestCode == 1 && resultCode == 2) {
				Bundle bundle = data.getExtras();
				// The returned list then takes the place of service_city, so removals via
				// btn_first or btn_two apply to that new list.
				service_city.clear();
				service_city = bundle.getStringArrayList("listcity");
				// The buttons show the cities in order: one city fills btn_first, two fill
				// btn_first and btn_two, and a third is shown on btn_add itself with the selection
				// background.
				if (service_city.size() == 1) {
					btn_first.setVisibility(View.VISIBLE);
					btn_first.setText(service_city.get(0));
				}
				if (service_city.size() == 2) {
					btn_first.setVisibility(View.VISIBLE);
					btn_two.setVisibility(View.VISIBLE);
					btn_first.setText(service_city.get(0));
					btn_two.setText(service_city.get(1));
				}
				if (service_city.size() == 3) {
					btn_first.setVisibility(View.VISIBLE);
					btn_two.setVisibility(View.VISIBLE);
					btn_first.setText(service_city.get(0));
					btn_two.setText(service_city.get(1));
					btn_add.setBackgroundResource(R.drawable.city_selection);
					btn_add.setText(service_city.get(2));
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Starts the request for the full city list; the result is handled by callback.
	 */
	public void getCity() {
		new CityApi(FinishInformationActivity.this).getCity(callback);
	}
	// Flattens the cities grouped by initial letter into the local database
	private ResponseCallBack<CityResult> callback = new ResponseCallBack<CityResult>() {

		@Override
		public void onFailure(VolleyError error) {

		}

		@Override
		public void onResponse(CityResult response) {
			// Each letter group from A to Z is copied the same way: an entry in getB() with
			// addressname N and address K becomes a CityDetail with firstPY "B", city N and number
			// K. Null groups are skipped.
			list=new ArrayList<CityDetail>();
			if(response.getA()!=null){
				for(int i=0;i<response.getA().length;i++){
					CityDetail city=new CityDetail();
					city.setFirstPY("A");
					city.setCity(response.getA()[i].getAddressname());
					city.setNumber(response.getA()[i].getAddress());
					list.add(city);
				}
			}
			if(response.getB()!=null){
				for(int i=0;i<response.getB().length;i++){
					CityDetail city=new CityDetail();
					city.setFirstPY("B");
					city.setCity(response.getB()[i].getAddressname());
					city.setNumber(response.getB()[i].getAddress());
					list.add(city);
				}
			}
			if(response.getC()!=null){
				for(int i=0;i<response.getC().length;i++){
					CityDetail city=new CityDetail();
					city.setFirstPY("C");
					city.setCity(response.getC()[i].getAddressname());
					city.setNumber(response.getC()[i].getAddress());
					list.add(city);
				}
			}
			if(response.getD()!=null){
				for(int i=0;i<response.getD().length;i++){
					CityDetail city=new CityDetail();
					city.setFirstPY("D");
					city.setCity(response.getD()[i].getAddressname());
					city.setNumber(response.getD()[i].getAddress());
					list.add(city);
				}
			}
			if(response.getE()!=null){
				for(int i=0;i<response.getE().length;i++){
					CityDetail city=new CityDetail();
					city.setFirstPY("E");
					city.setCity(response.getE()[i].getAddressname());
					city.setNumber(response.getE()[i].getAddress());
					list.add(city);
				}
			}
			if(response.getF()!=null){
				for(int i=0;i<response.getF().length;i++){
					CityDetail city=new CityDetail();
					city.setFirstPY("F");
					city.setCity(response.getF()[i].getAddressname());
					city.setNumber(response.getF()[i].getAddress());
					list.add(city);
				}
			}
			if(response.getG()!=null){
				for(int i=0;i<response.getG().length;i++){
					CityDetail city=new CityDetail();
					city.setFirstPY("G");
					city.setCity(response.getG()[i].getAddressname());
					city.setNumber(response.getG()[i].getAddress());
					list.add(city);
				}
			}
			if(response.getH()!=null){
				for(int i=0;i<response.getH().length;i++){
					CityDetail city=new CityDetail();
					city.setFirstPY("H");
					city.setCity(response.getH()[i].getAddressname());
					city.setNumber(response.getH()[i].getAddress());
					list.add(city);
				}
			}
			if(response.getI()!=null){
				for(int i=0;i<response.getI().length;i++){
					CityDetail city=new CityDetail();
					city.setFirstPY("I");
					city.setCity(response.getI()[i].getAddressname());
					city.setNumber(response.getI()[i].getAddress());
					list.add(city);
				}
			}
			if(response.getJ()!=null){
				for(int i=0;i<response.getJ().length;i++){
					CityDetail city=new CityDetail();
					city.setFirstPY("J");
					city.setCity(response.getJ()[i].getAddressname());
					city.setNumber(response.getJ()[i].getAddress());
					list.add(city);
				}
			}
			if(response.getK()!=null){
				for(int i=0;i<response.getK().length;i++){
					CityDetail city=new CityDetail();
					city.setFirstPY("K");
					city.setCity(response.getK()[i].getAddressname());
					city.setNumber(response.getK()[i].getAddress());
					list.add(city);
				}
			}
			if(response.getL()!=null){
				for(int i=0;i<response.getL().length;i++){
					CityDetail city=new CityDetail();
					city.setFirstPY("L");
					city.setCity(response.getL()[i].getAddressname());
					city.setNumber(response.getL()[i].getAddress());
					list.add(city);
				}
			}
			if(response.getM()!=null){
				for(int i=0;i<response.getM().length;i++){
					CityDetail city=new CityDetail();
					city.setFirstPY("M");
					city.setCity(response.getM()[i].getAddressname());
					city.setNumber(response.getM()[i].getAddress());
					list.add(city);
				}
			}
			if(response.getN()!=null){
				for(int i=0;i<response.getN().length;i++){
					CityDetail city=new CityDetail();
					city.setFirstPY("N");
					city.setCity(response.getN()[i].getAddressname());
					city.setNumber(response.getN()[i].getAddress());
					list.add(city);
				}
			}
			if(response.getO()!=null){
				for(int i=0;i<response.getO().length;i++){
					CityDetail city=new CityDetail();
					city.setFirstPY("O");
					city.setCity(response.getO()[i].getAddressname());
					city.setNumber(response.getO()[i].getAddress());
					list.add(city);
				}
			}
			if(response.getP()!=null){
				for(int i=0;i<response.getP().length;i++){
					CityDetail city=new CityDetail();
					city.setFirstPY("P");
					city.setCity(response.getP()[i].getAddressname());
					city.setNumber(response.getP()[i].getAddress());
					list.add(city);
				}
			}
			if(response.getQ()!=null){
				for(int i=0;i<response.getQ().length;i++){
					CityDetail city=new CityDetail();
					city.setFirstPY("Q");
					city.setCity(response.getQ()[i].getAddressname());
					city.setNumber(response.getQ()[i].getAddress());
					list.add(city);
				}
			}
			if(response.getR()!=null){
				for(int i=0;i<response.getR().length;i++){
					CityDetail city=new CityDetail();
					city.setFirstPY("R");
					city.setCity(response.getR()[i].getAddressname());
					city.setNumber(response.getR()[i].getAddress());
					list.add(city);
				}
			}
			if(response.getS()!=null){
				for(int i=0;i<response.getS().length;i++){
					CityDetail city=new CityDetail();
					city.setFirstPY("S");
					city.setCity(response.getS()[i].getAddressname());
					city.setNumber(response.getS()[i].getAddress());
					list.add(city);
				}
			}
			if(response.getT()!=null){
				for(int i=0;i<response.getT().length;i++){
					CityDetail city=new CityDetail();
					city.setFirstPY("T");
					city.setCity(response.getT()[i].getAddressname());
					city.setNumber(response.getT()[i].getAddress());
					list.add(city);
				}
			}
			if(response.getU()!=null){
				for(int i=0;i<response.getU().length;i++){
					CityDetail city=new CityDetail();
					city.setFirstPY("U");
					city.setCity(response.getU()[i].getAddressname());
					city.setNumber(response.getU()[i].getAddress());
					list.add(city);
				}
			}
			if(response.getV()!=null){
				for(int i=0;i<response.getV().length;i++){
					CityDetail city=new CityDetail();
					city.setFirstPY("V");
					city.setCity(response.getV()[i].getAddressname());
					city.setNumber(response.getV()[i].getAddress());
					list.add(city);
				}
			}
			if(response.getW()!=null){
				for(int i=0;i<response.getW().length;i++){
					CityDetail city=new CityDetail();
					city.setFirstPY("W");
					city.setCity(response.getW()[i].getAddressname());
					city.setNumber(response.getW()[i].getAddress());
					list.add(city);
				}
			}
			if(response.getX()!=null){
				for(int i=0;i<response.getX().length;i++){
					CityDetail city=new CityDetail();
					city.setFirstPY("X");
					city.setCity(response.getX()[i].getAddressname());
					city.setNumber(response.getX()[i].getAddress());
					list.add(city);
				}
			}
			if(response.getY()!=null){
				for(int i=0;i<response.getY().length;i++){
					CityDetail city=new CityDetail();
					city.setFirstPY("Y");
					city.setCity(response.getY()[i].getAddressname());
					city.setNumber(response.getY()[i].getAddress());
					list.add(city);
				}
			}
			if(response.getZ()!=null){
				for(int i=0;i<response.getZ().length;i++){
					CityDetail city=new CityDetail();
					city.setFirstPY("Z");
					city.setCity(response.getZ()[i].getAddressname());
					city.setNumber(response.getZ()[i].getAddress());
					list.add(city);
				}
			}
			// The whole list is handed to the database in one call, after all 26 groups are read.
			dbManager.add(list);
		}

	};
	/**
	 * Starts the hot city request; names are appended to list_hotcity when it returns.
	 */
	public void getHotCity() {
		new CityApi(context).getHotCity(hotCityCallback);
	}
	private ResponseCallBack<HotCity> hotCityCallback = new ResponseCallBack<HotCity>() {

		@Override
		public void onFailure(VolleyError error) {

		}

		@Override
		public void onResponse(HotCity response) {
			// Names are added in the order the server returns them; a second response would append
			// to the same list.
			ArrayList<HotCity.CityMessage> cityMessage=response.getResult();
			if(cityMessage.size()>0){
				for(int i=0;i<cityMessage.size();i++){
					list_hotcity.add(cityMessage.get(i).getAddressname());
				}	
			}
		}
	};
	// Pre-fills the city from the last known network location
	private void locateCity() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Uses only the network provider's cached fix, so no new location request is made; with no
		// cached fix the city stays as the layout set it.
		Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		List<Address> result = null;
		Geocoder gc = new Geocoder(FinishInformationActivity.this);
		if (gc != null && location != null) {
			try {
				// Asks the Geocoder for at most one address for the cached coordinates; an
				// IOException leaves result null and skips the pre-fill.
				result = gc.getFromLocation(location.getLatitude(),location.getLongitude(), 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (result != null && result.size() > 0) {
			String city = result.get(0).getLocality();
			// The locality is kept only when it contains "市", and is cut just before its first
			// occurrence, so a locality "X市Y" becomes "X" before the database lookup.
			if(city != null && city.contains("市")){
				int indexcity=city.indexOf("市");
			    String cityName=city.substring(0, indexcity);
			    tv_city.setText(cityName);
				CityDetail cityDetail=dbManager.queryCityDetail("city", cityName); 
				cityid=cityDetail.getNumber();
			}
		}
		
	}
	/**
	 * Builds a GuideMessage from the current fields and sends it; the outcome is handled by
	 * saveCallback.
	 */
	public void UpdateUserinfo(){
	    long currentTime=System.currentTimeMillis();
	    // The end time is the current time in whole seconds plus 30; for example, 1,700,000 ms
	    // becomes 1,700 + 30 = 1,730.
	    int endtime= (int) (currentTime/1000+30);
	    city_id.clear();
	    for(int i=0;i<service_city.size();i++){
	    	// Every service city name must be found in the local city table to give its number.
	    	CityDetail city=dbManager.queryCityDetail("city", service_city.get(i)); 
	    	city_id.add(city.getNumber());
	    }
		GuideMessage guideMessage=new GuideMessage();
		guideMessage.setUserid(ZallatixApplication.userid);
		guideMessage.setEndtime(endtime);
		guideMessage.setAddress(cityid);
		// City numbers are joined with commas and no spaces: numbers 11, 12 and 13 give
		// "11,12,13". With no service cities the field is not set.
		StringBuilder city = new StringBuilder();
		if(city_id.size()>0){
			for (int i = 0; i < city_id.size(); i++) {
				if (i < city_id.size() - 1) {
					city.append(city_id.get(i) + ",");
				} else {
					city.append(city_id.get(i));
				}
			}
			guideMessage.setSeraddress(city.toString());
		}
		// Only the button languages are joined here; the free-text language field is not included,
		// unlike the Bundle built for the next screen.
		StringBuilder language = new StringBuilder();
		if(list_language.size()>0){
			for (int i = 0; i < list_language.size(); i++) {
				if (i < list_language.size() - 1) {
					language.append(list_language.get(i) + ",");
				} else {
					language.append(list_language.get(i));
				}
			}
			guideMessage.setSerlanguage(language.toString());
		}
		// The fee is sent only when the price field is not empty.
		if(!et_price.getText().toString().equals("")){
			guideMessage.setServicefee(et_price.getText().toString());
		}
		new GuideApi(context).SaveGuideMessage(guideMessage,saveCallback);
	}
	/**
	 * Only an errcode of "0" opens MainActivity; any other code or a network failure leaves the
	 * user on this screen with no message.
	 */
	ResponseCallBack<ReturnResult> saveCallback=new ResponseCallBack<ReturnResult>() {
		
		@Override
		public void onResponse(ReturnResult response) {
			if(response.getErrcode().equals("0")){
				Intent intent=new Intent(FinishInformationActivity.this,MainActivity.class);
				startActivity(intent);
			}
		}
		
		@Override
		public void onFailure(VolleyError error) {
			
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(pWindow!=null&&pWindow.isShowing()){
				pWindow.dismiss();
			}else{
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
