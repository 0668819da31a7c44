/*
 * Robolectric tests of travel demands: a traveller fills the open-demand form or the one-guide
 * form through its city picker, date wheel and option buttons, then the test reads the stored
 * order back from the server and checks each field's code. Other tests cover the form's own
 * refusals, the guide's push popup, and a guide accepting, declining and taking demands through
 * PutDemandApi. Date picks are relative, because the wheel keeps its position between picks,
 * across both date fields.
 */
package com.zallatix;

import static com.zallatix.TestSupport.answerTo;
import static com.zallatix.TestSupport.app;
import static com.zallatix.TestSupport.demand;
import static com.zallatix.TestSupport.detail;
import static com.zallatix.TestSupport.home;
import static com.zallatix.TestSupport.login;
import static com.zallatix.TestSupport.next;
import static com.zallatix.TestSupport.open;
import static com.zallatix.TestSupport.popup;
import static com.zallatix.TestSupport.text;
import static com.zallatix.TestSupport.time;
import static com.zallatix.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zallatix.activity.AllTravelDemandActivity;
import com.zallatix.activity.ChooseCityActivity;
import com.zallatix.activity.MainActivity;
import com.zallatix.activity.MessageListActivity;
import com.zallatix.activity.R;
import com.zallatix.activity.TravelDemandActivity;
import com.zallatix.activity.UserLookGuideActivity;
import com.zallatix.api.PutDemandApi;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.datepicker.DateDrumPicker;
import com.zallatix.model.CheckDemand;
import com.zallatix.model.CityDetail;
import com.zallatix.model.OrderDetailResult;
import com.zallatix.model.ReceiverOrderParamer;
import com.zallatix.model.UploadParamer;
import com.zallatix.model.VerdictResult;
import com.google.gson.Gson;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DemandTest {
	/**
	 * Phones of the two accounts: the traveller is user 5, the guide user 1.
	 */
	private static final String TRAVELLER = "13900000001", GUIDE = "13800000001";

	@Before
	public void setUp() {
		TestSupport.freshServer();
	}

	@Test
	public void travellerPostsAnOpenDemandFromTheHomeScreen() {
		login(TRAVELLER);
		MainActivity main = home();
		// layout_faqi opens the open-demand form, with no guide chosen.
		main.findViewById(R.id.layout_faqi).performClick();
		AllTravelDemandActivity form = open(main, AllTravelDemandActivity.class);
		// 杭州 is city id 4, which is stored as the demand's address.
		chooseCity(form, "杭州");
		pickDate(form, R.id.layout_starttime, 0); // today: confirmed as the picker opens
		pickDate(form, R.id.layout_endtime, 1); // a year later
		assertEquals(day(0), text(form, R.id.tv_starttime));
		assertEquals(day(1), text(form, R.id.tv_endtime));
		// Each button adds one; the stored people count is 2 and the baby count 1, so they start
		// at 1 and 0.
		form.findViewById(R.id.btn_add).performClick();
		form.findViewById(R.id.btn_babyadd).performClick();
		// Each option maps to a code checked below: no limit gives sex requirement 2, lover type
		// 2, hotel by guide 2, three hotel type 3, location hotel tenet 3, car by guide 2.
		form.findViewById(R.id.bt_no_limit).performClick();
		form.findViewById(R.id.bt_lover).performClick();
		form.findViewById(R.id.bt_hotelbyguide).performClick();
		form.findViewById(R.id.bt_three).performClick();
		form.findViewById(R.id.layout_location).performClick();
		form.findViewById(R.id.bt_carbyguide).performClick();
		type(form, R.id.et_otherdemind, "会说英语");
		form.findViewById(R.id.bt_starttravel).performClick();

		TestSupport.waitFor(() -> "发布需求成功".equals(ShadowToast.getTextOfLatestToast()));
		next(form, MainActivity.class);
		OrderDetailResult.OrderDetailMessage order = detail(1);
		// 101 is the state of a new demand; userid 5 is the traveller.
		assertEquals("101", order.getState());
		assertEquals("5", order.getUserid());
		assertEquals("4", order.getDemand().getAddress());
		assertEquals(day(0), order.getDemand().getStartdate());
		assertEquals(day(1), order.getDemand().getEnddate());
		assertEquals("2", order.getDemand().getPeoplecount());
		assertEquals("1", order.getDemand().getBabycount());
		assertEquals("2", order.getDemand().getSexrequirement());
		assertEquals("2", order.getDemand().getType());
		assertEquals("2", order.getDemand().getHotel());
		assertEquals("3", order.getDemand().getHoteltype());
		assertEquals("3", order.getDemand().getHoteltenet());
		assertEquals("2", order.getDemand().getCar());
		assertEquals("会说英语", order.getDemand().getOrther());
	}

	@Test
	public void travellerAsksOneGuideFromHisPage() {
		login(TRAVELLER);
		home();
		// The guideid extra names the guide the demand goes to; it comes back as the order's
		// guideid.
		UserLookGuideActivity guide = Robolectric.buildActivity(UserLookGuideActivity.class,
				new Intent(app(), UserLookGuideActivity.class).putExtra("guideid", "2")).setup().get();
		guide.findViewById(R.id.button_call).performClick();
		TravelDemandActivity form = open(guide, TravelDemandActivity.class);
		// The one-guide form hides the sex requirement.
		assertEquals(View.GONE, form.findViewById(R.id.layout_sex).getVisibility());
		chooseCity(form, "杭州");
		// From today, one row down is last year, which the form refuses, leaving the field empty.
		pickDate(form, R.id.layout_starttime, -1);
		assertEquals("你选择的时间已过期", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(form, R.id.tv_starttime));
		// The wheel stays on last year, so two rows up land a year from today.
		pickDate(form, R.id.layout_starttime, 2); // a year later
		pickDate(form, R.id.layout_endtime, -1); // today, before the start
		assertEquals("你选择的开始日期大于结束日期", ShadowToast.getTextOfLatestToast());
		// A refused end date leaves the field as it was, here still empty.
		assertEquals("", text(form, R.id.tv_endtime));
		pickDate(form, R.id.layout_endtime, 1); // a one-day trip
		type(form, R.id.et_count, "");
		form.findViewById(R.id.btn_add).performClick(); // an empty count counts as 0
		// An emptied baby count is sent as 0.
		type(form, R.id.et_babycount, "");
		// Friends gives type 3, four gives hotel type 4 and composite gives hotel tenet 4.
		form.findViewById(R.id.bt_friends).performClick();
		form.findViewById(R.id.bt_hotelbyguide).performClick();
		form.findViewById(R.id.bt_four).performClick();
		form.findViewById(R.id.layout_composite).performClick();
		form.findViewById(R.id.bt_carbyguide).performClick();
		type(form, R.id.et_otherdemind, "住在西湖边");
		form.findViewById(R.id.bt_starttravel).performClick();

		// Finishing is taken as the sign the demand was posted.
		TestSupport.waitFor(() -> form.isFinishing());
		next(form, MainActivity.class);
		OrderDetailResult.OrderDetailMessage order = detail(1);
		assertEquals("101", order.getState());
		// The guide id from the intent is stored with the order.
		assertEquals("2", order.getGuideid());
		assertEquals(day(1), order.getDemand().getStartdate());
		// Both dates are a year from today: the one-day trip.
		assertEquals(day(1), order.getDemand().getEnddate());
		assertEquals("1", order.getDemand().getPeoplecount());
		assertEquals("0", order.getDemand().getBabycount());
		assertEquals("3", order.getDemand().getType());
		assertEquals("2", order.getDemand().getHotel());
		assertEquals("4", order.getDemand().getHoteltype());
		assertEquals("4", order.getDemand().getHoteltenet());
		assertEquals("2", order.getDemand().getCar());
		assertEquals("住在西湖边", order.getDemand().getOrther());
	}

	/**
	 * The form's own checks: missing dates, a date gone by, start after end, too many people; an
	 * empty count counts as 0.
	 */
	@Test
	public void demandFormRefusesWhatItChecks() {
		login(TRAVELLER);
		AllTravelDemandActivity form = Robolectric.buildActivity(AllTravelDemandActivity.class)
				.setup().get();
		TextView count = (TextView) form.findViewById(R.id.et_count);
		// With no dates picked, submitting is refused for the missing start time.
		count.setText("");
		form.findViewById(R.id.btn_remove).performClick();
		form.findViewById(R.id.bt_starttravel).performClick();
		assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());

		pickDate(form, R.id.layout_starttime, -1);
		assertEquals("你选择的时间已过期", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(form, R.id.tv_starttime));
		form.findViewById(R.id.bt_starttravel).performClick();
		assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());

		// The wheel kept last year from the refused pick, so one row up is today again.
		pickDate(form, R.id.layout_endtime, 1); // back to today
		assertEquals(day(0), text(form, R.id.tv_endtime));
		// A year from today falls after today's end date, so the start is refused and cleared.
		pickDate(form, R.id.layout_starttime, 1);
		assertEquals("你选择的开始日期大于结束日期", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(form, R.id.tv_starttime));
		// Zero rows confirm the wheel's current year, a year from today, for the end, then the
		// same for the start.
		pickDate(form, R.id.layout_endtime, 0);
		pickDate(form, R.id.layout_starttime, 0); // both a year later
		pickDate(form, R.id.layout_endtime, -1); // today, before the start
		// The refused end keeps its previous date rather than clearing.
		assertEquals(day(1), text(form, R.id.tv_endtime));

		count.setText("1234567890");
		// The field refuses ten digits and stays empty; adding from empty then gives 1.
		assertEquals("", count.getText().toString());
		form.findViewById(R.id.btn_add).performClick();
		assertEquals("1", count.getText().toString());
	}

	@Test
	public void guideInFrontHearsOfADemandThroughThePushAndOpensTheMessages() {
		login(TRAVELLER);
		// An empty guide id posts an open demand, with no guide named.
		demand("");
		login(GUIDE);
		MainActivity main = home();
		// Delivers a push message with this text to the main screen, which answers with a popup.
		JPushInterface.sendMessage(main, "新的旅游需求");
		TestSupport.waitFor(() -> popup() != null && popup().isShowing());
		// tv_compete closes the popup and opens the message list.
		popup().getContentView().findViewById(R.id.tv_compete).performClick();
		assertTrue(!popup().isShowing());
		next(main, MessageListActivity.class);
	}

	@Test
	public void guideTakesOneDemandAndDeclinesAnother() {
		login(TRAVELLER);
		demand(""); // 1: open, in 杭州
		demand("1"); // 2: to guide 1
		demand("1"); // 3: to guide 1
		login(GUIDE);
		assertEquals("{\"errcode\":\"0\",\"msg\":\"demandtoguide\"}", checkdemand()); // 3

		// Accepting open demand 1 makes guide 1 its guide and moves it to 102.
		assertEquals("0", TestSupport.<VerdictResult>call(
				cb -> new PutDemandApi(app()).AcceptDemand("1", 1, time(), cb)).getErrcode());
		// Declining demand 2 with a reason moves it to 202.
		assertEquals("0", TestSupport.<VerdictResult>call(
				cb -> new PutDemandApi(app()).RefuseDemand("1", 2, time(), "没空", cb)).getErrcode());
		// ReceiveOrder takes the guide and order ids as one parameter object, built here from
		// JSON.
		final ReceiverOrderParamer rp = new Gson().fromJson("{\"guideid\":\"1\",\"orderid\":3}",
				ReceiverOrderParamer.class);
		assertEquals("0", TestSupport.<VerdictResult>call(
				cb -> new PutDemandApi(app()).ReceiveOrder(rp, cb)).getErrcode());

		assertEquals("102", detail(1).getState());
		assertEquals("1", detail(1).getGuideid());
		assertEquals("202", detail(2).getState());
		assertEquals("102", detail(3).getState());
		assertEquals("{\"errcode\":\"1\",\"msg\":\"\"}", checkdemand()); // none left to take
		// A declined demand can no longer be accepted: errcode 1.
		assertEquals("1", TestSupport.<VerdictResult>call(
				cb -> new PutDemandApi(app()).AcceptDemand("1", 2, time(), cb)).getErrcode());
	}

	/** Opens the city picker from the form and taps the city in its list. */
	private static void chooseCity(Activity form, String name) {
		form.findViewById(R.id.layout_choose_city).performClick();
		Intent pick = next(form, ChooseCityActivity.class);
		ChooseCityActivity chooser = Robolectric.buildActivity(ChooseCityActivity.class, pick)
				.setup().get();
		final ListView list = (ListView) chooser.findViewById(R.id.listview_allcity);
		// Waits for the rows to load; the loop below starts at row 1 and reads each row as a
		// CityDetail.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		ListAdapter rows = list.getAdapter();
		for (int i = 1; i < rows.getCount(); i++) {
			if (name.equals(((CityDetail) rows.getItem(i)).getCity())) {
				// Tapping the row finishes the chooser with that city.
				list.performItemClick(null, i, i);
				break;
			}
		}
		assertTrue(chooser.isFinishing());
		// Hands the chooser's result back to the form, which then shows the city name.
		answerTo(form, pick, chooser);
		assertEquals(name, text(form, R.id.tv_choose_city));
	}

	/** Opens a date popup, turns the year wheel by some rows (up = later) and confirms. */
	private static void pickDate(Activity form, int field, int years) {
		form.findViewById(field).performClick();
		TestSupport.waitFor(() -> true); // lays the popup out
		View content = popup().getContentView();
		DateDrumPicker picker = (DateDrumPicker) content.findViewById(R.id.datepicker);
		// One wheel row is 36 sp; scaledDensity 2 and years 2 give a 144-pixel drag.
		float row = 36 * picker.getResources().getDisplayMetrics().scaledDensity * years;
		long t = SystemClock.uptimeMillis();
		// Horizontal centre of the picker's left third, at half its height.
		float x = picker.getWidth() / 6f, y = picker.getHeight() / 2f; // the year wheel
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Moving the finger up by row pixels turns to a later year; a negative years drags down.
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y - row, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - row, 0));
		// With zero rows, confirming accepts the year the wheel already shows.
		content.findViewById(R.id.bt_sure).performClick();
	}

	private static String day(int years) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, years);
		// Years -1 gives the same month and day a year back, in the yyyy-MM-dd form the form
		// shows.
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The checkdemand answer as MyReceiver passes it on (its JSON). */
	private static String checkdemand() {
		// Asks for demands as of now for the logged-in user.
		final UploadParamer up = new UploadParamer();
		up.setUserid(ZallatixApplication.userid);
		up.setEndtime(time());
		// Serializing the answer lets tests compare errcode and msg together as one string.
		return new Gson().toJson(TestSupport.<CheckDemand>call(
				cb -> new PutDemandApi(app()).checkdemand(up, cb)));
	}
}
