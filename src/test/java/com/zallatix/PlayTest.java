/*
 * makePlay() sets up order 1 from start to end. The traveller posts a two-day demand to guide 1,
 * and the guide account accepts it. MakePlayActivity is then driven to choose sights for each day,
 * a hotel for day 1 and the strict refund rule, and the play is saved. Each test then reopens
 * OrderDetailActivity for order 1 through detail(), under whichever account login last chose, and
 * checks what that side is shown.
 */
package com.zallatix;

import static com.zallatix.TestSupport.answerTo;
import static com.zallatix.TestSupport.app;
import static com.zallatix.TestSupport.login;
import static com.zallatix.TestSupport.row;
import static com.zallatix.TestSupport.text;
import static com.zallatix.TestSupport.time;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zallatix.activity.AddScientActivity;
import com.zallatix.activity.HotelActivity;
import com.zallatix.activity.MakePlayActivity;
import com.zallatix.activity.OrderDetailActivity;
import com.zallatix.activity.R;
import com.zallatix.activity.RefundActivity;
import com.zallatix.activity.UpdatePlayActivity;
import com.zallatix.api.PutDemandApi;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.model.DemandParamer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J21 / J22: the guide makes and edits the play of an order; the traveller's order detail shows it. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	@Before
	public void setUp() {
		TestSupport.freshServer();
	}

	@Test
	public void guideMakesATwoDayPlayAndTheTravellerSeesItByDay() {
		makePlay();
		// makePlay leaves the guide logged in, so the traveller logs back in to see his own view.
		login("13900000001");
		OrderDetailActivity detail = detail();
		assertEquals("西湖两日游", text(detail, R.id.tv_playtitle));
		// Once a play exists, the traveller is offered payment.
		assertEquals("前去付款", text(detail, R.id.btn_submit));
		ListView days = (ListView) detail.findViewById(R.id.lv_scient);
		// One row for each day of the two-day demand.
		assertEquals(2, days.getAdapter().getCount());
		View day1 = row(days, 0), day2 = row(days, 1);
		assertEquals("第1天", text(day1, R.id.tv_daytitle));
		// Day 1 carries the hotel chosen in makePlay, priced 300.
		assertEquals("300", text(day1, R.id.tv_hotelprice));
		// Sights 0 and 1 were picked for day 1 and sight 2 for day 2, hence 2 and 1.
		assertEquals(2, ((ListView) day1.findViewById(R.id.lv_scient)).getAdapter().getCount());
		// Day 2 has no hotel, so its hotel block is hidden.
		assertEquals(View.GONE, day2.findViewById(R.id.layout_hotel).getVisibility());
		assertEquals(1, ((ListView) day2.findViewById(R.id.lv_scient)).getAdapter().getCount());
		// a day's row view reused for the other day shows that day's hotel, or none
		assertEquals(View.VISIBLE, days.getAdapter().getView(0, day2, days).findViewById(R.id.layout_hotel).getVisibility());
		// Day 1's view reused for day 2 must clear day 1's hotel text "湖边", since day 2 has no
		// hotel.
		assertEquals("", text(days.getAdapter().getView(1, row(days, 0), days), R.id.tv_introduct));
	}

	@Test
	public void guideEditsThePlayAndTheTravellerSeesTheChange() {
		makePlay();
		OrderDetailActivity guide = detail();
		// Once the play exists, the button in the cancel slot of the guide's detail offers
		// editing.
		assertEquals("修改玩法", text(guide, R.id.btn_cancel));
		guide.findViewById(R.id.btn_cancel).performClick();
		final UpdatePlayActivity edit = Robolectric.buildActivity(UpdatePlayActivity.class,
				shadowOf(guide).getNextStartedActivity()).setup().get();
		final ListView days = (ListView) edit.findViewById(R.id.lv_play);
		// Waits until the stored play has loaded: the day rows, the service fee and the refund
		// rule, strict as set in makePlay.
		TestSupport.waitFor(() -> days.getAdapter() != null && !text(edit, R.id.et_servicefee).isEmpty()
				&& text(edit, R.id.tv_state).equals("严格"));
		// The spinner position 3 chosen in makePlay reads back as "4星".
		assertEquals("4星", text(row(days, 0), R.id.tv_type));
		ListView sights = (ListView) row(days, 0).findViewById(R.id.lv_scient);
		// Removes the first of day 1's two sights, leaving one.
		row(sights, 0).findViewById(R.id.iv_delete).performClick();
		((TextView) edit.findViewById(R.id.et_playname)).setText("西湖一日半");
		edit.findViewById(R.id.btn_save).performClick();
		TestSupport.waitFor(() -> "玩法修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the edit, the order's degree on the server reads "3".
		assertEquals("3", TestSupport.detail(1).getDegree());

		login("13900000001");
		OrderDetailActivity detail = detail();
		assertEquals("西湖一日半", text(detail, R.id.tv_playtitle));
		ListView shown = (ListView) row((ListView) detail.findViewById(R.id.lv_scient), 0)
				.findViewById(R.id.lv_scient);
		assertEquals(1, shown.getAdapter().getCount());
	}

	/** Order 1: the traveller's demand to guide 1 (杭州, two days) taken by him; then his play. */
	private void makePlay() {
		login("13900000001");
		final DemandParamer d = new DemandParamer();
		// Uses the user id set by the login just above.
		d.setUserid(ZallatixApplication.userid);
		d.setEndtime(time());
		d.setType(5);
		d.setAddress("4");
		d.setPeoplecount(2);
		d.setStartdate("2030-05-01");
		d.setEnddate("2030-05-02");
		d.setSexrequirement(2);
		d.setGuideid("1");
		d.setHotel(1);
		d.setCar(1);
		// Each setup call must answer errcode "0".
		assertEquals("0", TestSupport.<com.zallatix.model.GetDemandResult>call(
				cb -> new PutDemandApi(app()).PutDemind(d, cb)).getErrcode());
		// The guide account accepts order 1, made from the demand just posted.
		login("13800000001");
		assertEquals("0", TestSupport.<com.zallatix.model.VerdictResult>call(
				cb -> new PutDemandApi(app()).AcceptDemand("1", 1, time(), cb)).getErrcode());

		OrderDetailActivity guide = detail();
		// With no play yet, the guide's detail offers to make one.
		assertEquals("制作玩法", text(guide, R.id.btn_submit));
		guide.findViewById(R.id.btn_submit).performClick();
		final MakePlayActivity play = Robolectric.buildActivity(MakePlayActivity.class,
				shadowOf(guide).getNextStartedActivity()).setup().get();
		final ListView days = (ListView) play.findViewById(R.id.lv_play);
		// Waits for the day rows and the service fee before picking.
		TestSupport.waitFor(() -> days.getAdapter() != null && !text(play, R.id.et_servicefee).isEmpty());
		assertEquals(2, days.getAdapter().getCount());
		pickSights(play, row(days, 0), 0, 1);
		pickSights(play, row(days, 1), 2);
		// the second day's row view reused for the first day shows the first day's sights
		View reused = days.getAdapter().getView(0, row(days, 1), days);
		assertEquals(2, ((ListView) reused.findViewById(R.id.lv_scient)).getAdapter().getCount());

		// Day 1's hotel is entered on HotelActivity, and answerTo hands the saved hotel back to
		// the play screen.
		row(days, 0).findViewById(R.id.btn_hotel).performClick();
		Intent ask = shadowOf(play).getNextStartedActivity();
		HotelActivity hotel = Robolectric.buildActivity(HotelActivity.class, ask).setup().get();
		((TextView) hotel.findViewById(R.id.et_hotelname)).setText("西湖国宾馆");
		((Spinner) hotel.findViewById(R.id.sp_hoteltype)).setSelection(3);
		((TextView) hotel.findViewById(R.id.et_hotelfee)).setText("300");
		((TextView) hotel.findViewById(R.id.et_roomcount)).setText("1");
		((TextView) hotel.findViewById(R.id.et_hotelintro)).setText("湖边");
		hotel.findViewById(R.id.btn_save).performClick();
		answerTo(play, ask, hotel);
		assertEquals("西湖国宾馆", text(row(days, 0), R.id.tv_hotel));

		play.findViewById(R.id.layout_refund).performClick();
		ask = shadowOf(play).getNextStartedActivity();
		RefundActivity refund = Robolectric.buildActivity(RefundActivity.class, ask).setup().get();
		// The strict refund rule; editing later reads it back as "严格".
		refund.findViewById(R.id.layout_strict).performClick();
		answerTo(play, ask, refund);

		((TextView) play.findViewById(R.id.et_playname)).setText("西湖两日游");
		play.findViewById(R.id.btn_save).performClick();
		// The toast confirms the save.
		TestSupport.waitFor(() -> "玩法制作成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	private void pickSights(MakePlayActivity play, View day, int... picks) {
		day.findViewById(R.id.btn_jindian).performClick();
		Intent ask = shadowOf(play).getNextStartedActivity();
		// Extras cross a process boundary on a device: the screen gets copies of the lists.
		Parcel p = Parcel.obtain();
		ask.writeToParcel(p, 0);
		// Rewinds to the start of the parcel so createFromParcel reads what was just written.
		p.setDataPosition(0);
		AddScientActivity pick = Robolectric.buildActivity(AddScientActivity.class,
				Intent.CREATOR.createFromParcel(p)).setup().get();
		final ListView list = (ListView) pick.findViewById(R.id.lv_scient);
		// Waits for the sight list's adapter before any row is touched.
		TestSupport.waitFor(() -> list.getAdapter() != null);
		for (int i : picks) {
			// Each pick is a row index in the sight list, toggled by the row's checkbox.
			row(list, i).findViewById(R.id.checkbox).performClick();
		}
		pick.findViewById(R.id.btn_submit).performClick();
		// Hands the picks back to the play screen as the result of its request.
		answerTo(play, ask, pick);
	}

	/**
	 * Detail of order 1 for whoever is logged in; a filled state field marks it as loaded.
	 */
	private OrderDetailActivity detail() {
		final OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent(app(), OrderDetailActivity.class).putExtra("orderid", 1)).setup().get();
		TestSupport.waitFor(() -> !text(a, R.id.tv_state).isEmpty());
		return a;
	}
}
