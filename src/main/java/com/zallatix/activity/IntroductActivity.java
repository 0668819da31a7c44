/*
 * Edits a free-text introduction passed in by the caller and returns it when the top-right text is
 * tapped.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 编辑个人介绍：带入 "introduct"，确定后以结果码 666666 把 "introduct" 交回
 */
public class IntroductActivity extends BaseFragmentActivity implements
		OnClickListener {
	private LinearLayout layout_back;
	private TextView tv_title, tv_right;
	private EditText et_introduct;
	private int resultcode = 666666;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduct);
		initViews();
		registerListeners();
	}

	@Override
	protected void initViews() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_message);
		et_introduct = (EditText) findViewById(R.id.et_introduct);
		tv_title.setText("个人介绍");
		tv_right.setText("确定");
		// A missing extra gives null, and the field then shows as empty.
		et_introduct.setText(getIntent().getStringExtra("introduct"));
	}

	@Override
	protected void registerListeners() {
		layout_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			// Going back sets no result, so the caller gets the default canceled code without
			// data.
			this.finish();
			break;
		case R.id.tv_message:
			Intent intent = new Intent();
			// The text is returned untrimmed and may be empty if the user cleared the field.
			intent.putExtra("introduct", et_introduct.getText().toString());
			this.setResult(resultcode, intent);
			this.finish();
			break;
		default:
			break;
		}
	}
}
