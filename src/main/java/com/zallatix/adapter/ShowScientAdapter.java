/*
 * Lists strings, each with a delete icon, for one parent entry given by parentposition. A click on
 * a row's icon calls the context's deleteclick with the parent position, the row position and the
 * clicked view, so the context decides what removal means. The list is read by reference on every
 * call, so edits to it appear after the adapter is refreshed.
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

import java.util.ArrayList;

public class ShowScientAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<String> list;
	/**
	 * Fixed for the life of the adapter and sent along with every delete click.
	 */
	private int parentpos;
	private DeleteOnClickInterface dClickInterface;

	public ShowScientAdapter(Context context, ArrayList<String> list,
			int parentposition)
	{
		this.context = context;
		this.list = list;
		this.parentpos = parentposition;

		if (context instanceof DeleteOnClickInterface)
		{
			// Stays null unless the context implements DeleteOnClickInterface.
			dClickInterface = (DeleteOnClickInterface) context;
		}
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder vHolder;

		if (convertView == null)
		{
			vHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_showscient, null);
			vHolder.iv_delete = (ImageView) convertView
					.findViewById(R.id.iv_delete);
			vHolder.tv_scient = (TextView) convertView
					.findViewById(R.id.tv_scient);

			convertView.setTag(vHolder);
		} else
		{
			vHolder = (ViewHolder) convertView.getTag();
		}

		vHolder.tv_scient.setText(list.get(position));
		// A new listener on each bind ties the icon to the current position, because a reused row
		// may have shown another one before.
		vHolder.iv_delete.setOnClickListener(new MyOnDeleteClick(
				position, parentpos));

		return convertView;
	}

	class ViewHolder
	{
		private TextView tv_scient;
		private ImageView iv_delete;
	}

	public interface DeleteOnClickInterface
	{
		public void deleteclick(int parentPosition, int position, View item);
	}

	public class MyOnDeleteClick implements View.OnClickListener
	{
		private int pos, parentpos;

		public MyOnDeleteClick(int position, int parentpos)
		{
			this.pos = position;
			this.parentpos = parentpos;
		}

		@Override
		public void onClick(View view)
		{
			dClickInterface.deleteclick(parentpos, pos, view);
		}
	}
}
