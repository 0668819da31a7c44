/*
 * Binds guide entries to square rows in list order, showing a circular head picture, the address
 * name, nickname, introduction and a sex icon. The head picture comes from RequestConstants.picUrl
 * plus the entry's pic path, loaded through the shared ImageLoader with memory and disk caching.
 * An empty pic shows the default user image instead. setList replaces the list reference without
 * notifying the list view.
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
import com.zallatix.view.CircleBitmapDisplayer;
import com.zallatix.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 向导广场listview adapter
 */
public class GuideSquareAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<GuideSquareResult.GuideSquareMessage> gsm;
	protected ImageLoader imageLoader;

	public GuideSquareAdapter(Context context,
			ArrayList<GuideSquareResult.GuideSquareMessage> gsm) {
		this.context = context;
		this.gsm = gsm;
		imageLoader = ImageLoader.getInstance();
	}
	
	public void setList(ArrayList<GuideSquareResult.GuideSquareMessage> gsm){
		// The caller must call notifyDataSetChanged for the new list to be drawn.
		this.gsm = gsm;
	}

	@Override
	public int getCount() {
		return gsm.size();
	}

	@Override
	public Object getItem(int position) {
		return gsm.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder vHolder;
		// Inflates and caches the views only for rows that are not recycled.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_guide_square, null);
			vHolder = new ViewHolder();
			vHolder.iv_city = (RoundImageView) convertView.findViewById(R.id.iv_city);
			vHolder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			vHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_nickname);
			vHolder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
			vHolder.tv_introduct = (TextView) convertView.findViewById(R.id.tv_introduct);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		if (gsm != null) {
			// An empty path shows the default head, so a reused row does not keep another guide's
			// picture.
			if(!gsm.get(position).getPic().equals("")){
				String picString=gsm.get(position).getPic();
				//拼接图片路径
				String urlString = RequestConstants.picUrl
						+ picString;
				// Built on each bind: caches in memory and on disk and draws the picture as a
				// circle.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
		        .cacheInMemory(true).cacheOnDisk(true)
		        .displayer(new CircleBitmapDisplayer())
		        .build();
				imageLoader.displayImage(urlString, vHolder.iv_city,options);
			}else{
				vHolder.iv_city.setImageResource(R.drawable.user);
			}
			
			
			vHolder.tv_city.setText(gsm.get(position).getAddressname());
			vHolder.tv_name.setText(gsm.get(position).getNickname());
			// setText with a null introduction shows an empty field.
			vHolder.tv_introduct.setText(gsm.get(position).getIntroduce());
			// When sex is null the icon is left as it was; otherwise "0" picks the woman icon and
			// any other value picks the man icon.
			if(gsm.get(position).getSex()!=null){
				if(gsm.get(position).getSex().equals("0")){//0:女,1:男
					vHolder.iv_sex.setImageResource(R.drawable.woman);
				}else{
					vHolder.iv_sex.setImageResource(R.drawable.man);
				}
			}
		}

		return convertView;
	}
	
	/**
	 * Caches the views found when the row was inflated.
	 */
	class ViewHolder {
		private RoundImageView iv_city;
		private ImageView iv_sex;
		private TextView tv_city,tv_introduct,tv_name,tv_price;
	}
}
