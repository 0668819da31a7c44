/*
 * Offers three refund strictness choices and returns the picked one to the caller. The flexible,
 * middle and strict rows put an int "degree" of 1, 2 or 3 into the launching intent. Each then
 * finishes with result code 3. The back row finishes with no result set, so the caller gets
 * RESULT_CANCELED.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 退款设置
 * 
 */
public class RefundActivity extends BaseFragmentActivity implements View.OnClickListener {

	private LinearLayout layout_back;
	private TextView tv_title;
	/**
	 * Choice rows, each mapped in onClick to a fixed degree.
	 */
	private LinearLayout layout_flexible, layout_middle, layout_strict;
	private final String mPageName = "RefundActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund);
		initViews();
		registerListeners();
	}

	@Override
	protected void initViews() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("退款宽松度");
		layout_flexible = (LinearLayout) findViewById(R.id.layout_flexible);
		layout_middle = (LinearLayout) findViewById(R.id.layout_middle);
		layout_strict = (LinearLayout) findViewById(R.id.layout_strict);

	}

	@Override
	protected void registerListeners() {
		layout_back.setOnClickListener(this);
		layout_flexible.setOnClickListener(this);
		layout_middle.setOnClickListener(this);
		layout_strict.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.layout_flexible:
			// All three choices share result code 3, so the caller tells them apart only by
			// "degree"; e.g. the middle row returns 2.
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			bundle.putInt("degree", 1);
			// The caller's own extras go back alongside degree because getIntent() is reused.
			intent.putExtras(bundle);
			setResult(3, intent);
			finish();
			break;
		case R.id.layout_middle:
			Intent intent1 = getIntent();
			Bundle bundle1 = new Bundle();
			bundle1.putInt("degree", 2);
			intent1.putExtras(bundle1);
			setResult(3, intent1);
			finish();
			break;
		case R.id.layout_strict:
			Intent intent2 = getIntent();
			Bundle bundle2 = new Bundle();
			bundle2.putInt("degree", 3);
			intent2.putExtras(bundle2);
			setResult(3, intent2);
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the analytics page started in onResume under mPageName.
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
