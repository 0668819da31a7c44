/*
 * Main panel that swallows every touch while its left edge sits right of zero, and closes the
 * linked DragLayout when such a touch lifts.
 */
package com.zallatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * DragLayout 里的主界面；左侧菜单打开时，点它只关闭菜单，不传给里面的控件
 */
public class MainContentLayout extends RelativeLayout {

	private DragLayout dragLayout;

	public MainContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragLayout(DragLayout dragLayout) {
		this.dragLayout = dragLayout;
	}

	private boolean isOpen() {
		// Open means shifted right; with no DragLayout linked it never counts as open.
		return dragLayout != null && getLeft() > 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isOpen()) {
			// Intercepting sends the whole gesture here, so child views get no clicks while open.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isOpen()) {
			if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				dragLayout.close();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
