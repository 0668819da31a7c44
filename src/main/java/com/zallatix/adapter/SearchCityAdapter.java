/*
 * Holds the full city list and a filtered list. getCount, getItem and getView read the filtered
 * list, while CityFilter always searches the full one. getFilter creates a single filter on first
 * use and reuses it. Each filter run replaces the filtered list and refreshes the view.
 */
package com.zallatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zallatix.activity.R;
import com.zallatix.model.CityDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市检索结果：输入的文字包含在城市名中，或与城市首字母相同
 */
public class SearchCityAdapter extends BaseAdapter implements Filterable {

	private Context context;
	private List<CityDetail> allList;
	private List<CityDetail> list;
	private CityFilter filter;

	public SearchCityAdapter(Context context, List<CityDetail> list) {
		this.context = context;
		// Both fields start as the same list object. Filtering only reassigns list, so allList is
		// not changed here.
		this.allList = list;
		this.list = list;
	}

	@Override
	public int getCount() {
		// ChooseCityActivity 在城市列表返回之前也会建立本 adapter（list 为 null）
		return list == null ? 0 : list.size();
	}

	@Override
	public CityDetail getItem(int position) {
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
					R.layout.item_searchcity, null);
			vHolder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		vHolder.tv_city.setText(list.get(position).getCity());
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new CityFilter();
		}
		return filter;
	}

	private class CityFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			String s = constraint.toString();
			List<CityDetail> result = new ArrayList<CityDetail>();
			for (CityDetail cityDetail : allList) {
				// The name check is a case-sensitive substring test, so an empty string matches
				// every city. The firstPY check ignores case, so "bj" matches a firstPY of "BJ".
				if (cityDetail.getCity().contains(s)
						|| cityDetail.getFirstPY().equalsIgnoreCase(s)) {
					result.add(cityDetail);
				}
			}
			FilterResults results = new FilterResults();
			results.values = result;
			results.count = result.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Filter runs performFiltering on a worker thread and publishResults on the UI thread,
			// so list is swapped on the UI thread.
			list = (List<CityDetail>) results.values;
			notifyDataSetChanged();
		}
	}

	private class ViewHolder {
		private TextView tv_city;
	}
}
