/*
 * Binds guide orders to rows. For the states the class comment lists, it fills address, nickname,
 * date, first image and a state label; for any other state it hides every view of the row. The
 * count includes hidden orders, because filtering happens in getView and not in the list. Images
 * load through the shared ImageLoader instance.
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
 * 已付款的订单（导游端，type 3）：状态 103、104、105、106 的订单才显示，其余隐藏
 */
public class PaymentAdapter extends BaseAdapter {

	private Context context;
	/**
	 * setList replaces this list without copying, and callers notify the adapter themselves.
	 */
	private ArrayList<OrderListResult.OrderList> orderLists;
	private ImageLoader imageLoader;

	public PaymentAdapter(Context context, ArrayList<OrderListResult.OrderList> orderLists) {
		this.context = context;
		this.orderLists = orderLists;
		// This is the process-wide instance, which needs configuring before displayImage is used.
		imageLoader = ImageLoader.getInstance();
	}

	public void setList(ArrayList<OrderListResult.OrderList> orderLists) {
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
			vHolder.iv_city = (RoundImageView) convertView.findViewById(R.id.iv_city);
			vHolder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			vHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			vHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		// With a null state, none of the row's views are set here.
		if (orderLists.get(position).getState() != null) {
			String stateString = orderLists.get(position).getState();
			if (stateString.equals("103") || stateString.equals("104")
					|| stateString.equals("105") || stateString.equals("106")) {
				vHolder.tv_city.setText(orderLists.get(position).getAddressname());
				vHolder.tv_name.setText(orderLists.get(position).getNickname());
				vHolder.tv_time.setText(orderLists.get(position).getCdate());
				// 多张图片以逗号分隔，显示第一张
				if (orderLists.get(position).getImg().contains(",")) {
					// Example: "a.jpg,b.jpg" loads picUrl + "a.jpg". An image value without a
					// comma loads nothing.
					String[] picUrl = orderLists.get(position).getImg().split(",");
					String urlString = RequestConstants.picUrl + picUrl[0];
					imageLoader.displayImage(urlString, vHolder.iv_city);
				}

				// "106" falls to the last branch, because the outer check admits only 103 to 106.
				if (stateString.equals("103")) {
					vHolder.tv_state.setText("已付款");
				} else if (stateString.equals("104")) {
					vHolder.tv_state.setText("待评价");
				} else if (stateString.equals("105")) {
					vHolder.tv_state.setText("取消中");
				} else {
					vHolder.tv_state.setText("退款中");
				}
			} else {
				vHolder.iv_city.setVisibility(View.GONE);
				vHolder.tv_city.setVisibility(View.GONE);
				vHolder.tv_name.setVisibility(View.GONE);
				vHolder.tv_time.setVisibility(View.GONE);
				vHolder.tv_state.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tv_city, tv_name, tv_time, tv_state;
		private RoundImageView iv_city;
	}
}
