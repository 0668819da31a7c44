/*
 * Shows each city string in the list as a button in one grid cell per entry, and passes clicks to
 * the hosting activity. At construction the activity is kept as the click callback only if it
 * implements BtnClickListener. Each call to getView reuses or inflates the cell, sets the button
 * text and attaches a new MyOnClickListener that holds that row's string, so a click reports the
 * view and the city shown on it.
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

import java.util.List;

/**
 * 热门城市的适配器
 */
public class HotCityAdpater extends BaseAdapter {

	private List<String> list;
	private Context context;
	
	public interface BtnClickListener {  
        public abstract void myclick(View v, String cityString);  
    } 
	 
	/**
	 * Set only when the activity given to the constructor implements BtnClickListener; otherwise
	 * it stays null and is handed to every row listener as null.
	 */
	BtnClickListener mClickListener;  

	public HotCityAdpater(List<String> list, Activity cityHotActivity) {
		this.list = list;
		this.context = cityHotActivity;
		
		if (context instanceof BtnClickListener) {  
            mClickListener = (BtnClickListener) context;  
        }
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

		if (convertView == null) {

			vHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_item_city, null);

			vHolder.btn_city = (Button) convertView.findViewById(R.id.btn_city);

			// The holder rides on the view as its tag, so a recycled cell skips the findViewById
			// lookup.
			convertView.setTag(vHolder);

		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
        
		vHolder.btn_city.setText(list.get(position));
		// A fresh listener on each bind means a recycled button reports the city of its current
		// row, not the row it was first built for.
		vHolder.btn_city.setOnClickListener(new MyOnClickListener(mClickListener, list.get(position)));

		return convertView;
	}

	private class ViewHolder {
		private Button btn_city;
	}

    class MyOnClickListener implements View.OnClickListener {
    	
    	private String cityString;
    	private BtnClickListener bClickListener;
        
		public MyOnClickListener(BtnClickListener bClickListener, String wantcityString) {
			
			cityString = wantcityString;
			this.bClickListener = bClickListener;
		}

		@Override
    	public void onClick(View v) {
    		// Forwards the clicked view and the city string captured when the row was bound.
    		bClickListener.myclick(v, cityString);
    	}
    }
}
