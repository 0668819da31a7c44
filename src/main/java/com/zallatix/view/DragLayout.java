/*
 * Reveals the first child by shifting the second child right with offsetLeftAndRight. mainLeft
 * records the current shift, moveMain applies only the difference, and onLayout reapplies the
 * shift after layout resets the children. A horizontal move past the touch slop is intercepted,
 * the main view then follows the finger between 0 and range(), and release snaps it open or
 * closed. The listener hears onOpen, onClose and a 0 to 1 fraction while dragging.
 */
package com.zallatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：第一个子视图是左侧菜单，第二个子视图（MainContentLayout）是主界面。
 * 打开时主界面右移露出菜单，拖动主界面可以打开或关闭菜单。
 */
public class DragLayout extends FrameLayout {

	/** 打开时主界面右移的宽度占整个宽度的比例 */
	private static final float RANGE = 0.6f;

	private OnLayoutDragingListener onLayoutDragingListener;
	/**
	 * When false, both touch handlers return false at once, so nothing is intercepted or dragged;
	 * open still works.
	 */
	private boolean drag = true;
	/** 主界面当前右移的距离 */
	private int mainLeft;
	private int touchSlop;
	private float downX, downY;
	private int downLeft;
	private boolean draging;

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnLayoutDragingListener(
			OnLayoutDragingListener onLayoutDragingListener) {
		this.onLayoutDragingListener = onLayoutDragingListener;
	}

	public void setDrag(boolean drag) {
		this.drag = drag;
	}

	/** 打开左侧菜单 */
	public void open() {
		moveMain(range());
		if (onLayoutDragingListener != null) {
			onLayoutDragingListener.onOpen();
		}
	}

	/** 关闭左侧菜单（MainContentLayout 在菜单打开时被点击调用） */
	void close() {
		moveMain(0);
		if (onLayoutDragingListener != null) {
			onLayoutDragingListener.onClose();
		}
	}

	private View main() {
		return getChildAt(1);
	}

	/**
	 * Example: a 1080 px wide layout opens to 648 px; before the first layout the width is 0, so
	 * open moves nothing.
	 */
	private int range() {
		return (int) (getWidth() * RANGE);
	}

	private void moveMain(int left) {
		View main = main();
		if (main != null) {
			// Offsets are relative, so only the change from the old mainLeft is applied, which
			// keeps shifts from stacking.
			main.offsetLeftAndRight(left - mainLeft);
			invalidate();
		}
		mainLeft = left;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View main = main();
		if (main != null) {
			// super.onLayout puts the children back at their laid-out positions, undoing any
			// offset, so the stored shift is reapplied here.
			main.offsetLeftAndRight(mainLeft);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!drag || main() == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downLeft = mainLeft;
			draging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			// 横向拖动：关闭时只能向右拉开，打开时两个方向都可以
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
					&& (dx > 0 || mainLeft > 0)) {
				draging = true;
			}
			break;
		}
		return draging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!drag || main() == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downLeft = mainLeft;
			draging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			if (!draging && Math.abs(dx) > touchSlop) {
				draging = true;
			}
			if (draging) {
				// Clamped to 0..range(); e.g. starting open at 648 and moving the finger 100 px
				// left gives 548.
				int left = Math.max(0, Math.min(range(), downLeft + (int) dx));
				moveMain(left);
				if (onLayoutDragingListener != null && range() > 0) {
					onLayoutDragingListener.onDraging((float) left / range());
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (draging) {
				draging = false;
				// 松手时超过一半就打开，否则关闭
				if (mainLeft > range() / 2) {
					open();
				} else {
					close();
				}
			}
			return true;
		}
		return true;
	}

	public interface OnLayoutDragingListener {
		void onOpen();

		void onClose();

		void onDraging(float percent);
	}
}
