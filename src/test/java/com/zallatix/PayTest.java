/*
 * Drives paying for an order through the app's own screens under Robolectric. order() builds each
 * order through the API classes, start() opens a screen on it, and the tests tap through as a user
 * would. When one screen asked another for a result, the test hands that result back with
 * receiveResult. Outcomes are read back from the server through insured() and TestSupport.detail.
 * Order ids are never read back: the n-th order made in a test is taken to have id n, counting
 * from the state setUp leaves.
 */
package com.zallatix;

import static com.zallatix.TestSupport.app;
import static com.zallatix.TestSupport.detail;
import static com.zallatix.TestSupport.login;
import static com.zallatix.TestSupport.open;
import static com.zallatix.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zallatix.activity.BuyFailActivity;
import com.zallatix.activity.BuyInsureActivity;
import com.zallatix.activity.BuySuccessActivity;
import com.zallatix.activity.HistoryInsuanceActivity;
import com.zallatix.activity.OrderDetailActivity;
import com.zallatix.activity.R;
import com.zallatix.activity.SubmitOrderActivity;
import com.zallatix.api.AddInsureApi;
import com.zallatix.api.PlayApi;
import com.zallatix.api.PutDemandApi;
import com.zallatix.model.AddInsureParamer;
import com.zallatix.model.CancelOrderParamer;
import com.zallatix.model.DataModel;
import com.zallatix.model.DayScience;
import com.zallatix.model.DemandParamer;
import com.zallatix.model.GameInfo;
import com.zallatix.model.GamePararamer;
import com.zallatix.model.GetDemandResult;
import com.zallatix.model.InsuredResult;
import com.zallatix.model.MakePlayParamer;
import com.zallatix.model.OrderDetailResult.OrderDetailMessage;
import com.zallatix.model.VerdictResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * Count of orders this test has made. JUnit 4 builds a new instance for each test method, so
	 * the count restarts at 0, and order() turns it into the next id: 1, then 2.
	 */
	private int orders;

	@Before
	public void setUp() {
		TestSupport.freshServer();
	}

	@Test
	public void paysFromTheDetailInsuringTwoOneFromHistoryAndLandsOnBuyFail() {
		// first is order 1, with no play; second is order 2, with a one-day play at 300, the only
		// one of the two that can be paid.
		String first = order(false), second = order(true);
		DataModel earlier = new DataModel();
		earlier.setName("王一");
		earlier.setIdcard("330102199001011234");
		DataModel another = new DataModel();
		another.setName("张三");
		another.setIdcard("330102198803033456");
		// People insured on the first order are the ones the history screen offers later, so it
		// lists two rows while insuring the second order.
		AddInsureParamer aip = new AddInsureParamer();
		aip.setOrderid(Integer.parseInt(first));
		aip.setData(Arrays.asList(earlier, another));
		TestSupport.<VerdictResult>call(cb -> new AddInsureApi(app()).AddInsure(aip, cb));

		OrderDetailActivity detail = start(OrderDetailActivity.class, second);
		TextView pay = (TextView) detail.findViewById(R.id.btn_submit);
		// The pay label on the submit button marks the detail as loaded.
		TestSupport.waitFor(() -> pay.getText().toString().equals("前去付款"));
		pay.performClick();
		SubmitOrderActivity submit = open(detail, SubmitOrderActivity.class);
		// The total starts at the play's base fee of 300, with nobody insured yet.
		TestSupport.waitFor(() -> text(submit, R.id.tv_countfee).equals("￥300"));

		submit.findViewById(R.id.layout_insure).performClick();
		// Kept so the insurance screen's answer can be delivered to the submit screen against this
		// same request near the end.
		Intent forInsure = shadowOf(submit).getNextStartedActivity();
		BuyInsureActivity insure = Robolectric.buildActivity(BuyInsureActivity.class, forInsure).setup().get();
		insure.findViewById(R.id.btn_add).performClick();
		// Runs the main looper so the added row is laid out before its fields are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = (ListView) insure.findViewById(R.id.lv_addmessage);
		((EditText) rows.getChildAt(0).findViewById(R.id.et_name)).setText("李二");
		((EditText) rows.getChildAt(0).findViewById(R.id.et_card)).setText("330102199202022345");

		insure.findViewById(R.id.tv_message).performClick();
		HistoryInsuanceActivity history = open(insure, HistoryInsuanceActivity.class);
		ListView people = (ListView) history.findViewById(R.id.lv_history);
		TestSupport.waitFor(() -> people.getChildCount() == 2);
		// This row view is kept to probe how the adapter reuses it.
		View checked = people.getChildAt(0);
		((CheckBox) checked.findViewById(R.id.iv_check)).performClick();
		// the checked row's view reused for the other person shows that person unchecked, then
		// back on the first person checked again, and the screen is told of neither
		assertFalse(((CheckBox) people.getAdapter().getView(1, checked, people).findViewById(R.id.iv_check)).isChecked());
		assertTrue(((CheckBox) people.getAdapter().getView(0, checked, people).findViewById(R.id.iv_check)).isChecked());
		history.findViewById(R.id.btn_submit).performClick();
		// Delivers the history screen's result to the insurance screen as the answer to the
		// request that opened history.
		shadowOf(insure).receiveResult(shadowOf(insure).getNextStartedActivityForResult().intent,
				shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		// Two people: the row typed in plus the one checked in history.
		assertEquals("2人", text(insure, R.id.tv_count));

		insure.findViewById(R.id.btn_submit).performClick();
		TestSupport.waitFor(insure::isFinishing);
		// The typed row is stored before the person picked from history; insured() writes each
		// person as name, space, id card and comma.
		assertEquals("李二 330102199202022345,王一 330102199001011234,", insured(second));
		shadowOf(submit).receiveResult(forInsure, shadowOf(insure).getResultCode(), shadowOf(insure).getResultIntent());
		assertEquals("2人", text(submit, R.id.tv_person));
		// Insuring the two people raises the total from ￥300 to ￥320.
		TestSupport.waitFor(() -> text(submit, R.id.tv_countfee).equals("￥320"));

		submit.findViewById(R.id.btn_pay).performClick();
		// No WeChat shadow is configured in this test; the submit screen finishes and starts
		// BuyFailActivity.
		TestSupport.waitFor(submit::isFinishing);
		// Peeked, not taken, so open() can still take it; the same intent builds a second failure
		// screen later.
		Intent failed = shadowOf(submit).peekNextStartedActivity();
		BuyFailActivity fail = open(submit, BuyFailActivity.class);
		OrderDetailMessage held = detail(Integer.parseInt(second));
		assertEquals(held.getOrderstr(), text(fail, R.id.tv_ordernumber));
		// After the failed payment the order stays in state "102".
		assertEquals("102", held.getState());
		fail.findViewById(R.id.btn_seachorder).performClick();
		// The order-search button reopens the detail of the same order, passed as an int extra;
		// prefixing "" turns the int into a string to compare.
		assertEquals(second, "" + open(fail, OrderDetailActivity.class).getIntent().getIntExtra("orderid", 0));
		fail = Robolectric.buildActivity(BuyFailActivity.class, failed).setup().get(); // again, for its other button
		// The other button returns to SubmitOrderActivity for the same order.
		fail.findViewById(R.id.btn_searchguide).performClick();
		assertEquals(second, "" + open(fail, SubmitOrderActivity.class).getIntent().getIntExtra("orderid", 0));
	}

	@Test
	public void insuranceRowsComeFromTheOrderAndDeletedRowsAreNotStored() {
		String id = order(true);
		BuyInsureActivity insure = start(BuyInsureActivity.class, id);
		insure.findViewById(R.id.btn_add).performClick();
		insure.findViewById(R.id.btn_add).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = (ListView) insure.findViewById(R.id.lv_addmessage);
		((EditText) rows.getChildAt(0).findViewById(R.id.et_name)).setText("甲");
		((EditText) rows.getChildAt(0).findViewById(R.id.et_card)).setText("110101199003070011");
		((EditText) rows.getChildAt(1).findViewById(R.id.et_name)).setText("乙");
		((EditText) rows.getChildAt(1).findViewById(R.id.et_card)).setText("110101199003070022");
		// Deleting row 0 leaves only the 乙 row, so the count drops to 1人.
		rows.getChildAt(0).findViewById(R.id.layout_delete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1人", text(insure, R.id.tv_count));
		insure.findViewById(R.id.btn_submit).performClick();
		TestSupport.waitFor(insure::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The caller gets the count back as the string extra "person".
		assertEquals("1", shadowOf(insure).getResultIntent().getStringExtra("person"));

		// A fresh screen for the same order loads its rows from the server, so only 乙 comes back.
		BuyInsureActivity again = start(BuyInsureActivity.class, id);
		TestSupport.waitFor(() -> text(again, R.id.tv_count).equals("1人"));
		ListView reloaded = (ListView) again.findViewById(R.id.lv_addmessage);
		assertEquals("乙", ((EditText) reloaded.getChildAt(0).findViewById(R.id.et_name)).getText().toString());
	}

	/**
	 * PaidWeChat replaces the WeChat SDK's answer; the SDK package has to be instrumented before
	 * Robolectric can shadow a class outside the Android framework.
	 */
	@Test
	@Config(shadows = PaidWeChat.class, instrumentedPackages = "com.tencent.mm.opensdk")
	public void aPaidAnswerLeadsToBuySuccess() {
		String id = order(true);
		SubmitOrderActivity submit = start(SubmitOrderActivity.class, id);
		// A shown order number marks the order as loaded.
		TestSupport.waitFor(() -> !text(submit, R.id.tv_ordernumber).isEmpty());
		submit.findViewById(R.id.btn_pay).performClick();
		TestSupport.waitFor(submit::isFinishing);
		BuySuccessActivity success = open(submit, BuySuccessActivity.class);
		// The success screen shows the server's order string for the paid order.
		assertEquals(detail(Integer.parseInt(id)).getOrderstr(), text(success, R.id.tv_ordernumber));
	}

	@Test
	public void anOrderWithoutAPlayCannotBePaid() {
		String id = order(false);
		SubmitOrderActivity submit = start(SubmitOrderActivity.class, id);
		submit.findViewById(R.id.btn_pay).performClick();
		// The refusal comes as a toast, and no screen is started.
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("该订单当前不能付款", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(submit).getNextStartedActivity());
	}

	/** Test-only WeChat: answers paid. */
	@Implements(className = "com.tencent.mm.opensdk.openapi.WXAPIFactory$StandIn")
	public static class PaidWeChat {
		@Implementation
		protected int answer(PayReq req) {
			return 0;
		}
	}

	/** The traveller's demand to guide 1, accepted; with a one-day play at 300 when asked. */
	private String order(boolean play) {
		// Every order is made by this traveller account, asking guide 1 for a single day.
		login("13900000001");
		DemandParamer dp = new DemandParamer();
		dp.setUserid("5");
		dp.setGuideid("1");
		dp.setAddress("4");
		dp.setPeoplecount(2);
		dp.setStartdate("2030-06-10");
		dp.setEnddate("2030-06-10");
		TestSupport.<GetDemandResult>call(cb -> new PutDemandApi(app()).PutDemind(dp, cb));
		// Assumes the server numbered the new order with the next count.
		String id = "" + ++orders;
		// Guide "1" accepts the new order.
		TestSupport.<VerdictResult>call(cb -> new PutDemandApi(app()).AcceptDemand("1", Integer.parseInt(id), 0, cb));
		// Only with a play can the order be paid: one day, one sight, a base fee of 300 and no
		// other fee.
		if (play) {
			DayScience sight = new DayScience();
			sight.setId(1);
			sight.setViewname("西湖");
			GameInfo day = new GameInfo();
			day.setDayscience(Arrays.asList(sight));
			GamePararamer game = new GamePararamer();
			game.setBasefee("300");
			game.setOrtherfee("");
			game.setGameinfo(Arrays.asList(day));
			MakePlayParamer mp = new MakePlayParamer();
			mp.setOrderid(Integer.parseInt(id));
			mp.setDegree(1);
			mp.setGame(game);
			TestSupport.<VerdictResult>call(cb -> new PlayApi(app()).MakePlay(mp, cb));
		}
		return id;
	}

	/**
	 * Reads an order's insured people back from the server in the order returned, as one string of
	 * "name idcard," entries; an order with nobody insured gives "".
	 */
	private String insured(String id) {
		CancelOrderParamer cp = new CancelOrderParamer();
		cp.setOrderid(Integer.parseInt(id));
		String all = "";
		for (DataModel one : TestSupport.<InsuredResult>call(cb -> new AddInsureApi(app()).getInsure(cp, cb)).getResult()) {
			all += one.getName() + " " + one.getIdcard() + ",";
		}
		return all;
	}

	/**
	 * Puts the order id in the int extra "orderid", the form the screens read; an id that is not
	 * numeric throws NumberFormatException.
	 */
	private static <A extends Activity> A start(Class<A> cls, String orderid) {
		Intent intent = new Intent(app(), cls).putExtra("orderid", Integer.parseInt(orderid));
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
