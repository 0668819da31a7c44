/*
 * Shows a checkable list with one row per item, labelled by its view name, and keeps each row's
 * checked state in a boolean array that runs parallel to the items. Rows whose name appears in
 * list_scient start out checked. Every checkbox change, whether it comes from the user or from
 * binding a row, is written to that array and passed to the context through CheckedInterface, so
 * the context has to implement it.
 */
package com.zallatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zallatix.activity.R;
import com.zallatix.model.ScientResult;

import java.util.ArrayList;

public class ScientAdapter extends BaseAdapter
{

	private Context context;
	private ScientResult.ScientMessage[] sm;
	private ArrayList<String> list_scient;
	/**
	 * One flag per item, the same length as sm. Row views are reused for other positions, so the
	 * checked state lives here and not in the checkboxes.
	 */
	private boolean[] checks;
	private CheckedInterface checkedInterface;

	public ScientAdapter(Context context, ScientResult.ScientMessage[] sm,
			ArrayList<String> list_scient)
	{
		this.context = context;
		this.sm = sm;
		this.list_scient = list_scient;
		if (context instanceof CheckedInterface)
		{
			// Stays null unless the context implements CheckedInterface.
			checkedInterface = (CheckedInterface) context;
		}

		checks = new boolean[sm.length];

	}

	@Override
	public int getCount()
	{
		return sm.length;
	}

	@Override
	public Object getItem(int position)
	{
		return sm[position];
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
					R.layout.item_addscient, null);

			vHolder.tv_scient = (TextView) convertView
					.findViewById(R.id.tv_scient);
			vHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox);

			convertView.setTag(vHolder);
		} else
		{
			vHolder = (ViewHolder) convertView.getTag();
		}

		// A name found in list_scient sets its flag to true on every bind. This step never clears
		// a flag.
		if (list_scient != null)
		{
			if (list_scient.contains(sm[position].getViewname()))
			{
				checks[position] = true;
			}
		}
		vHolder.tv_scient.setText(sm[position].getViewname());
		// The listener is replaced before setChecked is called. On a reused row, the change then
		// fires for this position and not for the row's previous one.
		vHolder.checkBox.setOnCheckedChangeListener(new MyCheckedListener(
				position));
		vHolder.checkBox.setChecked(checks[position]);

		return convertView;
	}

	class ViewHolder
	{
		private TextView tv_scient;
		private CheckBox checkBox;
	}

	public interface CheckedInterface
	{
		public void myonchecked(int pos, boolean check);
	}

	/**
	 * Remembers the position it was created for and reports each toggle under that position.
	 */
	public class MyCheckedListener implements CompoundButton.OnCheckedChangeListener
	{
		private int pos;

		public MyCheckedListener(int position)
		{
			pos = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton cb, boolean ischeck)
		{
			checks[pos] = ischeck;
			checkedInterface.myonchecked(pos, ischeck);
		}
	}
}
