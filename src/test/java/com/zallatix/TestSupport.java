package com.zallatix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.zallatix.activity.MainActivity;
import com.zallatix.api.LoginApi;
import com.zallatix.api.OrderDetailApi;
import com.zallatix.api.PutDemandApi;
import com.zallatix.api.request.CommonRequest;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.database.DBManager;
import com.zallatix.model.DemandParamer;
import com.zallatix.model.GetDemandResult;
import com.zallatix.model.GetGuideMessage;
import com.zallatix.model.GuideResult;
import com.zallatix.model.OrderDetailResult;
import com.zallatix.stub.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/** Starts the backend stand-in, waits for the app's answers on the main looper, and holds the steps the tests share. */
public final class TestSupport {
	private TestSupport() {
	}

	/** The backend stand-in, fresh, and a logged-out session. */
	public static BackendServer freshServer() {
		BackendServer server = BackendServer.start();
		server.reset();
		ZallatixApplication.phone = "";
		ZallatixApplication.cityString = "";
		ZallatixApplication.orderstate = 0;
		ZallatixApplication.orderguideid = "";
		ZallatixApplication.otherguideid = "";
		return server;
	}

	/** Runs the main looper until the condition holds (answers from the server arrive there). */
	public static void waitFor(Callable<Boolean> done) {
		long deadline = System.currentTimeMillis() + 10000;
		try {
			while (!done.call()) {
				if (System.currentTimeMillis() > deadline) {
					throw new AssertionError("timed out waiting for the app");
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			shadowOf(Looper.getMainLooper()).idle();
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The Application. */
	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The endtime the app sends: now in seconds, plus 30. */
	public static int time() {
		return (int) (System.currentTimeMillis() / 1000) + 30;
	}

	/** Sends a request through an api class and waits for its answer; a VolleyError fails the test. */
	@SuppressWarnings("unchecked")
	public static <T> T call(Consumer<ResponseCallBack<T>> request) {
		final Object[] answer = new Object[1];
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
		waitFor(() -> answer[0] != null);
		if (answer[0] instanceof VolleyError) {
			throw new AssertionError((VolleyError) answer[0]);
		}
		return (T) answer[0];
	}

	/** Logs in through LoginApi (password 123456) and keeps the session as LoginActivity does. */
	public static void login(String phone) {
		GetGuideMessage gm = TestSupport.<GuideResult>call(
				cb -> new LoginApi(app()).getLogin(phone, time(), "123456", cb)).getResult();
		ZallatixApplication.userid = gm.getId();
		ZallatixApplication.phone = phone;
		ZallatixApplication.approve = gm.getPower();
		if (gm.getPower().equals("1")) {
			ZallatixApplication.cityidString = gm.getAddress();
			ZallatixApplication.sexString = gm.getSex();
		}
	}

	/** The logged-in user's demand as TravelDemandActivity sends it: to one guide, or open ("") in 杭州. */
	public static void demand(String guideid) {
		final DemandParamer d = new DemandParamer();
		d.setUserid(ZallatixApplication.userid);
		d.setEndtime(time());
		d.setType(5);
		d.setAddress("4");
		d.setBabycount(0);
		d.setPeoplecount(2);
		d.setStartdate("2030-05-01");
		d.setEnddate("2030-05-03");
		d.setSexrequirement(2);
		d.setGuideid(guideid);
		d.setHotel(1);
		d.setCar(1);
		assertEquals("0", TestSupport.<GetDemandResult>call(cb -> new PutDemandApi(app()).PutDemind(d, cb)).getErrcode());
	}

	/** What the server holds for the order, read through OrderDetailApi. */
	public static OrderDetailResult.OrderDetailMessage detail(int orderid) {
		return TestSupport.<OrderDetailResult>call(
				cb -> new OrderDetailApi(app()).getOrderDetail(orderid, time(), cb)).getResult();
	}

	/** MainActivity once its city table is filled (the pickers look city ids up there). */
	public static MainActivity home() {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final DBManager db = new DBManager(main);
		waitFor(() -> !db.query().isEmpty());
		db.closeDB();
		return main;
	}

	/** The intent of the next activity started from an activity, checking its class. */
	public static Intent next(Activity from, Class<?> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The next activity started from an activity, checking its class, created and shown. */
	public static <A extends Activity> A open(Activity from, Class<A> cls) {
		return Robolectric.buildActivity(cls, next(from, cls)).setup().get();
	}

	/** Hands the result of an activity started for a result back to its caller. */
	public static void answerTo(Activity caller, Intent ask, Activity answered) {
		shadowOf(caller).receiveResult(ask, shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
	}

	/** The latest popup window shown. */
	public static PopupWindow popup() {
		return shadowOf(app()).getLatestPopupWindow();
	}

	/** The text of a TextView in an activity. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of a TextView in a view (a list row). */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Types into an EditText of an activity. */
	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The view of a list row, from the list's adapter. */
	public static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps a list row. */
	public static void click(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	/** Pulls a pull-to-refresh list as a user does: down at its first row, or up at its last. */
	public static void pull(ListView list, boolean down) {
		answered();
		list.setSelection(down ? 0 : list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		drag(list, down);
	}

	/**
	 * A list of one full page and one row more: page 1, a pull-up that fails, then page 2; a
	 * pull-down, page 1 alone, and a pull-up, page 2.
	 */
	public static void pages(ListView list, int page) {
		waitRows(list, page);
		pullFailsThenAgain(list, false, page + 1);
		pull(list, true);
		waitRows(list, page);
		pull(list, false);
		waitRows(list, page + 1);
	}

	/** Runs the main looper until the list shows that many rows. */
	public static void waitRows(final ListView list, final int rows) {
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
	}

	/** A pull whose request fails (no api at the address asked), then drags again until the list has that many rows. */
	public static void pullFailsThenAgain(ListView list, boolean down, int rows) {
		String api = RequestConstants.basicUrl;
		RequestConstants.basicUrl = RequestConstants.server + "offline";
		try {
			pull(list, down);
		} finally {
			RequestConstants.basicUrl = api;
		}
		// a drag is taken once the failure has ended the refresh of the pull before
		waitFor(() -> {
			if (list.getAdapter().getCount() == rows) {
				return true;
			}
			drag(list, down);
			return false;
		});
	}

	/**
	 * Runs the main looper until every request in the app's one queue has had its answer (a request
	 * of an earlier test whose answer the looper dropped stays in the queue, answered).
	 */
	private static void answered() {
		try {
			Field field = CommonRequest.class.getDeclaredField("queue");
			field.setAccessible(true);
			final RequestQueue queue = (RequestQueue) field.get(null);
			waitFor(() -> {
				final int[] open = { 0 };
				queue.cancelAll(request -> {
					if (!request.hasHadResponseDelivered()) {
						open[0]++;
					}
					return false; // counts, cancels none
				});
				return open[0] == 0;
			});
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void drag(ListView list, boolean down) {
		View pulled = (View) list.getParent(); // the pull-to-refresh view around the list
		long t = SystemClock.uptimeMillis();
		float y = pulled.getHeight() / 2f;
		pulled.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
		pulled.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, down ? y + 100 : y - 100, 0));
	}
}
