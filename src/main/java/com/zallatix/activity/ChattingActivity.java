/*
 * Shows the chat layout with no views bound and no listeners set, since initViews and
 * registerListeners are empty. It only reports page start and end to MobclickAgent in onResume and
 * onPause.
 */
package com.zallatix.activity;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

public class ChattingActivity extends BaseFragmentActivity {

	private final String mPageName = "ChattingActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatting);
		initViews();
		registerListeners();
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void registerListeners() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}
}
