// Stand-in for RongCloud IMKit (io.rong.imkit.RongIM). connect accepts the backend's tokens
// ("rctoken-<userid>"); the conversation screens are the app's own activities, opened through
// the rong://<package>/... intents the manifest maps.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongIM {
	private static final RongIM instance = new RongIM();
	/** null while not connected */
	private static String userId;
	private static GetUserInfoProvider userInfoProvider;
	private static GetGroupInfoProvider groupInfoProvider;

	/** 没有聊天服务要启动 */
	public static void init(Context context) {
	}

	public static RongIM getInstance() {
		return instance;
	}

	/**
	 * A non-empty token connects as the user id after its last '-'; an empty or null token is
	 * refused. The answer comes later, on the main thread.
	 */
	public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (token == null || token.length() == 0) {
					callback.onError(RongIMClient.ErrorCode.TOKEN_INCORRECT);
				} else {
					userId = token.substring(token.lastIndexOf('-') + 1);
					callback.onSuccess(userId);
				}
			}
		});
	}

	public static void setGetUserInfoProvider(GetUserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
	}

	public static void setGetGroupInfoProvider(GetGroupInfoProvider provider) {
		groupInfoProvider = provider;
	}

	public void disconnect() {
		userId = null;
	}

	public void startConversationList(Context context) {
		Uri uri = Uri.parse("rong://" + context.getPackageName() + "/conversationlist");
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	public void startConversation(Context context, Conversation.ConversationType conversationType,
			String targetId, String title) {
		Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName())
				.appendPath("conversation")
				.appendPath(conversationType.name().toLowerCase())
				.appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title).build();
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	// ---- the chat service's side: what the tests read ----

	/** The user id of the current connection, null when not connected. */
	public static String getConnectedUserId() {
		return userId;
	}

	public interface GetUserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface GetGroupInfoProvider {
		Group getGroupInfo(String groupId);
	}
}
