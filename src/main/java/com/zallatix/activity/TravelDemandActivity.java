/*
 * Shows a form for posting a travel demand: trip type, city, start and end dates, adult and child
 * counts, hotel and car arrangements and free text, then sends it to a server. onCreate binds the
 * views, registers this activity for the form's taps, which the single onClick switch handles, and
 * loads a hot-city list for the city chooser. Each choice group keeps its pick in an int field;
 * its init method first restyles every button in the group as unselected, and putMyDemand later
 * copies those fields into a DemandParamer. Both date rows share one popup, rebinding its
 * listeners on each open, and check picks through getAccessTime. A success reply returns to
 * MainActivity.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.ImageView;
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
 * The activity is its own OnClickListener, so every registered control lands in one switch on view
 * id; the context field used throughout is inherited from BaseFragmentActivity.
 */
public class TravelDemandActivity extends BaseFragmentActivity implements
		OnClickListener {

	private LinearLayout layout_choose_city, layout_starttime, layout_endtime,
			layout_hotelbymy, layout_sex;
	private RelativeLayout layout_price, layout_praise, layout_location,
			layout_composite;
	private Button bt_add, bt_remove, bt_babyadd, bt_babyremove, bt_man,
			bt_woman, bt_no_limit, bt_hotelbymy, bt_hotelbyguide, bt_one,
			bt_two, bt_three, bt_four, bt_five, bt_carbyguide, bt_carbymy,
			bt_price, bt_praise, bt_location, bt_composite, bt_sure, bt_family,
			bt_lover, bt_friend, bt_company_travel;
	private ImageView iv_back;
	private TextView tv_city, tv_title, tv_right, tv_starttime, tv_endtime,
			tv_price, tv_praise, tv_location, tv_composite, tv_one, tv_two,
			tv_three, tv_four, tv_five, tv_oneprice, tv_twoprice,
			tv_threeprice, tv_fourprice, tv_fiveprice;
	private EditText et_count, et_babycount, et_otherdemind;
	private LinearLayout layout_back;
	private View parentView, pView;
	private PopupWindow pWindow;
	private Button btn_cancel, btn_sure;
	/**
	 * starttime and endtimes hold "yyyy-MM-dd" text for display, startday and endday the
	 * "yyyyMMdd" form that getAccessTime reads; all four stay null until a picker reports or the
	 * end row seeds them. guideid comes from the launching intent and is null when that extra is
	 * absent.
	 */
	private String starttime, endtimes, endday, startday, city_id, guideid;
	/**
	 * Scratch values only: each button handler re-parses the text field before using them, so
	 * typed edits are always picked up.
	 */
	private int count, babycount;

	/**
	 * Filled asynchronously by hotCityCallback; if the city chooser opens before the reply arrives
	 * it receives whatever has been added so far, possibly nothing.
	 */
	private ArrayList<String> list_hotcity = new ArrayList<String>();

	private DBManager dbManager;

	/**
	 * Defaults of 1 match the first option of each group, so a form submitted without touching a
	 * group still sends a value for it.
	 */
	private int traveltype = 1, guidesex = 0, hotelbytype = 1, hoteltype = 1,
			hotelreason = 1, cartype = 1, dayscount;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_travel_demand);
		// Used by putMyDemand to turn the shown city name into the id the server receives.
		dbManager = new DBManager(context);

		// initViews must run first, since registerListeners attaches to the views it finds.
		initViews();
		registerListeners();
		getHotCity();

	}

	@Override
	protected void initViews() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("发布旅行需求");
		tv_right = (TextView) findViewById(R.id.tv_message);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("取消");
		bt_family = (Button) findViewById(R.id.bt_family);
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
		bt_sure = (Button) findViewById(R.id.bt_starttravel);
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
		et_otherdemind = (EditText) findViewById(R.id.et_otherdemind);
		// A separate inflated copy of the layout, used only as the anchor view passed to
		// showAtLocation.
		parentView = LayoutInflater.from(context).inflate(
				R.layout.activity_travel_demand, null);
		pView = LayoutInflater.from(context).inflate(
				R.layout.popwindow_timepicker, null);
		// The popup fills the screen; its picker and its two buttons are shared by the start-date
		// and end-date flows.
		pWindow = new PopupWindow(pView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		btn_cancel = (Button) pView.findViewById(R.id.bt_cancel);
		btn_sure = (Button) pView.findViewById(R.id.bt_sure);
		layout_hotelbymy = (LinearLayout) findViewById(R.id.layout_hotelbymy);
		guideid = this.getIntent().getStringExtra("guideid");
		layout_sex = (LinearLayout) findViewById(R.id.layout_sex);
		// Hides the guide-sex row on this form.
		layout_sex.setVisibility(View.GONE);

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
		bt_sure.setOnClickListener(this);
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

		// Keeps the adult count field within parseable length and re-enables the minus button
		// after typing.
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
				// Nine digits is the most that always fits in an int, since 999,999,999 is less
				// than 2,147,483,647. Longer input is cleared before the parseInt calls in onClick
				// see it. Clearing the text fires this watcher again, this time with empty text,
				// which the parseInt calls read as 0 through their leading "0".
				if (et_count.getText().toString().length() > 9) {
					et_count.setText("");
				}
				// Text "1" or "0" leaves the minus button as it is; any other text, empty
				// included, enables it, and the minus handler disables it again if it finds
				// nothing to remove.
				if (et_count.getText().toString().equals("1")
						|| et_count.getText().toString().equals("0")) {

				} else {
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
				// Same nine-digit limit as the adult count, for the same parseInt calls.
				if (et_babycount.getText().toString().length() > 9) {
					et_babycount.setText("");
				}

				// Only "0" leaves the button alone here, since zero children is a valid count
				// while adults stop at one.
				if (et_babycount.getText().toString().equals("0")) {

				} else {
					bt_babyremove.setEnabled(true);
				}

			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_add:
			// Backs up the watcher's limit: ten or more digits could exceed an int in parseInt.
			if (et_count.getText().toString().length() > 9) {
				ToastHelper.showToast(context, "您输入的人数过多，请重新输入",
						Toast.LENGTH_SHORT);
			} else {
				// The leading "0" makes empty text parse as 0, so "" becomes 1 after the
				// increment, and "12" reads as "012", which is 12.
				count = Integer.parseInt("0" + et_count.getText().toString());
				// From 999,999,999 this gives 1,000,000,000, which still fits in an int; its ten
				// digits make the watcher clear the field.
				count++;
				et_count.setText("" + count);
				if (count > 1) {
					bt_remove.setEnabled(true);
				}
			}

			break;
		case R.id.layout_back:
			finish();
			break;
		// The title's right-hand text reads as cancel: it opens MainActivity and closes this form
		// without sending anything.
		case R.id.tv_message:
			Intent intent = new Intent(TravelDemandActivity.this,
					MainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_remove:
			if (et_count.getText().toString().length() > 9) {
				ToastHelper.showToast(context, "您输入的人数过多，请重新输入",
						Toast.LENGTH_SHORT);
			} else {
				// The adult count stops at 1: "2" becomes "1", and the next tap reads 1, disables
				// the button and leaves the text. Empty text reads as 0 and also disables it.
				count = Integer.parseInt("0" + et_count.getText().toString());
				if (count > 1) {
					bt_remove.setEnabled(true);
					count--;
					et_count.setText("" + count);
				} else {
					bt_remove.setEnabled(false);
				}
			}

			break;

		case R.id.bt_family:
			// Each trip-type button resets all four styles, highlights itself and records 1 to 4
			// in button order.
			initTravel();
			bt_family.setBackgroundResource(R.drawable.city_selection);
			bt_family.setTextColor(Color.WHITE);
			traveltype = 1;
			break;
		case R.id.bt_lover:
			initTravel();
			bt_lover.setBackgroundResource(R.drawable.city_selection);
			bt_lover.setTextColor(Color.WHITE);
			traveltype = 2;
			break;
		case R.id.bt_friends:
			initTravel();
			bt_friend.setBackgroundResource(R.drawable.city_selection);
			bt_friend.setTextColor(Color.WHITE);
			traveltype = 3;
			break;
		case R.id.bt_company_travel:
			initTravel();
			bt_company_travel.setBackgroundResource(R.drawable.city_selection);
			bt_company_travel.setTextColor(Color.WHITE);
			traveltype = 4;
			break;
		case R.id.layout_choose_city:
			Intent choosecity = new Intent(TravelDemandActivity.this,
					ChooseCityActivity.class);
			// Passes the current city text and the hot-city list; request code 0 is what
			// onActivityResult checks for.
			choosecity.putExtra("mycity", tv_city.getText().toString());
			choosecity.putStringArrayListExtra("hotcity", list_hotcity);
			startActivityForResult(choosecity, 0);

			break;

		case R.id.layout_starttime:
			// The popup is shown before binding, and the listeners set below replace whatever the
			// end-date flow left on the shared picker and buttons.
			pWindow.showAtLocation(parentView, Gravity.TOP, 0, 0);
			if (pWindow.isShowing()) {
				DateDrumPicker dPicker = (DateDrumPicker) pView
						.findViewById(R.id.datepicker);
				// starttime and startday take the wheel's date when the popup opens and as it moves.
				// They hold the same date in two forms: "yyyy-MM-dd" for display and sending, and
				// "yyyyMMdd" for getAccessTime.
				dPicker.setOnDateChangedListener(new OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// One builder per format, since both strings are built from the same year,
						// month and day.
						StringBuilder sb = new StringBuilder();
						StringBuilder sb2 = new StringBuilder();
						String month, day;
						// Pads month and day to two digits, so month 3 and day 7 give "03" and
						// "07"; the yyyyMMdd parse needs the fixed width to read the digits
						// correctly.
						if (monthOfYear < 10) {
							month = "0" + monthOfYear;
						} else {
							month = "" + monthOfYear;
						}
						if (dayOfMonth < 10) {
							day = "0" + dayOfMonth;
						} else {
							day = "" + dayOfMonth;
						}
						starttime = sb.append("" + year).append("-" + month)
								.append("-" + day).toString();
						startday = sb2.append("" + year).append("" + month)
								.append("" + day).toString();

					}
				});
				btn_sure.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Dismissed before the checks, so the popup closes whatever the outcome;
						// only a passing pick changes the shown start date.
						pWindow.dismiss();
						int startcount = 0;
						// With an end day already picked, the start must not fall after it. If
						// startday were null, the end day would be used for both sides.
						if (endday != null) {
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
								// A negative count means a day before today; 0 is today and is
								// accepted.
								if (startcount < 0) {
									ToastHelper.showToast(context, "你选择的时间已过期",
											Toast.LENGTH_SHORT);

								} else {
									tv_starttime.setText(starttime);
								}
							}
						} else {
							// No end day yet, so only the past-date check applies.
							if (getAccessTime(startday) < 0) {
								ToastHelper.showToast(context, "你选择的时间已过期",
										Toast.LENGTH_SHORT);

							} else {
								tv_starttime.setText(starttime);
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
			if (pWindow.isShowing()) {
				DateDrumPicker dPicker = (DateDrumPicker) pView
						.findViewById(R.id.datepicker);
				// Seeds the end with the current start; the picker then reports the date it shows,
				// which is the start date unless the wheel was moved since.
				endtimes = starttime;
				// endday gets the same seed, so the end check below compares against the start
				// until the wheel moves.
				endday = startday;
				dPicker.setOnDateChangedListener(new OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						StringBuilder sb = new StringBuilder();
						StringBuilder sb2 = new StringBuilder();

						String month, day;
						if (monthOfYear < 10) {
							month = "0" + monthOfYear;
						} else {
							month = "" + monthOfYear;
						}
						if (dayOfMonth < 10) {
							day = "0" + dayOfMonth;
						} else {
							day = "" + dayOfMonth;
						}
						endtimes = sb.append("" + year).append("-" + month)
								.append("-" + day).toString();
						endday = sb2.append("" + year).append("" + month)
								.append("" + day).toString();

					}
				});
				btn_sure.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						pWindow.dismiss();
						// Checks in order: an end before the start, then an end before today; only
						// a pick passing both is shown. With no start day the first check is
						// skipped.
						int endcount = getAccessTime(endday);
						if (startday != null && endcount < getAccessTime(startday)) {
							ToastHelper.showToast(context, "你选择的开始日期大于结束日期",
									Toast.LENGTH_SHORT);
						} else if (endcount < 0) {
							ToastHelper.showToast(context, "你选择的时间已过期",
									Toast.LENGTH_SHORT);

						} else {
							tv_endtime.setText(endtimes);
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
				// The child count stops at 0: "1" becomes "0", and a tap at 0 or on empty text
				// disables the button.
				babycount = Integer.parseInt("0" + et_babycount.getText().toString());
				if (babycount > 0) {
					bt_babyremove.setEnabled(true);
					babycount--;
					et_babycount.setText("" + babycount);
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

				// Same leading-"0" parse as the adult count, so empty text becomes 1 after the
				// increment.
				babycount = Integer.parseInt("0" + et_babycount.getText().toString());
				babycount++;
				et_babycount.setText("" + babycount);

				if (count > 0) {
					bt_babyremove.setEnabled(true);
				}
			}

			break;

		case R.id.bt_man:
			// The guide buttons record 1, 0 and 2 in guidesex for the man, woman and no-limit
			// buttons.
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
		// The two hotel buttons swap styles; layout_hotelbymy is hidden with option 1 and shown
		// with option 2 (the hotelbyguide button).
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
			// Five hotel-type buttons share one reset; the tapped one takes its pressed image, its
			// two labels turn title_bg color, and hoteltype records 1 to 5.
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
			tv_threeprice
					.setTextColor(getResources().getColor(R.color.title_bg));

			hoteltype = 3;
			break;
		case R.id.bt_four:
			initHotelType();
			bt_four.setBackgroundResource(R.drawable.four_press);
			tv_four.setTextColor(getResources().getColor(R.color.title_bg));
			tv_fourprice.setTextColor(getResources().getColor(R.color.title_bg));
			hoteltype = 4;
			break;
		case R.id.bt_five:
			initHotelType();
			bt_five.setBackgroundResource(R.drawable.five_press);
			tv_five.setTextColor(getResources().getColor(R.color.title_bg));
			tv_fiveprice.setTextColor(getResources().getColor(R.color.title_bg));
			hoteltype = 5;
			break;

		case R.id.layout_price:
			// The four reason rows work the same way, recording 1 to 4 in hotelreason.
			initHotelReason();
			bt_price.setBackgroundResource(R.drawable.zh2);
			tv_price.setTextColor(getResources().getColor(R.color.title_bg));
			hotelreason = 1;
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
		// Car choice is a two-way toggle like the hotel one, without a dependent row.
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
		case R.id.bt_starttravel:
			putMyDemand();
			break;
		}
	}

	/**
	 * Gives all four trip-type buttons the unselected background and black text; callers then
	 * style the one that was tapped.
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

	/**
	 * Resets the three guide buttons the same way.
	 */
	public void initGuide() {
		bt_man.setBackgroundResource(R.drawable.language_comment);
		bt_woman.setBackgroundResource(R.drawable.language_comment);
		bt_no_limit.setBackgroundResource(R.drawable.language_comment);
		bt_man.setTextColor(Color.BLACK);
		bt_woman.setTextColor(Color.BLACK);
		bt_no_limit.setTextColor(Color.BLACK);

	}

	/**
	 * Appends each returned city's address name in response order; nothing is cleared, and a
	 * failure adds nothing.
	 */
	private ResponseCallBack<HotCity> hotCityCallback = new ResponseCallBack<HotCity>() {

		@Override
		public void onResponse(HotCity response) {
			ArrayList<CityMessage> cityMessage = response.getResult();
			if (cityMessage.size() > 0) {
				for (int i = 0; i < cityMessage.size(); i++) {
					list_hotcity.add(cityMessage.get(i).getAddressname());
				}
			} else {
			}

		}

		@Override
		public void onFailure(VolleyError error) {
		}
	};

	/**
	 * Called once from onCreate; the reply arrives later through hotCityCallback.
	 */
	public void getHotCity() {
		new CityApi(context).getHotCity(hotCityCallback);
	}

	/**
	 * Restores the unpressed image for each of the five hotel buttons and black for their name and
	 * price labels.
	 */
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

	/**
	 * Restores the plain image and black label for each of the four reason rows.
	 */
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

		// Only result code 1 from request 0 carries a "city" extra; any other result, such as
		// RESULT_CANCELED (0) on back, leaves the city text as it was.
		if (requestCode == 0 && resultCode == 1) {
			Bundle bundle = data.getExtras();
			String str = bundle.getString("city");
			tv_city.setText(str);
		}
	}

	/**
	 * Returns the number of whole days from today to the given yyyyMMdd day. Today is formatted
	 * and parsed back so both sides sit at local midnight: three days ahead gives 259,200,000 ms,
	 * which divides to 3, and yesterday gives -1.
	 */
	private int getAccessTime(String timeString) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String todayString = formatter.format(curDate);
		Date date1 = null;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		try {
			date1 = simpleDateFormat.parse(todayString);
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

		// 1000*60*60*24 is 86,400,000, within int range; the long division drops any fraction of a
		// day.
		long dayCount = (cal2.getTimeInMillis() - cal1.getTimeInMillis())
				/ (1000 * 60 * 60 * 24);// 从间隔毫秒变成间隔天数
		return (int) dayCount;
	}

	public void putMyDemand() {

		// Looks the shown city name up in the local database; its number is sent as the address.
		CityDetail cityDetail = dbManager.queryCityDetail("city", tv_city
				.getText().toString());
		city_id = cityDetail.getNumber();
		// Current time in whole seconds; the request carries a deadline 30 seconds later.
		int endtime = (int) (System.currentTimeMillis() / 1000);
		int time = endtime + 30;
		DemandParamer dParamer = new DemandParamer();
		String userid = ZallatixApplication.userid;
		dParamer.setUserid(userid);
		dParamer.setEndtime(time);
		// Type 5 is only an initial value: setType(traveltype) overwrites it before the request is
		// sent.
		dParamer.setType(5);
		dParamer.setAddress(city_id);

		// The leading "0" sends 0 for an empty field instead of failing the parse.
		int babycount = Integer.parseInt("0" + et_babycount.getText().toString());
		dParamer.setBabycount(babycount);

		int peoplecount = Integer.parseInt("0" + et_count.getText().toString());
		dParamer.setPeoplecount(peoplecount);
		// The shown dates stay empty until a picked date passes the confirm checks.
		if (tv_starttime.getText().length() == 0) {
			ToastHelper.showToast(context, "请选择开始时间", Toast.LENGTH_SHORT);
		} else {
			if (tv_endtime.getText().length() == 0) {
				ToastHelper.showToast(context, "请选择结束时间", Toast.LENGTH_SHORT);
			} else {
				dParamer.setStartdate(tv_starttime.getText().toString());// 日期格式
				dParamer.setEnddate(tv_endtime.getText().toString());
				// The sex requirement is sent as 2, the code the no-limit button stores in
				// guidesex.
				dParamer.setSexrequirement(2);
				dParamer.setGuideid(guideid);
				dParamer.setType(traveltype);
				dParamer.setHotel(hotelbytype);
				dParamer.setHoteltype(hoteltype);
				dParamer.setHoteltenet(hotelreason);
				dParamer.setCar(cartype);
				dParamer.setOrther(et_otherdemind.getText().toString());

				// Sends asynchronously; the outcome arrives in callback.
				new PutDemandApi(context).PutDemind(dParamer, callback);

			}

		}

	}

	/**
	 * Error code "0" means success and returns to MainActivity; any other code shows the server's
	 * message and keeps the form. On a network failure nothing happens and the form stays open.
	 */
	ResponseCallBack<GetDemandResult> callback = new ResponseCallBack<GetDemandResult>() {

		@Override
		public void onResponse(GetDemandResult response) {
			if (response.getErrcode().equals("0")) {
				Intent intent = new Intent(TravelDemandActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			} else {
				ToastHelper.showToast(context, response.getMsg(),
						Toast.LENGTH_SHORT);
			}

		}

		@Override
		public void onFailure(VolleyError error) {

		}
	};

	/**
	 * Page name reported to the analytics agent on resume and pause.
	 */
	private final String mPageName = "TravelDemandActivity";

	/**
	 * Ends the analytics page before the session pause, mirroring the start order in onResume.
	 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
}
