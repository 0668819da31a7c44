/*
 * Backs a list of editable rows, each with a name field and a card field, over a list of maps
 * keyed "name" and "card". getView fills both fields from the map at its position and attaches
 * watchers that write every edit back into that same map, so getList returns what the user typed.
 * A tap on a row's delete area passes that row's position to the hosting context, if the context
 * implements DeleteClick. After the host changes the list, it hands the list back through AddList
 * or RemoveList along with a flag that the adapter stores.
 */
package com.zallatix.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zallatix.activity.R;

import java.util.HashMap;
import java.util.List;

public class AddPersonAdapter extends BaseAdapter {
	/**
	 * Assigned only when the context given to the constructor implements DeleteClick; otherwise it
	 * stays null.
	 */
	private DeleteClick deleteClick;// 删除点击回调事件
	private  MyOnClickListener myOnClickListener;
	private Context context;
	/**
	 * Holds the row bound most recently; getView copies it into a final local so each watcher
	 * keeps the holder of its own row.
	 */
	ViewHolder vHolder;
	private boolean flag = true;// item最后一个控件加载时是否是回显的控件加载，针对在填写姓名或证件时点击删除时最后一个加载的是填写框
	
	private List<HashMap<String,String>> list;
	public AddPersonAdapter(Context context,List<HashMap<String,String>> list){
		this.context = context;
		this.list = list;
		if (context instanceof DeleteClick) {
			deleteClick = (DeleteClick) context ;
		}
	}
	/*
	 * 如有数据作为初始化
	 */
	public void AddList(List<HashMap<String,String>>list,boolean flag){
		// Only the reference and flag are replaced; nothing here calls notifyDataSetChanged, so
		// the list redraws only when that is called.
		this.list=list;
		this.flag = flag;
	}
	
	/*
	 * 删除后传数据
	 */
	public void RemoveList(List<HashMap<String, String>> list,boolean flag){
		// Same as AddList: the list and flag are swapped and no redraw is requested.
		this.list = list;
		this.flag = flag;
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
	public List<HashMap<String,String>> getList(){
		return list;
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered, and its views are cached in a
		// holder stored as the tag.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_personmessage,
					null);
			vHolder.et_name = (EditText) convertView.findViewById(R.id.et_name);
			vHolder.et_card = (EditText) convertView.findViewById(R.id.et_card);
			vHolder.layout_delete = (LinearLayout) convertView.findViewById(R.id.layout_delete);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		final ViewHolder holder = vHolder;
		// Rewritten on every bind, including reuse, so watchers already attached to this view read
		// the position the view now shows.
		holder.position = position;
		if (list!=null) {//每项都回显list中的数据
			// On a reused row the earlier watchers are still attached, so these setText calls
			// write the shown values back into the map at the new position; a missing key displays
			// as empty and is then stored as an empty string.
			vHolder.et_name.setText(list.get(position).get("name"));
			vHolder.et_card.setText(list.get(position).get("card"));
		}
		
		// The watchers write into the map of the position this view shows now (holder.position).
		vHolder.et_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				list.get(holder.position).put("name", s.toString());
			}
		});
		
		vHolder.et_card.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				list.get(holder.position).put("card", s.toString());
			}
		});
		//删除布局的点击事件listener
		vHolder.layout_delete.setOnClickListener(new MyOnClickListener(position));
		return convertView;
	}

	class ViewHolder {
		private EditText et_name, et_card;
		private LinearLayout layout_delete;
		private int position;
	}
	/**
	 * delete item的点击回调
	 *
	 */
	public interface DeleteClick{
		/**
		 * Receives the list position of the row whose delete area was tapped.
		 */
		void myclick(int position);
	}
	
	public class MyOnClickListener implements View.OnClickListener{
		/**
		 * Fixed when the listener is built in getView.
		 */
		private int pos;
		public MyOnClickListener(int position){
			this.pos = position;
		}
		@Override
		public void onClick(View v) {
			deleteClick.myclick(pos);
		
		}
	}

}
