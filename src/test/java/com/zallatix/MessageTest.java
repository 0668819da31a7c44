package com.zallatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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
import com.zallatix.api.LoginApi;
import com.zallatix.api.MessageApi;
import com.zallatix.api.OrderDetailApi;
import com.zallatix.api.PutDemandApi;
import com.zallatix.api.RegistApi;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.model.CancelOrderParamer;
import com.zallatix.model.DemandParamer;
import com.zallatix.model.GetDemandResult;
import com.zallatix.model.GetGuideMessage;
import com.zallatix.model.GuideResult;
import com.zallatix.model.ReturnResult;
import com.zallatix.model.SystemMessageResult;
import com.zallatix.model.VerdictResult;
import com.zallatix.stub.BackendServer;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	private BackendServer server;
	private Application app;

	@Before
	public void setUp() {
		server = TestSupport.freshServer();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void guideSeesHisDemandsAndOrderChangeAndTheBadgeCountsThem() {
		demand("1");
		demand("");
		CancelOrderParamer cp = new CancelOrderParamer();
		cp.setUserid("5");
		cp.setOrderid(1);
		this.<VerdictResult>call(cb -> new OrderDetailApi(app).CancelOrder(cp, cb));
		login("13800000001");

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		TextView badge = (TextView) main.findViewById(R.id.tv_messagecount);
		TestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("3", badge.getText().toString());

		JPushInterface.sendMessage(main, "new demand");
		TestSupport.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_compete).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MessageListActivity.class.getName(), next.getComponent().getClassName());
		MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, next).setup().get();
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lv_message)).getRefreshableView();
		TestSupport.waitFor(() -> lv.getAdapter().getCount() == 3);
		assertTrue(rowText(lv, 0).contains("已取消"));
		assertTrue(rowText(lv, 1).startsWith("新的旅游需求：杭州"));
		assertTrue(rowText(lv, 2).contains("向您发起了旅游需求"));

		controller.pause().resume();
		TestSupport.waitFor(() -> badge.getVisibility() == View.GONE);
	}

	@Test
	public void systemMessagesAndGuideCountAnswerFromTheServer() {
		String phone = "13700000009";
		this.<VerdictResult>call(cb -> new RegistApi(app).getCode(phone, 0, "register", cb));
		ZallatixApplication.userid = this.<ReturnResult>call(
				cb -> new RegistApi(app).getRegist(phone, 0, server.lastCode(phone), "123456", cb))
				.getResult().getId();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		TextView badge = (TextView) controller.get().findViewById(R.id.tv_messagecount);
		TestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", badge.getText().toString());

		this.<SystemMessageResult>call(cb -> new MessageApi(app).getSystemMessage(ZallatixApplication.userid, 0, cb));
		controller.pause().resume();
		TestSupport.waitFor(() -> badge.getVisibility() == View.GONE);
		assertEquals("4", this.<VerdictResult>call(cb -> new MessageApi(app).getGuidecount(cb)).getMsg());
	}

	@Test
	public void chatEntriesAndNotificationOpenTheConversationList() {
		login("13900000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int id : new int[] { R.id.layout_message, R.id.layout_rightmessage }) {
			main.findViewById(id).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(ConversationListActivity.class.getName(),
					main.getPackageManager().resolveActivity(next, 0).activityInfo.name);
			Activity chat = Robolectric.buildActivity(ConversationListActivity.class, next).setup().get();
			assertTrue(shown(chat, "暂无会话"));
		}

		JPushInterface.openNotification(app, 7);
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(ConversationListActivity.class.getName(), opened.getComponent().getClassName());
		Robolectric.buildActivity(ConversationListActivity.class, opened).setup();

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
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
		assertTrue(!xml.isFinishing());
	}

	/** 旅客 5 向杭州发需求：guideid 为 "" 时发给城市里的导游 */
	private void demand(String guideid) {
		DemandParamer dp = new DemandParamer();
		dp.setUserid("5");
		dp.setAddress("4");
		dp.setGuideid(guideid);
		dp.setStartdate("2030-05-01");
		dp.setEnddate("2030-05-03");
		dp.setPeoplecount(2);
		dp.setSexrequirement(2);
		this.<GetDemandResult>call(cb -> new PutDemandApi(app).PutDemind(dp, cb));
	}

	/** 用登录的回答设置会话，如 LoginActivity 所做 */
	private void login(String phone) {
		GuideResult r = call(cb -> new LoginApi(app).getLogin(phone, 0, "123456", cb));
		GetGuideMessage gm = r.getResult();
		ZallatixApplication.userid = gm.getId();
		ZallatixApplication.approve = gm.getPower();
		ZallatixApplication.cityidString = gm.getAddress();
		ZallatixApplication.sexString = gm.getSex();
	}

	private <T> T call(Consumer<ResponseCallBack<T>> request) {
		Object[] answer = new Object[1];
		request.accept(new ResponseCallBack<T>() {
			@Override
			public void onResponse(T response) {
				answer[0] = response;
			}

			@Override
			public void onFailure(VolleyError error) {
				answer[0] = error;
			}
		});
		TestSupport.waitFor(() -> answer[0] != null);
		@SuppressWarnings("unchecked")
		T t = (T) answer[0];
		return t;
	}

	private static String rowText(ListView lv, int position) {
		View row = lv.getAdapter().getView(position, null, lv);
		return ((TextView) row.findViewById(R.id.tv_content)).getText().toString();
	}

	private static boolean shown(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}
}
