/*
 * Shows system messages from a list, each row with its content, a date and a button that is
 * visible only for messages flagged as registration. The button opens RegistGuideTwoActivity from
 * the adapter's context. setList swaps in a new list, and the caller must still refresh the view
 * for rows to change. Dates arrive as strings of seconds since the epoch and are formatted by
 * getDateToString.
 */
package com.zallatix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zallatix.activity.R;
import com.zallatix.activity.RegistGuideTwoActivity;
import com.zallatix.model.SystemMessageResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SystemMessageAdapter extends BaseAdapter
{

	private Context context;
	private ArrayList<SystemMessageResult.SystemMessage> sm;
	private SimpleDateFormat sf = null;

	public SystemMessageAdapter(Context context, ArrayList<SystemMessageResult.SystemMessage> sm)
	{
		this.context = context;
		this.sm = sm;
	}

	/**
	 * Replaces the list reference only. No notifyDataSetChanged is called here.
	 */
	public void setList(ArrayList<SystemMessageResult.SystemMessage> sm)
	{
		this.sm = sm;
	}

	@Override
	public int getCount()
	{
		return sm.size();
	}

	@Override
	public Object getItem(int position)
	{
		return sm.get(position);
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

		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_system, null);
			vHolder = new ViewHolder();
			vHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_chatcontent);
			vHolder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_sendtime);
			vHolder.btn_guide = (Button) convertView
					.findViewById(R.id.btn_beguide);

			convertView.setTag(vHolder);
		} else
		{
			vHolder = (ViewHolder) convertView.getTag();
		}

		// A value of "1" shows the button and anything else hides it. Hiding it also resets a
		// reused row that showed it before.
		if (sm.get(position).getIsregister().equals("1"))
		{
			vHolder.btn_guide.setVisibility(View.VISIBLE);
			vHolder.btn_guide.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(context,
							RegistGuideTwoActivity.class);
					context.startActivity(intent);
				}
			});
		} else
		{
			vHolder.btn_guide.setVisibility(View.GONE);
		}

		vHolder.tv_content.setText(sm.get(position).getContent());

		if (sm.get(position).getCdate() != null)
		{
			// cdate holds seconds, and multiplying by 1000 gives the milliseconds that Date
			// expects, so "60" becomes 60000. A non-numeric string throws NumberFormatException.
			long time = Long.parseLong(sm.get(position).getCdate());
			String date = getDateToString(time * 1000);
			vHolder.tv_date.setText(date);
		}

		return convertView;
	}

	class ViewHolder
	{
		private TextView tv_content, tv_date, tv_id;
		private Button btn_guide;
	}

	/**
	 * Formats milliseconds as year, month and day with Chinese unit characters. A new formatter is
	 * built on every call.
	 */
	public String getDateToString(long time)
	{
		Date d = new Date(time);
		sf = new SimpleDateFormat("yyyy年MM月dd日");
		return sf.format(d);
	}

}
