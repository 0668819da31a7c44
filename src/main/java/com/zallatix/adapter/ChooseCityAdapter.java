/*
 * Shows a grid of city buttons, each labelled with the display name of one city entry. Tapping a
 * button hands the view, that name and the entry's getAddress value to the hosting activity, if
 * the activity implements BtnClickListener. setList only swaps the list reference, so the caller
 * must trigger the redraw.
 */
package com.zallatix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.zallatix.activity.R;
import com.zallatix.model.HotCity;

import java.util.ArrayList;

/**
 * 选择城市adapter
 */
public class ChooseCityAdapter extends BaseAdapter {

	private ArrayList<HotCity.CityMessage> list;
	private Context context;
	/**
	 * Set only when the activity implements BtnClickListener; each bind hands this same reference
	 * to the button's click listener.
	 */
	BtnClickListener mClickListener;
	
	public ChooseCityAdapter(ArrayList<HotCity.CityMessage> list, Activity activity) {

		this.list = list;
		this.context = activity;
		if (context instanceof BtnClickListener) {
			mClickListener = (BtnClickListener) context;
		}
	}

	/**
	 * Replaces the reference without calling notifyDataSetChanged.
	 */
	public void setList(ArrayList<HotCity.CityMessage> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		// Inflates a button row only when there is no recycled view, and keeps the looked-up
		// button in the tag.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_item_city, null);
			vHolder.btn_city = (Button) convertView.findViewById(R.id.btn_city);
			convertView.setTag(vHolder);
		} else {

			vHolder = (ViewHolder) convertView.getTag();
		}

		vHolder.btn_city.setText(list.get(position).getAddressname());
		//点击事件
		vHolder.btn_city.setOnClickListener(new MyOnClickListener(mClickListener, list.get(position).getAddressname(), list.get(position).getAddress()));
		return convertView;
	}
	
	/**
	 * 按钮点击回调
	 *
	 */
	public interface BtnClickListener{
		/**
		 * cityString is the city's display name and cityid is the value from getAddress.
		 */
		void myclick(View view,String cityString,String cityid);
	}
	
	/**
	 * Captures the callback and both strings at bind time; onClick sends those captured values,
	 * not anything read from the list later.
	 */
	class MyOnClickListener implements View.OnClickListener{
		private BtnClickListener bClickListener;
		private String cityString;
		private String cityid;
		public MyOnClickListener(BtnClickListener bClickListener, String cityString,String cityid){
			this.cityString = cityString;
			this.bClickListener = bClickListener;
			this.cityid = cityid;
		}
		@Override
		public void onClick(View v) {
			bClickListener.myclick(v, cityString,cityid);
		
		}
	}

	private class ViewHolder {
		private Button btn_city;
	}
}
