/*
 * Shows a page built from a single layout resource whose back button closes it, and reports page
 * start and end to the analytics agent under mPageName. A subclass constructor body runs after
 * these field initializers, so values a subclass assigns there are the ones onCreate reads.
 */
package com.zallatix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们
 */
public class AboutActivity extends BaseFragmentActivity implements View.OnClickListener {

	private LinearLayout layout_back;
	// WhatisGuideActivity and ConversationListActivity are plain pages too: they set their own
	// layout and page name
	protected int layout = R.layout.activity_about;
	protected String mPageName = "AboutActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initViews, because findViewById only finds views once
		// the layout is set.
		setContentView(layout);
		initViews();
		registerListeners();
	}

	@Override
	protected void initViews() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
	}

	@Override
	protected void registerListeners() {
		layout_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		}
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
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
}
