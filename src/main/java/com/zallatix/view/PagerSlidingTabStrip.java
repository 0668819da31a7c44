/*
 * Builds one equal-width text tab per ViewPager page and keeps the highlighted tab in step with
 * the pager. A tab click moves the pager; the page listener the strip installs calls select() and
 * then forwards every event to the host's listener. select() records the position that onDraw uses
 * to place an underline under that tab.
 */
package com.zallatix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 上方的标签栏：每页一个标签（标题取 getPageTitle），点标签切换到该页，当前页的标签高亮并画下划线
 */
public class PagerSlidingTabStrip extends LinearLayout {

	private static final int SELECTED_COLOR = 0xFFFF8800;

	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;
	private int currentPosition;
	private final Paint indicatorPaint = new Paint();
	/**
	 * Three dp in pixels; also the unit for each tab's vertical padding, three times this.
	 */
	private final int indicatorHeight;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// LinearLayout skips onDraw by default; without this the underline never appears.
		setWillNotDraw(false);
		indicatorPaint.setColor(SELECTED_COLOR);
		indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
	}

	/** 宿主自己的翻页监听（ViewPager 的监听已被标签栏占用，由标签栏转发） */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// The pager must already have its adapter; its page count fixes the number of tabs.
		PagerAdapter adapter = pager.getAdapter();
		// Clears tabs from an earlier call so a second setViewPager doesn't duplicate them.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, indicatorHeight * 3, 0, indicatorHeight * 3);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 splits the strip's width evenly among the tabs.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// This replaces any listener already on the pager, so the host registers its own through
		// setOnPageChangeListener; the delegate is read per event, so it may be set before or
		// after this call.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				select(position);
				if (delegatePageListener != null) {
					delegatePageListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				if (delegatePageListener != null) {
					delegatePageListener.onPageScrolled(position,
							positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (delegatePageListener != null) {
					delegatePageListener.onPageScrollStateChanged(state);
				}
			}
		});
		// Marks the starting page, for which no onPageSelected arrives.
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		currentPosition = position;
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? SELECTED_COLOR : Color.GRAY);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Null when currentPosition has no tab, and then no underline is drawn.
		View tab = getChildAt(currentPosition);
		if (tab != null) {
			canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight,
					tab.getRight(), getHeight(), indicatorPaint);
		}
	}
}
