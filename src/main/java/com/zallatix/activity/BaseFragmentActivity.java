/*
 * Gives every screen a context field that points at the activity itself, plus two setup hooks that
 * each subclass must implement.
 */
package com.zallatix.activity;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

/**
 * 所有界面的基类。子类在 setContentView 之后自己调用 initViews 和 registerListeners。
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
	protected Activity context = this;

	protected abstract void initViews();

	protected abstract void registerListeners();
}
