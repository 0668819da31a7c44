/*
 * Fills a list with one row per order from a fixed array, showing the address name, nickname,
 * creation date, a text label for the state code and a picture. The array is kept as passed in, so
 * its length sets the row count for the life of the adapter. Rows are inflated once and then
 * reused: getView stores a ViewHolder in the row's tag, and later calls read it back instead of
 * searching the view tree again. Pictures go through the shared ImageLoader instance, which loads
 * them into the round image view.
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

/** 接单 **/
public class ReceiverOrderAdapter extends BaseAdapter
{

	private Context context;
	/**
	 * Stored as passed in, and each list position indexes it directly.
	 */
	private MyAllOrder.OrderResult.MyOrder[] myOrders;
	protected ImageLoader imageLoader;
	private DisplayImageOptions options;

	public ReceiverOrderAdapter(Context context, MyAllOrder.OrderResult.MyOrder[] myOrders)
	{
		this.context = context;
		this.myOrders = myOrders;
		// ImageLoader.getInstance hands back the library's single shared loader, which every row
		// uses.
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount()
	{
		return myOrders.length;
	}

	@Override
	public Object getItem(int position)
	{
		return myOrders[position];
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder vHolder;

		// A null convertView means no row is free for reuse, so one is inflated and its child
		// views are looked up once and cached.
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
			vHolder.iv_city = (RoundImageView) convertView
					.findViewById(R.id.iv_city);

			convertView.setTag(vHolder);
		} else
		{
			vHolder = (ViewHolder) convertView.getTag();
		}

		// Each text is set only when its field is non-null, and a null field sets nothing on that
		// view.
		if (myOrders[position].getAddressname() != null)
		{
			vHolder.tv_city.setText(myOrders[position].getAddressname());
		}

		if (myOrders[position].getNickname() != null)
		{
			vHolder.tv_name.setText(myOrders[position].getNickname());
		}

		if (myOrders[position].getState() != null)
		{
			String stateString = myOrders[position].getState();
			// Codes 101 through 106 and 201 through 203 each map to a fixed label. Any other code
			// sets no label.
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
			} else if (stateString.equals("201"))
			{
				vHolder.tv_state.setText("已完成");
			} else if (stateString.equals("202"))
			{
				vHolder.tv_state.setText("已关闭");
			} else if (stateString.equals("203"))
			{
				vHolder.tv_state.setText("已挂起");
			}
		}

		if (myOrders[position].getCdate() != null)
		{
			vHolder.tv_time.setText(myOrders[position].getCdate());
		}

		// Only the first entry of the image string is used. For "a.jpg,b.jpg" the loader gets
		// picUrl + "a.jpg", and a lone "a.jpg" loads picUrl + "a.jpg".
		if (myOrders[position].getImg() != null
				&& !myOrders[position].getImg().isEmpty())
		{
			String[] picUrl = myOrders[position].getImg().split(",");
			if (picUrl != null)
			{
				String urlString = RequestConstants.picUrl + picUrl[0];
				imageLoader.displayImage(urlString, vHolder.iv_city);
			}
		}

		return convertView;
	}

	/**
	 * Caches a row's child views so a reused row skips findViewById.
	 */
	class ViewHolder
	{
		private TextView tv_city, tv_name, tv_time, tv_state;
		private RoundImageView iv_city;
	}
}
