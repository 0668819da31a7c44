package com.zallatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallatix.activity.R;

import java.util.ArrayList;

/**
 * 导游提供的服务：list 为名称，list_pic 为对应的图标，两者一一对应
 */
public class ServiceTypeAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> list;
	private ArrayList<Integer> list_pic;

	public ServiceTypeAdapter(Context context, ArrayList<String> list,
			ArrayList<Integer> list_pic) {
		this.context = context;
		this.list = list;
		this.list_pic = list_pic;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
					R.layout.item_servicetype, null);
			vHolder.iv_service = (ImageView) convertView.findViewById(R.id.iv_service);
			vHolder.tv_service = (TextView) convertView.findViewById(R.id.tv_service);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		vHolder.iv_service.setImageResource(list_pic.get(position));
		vHolder.tv_service.setText(list.get(position));
		return convertView;
	}

	private class ViewHolder {
		private ImageView iv_service;
		private TextView tv_service;
	}
}
