// Stand-in for Handmark Android-PullToRefresh (com.handmark.pulltorefresh.library.PullToRefreshBase):
// a LinearLayout holding the refreshable view. A drag down at the start fires onPullDownToRefresh
// (ptrMode has pullFromStart), a drag up at the end fires onPullUpToRefresh (ptrMode has
// pullFromEnd); each fires once until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.zallatix.activity.R;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	/** ptrMode flags, as declared in res/values/attrs.xml */
	static final int MODE_PULL_FROM_START = 0x1;
	static final int MODE_PULL_FROM_END = 0x2;

	private int mode;
	private T refreshableView;
	private OnRefreshListener2<T> onRefreshListener;
	private boolean refreshing = false;
	private int touchSlop;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		mode = a.getInt(R.styleable.PullToRefresh_ptrMode, MODE_PULL_FROM_START);
		a.recycle();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshableView = createRefreshableView(context);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context);

	/** the refreshable view shows its first item at the top */
	protected abstract boolean isReadyForPullStart();

	/** the refreshable view shows its last item at the bottom */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener = listener;
	}

	public final void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return pulled(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// the gesture is ours from ACTION_DOWN (no child took it) or from the pull on
		pulled(event);
		return true;
	}

	/** Follows a gesture; true once it has become a pull that fired a refresh. */
	private boolean pulled(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			return false;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - downY;
			if (dy > touchSlop && (mode & MODE_PULL_FROM_START) != 0 && isReadyForPullStart()) {
				refresh(true);
				return true;
			}
			if (dy < -touchSlop && (mode & MODE_PULL_FROM_END) != 0 && isReadyForPullEnd()) {
				refresh(false);
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	/** Pulls from the end unless a refresh is running (used when a scroll stops at the end). */
	final void pullFromEnd() {
		if ((mode & MODE_PULL_FROM_END) != 0) {
			refresh(false);
		}
	}

	private void refresh(boolean fromStart) {
		if (refreshing || onRefreshListener == null) {
			return;
		}
		refreshing = true;
		if (fromStart) {
			onRefreshListener.onPullDownToRefresh(this);
		} else {
			onRefreshListener.onPullUpToRefresh(this);
		}
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}
}
