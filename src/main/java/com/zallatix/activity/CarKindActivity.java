/*
 * Lets the user pick one of four vehicle types and hands the choice back to the caller. initViews
 * reads the current choice from the "carkind" extra and highlights the button whose label equals
 * it. Each tap on a type resets the buttons through initButton, highlights the tapped one and
 * stores its label in carkind. The confirm text returns carkind with result code 444444, while the
 * back area just finishes.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class CarKindActivity extends BaseFragmentActivity implements OnClickListener {

	private ImageView iv_back;
	private TextView tv_title , tv_right;
	private LinearLayout layout_back;
	private Button btn_nocar , btn_car , btn_vehicle , btn_suv;
	/**
	 * The caller receives this code only on confirm; the back area finishes without setting any
	 * result.
	 */
	private int resultcode = 444444 ;
	private String carkind ;
	private final String mPageName = "CarKindActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carkind);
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
		tv_title.setText("车型");
		
		btn_nocar = (Button) findViewById(R.id.btn_nocar);
		btn_car = (Button) findViewById(R.id.btn_car);
		btn_vehicle = (Button) findViewById(R.id.btn_vehicle);
		btn_suv = (Button) findViewById(R.id.btn_suv);
		
		// If the extra is absent, carkind is null, no label equals it, and no button starts
		// highlighted.
		carkind = getIntent().getStringExtra("carkind");
		
		initButton();
		// The no-car and car checks are chained with else if, while vehicle and SUV are tested on
		// their own. A button lights up only when its label text matches carkind exactly.
		if (btn_nocar.getText().toString().equals(carkind)) {
			btn_nocar.setBackgroundResource(R.drawable.city_selection);
			btn_nocar.setTextColor(Color.WHITE);
		}else if (btn_car.getText().toString().equals(carkind)) {
			btn_car.setBackgroundResource(R.drawable.city_selection);
			btn_car.setTextColor(Color.WHITE);

		}
		if (btn_vehicle.getText().toString().equals(carkind)) {
			btn_vehicle.setBackgroundResource(R.drawable.city_selection);
			btn_vehicle.setTextColor(Color.WHITE);
		}
		if (btn_suv.getText().toString().equals(carkind)) {
			btn_suv.setBackgroundResource(R.drawable.city_selection);
			btn_suv.setTextColor(Color.WHITE);
		}
	}

	@Override
	protected void registerListeners() {
		tv_right.setOnClickListener(this);
		btn_nocar.setOnClickListener(this);
		btn_car.setOnClickListener(this);
		btn_vehicle.setOnClickListener(this);
		btn_suv.setOnClickListener(this);
		layout_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// carkind always holds the label of the last tapped type, so the caller gets the button
		// text rather than an id.
		case R.id.btn_nocar:
			initButton();
			btn_nocar.setBackgroundResource(R.drawable.city_selection);
			btn_nocar.setTextColor(Color.WHITE);
			carkind = btn_nocar.getText().toString();
			break;
		case R.id.btn_car:
			initButton();
			btn_car.setBackgroundResource(R.drawable.city_selection);
			btn_car.setTextColor(Color.WHITE);
			carkind = btn_car.getText().toString();

			break;
		case R.id.btn_vehicle:
			initButton();
			btn_vehicle.setBackgroundResource(R.drawable.city_selection);
			btn_vehicle.setTextColor(Color.WHITE);
			carkind = btn_vehicle.getText().toString();

			break;
		case R.id.btn_suv:
			initButton();
			btn_suv.setBackgroundResource(R.drawable.city_selection);
			btn_suv.setTextColor(Color.WHITE);	
			carkind = btn_suv.getText().toString();

			break;
		case R.id.layout_back:
			finish();
			break;
		// The choice is added under the key "guidelever" to the intent that started this screen.
		// If nothing was passed in or tapped, that value is null.
		case R.id.tv_message:
			Bundle bundle = new Bundle();
			bundle.putString("guidelever", carkind);
			Intent intent = getIntent();
			intent.putExtras(bundle);
			setResult(resultcode, intent);
			finish();
			break ;
		default:
			break;
		}
	}
	
	/**
	 * Gives all four buttons the no_car background and black text. This is the unselected look
	 * that initViews and every type tap start from.
	 */
	public void initButton(){
		btn_nocar.setBackgroundResource(R.drawable.no_car);
		btn_car.setBackgroundResource(R.drawable.no_car);
		btn_vehicle.setBackgroundResource(R.drawable.no_car);
		btn_suv.setBackgroundResource(R.drawable.no_car);
		btn_nocar.setTextColor(Color.BLACK);
		btn_car.setTextColor(Color.BLACK);
		btn_vehicle.setTextColor(Color.BLACK);
		btn_suv.setTextColor(Color.BLACK);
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
