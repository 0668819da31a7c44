/*
 * Offers four mutually exclusive service-length buttons and returns the chosen one's label to the
 * caller. The current choice lives in servicetime, seeded from the "servicetime" extra; the button
 * whose text equals it is highlighted with hy2. A tap resets all buttons through initButton,
 * highlights the tapped one and stores its text. Confirm puts servicetime under "servicetimes" and
 * returns result code 333333, while back finishes with no result.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class ServiceTimeActivity extends BaseFragmentActivity implements
		OnClickListener {
	private ImageView iv_back;
	private TextView tv_title, tv_right;
	private Button btn_six, btn_eight, btn_ten, btn_twelve;
	private int resultcode = 333333;
	/**
	 * Holds the selected button's text, or the raw incoming extra if it matches no button; if
	 * there is no extra and no tap, it is null when confirmed.
	 */
	private String servicetime;
	private LinearLayout layout_back;
    private final String mPageName = "ServiceTimeActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_servicetime);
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
		tv_title.setText("服务时长上限");
		btn_six = (Button) findViewById(R.id.btn_sex_time);
		btn_eight = (Button) findViewById(R.id.btn_eight_time);
		btn_ten = (Button) findViewById(R.id.btn_ten_time);
		btn_twelve = (Button) findViewById(R.id.btn_twelve_time);
		servicetime=getIntent().getStringExtra("servicetime");
		// Checks run in order and stop at the first equal label; equals on the button text is
		// null-safe when the extra is absent, leaving every button on its layout background.
		if(btn_six.getText().toString().equals(servicetime)){
			btn_six.setBackgroundResource(R.drawable.hy2);
			servicetime=btn_six.getText().toString();
		}else if(btn_eight.getText().toString().equals(servicetime)){
			btn_eight.setBackgroundResource(R.drawable.hy2);
			servicetime=btn_eight.getText().toString();
		}else if(btn_ten.getText().toString().equals(servicetime)){
			btn_ten.setBackgroundResource(R.drawable.hy2);
			servicetime=btn_ten.getText().toString();
		}else if(btn_twelve.getText().toString().equals(servicetime)){
			btn_twelve.setBackgroundResource(R.drawable.hy2);
			servicetime=btn_twelve.getText().toString();
		}
	}

	@Override
	protected void registerListeners() {
		layout_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		btn_six.setOnClickListener(this);
		btn_eight.setOnClickListener(this);
		btn_ten.setOnClickListener(this);
		btn_twelve.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// initButton must run first so the earlier highlight is cleared and only one button shows
		// hy2.
		case R.id.btn_sex_time:
			initButton();
			btn_six.setBackgroundResource(R.drawable.hy2);
			servicetime=btn_six.getText().toString();
			break;
		case R.id.btn_eight_time:
			initButton();
			btn_eight.setBackgroundResource(R.drawable.hy2);
			servicetime=btn_eight.getText().toString();
			break;
		case R.id.btn_ten_time:
			initButton();
			btn_ten.setBackgroundResource(R.drawable.hy2);
			servicetime=btn_ten.getText().toString();
			break;
		case R.id.btn_twelve_time:
			initButton();
			btn_twelve.setBackgroundResource(R.drawable.hy2);
			servicetime=btn_twelve.getText().toString();
			break;
		case R.id.layout_back:
			this.finish();
			break;
		case R.id.tv_message:
			Bundle bundle=new Bundle();
			// The outgoing key is "servicetimes", not the incoming "servicetime", so the caller
			// must read this exact key.
			bundle.putString("servicetimes", servicetime);
			Intent intent=getIntent();
			intent.putExtras(bundle);
			this.setResult(resultcode, intent);
			this.finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Sets all four buttons back to the unselected hy background; callers then highlight one.
	 */
	public void initButton(){
		btn_six.setBackgroundResource(R.drawable.hy);
		btn_eight.setBackgroundResource(R.drawable.hy);
		btn_ten.setBackgroundResource(R.drawable.hy);
		btn_twelve.setBackgroundResource(R.drawable.hy);
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    // Ending the Umeng page before pausing pairs with the start in onResume.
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
