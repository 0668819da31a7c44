/*
 * Lists CityDetail rows in list order and puts a letter header on any row whose firstPY differs
 * from the previous row's. The list must therefore already be grouped by that field.
 * getPositionForSection lets a caller jump to the first row of a letter.
 */
package com.zallatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallatix.activity.R;
import com.zallatix.model.CityDetail;

import java.util.List;

/**
 * 全部城市按首字母排列的列表，每个字母的第一个城市上方显示该字母
 */
public class CityChooseAdapter extends BaseAdapter {

	private Context context;
	private List<CityDetail> list;

	public CityChooseAdapter(Context context, List<CityDetail> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
					R.layout.item_citychoose, null);
			vHolder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
			vHolder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		// Example: rows with firstPY A, A, B show headers on rows 0 and 2. Row 0 always shows one,
		// and the else branch hides a header left on a recycled row.
		String firstPY = list.get(position).getFirstPY();
		// 首字母与上一个城市不同时显示字母
		if (position == 0 || !firstPY.equals(list.get(position - 1).getFirstPY())) {
			vHolder.tv_letter.setVisibility(View.VISIBLE);
			vHolder.tv_letter.setText(firstPY);
		} else {
			vHolder.tv_letter.setVisibility(View.GONE);
		}
		vHolder.tv_city.setText(list.get(position).getCity());
		return convertView;
	}

	/**
	 * 首字母为 section 的第一个城市的位置，没有则返回 -1
	 */
	public int getPositionForSection(int section) {
		// Linear scan comparing the first char of each firstPY with section, so section is a char
		// code; for example, 'B' is 66.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getFirstPY().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	private class ViewHolder {
		private TextView tv_letter;
		private TextView tv_city;
	}
}
