/*
 * Shows a user's orders, one row each, with city, nickname, creation date, first image and a state
 * label. The order list comes from the constructor or setList, and getView binds each field from
 * it into views found through a ViewHolder in the view's tag. Images load through the Universal
 * Image Loader singleton with its default display options. The state code is turned into one of
 * nine fixed labels.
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
import com.zallatix.model.OrderListResult;
import com.zallatix.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 所有订单的
 */
public class MyOrderListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * getCount calls size on it, so it must not be null once the list view asks for rows.
	 */
	private ArrayList<OrderListResult.OrderList> orderLists;

	private ImageLoader imageLoader;

	public MyOrderListAdapter(Context context,
			ArrayList<OrderListResult.OrderList> orderLists) {
		this.context = context;
		this.orderLists = orderLists;
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * 
	 * @param orderLists
	 */
	public void setList(ArrayList<OrderListResult.OrderList> orderLists) {

		// Only the reference is replaced; the list view picks up the change when it next requests
		// rows.
		this.orderLists = orderLists;
	}

	@Override
	public int getCount() {
		return orderLists.size();
	}

	@Override
	public Object getItem(int position) {
		return orderLists.get(position);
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
					R.layout.item_allguide, null);

			vHolder.iv_city = (RoundImageView) convertView
					.findViewById(R.id.iv_city);
			vHolder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			vHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			vHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

			convertView.setTag(vHolder);

		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		// These three fields are set on every bind, so a reused row never keeps another order's
		// city, name or date.
		vHolder.tv_city.setText(orderLists.get(position).getAddressname());
		vHolder.tv_name.setText(orderLists.get(position).getNickname());
		vHolder.tv_time.setText(orderLists.get(position).getCdate());

		// An image loads only when img is not empty, and the first path is used. For example,
		// "a.jpg,b.jpg" loads picUrl + "a.jpg", and a lone "a.jpg" loads picUrl + "a.jpg".
		if (orderLists.get(position).getImg() != null && !orderLists.get(position).getImg().isEmpty()) {
			
			// This local array holds the split paths; RequestConstants.picUrl is the prefix each
			// path is joined to.
			String[] picUrl = orderLists.get(position).getImg().split(",");
			if (picUrl != null) {
				String urlString = RequestConstants.picUrl + picUrl[0];
				// No options are passed, so the loader's default display options apply. An order
				// without img leaves the image view as the reused row had it.
				imageLoader.displayImage(urlString, vHolder.iv_city);
			}
		}
		// Codes 101 to 106 and 201 to 203 each pick a label, e.g. "104" shows "待评价". A null state,
		// or any other code, leaves the label unchanged.
		if (orderLists.get(position).getState() != null) {
			String stateString = orderLists.get(position).getState();
			if (stateString.equals("101")) {
				vHolder.tv_state.setText("待接单");
			}else if (stateString.equals("102")) {
				vHolder.tv_state.setText("制作中");
			}else if (stateString.equals("103")) {
				vHolder.tv_state.setText("已付款");
			}else if (stateString.equals("104")) {
				vHolder.tv_state.setText("待评价");
			}else if (stateString.equals("105")) {
				vHolder.tv_state.setText("取消中");
			}else if (stateString.equals("106")) {
				vHolder.tv_state.setText("退款中");
			}else if (stateString.equals("201")) {
				vHolder.tv_state.setText("已完成");
			}else if (stateString.equals("202")) {
				vHolder.tv_state.setText("已关闭");
			}else if (stateString.equals("203")) {
				vHolder.tv_state.setText("已挂起");
			}
		}
		return convertView;
	}

	class ViewHolder {
		private RoundImageView iv_city;
		private TextView tv_city;
		private TextView tv_time;
		private TextView tv_state;
		private TextView tv_name;
	}
}
