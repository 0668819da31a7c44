/*
 * Binds an array of order records to list rows. getView inflates item_allguide only when no
 * recycled row is given, keeps the row's child views in a ViewHolder stored as the row's tag,
 * fills in the city, time, nickname and state text, and loads the first image through the
 * ImageLoader singleton. The array is held by reference and its length is the row count, so it
 * must be non-null before the adapter is attached to a list.
 */
package com.zallatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallatix.activity.R;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.model.MyAllOrder;
import com.zallatix.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserOrderAdapter extends BaseAdapter{
	private Context context;
	private MyAllOrder.OrderResult.MyOrder[] myOrders;
	protected ImageLoader imageLoader;
	private DisplayImageOptions options;

	public UserOrderAdapter(Context context,
			MyAllOrder.OrderResult.MyOrder[] myOrders) {
		super();
		this.context = context;
		this.myOrders = myOrders;
		// Universal Image Loader's singleton must be configured with init before displayImage is
		// called.
		this.imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {

		return myOrders.length;
	}

	@Override
	public Object getItem(int position) {
		return myOrders[position];
	}

	@Override
	public long getItemId(int position) {
		// The row id is the array index, so an id stays tied to the position, not to the order it
		// shows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;

		// A null convertView means there is no row to reuse, so the layout is inflated and its
		// children are looked up once. Otherwise the holder saved in the tag is reused, which
		// skips findViewById while scrolling.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_allguide, null);

			vHolder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			vHolder.iv_city = (RoundImageView) convertView
					.findViewById(R.id.iv_city);
			vHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);

			vHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);

			vHolder.tv_state = (TextView) convertView
					.findViewById(R.id.tv_state);
			vHolder.iv_city = (RoundImageView) convertView
					.findViewById(R.id.iv_city);


			convertView.setTag(vHolder);

		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		// Each field is set only when it is non-null. A null field leaves the TextView with
		// whatever text that row last held.
		if (myOrders[position].getAddressname() != null) {
			vHolder.tv_city.setText(myOrders[position].getAddressname());
		}

		if (myOrders[position].getCdate() != null) {
			vHolder.tv_time.setText(myOrders[position].getCdate());
		}

		if (myOrders[position].getNickname() != null) {
			vHolder.tv_name.setText(myOrders[position].getNickname());
		}
//订单状态码转为显示文字
		if (myOrders[position].getState() != null) {
			String stateString = myOrders[position].getState();

			// Codes are compared as strings. 101 to 106 and 201 to 203 each select a fixed label;
			// for example, "102" shows 制作中. Any other code sets no text.
			if (stateString.equals("101")) {
				vHolder.tv_state.setText("待接单");
			} else if (stateString.equals("102")) {
				vHolder.tv_state.setText("制作中");
			} else if (stateString.equals("103")) {
				vHolder.tv_state.setText("已付款");
			} else if (stateString.equals("104")) {
				vHolder.tv_state.setText("待评价");
			} else if (stateString.equals("105")) {
				vHolder.tv_state.setText("取消中");
			} else if (stateString.equals("106")) {
				vHolder.tv_state.setText("退款中");
			} else if (stateString.equals("201")) {
				vHolder.tv_state.setText("已完成");
			} else if (stateString.equals("202")) {
				vHolder.tv_state.setText("已关闭");
			} else if (stateString.equals("203")) {
				vHolder.tv_state.setText("已挂起");
			}
		}

		// Img holds a comma-separated list and only its first entry is shown, prefixed with
		// RequestConstants.picUrl. For example, "a.jpg,b.jpg" loads picUrl + "a.jpg".
		if (myOrders[position].getImg()!=null&&!myOrders[position].getImg().isEmpty()) {
			String[] picUrl = myOrders[position].getImg().split(",");
			if (picUrl != null) {
				String urlString = RequestConstants.picUrl+ picUrl[0];
				imageLoader.displayImage(urlString, vHolder.iv_city);
			}
		}


		return convertView;
	}

	/**
	 * Holds the row's child views so a recycled row can be rebound without searching its layout
	 * again.
	 */
	class ViewHolder {
		private TextView tv_city;
		private RoundImageView iv_city;
		private TextView tv_name;
		private TextView tv_time;
		private TextView tv_state;
	}

}
