/*
 * Lets the user edit a free-text note on other charges and returns it to the calling screen. The
 * note arrives in the "othercharge" extra and fills the edit box. Tapping the right-hand "确定"
 * label writes the edited text back under the same key and finishes with result code 777777. Back
 * finishes without a result, which the caller receives as RESULT_CANCELED.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 其他费用界面
 * 
 */
public class OtherChargeActivity extends BaseFragmentActivity implements View.OnClickListener {

	private LinearLayout layout_back;
	private TextView tv_title;
	private TextView tv_right;
	private EditText et_othercharge;
	private String otherchargeString;
	private ImageView iv_back;
	/**
	 * The calling screen must compare against this value to read the edited note.
	 */
	private int resultcode = 777777;
	private final String mPageName = "OtherChargeActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_othercharge);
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
		tv_title.setText("其他费用说明");
		et_othercharge = (EditText) findViewById(R.id.et_othercharge);
		// A missing extra yields null, which TextView shows as an empty box.
		otherchargeString = getIntent().getStringExtra("othercharge");
		et_othercharge.setText(otherchargeString);
	}

	@Override
	protected void registerListeners() {
		tv_right.setOnClickListener(this);
		layout_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.tv_message:
			Bundle bundle = new Bundle();
			bundle.putString("othercharge", et_othercharge.getText().toString());
			// Reusing the launching intent sends its other extras back too; putExtras replaces
			// only the "othercharge" key.
			Intent intent = getIntent();
			intent.putExtras(bundle);
			setResult(resultcode, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		// Pairs with the page start and resume in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);

	}
}
