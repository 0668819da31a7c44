/*
 * Shows order rows from a list and fills only those with state code 101 or 102. Any other code
 * hides every view in the row. Filled rows show the address name, nickname, creation date, the
 * first picture loaded through the shared ImageLoader, and a state label. setList only swaps the
 * list reference, so a refresh must follow.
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

public class UnPaymentAdapter extends BaseAdapter
{

	private Context context;
	private ArrayList<OrderListResult.OrderList> orderLists;
	private ImageLoader imageLoader;

	public UnPaymentAdapter(Context context, ArrayList<OrderListResult.OrderList> orderLists)
	{
		this.context = context;
		this.orderLists = orderLists;
		imageLoader = ImageLoader.getInstance();
	}

	public void setList(ArrayList<OrderListResult.OrderList> orderLists)
	{
		// Takes effect on the next getCount or getView call.
		this.orderLists = orderLists;
	}

	@Override
	public int getCount()
	{
		return orderLists.size();
	}

	@Override
	public Object getItem(int position)
	{
		return orderLists.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder vHolder;

		// A fresh row is inflated only when none is offered for reuse, and its views are found
		// once and kept in the tag.
		if (convertView == null)
		{
			vHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_allguide, null);

			vHolder.iv_city = (RoundImageView) convertView
					.findViewById(R.id.iv_city);
			vHolder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			vHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vHolder.tv_state = (TextView) convertView
					.findViewById(R.id.tv_state);
			vHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

			convertView.setTag(vHolder);
		} else
		{
			vHolder = (ViewHolder) convertView.getTag();
		}

		// A null state skips both filling and hiding, so the row's views stay as they were.
		if (orderLists.get(position).getState() != null)
		{
			String stateString = orderLists.get(position).getState();
			// Codes 101 and 102 are the only ones treated as unpaid here.
			if (stateString.equals("101") || stateString.equals("102"))
			{
				// A reused row may have been hidden for another state, so its views are shown
				// again.
				vHolder.iv_city.setVisibility(View.VISIBLE);
				vHolder.tv_city.setVisibility(View.VISIBLE);
				vHolder.tv_name.setVisibility(View.VISIBLE);
				vHolder.tv_time.setVisibility(View.VISIBLE);
				vHolder.tv_state.setVisibility(View.VISIBLE);
				// These three are set without null checks, and TextView shows a null value as
				// empty text.
				vHolder.tv_city.setText(orderLists.get(position).getAddressname());
				vHolder.tv_name.setText(orderLists.get(position).getNickname());
				vHolder.tv_time.setText(orderLists.get(position).getCdate());
				// Only the first comma-separated entry is loaded. For "p.jpg,q.jpg" the loader gets
				// picUrl + "p.jpg", and for a lone "p.jpg" it gets picUrl + "p.jpg".
				if (orderLists.get(position).getImg() != null
						&& !orderLists.get(position).getImg().isEmpty())
				{
					String[] picUrl = orderLists.get(position).getImg().split(",");
					if (picUrl != null)
					{
						String urlString = RequestConstants.picUrl + picUrl[0];
						imageLoader.displayImage(urlString, vHolder.iv_city);
					}
				}

				if (stateString.equals("101"))
				{
					vHolder.tv_state.setText("待接单");
				} else if (stateString.equals("102"))
				{
					vHolder.tv_state.setText("制作中");
				} else if (stateString.equals("103"))
				{
					vHolder.tv_state.setText("已付款");
				} else if (stateString.equals("104"))
				{
					vHolder.tv_state.setText("待评价");
				} else if (stateString.equals("105"))
				{
					vHolder.tv_state.setText("取消中");
				} else if (stateString.equals("106"))
				{
					vHolder.tv_state.setText("退款中");
				} else if (stateString.equals("203"))
				{
					vHolder.tv_state.setText("已挂起");
				}
			} else
			{
				// Every view in the row is removed from layout, so the row collapses to its
				// container.
				vHolder.iv_city.setVisibility(View.GONE);
				vHolder.tv_city.setVisibility(View.GONE);
				vHolder.tv_name.setVisibility(View.GONE);
				vHolder.tv_time.setVisibility(View.GONE);
				vHolder.tv_state.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Cached views for one row, filled once at inflation.
	 */
	class ViewHolder
	{
		private TextView tv_city, tv_name, tv_time, tv_state;
		private RoundImageView iv_city;
	}
}
