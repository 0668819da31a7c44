/*
 * Binds each order message to a row showing its content and creation date. Rows are recycled
 * through a ViewHolder kept in the view tag.
 */
package com.zallatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallatix.activity.R;
import com.zallatix.model.OrderMessageResult;

import java.util.ArrayList;

/**
 * 订单消息列表。setList 只替换列表，由调用者 notifyDataSetChanged
 */
public class OrderListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * setList reassigns this list without copying it. getCount and getView read whichever list is
	 * held, so changes show after notifyDataSetChanged.
	 */
	private ArrayList<OrderMessageResult.OrderMessage> om;

	public OrderListAdapter(Context context, ArrayList<OrderMessageResult.OrderMessage> om) {
		this.context = context;
		this.om = om;
	}

	public void setList(ArrayList<OrderMessageResult.OrderMessage> om) {
		this.om = om;
	}

	@Override
	public int getCount() {
		return om.size();
	}

	@Override
	public Object getItem(int position) {
		return om.get(position);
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
			// Inflating with a null parent skips the parent's layout params, so the row root's
			// width and height attributes are not applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ordermessage, null);
			vHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			vHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			// The holder in the tag lets a recycled row skip findViewById.
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		vHolder.tv_content.setText(om.get(position).getContent());
		vHolder.tv_time.setText(om.get(position).getCdate());
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_content, tv_time;
	}
}
