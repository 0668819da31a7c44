/*
 * Collects a travel request from a form and submits it to a server. Selection buttons store
 * integer codes in fields (travel type, guide sex, hotel booking, hotel type, hotel reason, car)
 * and restyle their group. Two text fields act as counters. One shared date popup fills the start
 * and end rows after checking each pick against today with getAccessTime. The city comes back from
 * ChooseCityActivity, which receives a hot-city list fetched through CityApi in onCreate.
 * putMyDemand turns the city name into a number through DBManager, builds a DemandParamer from all
 * fields and posts it through PutDemandApi; callback opens MainActivity when errcode is "0".
 * onCreate must run initViews before registerListeners, because the listeners attach to the views
 * found there.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zallatix.api.CityApi;
import com.zallatix.api.PutDemandApi;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.database.DBManager;
import com.zallatix.datepicker.DateDrumPicker;
import com.zallatix.model.CityDetail;
import com.zallatix.model.DemandParamer;
import com.zallatix.model.GetDemandResult;
import com.zallatix.model.HotCity;
import com.zallatix.model.HotCity.CityMessage;
import com.zallatix.util.ToastHelper;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A single onClick dispatches on view id for every widget registered in registerListeners; the
 * popup's confirm and cancel buttons get their own listeners each time a date row is tapped.
 */
