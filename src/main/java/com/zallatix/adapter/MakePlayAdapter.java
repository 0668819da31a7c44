/*
 * Builds one row per day of a trip plan: a day label, an optional hotel block and a nested scenic
 * list. Per-day data lives in two parallel lists of string lists indexed by day, list_all for
 * scenic items and list_allhotel for the hotel, which the caller swaps in through setList or
 * UpdateList. In getView the hotel strings fill the text fields, and the day's scenic strings
 * become a new ShowScientAdapter on the nested MyListView. Taps on the add-hotel, add-scenic and
 * delete controls all go to the context's OnClickInterface with the day index, and the receiver
 * tells them apart by the view id.
 */
package com.zallatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallatix.activity.R;
import com.zallatix.view.MyListView;

import java.util.ArrayList;

/**
 * 制定行程adapter
 */
public class MakePlayAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Both are scratch references, overwritten on each bind with the current day's scenic or hotel
	 * list.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	private ArrayList<String> list_hotel = new ArrayList<String>();

	/**
	 * Kept as a field and reassigned on every getView, so it only ever points at the holder of the
	 * row bound last.
	 */
	private ViewHolder vHolder;

	private ArrayList<ArrayList<String>> list_all = new ArrayList<ArrayList<String>>();
	/**
	 * Outer index is the day. A non-empty hotel entry is read as five strings: name, type index,
	 * price, room count and intro.
	 */
	public ArrayList<ArrayList<String>> list_allhotel = new ArrayList<ArrayList<String>>();

	/**
	 * Sets the row count regardless of how many entries the two lists hold.
	 */
	private int daycount;
	private String[] hoteltype = new String[] { "青旅", "2星", "3星", "4星", "5星" };

	private int pos;
	private LinearLayout layout;
	private boolean flag;
	private int checkposition;
	
	private OnClickInterface onClickInterface;	//点击事件接口
	
	/**
	 * 
	 * @param context
	 * @param daycount
	 */
	public MakePlayAdapter(Context context, int daycount) {
		// This constructor leaves both lists empty, so rows show no hotel block and no scenic list
		// until setList or UpdateList supplies data.
		this.context = context;
		this.daycount = daycount;
		if (context instanceof OnClickInterface) {
			onClickInterface = (OnClickInterface) context;
		}
	}
	
	/**
	 * True only through the editing constructor, and it makes getView bind the scenic list before
	 * the size checks below.
	 */
	private boolean isflag = false;
	/**
	 * 编辑
	 * @param context
	 * @param daycount
	 * @param list_all
	 * @param list_allhotel
	 * @param isflag
	 */
	public MakePlayAdapter(Context context, int daycount, ArrayList<ArrayList<String>> list_all,
			ArrayList<ArrayList<String>> list_allhotel, boolean isflag) {
		this.context = context;
		this.daycount = daycount;
		this.list_all = list_all;
		this.list_allhotel = list_allhotel;
		this.isflag = isflag;
		if (context instanceof OnClickInterface) {
			onClickInterface = (OnClickInterface) context;
		}
	}
	
	/**
	 * 
	 * @param list_all
	 *            保存传递过来的值
	 */
	public void setList(ArrayList<ArrayList<String>> list_allhotel,
			ArrayList<ArrayList<String>> list_all, int positon) {
		// checkposition is the day whose scenic list changed.
		this.list_all = list_all;
		this.checkposition = positon;
		this.list_allhotel = list_allhotel;
	}
	
	/**
	 * 	//下标  具体项目   传值回来
	 * @param list_allhotel
	 * @param list_all
	 */
	 public void UpdateList( ArrayList<ArrayList<String>> list_allhotel,
				ArrayList<ArrayList<String>> list_all) {
		// Unlike setList, this leaves checkposition as it was.
		this.list_all = list_all;
		this.list_allhotel = list_allhotel;
	}
	
	public void notise(boolean flag) {
		this.flag = flag;
	}

	@Override
	public int getCount() {
		// When either list is non-empty, getView calls get(position) on it for every day, so it
		// must hold at least daycount entries or an IndexOutOfBoundsException follows.
		return daycount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the day's data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_makeplay, null);

			vHolder = new ViewHolder();

			vHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			vHolder.btn_addhotel = (Button) convertView
					.findViewById(R.id.btn_hotel);
			vHolder.btn_addscient = (Button) convertView
					.findViewById(R.id.btn_jindian);
			vHolder.lv_scient = (MyListView) convertView
					.findViewById(R.id.lv_scient);
			vHolder.et_count = (TextView) convertView.findViewById(R.id.et_count);
			vHolder.et_price = (TextView) convertView.findViewById(R.id.et_price);
			vHolder.layout_hotel = (LinearLayout) convertView
					.findViewById(R.id.layout_hotel);
			vHolder.layout_delete = (LinearLayout) convertView
					.findViewById(R.id.layout_delete);
			vHolder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
			vHolder.et_intro = (TextView)convertView.findViewById(R.id.et_play);
			vHolder.tv_hotel = (TextView)convertView.findViewById(R.id.tv_hotel);

			convertView.setTag(vHolder);

		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		pos = position;
		vHolder.tv_day.setText("第" + (position + 1) + "天");
		// Each listener holds its own position, so the stored pos field plays no part in which day
		// a click reports.
		vHolder.btn_addscient.setOnClickListener(new MyOnClickedListener(position));
		vHolder.btn_addhotel.setOnClickListener(new MyOnClickedListener(position));
		vHolder.layout_delete.setOnClickListener(new MyOnClickedListener(position));

		// The hotel block shows only when the day's list is non-empty, and the reads below need at
		// least five entries.
		if (list_allhotel != null && list_allhotel.size() > 0) {
			list_hotel = list_allhotel.get(position);
			if (list_hotel != null && list_hotel.size() > 0) {
				vHolder.layout_hotel.setVisibility(View.VISIBLE);
				vHolder.tv_hotel.setText(list_hotel.get(0));
				// An empty type leaves the type text as it was. Otherwise the value must be 0
				// to 4; for example, "2" shows "3星".
				if (!list_hotel.get(1).equals("")) {
					// A type string that is not a number throws NumberFormatException here.
					int select = Integer.parseInt(list_hotel.get(1));
					vHolder.tv_type.setText(hoteltype[select]);
				}
				vHolder.et_price.setText(list_hotel.get(2));
				vHolder.et_count.setText(list_hotel.get(3));
				vHolder.et_intro.setText(list_hotel.get(4));
			} else {
				vHolder.layout_hotel.setVisibility(View.GONE);
			}
		} else {
			vHolder.layout_hotel.setVisibility(View.GONE);
		}
		
		// In edit mode list_all must already hold this day, because there is no null or size
		// check. When list_all is non-empty, the binding below then replaces this adapter.
		if (isflag) {
			list = list_all.get(position);
			ShowScientAdapter adapter = new ShowScientAdapter(
					context, list, position);
					vHolder.lv_scient.setAdapter(adapter);
		}
		if (list_all != null && list_all.size() > 0) {

			list = list_all.get(position);

			// Every row gets its own day's adapter, since a reused view may still hold another
			// day's.
			if (list != null) {

				ShowScientAdapter adapter = new ShowScientAdapter(
						context, list, position);

				vHolder.lv_scient.setAdapter(adapter);
			}
		}

		return convertView;
	}

	public class ViewHolder {

		private Button btn_addscient;
		private Button btn_addhotel;
		private MyListView lv_scient;
		private TextView tv_type;
		private TextView et_count;
		private TextView et_price;
		private TextView et_intro;
		private TextView tv_hotel;
		private LinearLayout layout_hotel;
		private LinearLayout layout_type;
		private LinearLayout layouthotel;
		private LinearLayout layout_delete;
		private TextView tv_day;
	}

	public class MyOnClickedListener implements View.OnClickListener {
	
		private int pos;

		public MyOnClickedListener(int position) {
			pos = position;
		}

		@Override
		public void onClick(View v) {
			// Ids other than the three handled cases do nothing.
			switch (v.getId()) {
			case R.id.btn_hotel:// 添加酒店
				// onClickInterface is set only when the constructor's context implements
				// OnClickInterface.
				onClickInterface.myonclick(pos, v);
				break;

			case R.id.btn_jindian:

				onClickInterface.myonclick(pos, v);
				
				break;
				
			case R.id.layout_delete:
				
				onClickInterface.myonclick(pos, v);
				break;
			}
		}
	}
	
	/**
	 * Receives the day index of the row and the clicked view, whose id says which control was
	 * tapped.
	 */
	public interface OnClickInterface{
		void myonclick(int pos, View v);
	}
}
