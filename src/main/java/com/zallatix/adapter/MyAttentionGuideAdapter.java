/*
 * Lists followed guides with avatar, city, nickname, sex icon and daily service fee. The message
 * list comes from the constructor or setList, and getView reads every field from it for each
 * position. Avatars come from the shared Universal Image Loader singleton, which loads
 * asynchronously into the reused view, so that singleton must already be initialized with a
 * configuration when rows are bound. Reused rows are found through a ViewHolder kept in the view's
 * tag.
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
import com.zallatix.model.MyAttentionGuide;
import com.zallatix.view.CircleBitmapDisplayer;
import com.zallatix.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyAttentionGuideAdapter extends BaseAdapter {

	private Context context;
	/**
	 * getCount reads its size directly, so it must not be null.
	 */
	private ArrayList<MyAttentionGuide.MyAttentionGuideMessage> myattention;
	
	protected ImageLoader imageLoader;

	/**
	 * 传值
	 * 
	 * @param context
	 * @param myattention
	 */
	public MyAttentionGuideAdapter(Context context,
			ArrayList<MyAttentionGuide.MyAttentionGuideMessage> myattention) {
		this.context = context;
		this.myattention = myattention;
		// The shared instance serves every row, so its caches are shared across adapters.
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * 存值
	 * 
	 * @param myattention
	 */
	public void setList(
			ArrayList<MyAttentionGuide.MyAttentionGuideMessage> myattention) {

		// Only the reference is swapped; rows show the new data once the list view asks for them
		// again.
		this.myattention = myattention;
	}

	@Override
	public int getCount() {
		return myattention.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the guide message object itself, matching what getView binds.
		return myattention.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_myattentionguide, null);

			vHolder = new ViewHolder();

			vHolder.iv_city = (RoundImageView) convertView
					.findViewById(R.id.iv_city);
			vHolder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			vHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			vHolder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
			vHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);

			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// The avatar loads only when a pic path exists. The path is appended to
		// RequestConstants.picUrl, cached in memory and on disk, and drawn as a circle by
		// CircleBitmapDisplayer. Without one the default user drawable replaces what a reused
		// row showed.
		if (myattention.get(position).getPic() != null && !myattention.get(position).getPic().equals("")) {
			
			String picString = myattention.get(position).getPic();
			String urlString = RequestConstants.picUrl + picString;
			
			// Built anew for every bind with memory and disk caching, so the same avatar URL is
			// not downloaded again.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.displayer(new CircleBitmapDisplayer()).build();
			imageLoader.displayImage(urlString,vHolder.iv_city, options);
		}else {
			vHolder.iv_city.setImageResource(R.drawable.user);
		}
		if (myattention != null) {
			// A null address or nickname leaves the text from the view's previous binding in
			// place.
			if (myattention.get(position).getAddressname() != null) {
				vHolder.tv_city.setText(myattention.get(position).getAddressname());
			}
			if (myattention.get(position).getNickname() != null) {
				vHolder.tv_name.setText(myattention.get(position).getNickname());
			}
			// Sex "0" shows the woman icon, and any other value, or none, shows the man icon.
			if ("0".equals(myattention.get(position).getSex())) {
				vHolder.iv_sex.setImageResource(R.drawable.woman);
			}else {
				vHolder.iv_sex.setImageResource(R.drawable.man);
			}
			// The fee is followed by a per-day unit, e.g. "300" shows "300元/天"; a null fee keeps
			// the reused row's text.
			if (myattention.get(position).getServicefee() != null) {
				vHolder.tv_price.setText(myattention.get(position).getServicefee()+"元/天");
			}
		}
		
		
		return convertView;
	}

	class ViewHolder {
		private RoundImageView iv_city;
		private TextView tv_city;
		private TextView tv_introduct;
		private TextView tv_name;
		private ImageView iv_sex;
		private TextView tv_price;
	}

}
