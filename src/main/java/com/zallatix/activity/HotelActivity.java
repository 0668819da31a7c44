/*
 * A form for one hotel entry that returns its fields as an ordered string list. Only the name is
 * checked. Fee and room count go back exactly as typed, so they may be empty strings and the
 * caller has to parse them. Back without saving returns no data.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zallatix.util.ToastHelper;

import java.util.ArrayList;

/**
 * 玩法中某一天的酒店：返回 resultCode 4，"hotel" 为 名称、类型序号(0-4)、费用、房间数、介绍 五项
 */
public class HotelActivity extends BaseFragmentActivity implements View.OnClickListener {

	private LinearLayout layout_back;
	private TextView tv_title;
	private EditText et_hotelname, et_hotelfee, et_roomcount, et_hotelintro;
	private Spinner sp_hoteltype;
	private Button btn_save;
	/**
	 * These are the spinner labels. The chosen label's position is returned, not its text, so
	 * reordering this array changes what stored values mean.
	 */
	private String[] hoteltypes = { "青旅", "2星", "3星", "4星", "5星" };
	private final String mPageName = "HotelActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel);
		initViews();
		registerListeners();
	}

	@Override
	protected void initViews() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("添加酒店");
		et_hotelname = (EditText) findViewById(R.id.et_hotelname);
		et_hotelfee = (EditText) findViewById(R.id.et_hotelfee);
		et_roomcount = (EditText) findViewById(R.id.et_roomcount);
		et_hotelintro = (EditText) findViewById(R.id.et_hotelintro);
		sp_hoteltype = (Spinner) findViewById(R.id.sp_hoteltype);
		sp_hoteltype.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, hoteltypes));
		btn_save = (Button) findViewById(R.id.btn_save);
	}

	@Override
	protected void registerListeners() {
		layout_back.setOnClickListener(this);
		btn_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.btn_save:
			// The name is trimmed, so a name of only spaces counts as empty.
			String name = et_hotelname.getText().toString().trim();
			if (name.equals("")) {
				ToastHelper.showToast(context, "请填写酒店名称", Toast.LENGTH_SHORT);
				// Returning here keeps the screen open and sets no result.
				return;
			}
			ArrayList<String> list_hotel = new ArrayList<String>();
			list_hotel.add(name);
			// The position is returned as a string; for example, picking "3星" yields "2".
			list_hotel.add(sp_hoteltype.getSelectedItemPosition() + "");
			list_hotel.add(et_hotelfee.getText().toString().trim());
			list_hotel.add(et_roomcount.getText().toString().trim());
			// The introduction is kept untrimmed, unlike the other text fields.
			list_hotel.add(et_hotelintro.getText().toString());
			Intent intent = new Intent();
			intent.putStringArrayListExtra("hotel", list_hotel);
			// Code 4 lets the caller tell this reply apart; leaving by back gives the default
			// canceled result.
			setResult(4, intent);
			finish();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
}
