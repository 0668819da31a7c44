/*
 * Lets the user pick one of three guide-certificate levels and hands the choice back to the screen
 * that opened it. The caller passes the current level as a text label; initViews highlights the
 * matching button and sets guidelv to 1, 2 or 3. Each level tap calls initbutton to reset all
 * three buttons and then highlights one, so exactly one stays selected. Confirming through
 * tv_right returns guidelv, while back closes the screen without setting a result.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class GuideLeveActivity extends BaseFragmentActivity implements View.OnClickListener {
	private Button btn_primary,btn_middle,btn_high;
	private LinearLayout layout_back;
	private ImageView iv_back;
	private TextView tv_right,tv_title;
	private String guideString;
	/**
	 * guidelv starts as the level the caller shows, or 0 when it shows none, until a level button
	 * is tapped. The caller receives resultcode 222222 when the user confirms.
	 */
	private int guidelv,resultcode=222222;
	private final String mPageName = "GuideLeveActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidelever);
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
		tv_title.setText("向导证等级");
		
		btn_primary = (Button) findViewById(R.id.btn_primary);
		btn_middle = (Button) findViewById(R.id.btn_middle);
		btn_high = (Button) findViewById(R.id.btn_high);
		// The current level arrives as a text label. A label that matches none of the three leaves
		// every button unhighlighted and guidelv at 0.
		guideString = getIntent().getStringExtra("guidelv");
		if (guideString.equals("初级")) {
			// The buttons are reset before highlighting so that a layout default cannot leave two
			// buttons looking selected.
			initbutton();
			btn_primary.setBackgroundResource(R.drawable.city_selection);
			btn_primary.setTextColor(Color.WHITE);
			guidelv = 1;
		}else if (guideString.equals("中级")) {
			initbutton();
			btn_middle.setBackgroundResource(R.drawable.city_selection);
			btn_middle.setTextColor(Color.WHITE);
			guidelv = 2;
		}else if (guideString.equals("高级")) {
			initbutton();
			btn_high.setBackgroundResource(R.drawable.city_selection);
			btn_high.setTextColor(Color.WHITE);
			guidelv = 3;
		}
	}

	@Override
	protected void registerListeners() {
		tv_right.setOnClickListener(this);
		btn_primary.setOnClickListener(this);
		btn_middle.setOnClickListener(this);
		btn_high.setOnClickListener(this);
		layout_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_primary:
				initbutton();
				btn_primary.setBackgroundResource(R.drawable.city_selection);
				btn_primary.setTextColor(Color.WHITE);
				guidelv = 1;
				break;
			case R.id.btn_middle:
				initbutton();
				btn_middle.setBackgroundResource(R.drawable.city_selection);
				btn_middle.setTextColor(Color.WHITE);
				guidelv = 2;
				break;
			case R.id.btn_high:
				initbutton();
				btn_high.setBackgroundResource(R.drawable.city_selection);
				btn_high.setTextColor(Color.WHITE);
				guidelv = 3;
				break;
			case R.id.layout_back:
				finish();
				break;
			case R.id.tv_message:
				// The result carries the number, not the label; for example, choosing the middle
				// button returns 2 under "guidelever".
				Bundle bundle = new Bundle();
				bundle.putInt("guidelever", guidelv);
				// The launching intent is reused as the result data, so the caller also gets back
				// its own extras, such as "guidelv", alongside "guidelever".
				Intent intent = getIntent();
				intent.putExtras(bundle);
				// Only this path sets a result. Leaving through layout_back finishes with the
				// default canceled result, which the caller can tell apart from 222222.
				setResult(resultcode,intent );
				finish();
				break;
		}
	}
	/*
	 * 初始化button的背景颜色字体颜色
	 */
	public void initbutton(){
		btn_primary.setBackgroundResource(R.drawable.wx);
		btn_middle.setBackgroundResource(R.drawable.wx);
		btn_high.setBackgroundResource(R.drawable.wx);
		btn_primary.setTextColor(Color.BLACK);
		btn_middle.setTextColor(Color.BLACK);
		btn_high.setTextColor(Color.BLACK);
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
