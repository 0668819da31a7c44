/*
 * Lets the user set a seat count with plus and minus buttons or by typing, then returns it to the
 * caller. The field starts from the "carseat" extra, and an empty string shows as 0. Each press
 * re-reads the field, so typed values and button changes stay in step. The confirm text sends the
 * field text back with result code 555555.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallatix.util.ToastHelper;
import com.umeng.analytics.MobclickAgent;

public class CarSeatActivity extends BaseFragmentActivity implements OnClickListener {

	private ImageView iv_back;
	private TextView tv_title , tv_right ;
	private LinearLayout layout_back;
	private Button btn_remove, btn_add;
	private EditText et_count ;
	private String carseat ;
	/**
	 * count is re-read from the field on every press before it is used, so its starting value of 1
	 * is never displayed.
	 */
	private int resultcode = 555555 , count = 1 ;
	private final String mPageName = "CarSeatActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seat);
		initViews();
		registerListeners();
	}
	
	@Override
	protected void initViews() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_right = (TextView) findViewById(R.id.tv_message);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right.setText("确定");
		tv_right.setVisibility(View.VISIBLE);
		tv_title.setText("座位");
		
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_remove = (Button) findViewById(R.id.btn_remove);
		et_count = (EditText) findViewById(R.id.et_count);
		carseat = getIntent().getStringExtra("carseat");
		if (carseat.equals("")) {
			et_count.setText("0");
		}else {
			et_count.setText(carseat);
		}
	}

	@Override
	protected void registerListeners() {
		tv_right.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		btn_remove.setOnClickListener(this);
		layout_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_add:
			// Text longer than nine characters is refused before parsing. Nine digits (at most
			// 999,999,999) always fit an int, while ten may not.
			if (et_count.getText().toString().length() > 9) {
				ToastHelper.showToast(context, "您输入的人数过多，请重新输入", Toast.LENGTH_SHORT);
			}else {
				// An empty field counts as 0, so pressing plus shows 1. A field holding 3 becomes
				// 4, and minus is enabled again.
				count = et_count.getText().length() == 0 ? 0 : Integer.parseInt(et_count.getText().toString());
				count++;
				et_count.setText(""+count);
				btn_remove.setEnabled(true);
			}
			break;
		case R.id.btn_remove:
			if (et_count.getText().toString().length() > 9) {
				ToastHelper.showToast(context, "您输入的人数过多，请重新输入", Toast.LENGTH_SHORT);
			}else {
				count = et_count.getText().length() == 0 ? 0 : Integer.parseInt(et_count.getText().toString());
				// The count only drops while it is above 1, so minus never takes it below 1. At 1,
				// at 0 or with an empty field, minus is disabled until plus is pressed.
				if (count > 1) {
					btn_remove.setEnabled(true);
					count--;
					et_count.setText("" + count);
				} else {
					btn_remove.setEnabled(false);
				}
			}
			break;
		case R.id.layout_back:
			finish();
			break;
		case R.id.tv_message:
			Bundle bundle = new Bundle();
			// The field text is returned as is, without parsing or range checks.
			bundle.putString("seat", et_count.getText().toString());
			Intent intent = getIntent();
			intent.putExtras(bundle);
			setResult(resultcode, intent);
			finish();
			break ;
		default:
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
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}
}
