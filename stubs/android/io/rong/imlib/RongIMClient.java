// Stand-in for RongCloud IM (io.rong.imlib.RongIMClient): the client behind RongIM. There is no
// chat server, so it holds no messages.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;

public class RongIMClient {
	private static final RongIMClient instance = new RongIMClient();

	public static RongIMClient getInstance() {
		return instance;
	}

	/** The stand-in holds no messages: nothing is ever unread. */
	public int getUnreadCount(Conversation.ConversationType conversationType, String targetId) {
		return 0;
	}

	public interface ConnectCallback {
		void onSuccess(String userId);

		void onError(ErrorCode errorCode);
	}

	public enum ErrorCode {
		TOKEN_INCORRECT
	}
}
