/*
 * Shows an order's itinerary, one row per GameInfoDetail day. Each row sets a day title from its
 * position and the day's intro. When the day has a hotel it also fills room count and fee and
 * shows the hotel sections. The day's DayScience array becomes a new OrderScientAdapter on the
 * nested MyListView, given the day position too. Views come from a ViewHolder in the tag.
 */
package com.zallatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallatix.activity.R;
import com.zallatix.model.DayScience;
import com.zallatix.model.GameInfoDetail;
import com.zallatix.view.MyListView;

public class OrderDetailAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Replaced on every bind, so it holds only the nested adapter created for the last row bound.
	 */
	private OrderScientAdapter adapter;
	/**
	 * getCount uses its length, so a null array fails as soon as the list view counts rows.
	 */
	private GameInfoDetail[] gameInfo;

	public OrderDetailAdapter(Context context,
			GameInfoDetail[] gameInfo) {
		this.context = context;
		this.gameInfo = gameInfo;
	}

	@Override
	public int getCount() {
		return gameInfo.length;
	}

	@Override
	public Object getItem(int position) {
		return gameInfo[position];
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
					R.layout.play_content, null);

			vHolder.tv_count = (TextView) convertView
					.findViewById(R.id.tv_hotelcount);
			vHolder.tv_introduc = (TextView) convertView
					.findViewById(R.id.tv_introduct);
			vHolder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_hotelprice);
			vHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_daytitle);
			vHolder.lv_scient = (MyListView) convertView
					.findViewById(R.id.lv_scient);
			vHolder.layout_hotel = (LinearLayout) convertView
					.findViewById(R.id.layout_hotel);
			vHolder.layout_hoteltitle = (LinearLayout) convertView
					.findViewById(R.id.layout_hoteltitle);

			convertView.setTag(vHolder);

		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		
		// A day with a hotel shows both hotel sections, which a reused view may have hidden. A day
		// without one hides them and shows its own intro, not the one the reused view held.
		if (gameInfo[position].getHotel() != null) {
			vHolder.layout_hotel.setVisibility(View.VISIBLE);
			vHolder.layout_hoteltitle.setVisibility(View.VISIBLE);
			// Prefixing an empty string makes a String, so a numeric value is shown as digits
			// rather than taken by setText(int) as a resource id.
			vHolder.tv_count
				.setText("" + gameInfo[position].getHotel().getRoomcount());
		vHolder.tv_introduc.setText(gameInfo[position].getIntro());
		vHolder.tv_price
				.setText("" + gameInfo[position].getHotel().getHotelfee());
		}else {
			vHolder.layout_hotel.setVisibility(View.GONE);
			vHolder.layout_hoteltitle.setVisibility(View.GONE);
			vHolder.tv_introduc.setText(gameInfo[position].getIntro());
		}
		// Days count from one, e.g. position 0 shows "第1天".
		vHolder.tv_title.setText("第" + (position + 1) + "天");
		DayScience[] dayScience = gameInfo[position].getDayscience();
		// A day with a null DayScience array gets no new adapter, so the nested list keeps
		// whatever the reused view had.
		if (dayScience != null) {

			// The day position goes to the nested adapter along with that day's items.
			adapter = new OrderScientAdapter(context, dayScience, position);

			vHolder.lv_scient.setAdapter(adapter);
		}
		return convertView;
	}

	class ViewHolder {
		private MyListView lv_scient;
		private TextView tv_introduc;
		private TextView tv_title;
		private TextView tv_count;
		private TextView tv_price;
		private LinearLayout layout_hotel;
		private LinearLayout layout_hoteltitle;
	}
}
