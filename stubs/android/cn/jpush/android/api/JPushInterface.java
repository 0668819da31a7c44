// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface). There is no push server:
// the state (stopped, alias, tags) is kept here, and sendMessage / openNotification play the
// push service's part by broadcasting to the app's receiver (com.zallatix.receiver.MyReceiver).
package cn.jpush.android.api;

import java.util.Set;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
	// The actions the manifest registers for MyReceiver.
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static boolean stopped = false;
	private static String alias;
	private static Set<String> tags;

	/** 没有推送服务要启动 */
	public static void init(Context context) {
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		answer(callback, alias, null);
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags,
			TagAliasCallback callback) {
		JPushInterface.alias = alias;
		JPushInterface.tags = tags;
		answer(callback, alias, tags);
	}

	/** The service answers later, on the main thread, with code 0. */
	private static void answer(final TagAliasCallback callback, final String alias,
			final Set<String> tags) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, tags);
			}
		});
	}

	// ---- the push service's side: what the tests call ----

	/** The alias last set by the app (null before any). */
	public static String getAlias() {
		return alias;
	}

	/** The tags last set by the app (null before any). */
	public static Set<String> getTags() {
		return tags;
	}

	/**
	 * Delivers a custom message to the app as the push service would: a broadcast of
	 * ACTION_MESSAGE_RECEIVED carrying EXTRA_MESSAGE. Nothing arrives while push is stopped.
	 */
	public static void sendMessage(Context context, String message) {
		if (stopped) {
			return;
		}
		Intent intent = pushIntent(context, ACTION_MESSAGE_RECEIVED);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

	/**
	 * The user opened the notification with this id: a broadcast of ACTION_NOTIFICATION_OPENED
	 * carrying EXTRA_NOTIFICATION_ID. No notification is shown while push is stopped.
	 */
	public static void openNotification(Context context, int notificationId) {
		if (stopped) {
			return;
		}
		Intent intent = pushIntent(context, ACTION_NOTIFICATION_OPENED);
		intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
		context.sendBroadcast(intent);
	}

	private static Intent pushIntent(Context context, String action) {
		Intent intent = new Intent(action);
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		return intent;
	}
}
