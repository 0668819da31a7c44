/*
 * An AboutActivity page with the conversation list layout and its own page name.
 */
package com.zallatix.activity;

/**
 * 会话列表
 */
public class ConversationListActivity extends AboutActivity {

	public ConversationListActivity() {
		layout = R.layout.activity_conversationlist;
		mPageName = "ConversationListActivity";
	}
}
