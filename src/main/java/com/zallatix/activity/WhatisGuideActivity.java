package com.zallatix.activity;

/**
 * 什么是导游
 */
public class WhatisGuideActivity extends AboutActivity {

	public WhatisGuideActivity() {
		layout = R.layout.activity_whatisguide;
		mPageName = "WhatisGuideActivity";
	}
}
