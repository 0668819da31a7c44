/*
 * A ScrollView that, when getView() is called, records its first child, the one content view a
 * ScrollView holds.
 */
package com.zallatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 瀑布流外层的 ScrollView；getView() 在内容放好后取得它的内容视图
 */
public class LazyScrollView extends ScrollView {

	private View view;

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void getView() {
		this.view = getChildAt(0);
	}
}
