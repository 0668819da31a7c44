/*
 * Robolectric tests of orders, seen by the traveller and by the guide. They cover lists split into
 * tabs by state, the order detail with its call, chat and cancel actions, row pictures, guides
 * grabbing an open demand, and paging. State codes map to labels as 101 待接单, 102 制作中, 103 已付款 and
 * 202 已关闭, and orders are created by demand() in id order starting at 1. The tab helper selects a
 * page through the strip and returns its list, while paid reaches into the running backend to set
 * state 103 directly.
 */
package com.zallatix;

import static com.zallatix.TestSupport.app;
import static com.zallatix.TestSupport.call;
import static com.zallatix.TestSupport.click;
import static com.zallatix.TestSupport.demand;
import static com.zallatix.TestSupport.detail;
import static com.zallatix.TestSupport.login;
import static com.zallatix.TestSupport.next;
import static com.zallatix.TestSupport.open;
import static com.zallatix.TestSupport.row;
import static com.zallatix.TestSupport.text;
import static com.zallatix.TestSupport.time;
import static com.zallatix.TestSupport.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zallatix.activity.CancelOrderActivity;
import com.zallatix.activity.ChattingActivity;
import com.zallatix.activity.GuideInformationActivity;
import com.zallatix.activity.GuideOrderListActivity;
import com.zallatix.activity.MainActivity;
import com.zallatix.activity.OrderDetailActivity;
import com.zallatix.activity.R;
import com.zallatix.activity.UserInformationActivity;
import com.zallatix.activity.UserOrderListActivity;
import com.zallatix.adapter.FinishAdapter;
import com.zallatix.adapter.MyOrderListAdapter;
import com.zallatix.adapter.ReceiverOrderAdapter;
import com.zallatix.adapter.UnFinishAdapter;
import com.zallatix.adapter.UnPaymentAdapter;
import com.zallatix.adapter.UserOrderAdapter;
import com.zallatix.api.GuideApi;
import com.zallatix.api.GuideListApi;
import com.zallatix.api.PutDemandApi;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.model.ConfirmGuideParamer;
import com.zallatix.model.GuideSquareResult;
import com.zallatix.model.MyAllOrder;
import com.zallatix.model.OrderListResult;
import com.zallatix.model.ReceiverGuideParamer;
import com.zallatix.model.ReceiverOrderParamer;
import com.zallatix.model.VerdictResult;
import com.zallatix.stub.BackendServer;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	/**
	 * GUIDE is guide 1's phone, which is why dialing from order 1, accepted by guide 1, must call
	 * this number.
	 */
	private static final String TRAVELLER = "13900000001", GUIDE = "13800000001";
	@Before
	public void setUp() {
		TestSupport.freshServer();
	}

	@Test
	public void travellerSeesOrdersByStateOpensOneCallsAndChatsWithTheGuideAndCancelsIt() {
		login(TRAVELLER);
		demand("1"); // order 1 -> accepted: 102
		demand(""); // order 2: open, 101
		demand("2"); // order 3 -> refused: 202
		TestSupport.<VerdictResult>call(cb -> new PutDemandApi(app()).AcceptDemand("1", 1, time(), cb));
		TestSupport.<VerdictResult>call(cb -> new PutDemandApi(app()).RefuseDemand("2", 3, time(), "没空", cb));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.layout_order).performClick();
		// Tapping orders as a traveller sets orderstate 1.
		assertEquals(1, ZallatixApplication.orderstate);
		ActivityController<UserOrderListActivity> lists = Robolectric.buildActivity(
				UserOrderListActivity.class, next(main, UserOrderListActivity.class)).setup();
		UserOrderListActivity list = lists.get();
		// Tab 0 holds the unfinished orders, newest first: order 2 (101) and then order 1 (102).
		ListView unfinished = tab(list, 0);
		waitRows(unfinished, 2);
		assertEquals("待接单", state(unfinished, 0));
		assertEquals("制作中", state(unfinished, 1));
		waitRows(tab(list, 1), 1);
		// Order 3, refused, is the only closed order.
		assertEquals("已关闭", state(tab(list, 1), 0));

		// Row 1 is order 1, so the detail gets orderid 1.
		click(unfinished, 1);
		Intent detailIntent = next(list, OrderDetailActivity.class);
		assertEquals(1, detailIntent.getIntExtra("orderid", 0));
		final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
				detailIntent).setup().get();
		TestSupport.waitFor(() -> text(detail, R.id.tv_state).equals("制作中"));
		assertEquals("杭州", text(detail, R.id.tv_mddcity));
		assertEquals("3天", text(detail, R.id.tv_daycount));
		assertEquals(3, ((ViewGroup) detail.findViewById(R.id.tabs)).getChildCount()); // 费用须知, 退改政策, 预订须知
		// the traveller's phone line dials the guide
		detail.findViewById(R.id.tv_message).performClick();
		popup(R.id.layout_phone).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dial intent starts asynchronously after the dialog is confirmed, so the test waits
		// for it.
		TestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals("tel:" + GUIDE, dial.getDataString());
		detail.findViewById(R.id.tv_message).performClick();
		popup(R.id.layout_chatting).performClick();
		Intent chat = shadowOf(detail).getNextStartedActivity();
		assertEquals(ChattingActivity.class.getName(),
				chat.resolveActivity(detail.getPackageManager()).getClassName());
		// The chat targets guide 1, the guide on the order.
		assertEquals("1", chat.getData().getQueryParameter("targetId"));

		assertEquals("取消订单", text(detail, R.id.btn_cancel));
		detail.findViewById(R.id.btn_cancel).performClick();
		final CancelOrderActivity cancel = open(detail, CancelOrderActivity.class);
		// The cancel screen has loaded the order once tv_order has text.
		TestSupport.waitFor(() -> !text(cancel, R.id.tv_order).isEmpty());
		cancel.findViewById(R.id.btn_cannelorder).performClick();
		TestSupport.waitFor(() -> shadowOf(cancel).peekNextStartedActivity() != null);
		// A successful cancel returns to MainActivity, and on the server order 1 moves from 102 to
		// 202.
		next(cancel, MainActivity.class);
		assertEquals("202", detail(1).getState());
		lists.pause().resume();
		// After resuming, the closed tab lists both order 1 and order 3.
		waitRows(tab(list, 1), 2);

		ZallatixApplication.userid = null; // logged out: the order still shows
		final OrderDetailActivity loggedOut = Robolectric.buildActivity(OrderDetailActivity.class,
				detailIntent).setup().get();
		// Built again with no user, the detail still loads order 1, now 已关闭.
		TestSupport.waitFor(() -> text(loggedOut, R.id.tv_state).equals("已关闭"));
	}

	@Test
	public void guideSeesTheOrdersHeTakesUnderEachTab() {
		login(TRAVELLER);
		for (int i = 0; i < 4; i++) {
			demand("1"); // orders 1..4 to guide 1
		}
		login(GUIDE);
		TestSupport.<VerdictResult>call(cb -> new PutDemandApi(app()).AcceptDemand("1", 2, time(), cb));
		TestSupport.<VerdictResult>call(cb -> new PutDemandApi(app()).AcceptDemand("1", 3, time(), cb));
		TestSupport.<VerdictResult>call(cb -> new PutDemandApi(app()).RefuseDemand("1", 4, time(), "", cb));
		// Order 1 stays 101, order 2 becomes 102, order 3 is accepted and then paid (103), and
		// order 4 becomes 202.
		paid("3"); // no act pays an order (WeChat pay is not rebuilt)

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.layout_order).performClick();
		assertEquals(2, ZallatixApplication.orderstate);
		GuideOrderListActivity list = open(main, GuideOrderListActivity.class);
		// Each row of tabs lists one tab's states newest first, so tab 0 reads orders 4, 3, 2, 1
		// as 已关闭, 已付款, 制作中, 待接单.
		String[][] tabs = { { "已关闭", "已付款", "制作中", "待接单" }, { "制作中", "待接单" },
				{ "已付款" }, { "已关闭" } };
		for (int t = 0; t < tabs.length; t++) {
			ListView lv = tab(list, t);
			waitRows(lv, tabs[t].length);
			for (int i = 0; i < tabs[t].length; i++) {
				assertEquals(tabs[t][i], state(lv, i));
			}
		}
		ListView unpaid = tab(list, 1);
		waitRows(unpaid, 2);
		// Row 0 of the unpaid tab is order 2, 制作中, whose detail offers both cancel and 制作玩法.
		click(unpaid, 0);
		final OrderDetailActivity detail = open(list, OrderDetailActivity.class);
		TestSupport.waitFor(() -> text(detail, R.id.tv_state).equals("制作中"));
		assertEquals("取消订单", text(detail, R.id.btn_cancel));
		assertEquals("制作玩法", text(detail, R.id.btn_submit));

		// a row view hidden for an order outside a list's states shows the next order it is given
		ListView everyOrder = tab(list, 0); // 已关闭 已付款 制作中 待接单
		ArrayList<OrderListResult.OrderList> orders = new ArrayList<OrderListResult.OrderList>();
		for (int i = 0; i < 4; i++) {
			orders.add((OrderListResult.OrderList) everyOrder.getAdapter().getItem(i));
		}
		// Indices refer to [已关闭, 已付款, 制作中, 待接单]; for example, FinishAdapter hides index 1 (已付款)
		// and must show index 0 (已关闭) in that same view.
		assertEquals(View.VISIBLE, reusedAfterHidden(new FinishAdapter(list, orders), 1, 0, everyOrder));
		assertEquals(View.VISIBLE, reusedAfterHidden(new UnFinishAdapter(list, orders), 0, 1, everyOrder));
		assertEquals(View.VISIBLE, reusedAfterHidden(new UnPaymentAdapter(list, orders), 1, 2, everyOrder));
	}

	@Test
	public void profileSummariesListMyOrdersAndTheOnesIGuideAndOpenThem() {
		login(TRAVELLER);
		demand("");
		demand("1");
		UserInformationActivity info = Robolectric.buildActivity(UserInformationActivity.class)
				.setup().get();
		ListView lv = (ListView) info.findViewById(R.id.mylistview);
		waitRows(lv, 2);
		assertEquals("待接单", state(lv, 1));
		click(lv, 1);
		assertEquals(1, next(info, OrderDetailActivity.class).getIntExtra("orderid", 0));

		login(GUIDE);
		TestSupport.<VerdictResult>call(cb -> new PutDemandApi(app()).AcceptDemand("1", 2, time(), cb));
		GuideInformationActivity guide = Robolectric.buildActivity(GuideInformationActivity.class)
				.setup().get();
		lv = (ListView) guide.findViewById(R.id.lv_receiver_order);
		waitRows(lv, 1);
		assertEquals("制作中", state(lv, 0));
		click(lv, 0);
		assertEquals(2, next(guide, OrderDetailActivity.class).getIntExtra("orderid", 0));
	}

	@Test
	public void everyOrderListShowsAnOrdersSinglePictureAndAnOrderWithoutOne() {
		// as a server answers them: one picture name with no comma, or no img at all
		ArrayList<OrderListResult.OrderList> orders = new Gson().fromJson("{\"errcode\":\"0\",\"result\":["
				+ "{\"id\":\"1\",\"state\":\"102\",\"img\":\"seed/head/1.png\"},{\"id\":\"2\",\"state\":\"101\"},"
				+ "{\"id\":\"3\",\"state\":\"202\",\"img\":\"seed/head/1.png\"},{\"id\":\"4\",\"state\":\"201\"}]}",
				OrderListResult.class).getResult();
		// The user's own summary uses a different model with a single order that has a picture.
		MyAllOrder.OrderResult.MyOrder[] mine = new Gson().fromJson("{\"errcode\":\"0\",\"result\":{\"myorder\":"
				+ "[{\"id\":1,\"state\":\"102\",\"img\":\"seed/head/1.png\"}]}}", MyAllOrder.class).getResult().getMyorder();
		ListView parent = new ListView(app());
		BaseAdapter[] lists = { new MyOrderListAdapter(app(), orders), new UnPaymentAdapter(app(), orders),
				new UnFinishAdapter(app(), orders), new FinishAdapter(app(), orders),
				new UserOrderAdapter(app(), mine), new ReceiverOrderAdapter(app(), mine) };
		for (BaseAdapter adapter : lists) {
			final List<ImageView> pictures = new ArrayList<ImageView>();
			for (int i = 0; i < adapter.getCount(); i++) {
				pictures.add((ImageView) adapter.getView(i, null, parent).findViewById(R.id.iv_city));
			}
			// At least one row from each adapter must end up with a loaded bitmap, and rows
			// without img must still be drawn.
			TestSupport.waitFor(() -> pictures.stream().anyMatch(p -> p.getDrawable() instanceof BitmapDrawable));
		}
	}

	@Test
	public void travellerPicksOneOfTheGuidesWhoGrabbedHerDemand() {
		login(TRAVELLER);
		demand("");
		for (String g : new String[] { "1", "2" }) {
			final ReceiverOrderParamer rp = new Gson().fromJson(
					"{\"guideid\":\"" + g + "\",\"orderid\":1}", ReceiverOrderParamer.class);
			// Guides 1 and 2 each grab open order 1, in that order.
			TestSupport.<VerdictResult>call(cb -> new PutDemandApi(app()).ReceiveOrder(rp, cb));
		}
		final ReceiverGuideParamer rgp = new ReceiverGuideParamer();
		rgp.setOrderid(1);
		rgp.setPageindex(1);
		GuideSquareResult grabbed = call(cb -> new GuideListApi(app()).getReceiveGuideList(rgp, cb));
		assertEquals(2, grabbed.getResult().size());
		// Grabbing guides are listed in the order they grabbed, so guide 1 comes first.
		assertEquals("1", grabbed.getResult().get(0).getGuideid());

		// Confirming guide 3, who did not grab the order, is refused with errcode "1".
		assertEquals("1", confirm("3").getErrcode()); // guide 3 did not grab it
		assertEquals("0", confirm("2").getErrcode());
		assertEquals("102", detail(1).getState());
		// Confirming guide 2 sets order 1 to 102 and assigns it to guide 2.
		assertEquals("2", detail(1).getGuideid());
	}

	@Test
	public void orderListsPageByPullsGoOnAfterAFailedPullAndShowPageOneOnReturn() {
		login(TRAVELLER);
		for (int i = 0; i < 16; i++) {
			demand("1"); // orders 1..16 to guide 1: two pages of 15
		}
		ZallatixApplication.orderstate = 1; // as MainActivity sets it for a traveller
		// All 16 orders are 101, so the traveller's unfinished tab pages 15 and then 1.
		TestSupport.pages(tab(Robolectric.buildActivity(UserOrderListActivity.class).setup().get(), 0), 15);

		login(GUIDE);
		ZallatixApplication.orderstate = 2; // and for a guide
		ActivityController<GuideOrderListActivity> lists = Robolectric.buildActivity(GuideOrderListActivity.class).setup();
		// The guide sees the same 16 orders under all and under unpaid.
		pagesThenBack(lists, 0); // all
		pagesThenBack(lists, 1); // unpaid
		for (int i = 1; i <= 16; i++) {
			final int orderid = i;
			// Refusing every order moves all 16 to 202, so the finished tab also spans two pages.
			TestSupport.<VerdictResult>call(cb -> new PutDemandApi(app()).RefuseDemand("1", orderid, time(), "", cb));
		}
		pagesThenBack(lists, 3); // finished
	}

	/** Marks the order paid in the live backend (the copy of the system class loader). */
	private static void paid(String orderid) {
		try {
			// Test classes run in Robolectric's own class loader, so the server's live class is
			// looked up by name in the system loader and read through reflection.
			Class<?> c = ClassLoader.getSystemClassLoader().loadClass(BackendServer.class.getName());
			Field running = c.getDeclaredField("running"), store = c.getDeclaredField("store");
			running.setAccessible(true);
			store.setAccessible(true);
			Object s = store.get(running.get(null));
			// orders is a public map keyed by the order id as a string; an unknown id gives null
			// and fails on the next line.
			Object o = ((Map<?, ?>) s.getClass().getField("orders").get(s)).get(orderid);
			o.getClass().getField("state").set(o, "103");
		} catch (Exception e) {
			// Any reflection failure is turned into an AssertionError so the test fails at this
			// point.
			throw new AssertionError(e);
		}
	}

	private VerdictResult confirm(String guideid) {
		// Asks the server to confirm guideid for order 1 as the current user.
		final ConfirmGuideParamer cp = new ConfirmGuideParamer();
		cp.setUserid(ZallatixApplication.userid);
		cp.setOrderid(1);
		cp.setGuideid(guideid);
		cp.setEndtime(time());
		return call(cb -> new GuideApi(app()).ConfirmGuide(cp, cb));
	}

	/** Selects tab index through the tab strip and answers that page's order list. */
	private static ListView tab(Activity list, int index) {
		ViewGroup strip = (ViewGroup) list.findViewById(R.id.tabs);
		strip.getChildAt(index).performClick();
		TestSupport.waitFor(() -> true);
		ViewPager pager = (ViewPager) list.findViewById(R.id.pager);
		assertEquals(index, pager.getCurrentItem());
		android.support.v4.app.FragmentPagerAdapter adapter =
				(android.support.v4.app.FragmentPagerAdapter) pager.getAdapter();
		// The list is read from the fragment the adapter returns for that index.
		View page = adapter.getItem(index).getView();
		return ((PullToRefreshListView) page.findViewById(R.id.lv_order)).getRefreshableView();
	}

	/** Visibility of an order's row drawn, as the list does, into the view of a row the adapter hid. */
	private static int reusedAfterHidden(BaseAdapter adapter, int hidden, int position, ViewGroup parent) {
		// The hidden row's view is passed in as the reused view for position, as a list does when
		// it recycles rows.
		View row = adapter.getView(position, adapter.getView(hidden, null, parent), parent);
		return row.findViewById(R.id.tv_city).getVisibility();
	}

	/** Pages on a tab, then the screen resumes (as back from an order's detail) and shows page 1 alone. */
	private static void pagesThenBack(ActivityController<? extends Activity> lists, int index) {
		ListView lv = tab(lists.get(), index);
		TestSupport.pages(lv, 15);
		// Resuming reloads the tab, so a list that had 16 rows must fall back to the first page of
		// 15.
		lists.pause().resume();
		waitRows(lv, 15);
	}

	private static String state(ListView lv, int position) {
		return text(row(lv, position), R.id.tv_state);
	}

	private static View popup(int id) {
		PopupWindow shown = TestSupport.popup();
		// The popup must be showing before one of its views is looked up.
		assertTrue(shown.isShowing());
		return shown.getContentView().findViewById(id);
	}
}
