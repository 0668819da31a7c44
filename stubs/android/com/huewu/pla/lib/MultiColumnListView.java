// Stand-in for huewu PLA (com.huewu.pla.lib.MultiColumnListView): a scrolling list that lays the
// adapter's views out in two columns, alternating (position 0 left, 1 right, 2 left ...), and
// lays them out again when the adapter's data change.
package com.huewu.pla.lib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import com.huewu.pla.lib.internal.PLA_AdapterView;

/**
 * Lays the adapter's views into two vertical columns inside a ScrollView, rebuilding every column
 * whenever the adapter is set or reports a change, and forwards a tap on a view as an item click
 * at its position.
 */
public class MultiColumnListView extends PLA_AdapterView<ListAdapter> {
	private ScrollView scrollView;
	private LinearLayout[] columns = new LinearLayout[2];
	private ListAdapter adapter;
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < columns.length; i++) {
			columns[i] = new LinearLayout(context);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			row.addView(columns[i], new LinearLayout.LayoutParams(0,
					LayoutParams.WRAP_CONTENT, 1));
		}
		scrollView = new ScrollView(context);
		scrollView.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fill();
	}

	private void fill() {
		for (LinearLayout column : columns) {
			column.removeAllViews();
		}
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			final LinearLayout column = columns[i % columns.length];
			final int position = i;
			// Passing no convertView builds every row anew on each fill, whereas the library's
			// list reuses scrapped views as it scrolls.
			View view = adapter.getView(position, null, column);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(v, position, adapter.getItemId(position));
				}
			});
			column.addView(view);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChild(scrollView, widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(resolveSize(scrollView.getMeasuredWidth(), widthMeasureSpec),
				resolveSize(scrollView.getMeasuredHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		scrollView.layout(0, 0, r - l, b - t);
	}
}
