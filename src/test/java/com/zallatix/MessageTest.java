/*
 * Robolectric tests of message features: the unread badge, the order message list and its paging,
 * system messages, the guide count, entries into the conversation list and two static screens.
 * Tests log in as the traveller to create demands or cancel orders, then log in as the guide to
 * see what he got. Badge checks pause and resume the MainActivity controller, because a resumed
 * screen shows the new count.
 */
package com.zallatix;

import static com.zallatix.TestSupport.app;
import static com.zallatix.TestSupport.demand;
import static com.zallatix.TestSupport.login;
import static com.zallatix.TestSupport.open;
import static com.zallatix.TestSupport.popup;
import static com.zallatix.TestSupport.row;
import static com.zallatix.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallatix.activity.AboutActivity;
import com.zallatix.activity.ConversationListActivity;
import com.zallatix.activity.MainActivity;
import com.zallatix.activity.MessageListActivity;
import com.zallatix.activity.R;
import com.zallatix.activity.WhatisGuideActivity;
import com.zallatix.activity.XMLActivity;
import com.zallatix.api.MessageApi;
import com.zallatix.api.OrderDetailApi;
import com.zallatix.api.RegistApi;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.model.CancelOrderParamer;
import com.zallatix.model.ReturnResult;
import com.zallatix.model.SystemMessageResult;
import com.zallatix.model.VerdictResult;
import com.zallatix.stub.BackendServer;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	private BackendServer server;

	@Before
	public void setUp() {
		// The server is kept so a test can read the registration code it sent.
		server = TestSupport.freshServer();
	}

	@Test
	public void guideSeesHisDemandsAndOrderChangeAndTheBadgeCountsThem() {
		login("13900000001");
		demand("1");
		// "1" sends the demand to guide 1, while the empty guide id makes an open demand.
		demand("");
		CancelOrderParamer cp = new CancelOrderParamer();
		// The cancel is sent with user id "5" for order 1, the demand made for guide 1.
		cp.setUserid("5");
		cp.setOrderid(1);
		TestSupport.<VerdictResult>call(cb -> new OrderDetailApi(app()).CancelOrder(cp, cb));
		login("13800000001");

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		TextView badge = (TextView) main.findViewById(R.id.tv_messagecount);
		TestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
		// The guide has three messages: the demand sent to him, the open demand and the
		// cancellation.
		assertEquals("3", badge.getText().toString());

		// A pushed message makes the screen show a popup, and tv_compete in it opens the message
		// list.
		JPushInterface.sendMessage(main, "new demand");
		TestSupport.waitFor(() -> popup() != null);
		popup().getContentView().findViewById(R.id.tv_compete).performClick();
		MessageListActivity list = open(main, MessageListActivity.class);
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lv_message)).getRefreshableView();
		TestSupport.waitFor(() -> lv.getAdapter().getCount() == 3);
		// Rows come newest first: the cancellation, then the open 杭州 demand, then the demand made
		// to this guide.
		assertTrue(rowText(lv, 0).contains("已取消"));
		assertTrue(rowText(lv, 1).startsWith("新的旅游需求：杭州"));
		assertTrue(rowText(lv, 2).contains("向您发起了旅游需求"));

		controller.pause().resume();
		// After the list has been opened, the next resume hides the badge.
		TestSupport.waitFor(() -> badge.getVisibility() == View.GONE);
	}

	@Test
	public void orderMessagesPageByPullsAndGoOnAfterAFailedPull() {
		login("13900000001");
		for (int i = 0; i < 21; i++) {
			demand("1"); // 21 messages to guide 1: a page of 20 and one more
		}
		login("13800000001");
		MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lv_message)).getRefreshableView();
		// pages checks the list against 20-row pages.
		TestSupport.pages(lv, 20);
	}

	@Test
	public void systemMessagesAndGuideCountAnswerFromTheServer() {
		String phone = "13700000009";
		// The user is registered straight through the API with time 0, and userid is set by hand
		// rather than through login.
		TestSupport.<VerdictResult>call(cb -> new RegistApi(app()).getCode(phone, 0, "register", cb));
		ZallatixApplication.userid = TestSupport.<ReturnResult>call(
				cb -> new RegistApi(app()).getRegist(phone, 0, server.lastCode(phone), "123456", cb))
				.getResult().getId();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		TextView badge = (TextView) controller.get().findViewById(R.id.tv_messagecount);
		TestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
		// A new user starts with one unread system message.
		assertEquals("1", badge.getText().toString());

		// Fetching the system messages for this user is what clears the badge on the next resume.
		TestSupport.<SystemMessageResult>call(cb -> new MessageApi(app()).getSystemMessage(ZallatixApplication.userid, 0, cb));
		controller.pause().resume();
		TestSupport.waitFor(() -> badge.getVisibility() == View.GONE);
		// The guide count arrives in msg and is "4", one for each seeded guide.
		assertEquals("4", TestSupport.<VerdictResult>call(cb -> new MessageApi(app()).getGuidecount(cb)).getMsg());
	}

	@Test
	public void chatEntriesAndNotificationOpenTheConversationList() {
		login("13900000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int id : new int[] { R.id.layout_message, R.id.layout_rightmessage }) {
			main.findViewById(id).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			// The intent is resolved through the package manager rather than read from a
			// component.
			assertEquals(ConversationListActivity.class.getName(),
					main.getPackageManager().resolveActivity(next, 0).activityInfo.name);
			Activity chat = Robolectric.buildActivity(ConversationListActivity.class, next).setup().get();
			// With no conversations, the screen shows 暂无会话.
			assertTrue(shown(chat, "暂无会话"));
		}

		JPushInterface.openNotification(app(), 7);
		// The main looper is idled so the activity started by opening the notification is recorded
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app()).getNextStartedActivity();
		assertEquals(ConversationListActivity.class.getName(), opened.getComponent().getClassName());
		Robolectric.buildActivity(ConversationListActivity.class, opened).setup();

		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// With neither mobile nor Wi-Fi connected, the message entry shows a toast and starts
		// nothing.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		main.findViewById(R.id.layout_message).performClick();
		assertEquals("网络未连接，请先连接网络", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aboutAndWhatIsAGuideOpenFromTheDrawerAndGoBack() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.layout_aboutour).performClick();
		Activity about = Robolectric.buildActivity(AboutActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertTrue(shown(about, "关于我们"));
		about.findViewById(R.id.layout_back).performClick();
		assertTrue(about.isFinishing());

		main.findViewById(R.id.layout_about).performClick();
		Activity what = Robolectric.buildActivity(WhatisGuideActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertTrue(shown(what, "什么是导游"));
		what.findViewById(R.id.layout_back).performClick();
		assertTrue(what.isFinishing());
	}

	@Test
	public void xmlActivityOpensByItsIntent() {
		Activity xml = Robolectric.buildActivity(XMLActivity.class).setup().get();
		// Built with no intent extras, the screen stays open.
		assertTrue(!xml.isFinishing());
	}

	private static String rowText(ListView lv, int position) {
		// Reads a message row's tv_content text.
		return text(row(lv, position), R.id.tv_content);
	}

	private static boolean shown(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// Collects views whose text contains the given string, so an empty result means the text
		// is not shown.
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}
}
