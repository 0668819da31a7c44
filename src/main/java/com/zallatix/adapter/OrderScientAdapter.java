/*
 * Shows the view name of each DayScience in the given array as one row, in array order.
 */
package com.zallatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallatix.activity.R;
import com.zallatix.model.DayScience;

/**
 * 订单详情里某一天的景点（只读），parentposition 为第几天
 */
public class OrderScientAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The array is held as given. The row count is its length, and getItem returns the element at
	 * the same index.
	 */
	private DayScience[] dayScience;
	private int parentpos;

	public OrderScientAdapter(Context context, DayScience[] dayScience,
			int parentposition) {
		this.context = context;
		this.dayScience = dayScience;
		this.parentpos = parentposition;
	}

	@Override
	public int getCount() {
		return dayScience.length;
	}

	@Override
	public Object getItem(int position) {
		return dayScience[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_orderscient, null);
			vHolder.tv_scient = (TextView) convertView.findViewById(R.id.tv_scient);
			// The row has one TextView, cached in the tag so that recycled rows reuse it.
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// Every call rewrites the text, so a recycled row never shows the previous item's name.
		vHolder.tv_scient.setText(dayScience[position].getViewname());
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_scient;
	}
}
