/*
 * Shows order rows from a list but fills only those whose state code is 101 through 106. Rows with
 * any other code have all their views hidden, so a blank row stays in place. Filled rows get the
 * address name, creation date, nickname, a state label and the first image through the shared
 * ImageLoader. setList replaces the list without refreshing, so callers refresh afterwards. A row
 * whose state is null is neither filled nor hidden and keeps what its reused views last showed.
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

public class UnFinishAdapter extends BaseAdapter
{

	private Context context;
	/**
	 * Read on every call, so a list set through setList takes effect on the next refresh.
	 */
	private ArrayList<OrderListResult.OrderList> orderLists;
	protected ImageLoader imageLoader;

	public UnFinishAdapter(Context context, ArrayList<OrderListResult.OrderList> orderLists)
	{
		this.context = context;
		this.orderLists = orderLists;
		imageLoader = ImageLoader.getInstance();
	}

	public void setList(ArrayList<OrderListResult.OrderList> orderLists)
	{
		this.orderLists = orderLists;
	}

	@Override
	public int getCount()
	{
		// Counts every order, including those whose rows end up hidden.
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

		// With no row to reuse, one is inflated and its views are cached in the tag for later
		// binds.
		if (convertView == null)
		{
			vHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_allguide, null);

			vHolder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			vHolder.iv_city = (RoundImageView) convertView
					.findViewById(R.id.iv_city);
			vHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vHolder.tv_state = (TextView) convertView
					.findViewById(R.id.tv_state);

			convertView.setTag(vHolder);
		} else
		{
			vHolder = (ViewHolder) convertView.getTag();
		}

		if (orderLists.get(position).getState() != null)
		{
			String stateString = orderLists.get(position).getState();
			// Six codes count as unfinished here, and the label chain below covers exactly these
			// six.
			if (stateString.equals("101") || stateString.equals("102")
					|| stateString.equals("103") || stateString.equals("104")
					|| stateString.equals("105") || stateString.equals("106"))
			{
				// A reused row may have been hidden for another state, so its views are shown
				// again.
				vHolder.iv_city.setVisibility(View.VISIBLE);
				vHolder.tv_city.setVisibility(View.VISIBLE);
				vHolder.tv_name.setVisibility(View.VISIBLE);
				vHolder.tv_time.setVisibility(View.VISIBLE);
				vHolder.tv_state.setVisibility(View.VISIBLE);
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
				}

				// A null field skips setText, so the view keeps whatever text it had.
				if (orderLists.get(position).getAddressname() != null)
				{
					vHolder.tv_city.setText(orderLists.get(position)
							.getAddressname());
				}
				if (orderLists.get(position).getCdate() != null)
				{
					vHolder.tv_time.setText(orderLists.get(position).getCdate());
				}
				if (orderLists.get(position).getNickname() != null)
				{
					vHolder.tv_name.setText(orderLists.get(position)
							.getNickname());
				}

				// Loads only the first entry of a comma-separated image string. For "x.png,y.png"
				// that is picUrl + "x.png". A single name without a comma loads that name.
				if (orderLists.get(position).getImg() != null
						&& !orderLists.get(position).getImg().isEmpty())
				{
					String[] picUrl = orderLists.get(position).getImg()
							.split(",");
					if (picUrl != null)
					{
						String urlString = RequestConstants.picUrl + picUrl[0];
						imageLoader.displayImage(urlString, vHolder.iv_city);
					}
				}

			} else
			{
				// GONE rather than INVISIBLE, so the hidden views take no space in the row.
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
	 * Holds one row's views so that reuse skips the lookups.
	 */
	class ViewHolder
	{
		private TextView tv_city, tv_name, tv_time, tv_state;
		private RoundImageView iv_city;
	}
}
