/*
 * Binds guide entries to guide-list rows in reverse order, so position 0 shows the last element.
 * Each row shows the address name, nickname, the first album picture through the shared
 * ImageLoader, and a sex icon. There is no setter; the adapter keeps the list reference given to
 * its constructor.
 */
package com.zallatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallatix.activity.R;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.model.GuideSquareResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 向导广场listview adapter
 */
public class GuideListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<GuideSquareResult.GuideSquareMessage> gsm;
	/**
	 * Overwritten on every getView call with the holder of the row being bound.
	 */
	private ViewHolder vHolder;
	protected ImageLoader imageLoader;
	/**
	 * Holds the split album of the most recently bound entry that had one.
	 */
	private String[] urlshow;

	public GuideListAdapter(Context context,
			ArrayList<GuideSquareResult.GuideSquareMessage> gsm) {
		this.context = context;
		this.gsm = gsm;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return gsm.size();
	}

	@Override
	public Object getItem(int position) {
		// Not reversed, unlike the index getView uses.
		return gsm.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Inflates and caches the four views only when no recycled row is offered.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_guide_list, null);
			vHolder = new ViewHolder();
			vHolder.iv_show = (ImageView) convertView
					.findViewById(R.id.iv_show);
			vHolder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			vHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vHolder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);

			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		// Rows map backwards: with 3 items lastIndex is 2, so position 0 reads element 2 and
		// position 2 reads element 0.
		int lastIndex = gsm.size() - 1;
		vHolder.tv_city.setText(gsm.get(lastIndex - position).getAddressname());
		vHolder.tv_name.setText(gsm.get(lastIndex - position).getNickname());
		// A guide without an album loads no picture; otherwise only its first comma-separated
		// entry is shown.
		if (gsm.get(lastIndex - position).getAlbum() != null) {
			urlshow = gsm.get(lastIndex - position).getAlbum().split(",");
			if (urlshow != null) {
				String picString = urlshow[0];
				// The album entry is appended to RequestConstants.picUrl as it is.
				String urlString = RequestConstants.picUrl + picString;
				imageLoader.displayImage(urlString, vHolder.iv_show);
			}
		}
		// Sex "0" shows the woman icon; any other value, or none, shows the man icon.
		if("0".equals(gsm.get(lastIndex - position).getSex())){//0:女,1:男
			vHolder.iv_sex.setImageResource(R.drawable.woman);
		}else {
			vHolder.iv_sex.setImageResource(R.drawable.man);
		}

		return convertView;
	}

	/**
	 * Caches the views looked up on inflation.
	 */
	class ViewHolder {
		private ImageView iv_show, iv_sex;
		private TextView tv_city, tv_name;
	}
}