public class AllTravelDemandActivity extends BaseFragmentActivity implements
		OnClickListener {
	private Button bt_family, bt_lover, bt_friend, bt_company_travel, bt_add,
			bt_remove, bt_babyadd, bt_babyremove, bt_man, bt_woman,
			bt_no_limit, bt_hotelbymy, bt_hotelbyguide, bt_carbyguide,
			bt_carbymy, bt_price, bt_praise, bt_location,
			bt_composite, btn_startrivel;
	private Button bt_one, bt_two, bt_three, bt_four, bt_five;
	private Button btn_cancel, btn_sure;
	private LinearLayout layout_choose_city, layout_starttime, layout_endtime,
			layout_back, layout_hotelbymy;
	private TextView tv_city, tv_starttime, tv_endtime, tv_title, tv_right;
	private TextView tv_price, tv_praise, tv_location, tv_composite, tv_one,
			tv_two, tv_three, tv_four, tv_five;
	private TextView tv_oneprice, tv_twoprice, tv_threeprice, tv_fourprice,
			tv_fiveprice;
	private EditText et_count, et_babycount,et_otherdemind;
	private View pView, parentView;
	/**
	 * Last values parsed from et_count and et_babycount by the +/- handlers; putMyDemand re-parses
	 * the text instead of reading these fields.
	 */
	private int count, babycount;
	private PopupWindow pWindow;
	private RelativeLayout layout_price, layout_praise, layout_location,
			layout_composite;
	/**
	 * starttime and endtimes hold the dash-separated text shown in the date rows; startday and
	 * endday hold the same date as eight digits for getAccessTime. All four stay null until a
	 * picker wheel moves, except that opening the end picker copies the start values into the end
	 * ones.
	 */
	private String starttime, endtimes, endday, startday,guideid;
	private final String mPageName = "AnalyticsHome";
	/**
	 * Filled by hotCityCallback and passed to the city chooser.
	 */
	private ArrayList<String> list_hotcity = new ArrayList<String>();
	/**
	 * Codes set by onClick: 1 family, 2 lover, 3 friends, 4 company. The default of 1 matches the
	 * family button.
	 */
	private int traveltype = 1; // 旅行类型
	/**
	 * Codes set by onClick: 1 for bt_man, 0 for bt_woman, 2 for bt_no_limit.
	 */
	private int guidesex = 0; // 导游性别
	/**
	 * 1 for bt_hotelbymy, which hides layout_hotelbymy; 2 for bt_hotelbyguide, which shows it.
	 */
	private int hotelbytype = 1; // 酒店预定类型
	/**
	 * 1 to 5, set by bt_one to bt_five in order.
	 */
	private int hoteltype = 1; // 酒店型号
	/**
	 * 1 price, 2 praise, 3 location, 4 composite, set by the matching layouts.
	 */
	private int hotelreason = 1;// 酒店理由
	/**
	 * 1 for bt_carbymy, 2 for bt_carbyguide.
	 */
	private int cartype = 1;// 是否包车
	private String city_id;
	private DemandParamer dParamer;
	private DBManager dbManager;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_travel_demand);
		// Created first so it exists before putMyDemand can run.
		dbManager=new DBManager(context);
		initViews();
		registerListeners();
		// Starts the asynchronous hot-city fetch; list_hotcity fills in later, when
		// hotCityCallback runs.
		getHotCity();
	}

	@Override
	protected void initViews() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("发布旅行需求");
		tv_right = (TextView) findViewById(R.id.tv_message);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("取消");
		bt_family = (Button) findViewById(R.id.bt_family);// 家庭旅行按钮
		bt_lover = (Button) findViewById(R.id.bt_lover);
		bt_friend = (Button) findViewById(R.id.bt_friends);
		bt_company_travel = (Button) findViewById(R.id.bt_company_travel);
		layout_choose_city = (LinearLayout) findViewById(R.id.layout_choose_city);
		tv_city = (TextView) findViewById(R.id.tv_choose_city);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		layout_starttime = (LinearLayout) findViewById(R.id.layout_starttime);
		layout_endtime = (LinearLayout) findViewById(R.id.layout_endtime);
		bt_add = (Button) findViewById(R.id.btn_add);
		bt_remove = (Button) findViewById(R.id.btn_remove);
		et_count = (EditText) findViewById(R.id.et_count);
		bt_babyadd = (Button) findViewById(R.id.btn_babyadd);
		bt_babyremove = (Button) findViewById(R.id.btn_babyremove);
		et_babycount = (EditText) findViewById(R.id.et_babycount);
		bt_man = (Button) findViewById(R.id.bt_man);
		bt_woman = (Button) findViewById(R.id.bt_woman);
		bt_no_limit = (Button) findViewById(R.id.bt_no_limit);
		bt_hotelbymy = (Button) findViewById(R.id.bt_hotelbymy);
		bt_hotelbyguide = (Button) findViewById(R.id.bt_hotelbyguide);
		bt_one = (Button) findViewById(R.id.bt_one);
		bt_two = (Button) findViewById(R.id.bt_two);
		bt_three = (Button) findViewById(R.id.bt_three);
		bt_four = (Button) findViewById(R.id.bt_four);
		bt_five = (Button) findViewById(R.id.bt_five);
		bt_carbyguide = (Button) findViewById(R.id.bt_carbyguide);
		bt_carbymy = (Button) findViewById(R.id.bt_carbymy);
		layout_price = (RelativeLayout) findViewById(R.id.layout_price);
		layout_praise = (RelativeLayout) findViewById(R.id.layout_praise);
		layout_location = (RelativeLayout) findViewById(R.id.layout_location);
		layout_composite = (RelativeLayout) findViewById(R.id.layout_composite);
		bt_price = (Button) findViewById(R.id.bt_price);
		bt_praise = (Button) findViewById(R.id.bt_praise);
		bt_location = (Button) findViewById(R.id.bt_location);
		bt_composite = (Button) findViewById(R.id.bt_composite);
		btn_startrivel = (Button) findViewById(R.id.bt_starttravel);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_praise = (TextView) findViewById(R.id.tv_praise);
		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_composite = (TextView) findViewById(R.id.tv_composite);
		tv_one = (TextView) findViewById(R.id.tv_one);
		tv_two = (TextView) findViewById(R.id.tv_two);
		tv_three = (TextView) findViewById(R.id.tv_three);
		tv_four = (TextView) findViewById(R.id.tv_four);
		tv_five = (TextView) findViewById(R.id.tv_five);
		tv_oneprice = (TextView) findViewById(R.id.tv_oneprice);
		tv_twoprice = (TextView) findViewById(R.id.tv_twoprice);
		tv_threeprice = (TextView) findViewById(R.id.tv_threeprice);
		tv_fourprice = (TextView) findViewById(R.id.tv_fourprice);
		tv_fiveprice = (TextView) findViewById(R.id.tv_fiveprice);
		et_otherdemind=(EditText) findViewById(R.id.et_otherdemind);
		// A second inflation of the activity layout, separate from the one given to
		// setContentView; it serves only as the anchor passed to showAtLocation.
		parentView = LayoutInflater.from(context).inflate(
				R.layout.activity_travel_demand, null);
		pView = LayoutInflater.from(context).inflate(
				R.layout.popwindow_timepicker, null);
		// One PopupWindow is shared by the start and end rows. Its confirm and cancel listeners
		// are replaced each time a row opens it, so what confirm does depends on which row was
		// tapped last.
		pWindow = new PopupWindow(pView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		btn_cancel = (Button) pView.findViewById(R.id.bt_cancel);
		btn_sure = (Button) pView.findViewById(R.id.bt_sure);
		layout_hotelbymy = (LinearLayout) findViewById(R.id.layout_hotelbymy);
		guideid=getIntent().getStringExtra("guideid");
	}

	@Override
	protected void registerListeners() {
		layout_back.setOnClickListener(this);
		bt_family.setOnClickListener(this);
		bt_lover.setOnClickListener(this);
		bt_friend.setOnClickListener(this);
		bt_company_travel.setOnClickListener(this);
		layout_choose_city.setOnClickListener(this);
		layout_starttime.setOnClickListener(this);
		layout_endtime.setOnClickListener(this);
		bt_add.setOnClickListener(this);
		bt_remove.setOnClickListener(this);
		bt_babyadd.setOnClickListener(this);
		bt_babyremove.setOnClickListener(this);
		bt_man.setOnClickListener(this);
		bt_woman.setOnClickListener(this);
		bt_no_limit.setOnClickListener(this);
		bt_hotelbymy.setOnClickListener(this);
		bt_hotelbyguide.setOnClickListener(this);
		bt_carbyguide.setOnClickListener(this);
		bt_carbymy.setOnClickListener(this);
		btn_startrivel.setOnClickListener(this);
		layout_price.setOnClickListener(this);
		layout_praise.setOnClickListener(this);
		layout_location.setOnClickListener(this);
		layout_composite.setOnClickListener(this);
		bt_one.setOnClickListener(this);
		bt_two.setOnClickListener(this);
		bt_three.setOnClickListener(this);
		bt_four.setOnClickListener(this);
		bt_five.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		// Until a date row is tapped, confirm reaches onClick, which has no case for its id and
		// falls to default.
		btn_sure.setOnClickListener(this);
		et_count.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Input longer than nine digits is cleared. Nine digits always fit in an int (the
				// int maximum has ten digits), so Integer.parseInt in the add and remove handlers
				// cannot overflow. They read the cleared, empty text as 0 through a leading "0".
				if (et_count.getText().toString().length() > 9) {
					et_count.setText("");
				}
				// The remove button is re-enabled for any text other than "1" or "0", empty text
				// included. Only the remove handler disables it.
				if (!et_count.getText().toString().equals("1")
						&& !et_count.getText().toString().equals("0")) {
					bt_remove.setEnabled(true);
				}
			}
		});
		et_babycount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (et_babycount.getText().toString().length() > 9) {
					et_babycount.setText("");
				}
				// Re-enabled for anything but "0", because the baby count may fall to 0 while the
				// people count stops at 1.
				if (!et_babycount.getText().toString().equals("0")) {
					bt_babyremove.setEnabled(true);
				}

			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Example: text "9" becomes 9, then 10 is written back and remove is enabled. Writing the
		// text fires the watcher, which applies its own length and enable rules.
		case R.id.btn_add:
			if (et_count.getText().toString().length() > 9) {
				ToastHelper.showToast(context, "您输入的人数过多，请重新输入",
						Toast.LENGTH_SHORT);
			} else {
				count = Integer.parseInt("0" + et_count.getText().toString());
				count += 1;
				et_count.setText(count + "");
				if (count > 1) {
					bt_remove.setEnabled(true);
				}
			}
			break;
		case R.id.layout_choose_city:
			Intent intent = new Intent(this, ChooseCityActivity.class);
			intent.putExtra("mycity", tv_city.getText().toString());
			// The hot-city list is filled asynchronously by hotCityCallback. If the chooser opens before
			// that response arrives, it receives an empty list.
			intent.putStringArrayListExtra("hotcity", list_hotcity);
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_remove:
			if (et_count.getText().toString().length() > 9) {
				ToastHelper.showToast(context, "您输入的人数过多，请重新输入",
						Toast.LENGTH_SHORT);
			} else {
				count = Integer.parseInt("0" + et_count.getText().toString());
				// Floor of 1: "2" becomes "1". At "1", or at empty text read as 0, the text is
				// left alone and remove is disabled.
				if (count > 1) {
					bt_remove.setEnabled(true);
					count -= 1;
					et_count.setText(count + "");
				} else {
					bt_remove.setEnabled(false);
				}
			}
			break;
		case R.id.layout_back:
			finish();
			break;
		// tv_message is the title bar's right-hand text, set in initViews. It returns to
		// MainActivity and closes this screen.
		case R.id.tv_message:
			Intent mainIntent = new Intent(this, MainActivity.class);
			startActivity(mainIntent);
			finish();
			break;
		case R.id.layout_price:
			initHotelReason();
			bt_price.setBackgroundResource(R.drawable.zh2);
			tv_price.setTextColor(getResources().getColor(R.color.title_bg));
			hotelreason = 1;
			break;
		case R.id.bt_family:// 家庭旅行类型
			initTravel();
			bt_family.setBackgroundResource(R.drawable.city_selection);
			bt_family.setTextColor(Color.WHITE);
			traveltype = 1;
			break;
		case R.id.bt_lover:// 情侣旅行类型
			initTravel();
			bt_lover.setBackgroundResource(R.drawable.city_selection);
			bt_lover.setTextColor(Color.WHITE);
			traveltype = 2;
			break;
		case R.id.bt_friends:// 朋友旅行类型
			initTravel();
			bt_friend.setBackgroundResource(R.drawable.city_selection);
			bt_friend.setTextColor(Color.WHITE);
			traveltype = 3;
			break;
		case R.id.bt_company_travel:// 公司旅行类型
			initTravel();
			bt_company_travel.setBackgroundResource(R.drawable.city_selection);
			bt_company_travel.setTextColor(Color.WHITE);
			traveltype = 4;
			break;
		// The date listener is attached only after the popup shows. If the wheel is never moved,
		// starttime and startday keep their earlier values, possibly null.
		case R.id.layout_starttime:
			pWindow.showAtLocation(parentView, Gravity.TOP, 0, 0);
			if (pWindow.isShowing()) {
				DateDrumPicker dPicker = (DateDrumPicker) pView
						.findViewById(R.id.datepicker);
				dPicker.setOnDateChangedListener(new OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						String month = "";
						String day = "";

						// Pads month and day to two digits, for example 3 and 7 become "03" and
						// "07". startday then always has eight digits, which the "yyyyMMdd" parse
						// in getAccessTime expects.
						if (monthOfYear < 10) {
							month = "0" + monthOfYear;
						} else {
							month = monthOfYear + "";
						}
						if (dayOfMonth < 10) {
							day = "0" + dayOfMonth;
						} else {
							day = dayOfMonth + "";
						}
						starttime = "" + year + "-" + month + "-" + day;
						startday = "" + year + "" + month + "" + day;

					}
				});
				btn_sure.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// With an end date already set and no start picked, startday is null, so
						// endday is used as the start. The two offsets are then equal, the order
						// check passes, and the end text endtimes is shown as the start. Example:
						// end is 3 days ahead, start unset: startcount = endcount = 3, and the end
						// text appears in the start row.
						pWindow.dismiss();
						if (endday != null) {
							int startcount;
							if (startday == null) {
								startcount = getAccessTime(endday);
							} else {
								startcount = getAccessTime(startday);
							}

							int endcount = getAccessTime(endday);
							if (endcount < startcount) {
								ToastHelper.showToast(context, "你选择的开始日期大于结束日期",
										Toast.LENGTH_SHORT);
							} else {
								if (startcount >= 0) {
									if (starttime != null) {
										tv_starttime.setText(starttime);
									} else {
										tv_starttime.setText(endtimes);
									}

								} else {
									ToastHelper.showToast(context, "你选择的时间已过期",
											Toast.LENGTH_SHORT);
								}

							}
						} else {
							// No end date yet: the start is accepted only if it is today or later,
							// meaning an offset of 0 or more.
							if (getAccessTime(startday) >= 0) {
								tv_starttime.setText(starttime);
							} else {
								ToastHelper.showToast(context, "你选择的时间已过期",
										Toast.LENGTH_SHORT);
							}

						}

					}
				});
				btn_cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						pWindow.dismiss();
					}
				});
			}
			break;
		case R.id.layout_endtime:
			pWindow.showAtLocation(parentView, Gravity.TOP, 0, 0);
			// Seeds the end values with the current start. Confirming without moving the wheel
			// therefore sets the end to the start date. From here on endday is non-null, which
			// changes the path the start confirm takes.
			endday = startday;
			endtimes = starttime;
			if (pWindow.isShowing()) {
				DateDrumPicker dPicker = (DateDrumPicker) pView
						.findViewById(R.id.datepicker);
				dPicker.setOnDateChangedListener(new OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						String month = "";
						String day = "";
						if (monthOfYear < 10) {
							month = "0" + monthOfYear;
						} else {
							month = monthOfYear + "";
						}
						if (dayOfMonth < 10) {
							day = "0" + dayOfMonth;
						} else {
							day = dayOfMonth + "";
						}
						endtimes = "" + year + "-" + month + "-" + day;
						endday = "" + year + "" + month + "" + day;
					}
				});

				btn_sure.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						pWindow.dismiss();
						// The order check runs only once a start day exists. Otherwise the end is
						// accepted if its offset from today is 0 or more. Example: start 2 days
						// ahead, end 1 day ahead: 1 < 2, so an error toast appears and the row is
						// unchanged.
						if (startday != null && getAccessTime(endday) < getAccessTime(startday)) {
							ToastHelper.showToast(context, "你选择的开始日期大于结束日期",
									Toast.LENGTH_SHORT);
						} else if (getAccessTime(endday) >= 0) {
							tv_endtime.setText(endtimes);
						} else {
							ToastHelper.showToast(context, "你选择的时间已过期",
									Toast.LENGTH_SHORT);
						}

					}
				});
				btn_cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						pWindow.dismiss();
					}
				});
			}

			break;
		case R.id.btn_babyremove:
			if (et_babycount.getText().toString().length() > 9) {
				ToastHelper.showToast(context, "您输入的人数过多，请重新输入",
						Toast.LENGTH_SHORT);
			} else {
				// Floor of 0: "1" becomes "0", and at 0 the remove button is disabled.
				babycount = Integer.parseInt("0" + et_babycount.getText().toString());
				if (babycount > 0) {
					bt_babyremove.setEnabled(true);
					babycount -= 1;
					et_babycount.setText(babycount + "");
				} else {
					bt_babyremove.setEnabled(false);
				}
			}

			break;
		case R.id.btn_babyadd:
			if (et_babycount.getText().toString().length() > 9) {
				ToastHelper.showToast(context, "您输入的人数过多，请重新输入",
						Toast.LENGTH_SHORT);
			} else {
				// Same "0" prefix parse as btn_add. Example: empty text gives 0, then 1 is written
				// back and remove is enabled.
				babycount = Integer.parseInt("0" + et_babycount.getText().toString());
				babycount += 1;
				et_babycount.setText(babycount + "");
				if (babycount > 0) {
					bt_babyremove.setEnabled(true);
				}
			}

			break;
		case R.id.bt_man:
			initGuide();
			bt_man.setBackgroundResource(R.drawable.claph);
			bt_man.setTextColor(Color.WHITE);
			guidesex = 1;
			break;
		case R.id.bt_woman:
			initGuide();
			bt_woman.setBackgroundResource(R.drawable.claph);
			bt_woman.setTextColor(Color.WHITE);
			guidesex = 0;
			break;
		case R.id.bt_no_limit:
			initGuide();
			bt_no_limit.setBackgroundResource(R.drawable.claph);
			bt_no_limit.setTextColor(Color.WHITE);
			guidesex = 2;
			break;
		case R.id.bt_hotelbymy:
			bt_hotelbymy.setBackgroundResource(R.drawable.claph);
			bt_hotelbymy.setTextColor(Color.WHITE);
			bt_hotelbyguide.setBackgroundResource(R.drawable.clapb);
			bt_hotelbyguide.setTextColor(Color.BLACK);
			layout_hotelbymy.setVisibility(View.GONE);
			hotelbytype = 1;
			break;
		case R.id.bt_hotelbyguide:
			bt_hotelbymy.setBackgroundResource(R.drawable.clapb);
			bt_hotelbymy.setTextColor(Color.BLACK);
			bt_hotelbyguide.setBackgroundResource(R.drawable.claph);
			bt_hotelbyguide.setTextColor(Color.WHITE);
			layout_hotelbymy.setVisibility(View.VISIBLE);
			hotelbytype = 2;
			break;
		case R.id.bt_one:
			initHotelType();
			bt_one.setBackgroundResource(R.drawable.one_press);
			tv_one.setTextColor(getResources().getColor(R.color.title_bg));
			tv_oneprice.setTextColor(getResources().getColor(R.color.title_bg));
			hoteltype = 1;
			break;
		case R.id.bt_two:
			initHotelType();
			bt_two.setBackgroundResource(R.drawable.two_press);
			tv_two.setTextColor(getResources().getColor(R.color.title_bg));
			tv_twoprice.setTextColor(getResources().getColor(R.color.title_bg));
			hoteltype = 2;
			break;
		case R.id.bt_three:
			initHotelType();
			bt_three.setBackgroundResource(R.drawable.three_press);
			tv_three.setTextColor(getResources().getColor(R.color.title_bg));
			tv_threeprice.setTextColor(getResources()
					.getColor(R.color.title_bg));
			hoteltype = 3;
			break;
		case R.id.bt_four:
			initHotelType();
			bt_four.setBackgroundResource(R.drawable.four_press);
			tv_four.setTextColor(getResources().getColor(R.color.title_bg));
			tv_fourprice
					.setTextColor(getResources().getColor(R.color.title_bg));
			hoteltype = 4;
			break;
		case R.id.bt_five:
			initHotelType();
			bt_five.setBackgroundResource(R.drawable.five_press);
			tv_five.setTextColor(getResources().getColor(R.color.title_bg));
			tv_fiveprice.setTextColor(getResources()
					.getColor(R.color.title_bg));
			hoteltype = 5;
			break;
		case R.id.layout_praise:
			initHotelReason();
			bt_praise.setBackgroundResource(R.drawable.w2z);
			tv_praise.setTextColor(getResources().getColor(R.color.title_bg));
			hotelreason = 2;
			break;
		case R.id.layout_location:
			initHotelReason();
			bt_location.setBackgroundResource(R.drawable.kb2);
			tv_location.setTextColor(getResources().getColor(R.color.title_bg));
			hotelreason = 3;
			break;
		case R.id.layout_composite:
			initHotelReason();
			bt_composite.setBackgroundResource(R.drawable.jg2);
			tv_composite.setTextColor(getResources().getColor(R.color.title_bg));
			hotelreason = 4;
			break;
		case R.id.bt_carbymy:
			bt_carbymy.setBackgroundResource(R.drawable.claph);
			bt_carbymy.setTextColor(Color.WHITE);
			bt_carbyguide.setBackgroundResource(R.drawable.clapb);
			bt_carbyguide.setTextColor(Color.BLACK);
			cartype = 1;
			break;
		case R.id.bt_carbyguide:
			bt_carbyguide.setBackgroundResource(R.drawable.claph);
			bt_carbyguide.setTextColor(Color.WHITE);
			bt_carbymy.setBackgroundResource(R.drawable.clapb);
			bt_carbymy.setTextColor(Color.BLACK);
			cartype = 2;
			break;
		// Falls through into default, which only breaks.
		case R.id.bt_starttravel:
			putMyDemand();
		default:
			break;
		}
	}

	/**
	 * Resets all four travel-type buttons to the unselected style. Each caller then highlights one
	 * button and sets traveltype. initGuide, initHotelType and initHotelReason follow the same
	 * reset-then-highlight pattern for their groups.
	 */
	public void initTravel() {
		bt_family.setBackgroundResource(R.drawable.language_comment);
		bt_lover.setBackgroundResource(R.drawable.language_comment);
		bt_friend.setBackgroundResource(R.drawable.language_comment);
		bt_company_travel.setBackgroundResource(R.drawable.language_comment);
		bt_family.setTextColor(Color.BLACK);
		bt_lover.setTextColor(Color.BLACK);
		bt_friend.setTextColor(Color.BLACK);
		bt_company_travel.setTextColor(Color.BLACK);

	}

	public void initGuide() {
		bt_man.setBackgroundResource(R.drawable.language_comment);
		bt_woman.setBackgroundResource(R.drawable.language_comment);
		bt_no_limit.setBackgroundResource(R.drawable.language_comment);
		bt_man.setTextColor(Color.BLACK);
		bt_woman.setTextColor(Color.BLACK);
		bt_no_limit.setTextColor(Color.BLACK);
	}

	/**
	 * errcode "0" means success: a toast appears and MainActivity starts, but this activity is not
	 * finished. Any other code shows the server's msg. onFailure is empty, so network errors show
	 * nothing to the user.
	 */
	ResponseCallBack<GetDemandResult> callback = new ResponseCallBack<GetDemandResult>() {

		@Override
		public void onResponse(GetDemandResult response) {
			String error = response.getErrcode();
			// Logs the server message at error level whatever the outcome.
			Log.e("TAG", response.getMsg());
			if (error.equals("0")) {
				ToastHelper.showToast(context, "发布需求成功", Toast.LENGTH_SHORT);
				Intent intent = new Intent(AllTravelDemandActivity.this,
						MainActivity.class);
				startActivity(intent);
			} else {
				ToastHelper
						.showToast(context, response.getMsg(), Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void onFailure(VolleyError error) {
		}
	};
	//获取热门城市
	public void getHotCity() {
		new CityApi(context).getHotCity(hotCityCallback);
	}
	// 获取热门城市
	ResponseCallBack<HotCity> hotCityCallback = new ResponseCallBack<HotCity>() {

		@Override
		public void onResponse(HotCity response) {
			// Appends names without clearing the list. onCreate requests it once, so each name
			// appears once per response.
			ArrayList<CityMessage> cityMessage = response.getResult();
			if (cityMessage.size() > 0) {
				for (int i = 0; i < cityMessage.size(); i++) {
					list_hotcity.add(cityMessage.get(i).getAddressname());
				}
			}
		}

		@Override
		public void onFailure(VolleyError error) {

		}
	};

	public void initHotelType() {
		bt_one.setBackgroundResource(R.drawable.one_unpress);
		bt_two.setBackgroundResource(R.drawable.two_unpress);
		bt_three.setBackgroundResource(R.drawable.three_unpress);
		bt_four.setBackgroundResource(R.drawable.four_unpress);
		bt_five.setBackgroundResource(R.drawable.five_unpress);
		tv_one.setTextColor(Color.BLACK);
		tv_oneprice.setTextColor(Color.BLACK);
		tv_two.setTextColor(Color.BLACK);
		tv_twoprice.setTextColor(Color.BLACK);
		tv_three.setTextColor(Color.BLACK);
		tv_threeprice.setTextColor(Color.BLACK);
		tv_four.setTextColor(Color.BLACK);
		tv_fourprice.setTextColor(Color.BLACK);
		tv_five.setTextColor(Color.BLACK);
		tv_fiveprice.setTextColor(Color.BLACK);

	}

	public void initHotelReason() {
		bt_price.setBackgroundResource(R.drawable.zh);
		bt_praise.setBackgroundResource(R.drawable.wz);
		bt_location.setBackgroundResource(R.drawable.kb);
		bt_composite.setBackgroundResource(R.drawable.jg);
		tv_price.setTextColor(Color.BLACK);
		tv_praise.setTextColor(Color.BLACK);
		tv_location.setTextColor(Color.BLACK);
		tv_composite.setTextColor(Color.BLACK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode 0 matches the chooser started from layout_choose_city; only result code 1
		// carries the "city" extra.
		if (requestCode == 0 && resultCode == 1) {
			Bundle bData = data.getExtras();
			String city = bData.getString("city");
			tv_city.setText(city);

		}

	}

	/**
	 * Returns whole days from today to a "yyyyMMdd" string. Today is formatted and parsed back,
	 * which drops the time of day, so both dates sit at local midnight. Examples: tomorrow gives
	 * 1, today gives 0, yesterday gives -1. Negative values are what the date handlers treat as
	 * past.
	 */
	private int getAccessTime(String timeString) {
		Date curDate;
		int daycount = 0;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		curDate = new Date(System.currentTimeMillis());
		String today = formatter.format(curDate);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		Date date1 = null;
		try {
			date1 = simpleDateFormat.parse(today);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Date date2 = null;
		try {
			date2 = simpleDateFormat.parse(timeString);
		} catch (Exception e) {
			e.printStackTrace();
		}

		GregorianCalendar cal1 = new GregorianCalendar();
		GregorianCalendar cal2 = new GregorianCalendar();

		cal1.setTime(date1);
		cal2.setTime(date2);
		// 1000 * 60 * 60 * 24 = 86,400,000 ms per day, which fits in an int. The long division
		// truncates toward zero.
		long dayCount = (cal2.getTimeInMillis() - cal1.getTimeInMillis())
				/ (1000 * 60 * 60 * 24);// 从间隔毫秒变成间隔天数
		daycount = (int) dayCount;
		return daycount;

	}
	
	//发布需求
	public void putMyDemand(){
		// The city number is looked up by the shown city name before the date checks, so this runs
		// even when the submission then stops at a missing date.
		CityDetail cityDetail=dbManager.queryCityDetail("city", tv_city.getText().toString());
	   city_id=cityDetail.getNumber();
	  dParamer=new DemandParamer();
	  dParamer.setUserid(ZallatixApplication.userid);
	  dParamer.setAddress(city_id);
	  // Counts are re-read from the text fields with the same "0" prefix, so an empty field is
	  // sent as 0.
	  int babycount=Integer.parseInt("0" + et_babycount.getText().toString());
	  dParamer.setBabycount(babycount);
	  int peoplecount=Integer.parseInt("0" + et_count.getText().toString());
	  dParamer.setPeoplecount(peoplecount);
	  // The shown dates stay empty until a picked date passes the confirm checks.
	  if(tv_starttime.getText().length()==0){
		  ToastHelper.showToast(context, "请选择开始时间", Toast.LENGTH_SHORT);
	  }else if(tv_endtime.getText().length()==0){
		  ToastHelper.showToast(context, "请选择结束时间", Toast.LENGTH_SHORT);
	  }else{
		  dParamer.setStartdate(tv_starttime.getText().toString());
		  dParamer.setEnddate(tv_endtime.getText().toString());
		  dParamer.setSexrequirement(guidesex);
		  dParamer.setType(traveltype);
		  dParamer.setHotel(hotelbytype);
		  dParamer.setHoteltype(hoteltype);
		  dParamer.setHoteltenet(hotelreason);
		  dParamer.setCar(cartype);
		  dParamer.setOrther(et_otherdemind.getText().toString());
		  // Current time in seconds since the epoch, cast to int, plus 30 seconds. The result is
		  // sent as the endtime field.
		  long  d =System.currentTimeMillis() ;
		  int endtime=(int) (d/1000);
		 int time= endtime+30;
		  dParamer.setEndtime(time);
		  new PutDemandApi(context).PutDemind(dParamer, callback);
	  }
	  
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking is paired: onPageStart and onResume here, onPageEnd and onPause in
		// onPause, all using the same mPageName.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(context);
	}
}
