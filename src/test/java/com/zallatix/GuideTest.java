/*
 * Robolectric tests that walk the guide screens against a BackendServer rebuilt before each test.
 * They cover choosing a region and city, filtering by sex, the A to Z and hot-city pickers,
 * following guides, paging lists and picking service cities in the guide editor. Each test builds
 * an activity, clicks its views, reads the intent it started and builds the next activity from
 * that intent, so control passes from screen to screen by hand. guidesOf, cityPicker and pickCity
 * reach a city's guides, while waitRows, position and chosen read what is shown. follow and
 * followed call the API as ZallatixApplication.userid, so a test must log in before using them.
 */
package com.zallatix;

import static com.zallatix.TestSupport.answerTo;
import static com.zallatix.TestSupport.app;
import static com.zallatix.TestSupport.click;
import static com.zallatix.TestSupport.home;
import static com.zallatix.TestSupport.login;
import static com.zallatix.TestSupport.next;
import static com.zallatix.TestSupport.open;
import static com.zallatix.TestSupport.popup;
import static com.zallatix.TestSupport.row;
import static com.zallatix.TestSupport.text;
import static com.zallatix.TestSupport.time;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallatix.activity.ChooseCityActivity;
import com.zallatix.activity.ChooseServiceAreaActivity;
import com.zallatix.activity.EditGuideActivity;
import com.zallatix.activity.GuideChooseActivity;
import com.zallatix.activity.GuideHomeActivity;
import com.zallatix.activity.GuideListActivity;
import com.zallatix.activity.LoginActivity;
import com.zallatix.activity.MainActivity;
import com.zallatix.activity.MyAttentionGuideActivity;
import com.zallatix.activity.R;
import com.zallatix.activity.SearchAreaActivity;
import com.zallatix.activity.TravelDemandActivity;
import com.zallatix.activity.UserLookGuideActivity;
import com.zallatix.adapter.GuideAdapter;
import com.zallatix.adapter.MyAttentionGuideAdapter;
import com.zallatix.api.GuideApi;
import com.zallatix.api.GuideListApi;
import com.zallatix.api.RegistApi;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.model.AttentionGuideResult;
import com.zallatix.model.CityDetail;
import com.zallatix.model.GuideSquareResult;
import com.zallatix.model.MyAttentionGuide;
import com.zallatix.model.GuideMessage;
import com.zallatix.model.ReturnResult;
import com.zallatix.model.VerdictResult;
import com.zallatix.stub.BackendServer;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Seed: 杭州(4) has guides 1 西湖小林(女) and 2 老陈带你游杭州(男); 北京(2) has 3 京城王导(男) and 4 胡同小赵(女). */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
	/**
	 * Kept so newGuides can read the verification code the backend issued to a phone number.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		// Each test gets a new server, so follows, registrations and orders made in one test do
		// not change the counts another test expects.
		server = TestSupport.freshServer();
	}

	@Test
	public void browseGuidesByRegionAndCityThenFilterBySexAndCity() {
		GuideChooseActivity choose = guidesOf(home(), R.id.btn_huadong, "杭州");
		final ListView lv = rows(choose, R.id.pull_refresh_list);
		// waitRows needs exactly these names in this order, so only the two 杭州 guides may be
		// listed.
		waitRows(lv, "西湖小林", "老陈带你游杭州");

		// The same header view opens the filter popup and, on a second tap, closes it.
		choose.findViewById(R.id.layout_search).performClick();
		View filter = popup().getContentView();
		filter.findViewById(R.id.btn_man).performClick();
		choose.findViewById(R.id.layout_search).performClick(); // closes the popup and reloads
		// With 男 chosen, only guide 2 of the two 杭州 guides remains.
		waitRows(lv, "老陈带你游杭州");
		assertEquals("(男)", text(choose, R.id.tv_sex));

		// another city through the popup's city row: SearchAreaActivity answers it
		choose.findViewById(R.id.layout_search).performClick();
		// filter is the content view taken when the popup first opened, so this reopened popup
		// must reuse it.
		filter.findViewById(R.id.btn_woman).performClick();
		// The popup's city row starts SearchAreaActivity for a result rather than opening a guide
		// list.
		filter.findViewById(R.id.layout_search).performClick();
		ShadowActivity.IntentForResult ask = shadowOf(choose).getNextStartedActivityForResult();
		// State 0 puts the picker in answer mode: it finishes with the chosen city instead of
		// starting GuideChooseActivity as it does with state 1.
		assertEquals(0, ask.intent.getIntExtra("state", -1));
		SearchAreaActivity area = Robolectric.buildActivity(SearchAreaActivity.class, ask.intent).setup().get();
		pickCity(area, R.id.btn_huabei, "北京");
		assertTrue(area.isFinishing());
		// The picker has already finished, and answerTo hands its result to choose as the activity
		// result of ask.
		answerTo(choose, ask.intent, area);
		// Closing the popup reloads with 女 and 北京 together, which leaves only guide 4.
		choose.findViewById(R.id.layout_search).performClick();
		waitRows(lv, "胡同小赵");
		assertEquals("北京", text(choose, R.id.tv_title));

		click(lv, 0);
		// Row 0 is 胡同小赵, so the detail screen gets guideid "4" as a string extra.
		assertEquals("4", next(choose, UserLookGuideActivity.class).getStringExtra("guideid"));
	}

	@Test
	public void cityPickerShowsHotCitiesAndSearches() {
		ChooseCityActivity pick = cityPicker(home());
		final ListView all = (ListView) pick.findViewById(R.id.listview_allcity);
		// The hot-city grid lives inside header row 0 of the A to Z list, and the test waits until
		// all ten hot cities are in it.
		final GridView hot = (GridView) row(all, 0).findViewById(R.id.gv_mdd);
		TestSupport.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 10);

		final ListView found = (ListView) pick.findViewById(R.id.search_list);
		((EditText) pick.findViewById(R.id.et_msg_search)).setText("州");
		TestSupport.waitFor(() -> found.getAdapter().getCount() == 5); // 杭州 广州 苏州 郑州 兰州
		assertEquals(View.INVISIBLE, pick.findViewById(R.id.city_content_container).getVisibility());
		assertEquals(View.VISIBLE, pick.findViewById(R.id.search_content_container).getVisibility());
		((EditText) pick.findViewById(R.id.et_msg_search)).setText("苏");
		TestSupport.waitFor(() -> found.getAdapter().getCount() == 1);
		click(found, 0);
		Intent intent = next(pick, GuideListActivity.class);
		assertEquals("苏州", intent.getStringExtra("city"));
		assertEquals("12", intent.getStringExtra("cityid"));
	}

	@Test
	public void guidesOfACityFromTheAToZIndex() {
		ChooseCityActivity pick = cityPicker(home());
		ListView all = (ListView) pick.findViewById(R.id.listview_allcity);
		int row = 1; // row 0 is the header (current and hot cities)
		// The scan starts after the header and stops at the CityDetail whose city is 北京.
		while (!"北京".equals(((CityDetail) all.getAdapter().getItem(row)).getCity())) {
			row++;
		}
		// The header is clicked first, so the intent read next can only come from the 北京 row.
		click(all, 0); // the header opens nothing
		click(all, row);
		Intent intent = next(pick, GuideListActivity.class);
		assertEquals("2", intent.getStringExtra("cityid"));
		GuideListActivity list = Robolectric.buildActivity(GuideListActivity.class, intent).setup().get();
		assertEquals("北京", text(list, R.id.tv_title));
		// The list's first child holds the column ViewGroups, and each column stacks its guide
		// cards.
		final ViewGroup columns = (ViewGroup) ((ViewGroup) ((ViewGroup) list.findViewById(R.id.list)).getChildAt(0)).getChildAt(0);
		// 北京 has two guides, so one card in column 1 means both cards have been drawn, one in each
		// column.
		TestSupport.waitFor(() -> ((ViewGroup) columns.getChildAt(1)).getChildCount() == 1);
		// The first card of column 0 is guide 4, so tapping it passes guideid "4".
		View first = ((ViewGroup) columns.getChildAt(0)).getChildAt(0);
		assertEquals("胡同小赵", text(first, R.id.tv_name));
		first.performClick();
		assertEquals("4", next(list, UserLookGuideActivity.class).getStringExtra("guideid"));

		// a guide with no picture, introduction or sex, drawn into the card of one with all three,
		// keeps none of the other's (the list shows its answer last first)
		GuideAdapter cards = new GuideAdapter(list, new Gson().fromJson("{\"errcode\":\"0\",\"result\":["
				+ "{\"guideid\":\"9\",\"nickname\":\"新导游\"},{\"guideid\":\"4\",\"nickname\":\"胡同小赵\","
				+ "\"sex\":\"0\",\"introduce\":\"喜欢胡同和美食\",\"pic\":\"seed/head/4.png\"}]}",
				GuideSquareResult.class).getResult());
		// Position 0 is guide 4, the last entry in the answer, which has a picture, a sex and an
		// introduction.
		View card = cards.getView(0, null, columns);
		ImageView head = (ImageView) card.findViewById(R.id.iv_head);
		// The head must show guide 4's loaded bitmap first, so the checks below prove that drawing
		// guide 9 into this view replaced it.
		TestSupport.waitFor(() -> head.getDrawable() instanceof BitmapDrawable);
		// The card view is passed in again for position 1, guide 9, which has only an id and a
		// nickname.
		cards.getView(1, card, columns);
		assertEquals("", text(card, R.id.tv_introduct));
		// The head falls back to the default user drawable rather than keeping guide 4's picture.
		assertEquals(R.drawable.user, shadowOf(head.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void viewAGuideFollowUnfollowAndBookingNeedsLogin() {
		GuideChooseActivity choose = guidesOf(home(), R.id.btn_huabei, "北京");
		ListView lv = rows(choose, R.id.pull_refresh_list);
		waitRows(lv, "京城王导", "胡同小赵");
		click(lv, 0);
		Intent guide = next(choose, UserLookGuideActivity.class);
		UserLookGuideActivity look = Robolectric.buildActivity(UserLookGuideActivity.class, guide).setup().get();
		// The detail loads asynchronously, so the test waits for guide 3's real name before
		// reading the other fields.
		TestSupport.waitFor(() -> text(look, R.id.tv_names).equals("王磊"));
		assertEquals("北京", text(look, R.id.tv_city));
		assertEquals("400", text(look, R.id.tv_price));
		assertEquals(View.VISIBLE, look.findViewById(R.id.layout_suv).getVisibility());
		look.findViewById(R.id.button_call).performClick();
		// A logged-out booking goes to LoginActivity with mdd "traveldemand" instead of to the
		// booking screen.
		assertEquals("traveldemand", next(look, LoginActivity.class).getStringExtra("mdd"));

		login("13900000001");
		// A new screen is built after login so that it reads the follow state as this user.
		final UserLookGuideActivity again = Robolectric.buildActivity(UserLookGuideActivity.class, guide).setup().get();
		final long loaded = System.currentTimeMillis() + 500; // the screen's own isfollow answer shows nothing new
		// Nothing on screen changes when that answer arrives, so the test waits a fixed 500 ms of
		// wall-clock time rather than for a view.
		TestSupport.waitFor(() -> System.currentTimeMillis() > loaded);
		// Tapping the label follows the guide, and the server check that follows must read 1.
		again.findViewById(R.id.tv_attention).performClick();
		TestSupport.waitFor(() -> text(again, R.id.tv_attention).equals("已关注"));
		assertEquals(1, followed("3"));
		// The icon toggles the follow back off, and followed("3") then reads 0.
		again.findViewById(R.id.iv_attention).performClick();
		TestSupport.waitFor(() -> text(again, R.id.tv_attention).equals("未关注"));
		assertEquals(0, followed("3"));
		again.findViewById(R.id.button_call).performClick();
		// Once logged in, booking opens TravelDemandActivity for guide 3.
		assertEquals("3", next(again, TravelDemandActivity.class).getStringExtra("guideid"));
	}

	@Test
	public void guidesIFollowOpenTheirHomePage() {
		login("13900000001");
		// Guides 1 and 3 are followed through the API in that order, so the list shows guide 3
		// first.
		follow("1");
		follow("3");
		MainActivity main = home();
		main.findViewById(R.id.layout_attentionguide).performClick();
		MyAttentionGuideActivity mine = open(main, MyAttentionGuideActivity.class);
		ListView lv = rows(mine, R.id.lv_myattention);
		waitRows(lv, "京城王导", "西湖小林"); // newest first
		// a followed guide with no picture or sex, drawn into the row of one with both, shows the
		// default head
		ArrayList<MyAttentionGuide.MyAttentionGuideMessage> guides = new ArrayList<MyAttentionGuide.MyAttentionGuideMessage>();
		// Item 0 is guide 3's entry, which has both a picture and a sex.
		guides.add((MyAttentionGuide.MyAttentionGuideMessage) lv.getAdapter().getItem(0));
		// This entry is parsed from JSON with only an id and a nickname.
		guides.add(new Gson().fromJson("{\"guideid\":\"9\",\"nickname\":\"新导游\"}",
				MyAttentionGuide.MyAttentionGuideMessage.class));
		MyAttentionGuideAdapter followed = new MyAttentionGuideAdapter(mine, guides);
		View guideRow = followed.getView(0, null, lv);
		ImageView avatar = (ImageView) guideRow.findViewById(R.id.iv_city);
		// The test waits for guide 3's bitmap before reusing the row, so the default head checked
		// next cannot be the view's first image.
		TestSupport.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
		followed.getView(1, guideRow, lv);
		assertEquals(R.drawable.user, shadowOf(avatar.getDrawable()).getCreatedFromResId());
		click(lv, 0);
		ActivityController<GuideHomeActivity> controller = Robolectric.buildActivity(
				GuideHomeActivity.class, next(mine, GuideHomeActivity.class)).setup();
		final GuideHomeActivity home = controller.get();
		// The text checks run only after both the follow state and the guide's name have loaded.
		TestSupport.waitFor(() -> text(home, R.id.tv_attention).equals("已关注") && text(home, R.id.tv_name).equals("王磊"));
		assertEquals("高级", text(home, R.id.tv_guide_lever)); // not overwritten by the card number
		assertEquals("D-02-0003", text(home, R.id.tv_guidecard));
		// Unfollowing from the home page removes only guide 3, and guide 1 stays followed.
		home.findViewById(R.id.layout_attention).performClick();
		TestSupport.waitFor(() -> text(home, R.id.tv_attention).equals("未关注"));
		assertEquals(0, followed("3"));
		assertEquals(1, followed("1"));
		// The controller is driven through pause, stop and destroy so the screen's teardown runs
		// inside the test.
		controller.pause().stop().destroy();
	}

	@Test
	public void guideListsPageByPullsAndGoOnAfterAFailedPull() {
		List<String> hangzhou = new ArrayList<String>(Arrays.asList("1", "2"));
		// The 2 seeded guides plus 14 new ones make 16 in 杭州, which gives a first page of 15 and a
		// second page of 1.
		hangzhou.addAll(newGuides(14)); // 16 guides in 杭州: two pages of 15
		GuideChooseActivity choose = guidesOf(home(), R.id.btn_huadong, "杭州");
		final ListView lv = rows(choose, R.id.pull_refresh_list);
		// pages checks the list against 15-row pages.
		TestSupport.pages(lv, 15);
		// a sex chosen after paging loads its own first page
		choose.findViewById(R.id.layout_search).performClick();
		popup().getContentView().findViewById(R.id.btn_man).performClick();
		// The sex filter must replace the 16 paged rows with a fresh first page of one guide, not
		// add to them.
		choose.findViewById(R.id.layout_search).performClick();
		waitRows(lv, "老陈带你游杭州");

		login("13900000001");
		// All 16 are followed, so the followed list also spans two pages.
		for (String guideid : hangzhou) {
			follow(guideid);
		}
		MyAttentionGuideActivity mine = Robolectric.buildActivity(MyAttentionGuideActivity.class).setup().get();
		ListView followed = rows(mine, R.id.lv_myattention);
		TestSupport.waitRows(followed, 15);
		// After the first page of 15, a pull is made to fail and then retried, and the list must
		// still reach all 16 rows.
		TestSupport.pullFailsThenAgain(followed, false, 16);
	}

	@Test
	public void homeScreenShowsRecommendedGuidesInTwoColumns() {
		MainActivity main = home();
		final ViewGroup container = (ViewGroup) main.findViewById(R.id.waterfall_container);
		// The container holds two column ViewGroups.
		TestSupport.waitFor(() -> container.getChildCount() == 2);
		String[] names = new String[4];
		for (int i = 0; i < 4; i++) {
			// Card i sits in column i % 2 at depth i / 2, so i = 0, 1, 2, 3 map to column 0 row 0,
			// column 1 row 0, column 0 row 1 and column 1 row 1.
			View card = ((ViewGroup) container.getChildAt(i % 2)).getChildAt(i / 2);
			names[i] = text(card, R.id.tv_name);
		}
		// each card has its own guide's name, in the order of the answer (the seed's order)
		assertEquals(Arrays.asList("西湖小林", "老陈带你游杭州", "京城王导", "胡同小赵"), Arrays.asList(names));
	}

	@Test
	public void serviceCitiesPickedFromHotCitiesTheListAndSearchReachTheGuideEditor() {
		// This account is a guide whose city is 杭州, so tapping the name opens the guide editor.
		login("13800000001");
		MainActivity main = home();
		main.findViewById(R.id.tv_name).performClick();
		final EditGuideActivity edit = open(main, EditGuideActivity.class);
		TestSupport.waitFor(() -> text(edit, R.id.tv_city).equals("杭州"));
		edit.findViewById(R.id.btn_add).performClick();
		ShadowActivity.IntentForResult ask = shadowOf(edit).getNextStartedActivityForResult();
		// An empty hotcity list makes the picker load its own hot cities, which is why the test
		// waits for ten below.
		ask.intent.putStringArrayListExtra("hotcity", new ArrayList<String>()); // none to pass: the picker asks
		ChooseServiceAreaActivity area = Robolectric.buildActivity(ChooseServiceAreaActivity.class, ask.intent)
				.setup().get();
		ListView all = (ListView) area.findViewById(R.id.listview_allcity);
		View header = row(all, 0);
		final GridView hot = (GridView) header.findViewById(R.id.gv_mdd);
		TestSupport.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 10);

		row(hot, position(hot, "北京")).findViewById(R.id.btn_city).performClick();
		// Each pick shows the popup listing the chosen cities, and chosen() reads its visible
		// rows.
		assertEquals("[北京]", chosen());
		// iv_first takes out the first city listed, and with 北京 gone the popup closes.
		popup().getContentView().findViewById(R.id.iv_first).performClick();
		assertFalse(popup().isShowing());
		// The header button carries the editor's own city, 杭州.
		header.findViewById(R.id.btn_city).performClick(); // the editor's own city
		assertEquals("[杭州]", chosen());
		row(hot, position(hot, "上海")).findViewById(R.id.btn_city).performClick();
		row(hot, position(hot, "广州")).findViewById(R.id.btn_city).performClick();
		// This drops 杭州, the first city listed, which is why neither 北京 nor 杭州 reaches the editor.
		popup().getContentView().findViewById(R.id.iv_first).performClick();
		int row = 1; // row 0 is the header
		while (!"苏州".equals(((CityDetail) all.getAdapter().getItem(row)).getCity())) {
			row++;
		}
		click(all, row);
		// 苏州 fills the top row that 杭州 left, above 上海 and 广州.
		assertEquals("[苏州, 上海, 广州]", chosen());

		final ListView found = (ListView) area.findViewById(R.id.search_list);
		((EditText) area.findViewById(R.id.et_msg_search)).setText("洛");
		TestSupport.waitFor(() -> found.getAdapter().getCount() == 1);
		// Tapping a search result returns the selection to the editor and finishes the picker.
		click(found, 0);
		assertTrue(area.isFinishing());
		answerTo(edit, ask.intent, area);
		ViewGroup cities = (ViewGroup) edit.findViewById(R.id.layout_servicecity);
		String[] names = new String[cities.getChildCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((TextView) cities.getChildAt(i)).getText().toString();
		}
		// The editor lists the kept cities in the order they were picked, with 洛阳 added last.
		assertEquals(Arrays.asList("上海", "广州", "苏州", "洛阳"), Arrays.asList(names));
	}

	/** 导游广场 → a region → a city. */
	private static GuideChooseActivity guidesOf(MainActivity main, int region, String city) {
		main.findViewById(R.id.btn_guide_square).performClick();
		Intent intent = next(main, SearchAreaActivity.class);
		// State 1 makes the picker open GuideChooseActivity itself once a city is tapped.
		assertEquals(1, intent.getIntExtra("state", 0));
		SearchAreaActivity area = Robolectric.buildActivity(SearchAreaActivity.class, intent).setup().get();
		pickCity(area, region, city);
		return open(area, GuideChooseActivity.class);
	}

	/** The title (the city) → the A to Z picker in its guide-list mode, with its cities loaded. */
	private static ChooseCityActivity cityPicker(MainActivity main) {
		main.findViewById(R.id.tv_title).performClick();
		final ChooseCityActivity pick = open(main, ChooseCityActivity.class);
		final ListView all = (ListView) pick.findViewById(R.id.listview_allcity);
		// The count includes header row 0, and waiting for all 39 rows lets callers scan and click
		// a complete list.
		TestSupport.waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() == 39);
		return pick;
	}

	/** Once the first region (华南) is shown: another region, then the city's button. */
	private static void pickCity(SearchAreaActivity area, int region, final String city) {
		final GridView gv = (GridView) area.findViewById(R.id.gv_mdd);
		// 广州 is waited for before the switch, so the second wait sees the new region's cities and
		// not the first region loading late.
		TestSupport.waitFor(() -> position(gv, "广州") >= 0);
		area.findViewById(region).performClick();
		TestSupport.waitFor(() -> position(gv, city) >= 0);
		row(gv, position(gv, city)).findViewById(R.id.btn_city).performClick();
	}

	/** The names in the service-area picker's popup, top to bottom, while it shows. */
	private static String chosen() {
		assertTrue(popup().isShowing());
		ViewGroup rows = (ViewGroup) popup().getContentView();
		List<String> names = new ArrayList<String>();
		for (int i = 1; i < rows.getChildCount(); i++) { // child 0 is the heading
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			// Hidden rows are skipped, so only the cities still chosen are read.
			if (row.getVisibility() == View.VISIBLE) {
				names.add(((TextView) row.getChildAt(0)).getText().toString());
			}
		}
		return names.toString();
	}

	/**
	 * Returns the index of the first grid cell whose btn_city text equals city, or -1 if there is
	 * none; the -1 lets callers wait on position >= 0.
	 */
	private static int position(GridView gv, String city) {
		for (int i = 0; i < gv.getAdapter().getCount(); i++) {
			if (text(row(gv, i), R.id.btn_city).equals(city)) {
				return i;
			}
		}
		return -1;
	}

	private static ListView rows(Activity a, int id) {
		// Unwraps the pull-to-refresh view into the inner ListView whose adapter and rows the
		// tests read.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** Waits until the list shows exactly these nicknames. */
	private static void waitRows(final ListView lv, final String... nicknames) {
		TestSupport.waitFor(() -> {
			// The check fails while the adapter is missing or the count differs, and then each
			// row's nickname must match in order.
			if (lv.getAdapter() == null || lv.getAdapter().getCount() != nicknames.length) {
				return false;
			}
			for (int i = 0; i < nicknames.length; i++) {
				if (!text(row(lv, i), R.id.tv_nickname).equals(nicknames[i])) {
					return false;
				}
			}
			return true;
		});
	}

	/** Registers guides living in 杭州 (4) through the app's api; their ids. */
	private List<String> newGuides(int count) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			// Phone numbers run from 13700001000 for i = 0 to 13700001013 for i = 13, so none
			// repeat within a call.
			final String phone = "1370000" + (1000 + i);
			TestSupport.<VerdictResult>call(cb -> new RegistApi(app()).getCode(phone, time(), "register", cb));
			final String id = TestSupport.<ReturnResult>call(cb -> new RegistApi(app())
					.getRegist(phone, time(), server.lastCode(phone), "123456", cb)).getResult().getId();
			TestSupport.<ReturnResult>call(cb -> new RegistApi(app())
					.getRegistGuide(id, time(), "", "导游" + phone, "", "", 1, 1, "", "", cb));
			final GuideMessage gm = new GuideMessage();
			gm.setUserid(id);
			// Saving address "4" is what places the new guide in 杭州.
			gm.setAddress("4");
			TestSupport.<ReturnResult>call(cb -> new GuideApi(app()).SaveGuideMessage(gm, cb));
			ids.add(id);
		}
		return ids;
	}

	private static void follow(String guideid) {
		// The follow request must answer errcode "0", so a failed follow stops the test here.
		assertEquals("0", TestSupport.<AttentionGuideResult>call(cb -> new GuideListApi(app())
				.setFollowGuide(ZallatixApplication.userid, guideid, "follow", time(), cb)).getErrcode());
	}

	private static int followed(String guideid) {
		// The result is 1 while the current user follows the guide and 0 otherwise, as the asserts
		// use it.
		return TestSupport.<AttentionGuideResult>call(cb -> new GuideListApi(app())
				.isFollowGuide(ZallatixApplication.userid, time(), guideid, cb)).getResult();
	}
}
