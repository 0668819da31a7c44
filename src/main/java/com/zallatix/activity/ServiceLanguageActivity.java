/*
 * Lets the user pick any mix of service languages from three toggle buttons and hands the picked
 * set back to the caller. initViews seeds list_language from the "language" string-list extra and
 * sets each button's flag, background and text colour by whether the list holds that button's
 * label. onClick flips a button, keeping its flag, look and list entry in step. The confirm text
 * view returns the list under "list_language" with result code 111111, and back finishes without
 * setting a result.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ServiceLanguageActivity extends BaseFragmentActivity implements
		OnClickListener {
	/**
	 * Each flag records whether its button's label is in list_language; onClick reads it to choose
	 * between remove and add, so it must change together with the list.
	 */
	private boolean flag_normal = false, flag_cantanse = false,
			flag_english = false;
	private Button bt_cantanse, btn_normal, bt_english;
	private EditText et_other;
	private ImageView iv_back;
	private TextView tv_title, tv_right;
	/**
	 * The caller sees this value in its result callback and must match it to recognise a confirmed
	 * language list.
	 */
	private int resultcode = 111111;
	private LinearLayout layout_back;

	/**
	 * Holds button labels, so the text shown on each button in the layout is exactly what is
	 * stored, matched and returned.
	 */
	private ArrayList<String> list_language = new ArrayList<String>();
    private final String mPageName = "ServiceLanguageActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_servicelanguage);
		initViews();
		registerListeners();
	}


	@Override
	protected void initViews() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		bt_cantanse = (Button) findViewById(R.id.bt_cantanse);
		btn_normal = (Button) findViewById(R.id.bt_comment);
		bt_english = (Button) findViewById(R.id.bt_english);
		et_other = (EditText) findViewById(R.id.et_other);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_right = (TextView) findViewById(R.id.tv_message);
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_right.setText("确定");
		tv_right.setVisibility(View.VISIBLE);
		tv_title.setText("服务语言");
		// This local shadows the field. Every incoming entry is copied, including ones matching no
		// button, and those are kept and returned because only button labels are ever removed.
		// With no extra, the list stays empty, all flags stay false and the buttons keep their
		// layout look.
		ArrayList<String> list_language=getIntent().getStringArrayListExtra("language");
		if(list_language!=null){
			this.list_language.addAll(list_language);
			// Example: if the extra holds only the English button's label, only bt_english turns
			// white on city_selection with flag_english true; the other two get wx with black
			// text.
			if(list_language.contains(btn_normal.getText().toString())){
				btn_normal.setBackgroundResource(R.drawable.city_selection);
				btn_normal.setTextColor(Color.WHITE);
				flag_normal=true;
			}else{
				btn_normal.setBackgroundResource(R.drawable.wx);
				btn_normal.setTextColor(Color.BLACK);
				flag_normal=false;
			}
			if(list_language.contains(bt_english.getText().toString())){
				bt_english.setBackgroundResource(R.drawable.city_selection);
				bt_english.setTextColor(Color.WHITE);
				flag_english=true;
			}else{
				bt_english.setBackgroundResource(R.drawable.wx);
				bt_english.setTextColor(Color.BLACK);
				flag_english=false;
			}
			if(list_language.contains(bt_cantanse.getText().toString())){
				bt_cantanse.setBackgroundResource(R.drawable.city_selection);
				bt_cantanse.setTextColor(Color.WHITE);
				flag_cantanse=true;
			}else{
				bt_cantanse.setBackgroundResource(R.drawable.wx);
				bt_cantanse.setTextColor(Color.BLACK);
				flag_cantanse=false;
			}
		}
	}


	@Override
	protected void registerListeners() {
		bt_cantanse.setOnClickListener(this);
		btn_normal.setOnClickListener(this);
		bt_english.setOnClickListener(this);
		layout_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// ArrayList.remove drops only the first equal entry, so a label that arrived twice in the
		// extra leaves one copy behind after a single deselect.
		switch (v.getId()) {
		case R.id.bt_cantanse:
			if (flag_cantanse) {
				bt_cantanse.setBackgroundResource(R.drawable.wx);
				bt_cantanse.setTextColor(Color.BLACK);
				list_language.remove(bt_cantanse.getText().toString());
				flag_cantanse = false;
			} else {
				bt_cantanse.setBackgroundResource(R.drawable.city_selection);
				bt_cantanse.setTextColor(Color.WHITE);
				list_language.add(bt_cantanse.getText().toString());
				flag_cantanse = true;
			}
			break;
		case R.id.bt_comment:
			if (flag_normal) {
				btn_normal.setBackgroundResource(R.drawable.wx);
				btn_normal.setTextColor(Color.BLACK);
				list_language.remove(btn_normal.getText().toString());
				flag_normal = false;
			} else {
				btn_normal.setBackgroundResource(R.drawable.city_selection);
				btn_normal.setTextColor(Color.WHITE);
				list_language.add(btn_normal.getText().toString());
				flag_normal = true;
			}
			break;
		case R.id.bt_english:
			if (flag_english) {
				bt_english.setBackgroundResource(R.drawable.wx);
				bt_english.setTextColor(Color.BLACK);
				list_language.remove(bt_english.getText().toString());
				flag_english = false;
			} else {
				bt_english.setBackgroundResource(R.drawable.city_selection);
				bt_english.setTextColor(Color.WHITE);
				list_language.add(bt_english.getText().toString());
				flag_english = true;
			}
			break;
		case R.id.layout_back:
			this.finish();
			break;
		case R.id.tv_message:
			Bundle bundle=new Bundle();
			bundle.putStringArrayList("list_language", list_language);
			// Reusing the starting intent means its original extras, such as "language", go back
			// alongside the merged "list_language".
			Intent intent=getIntent();
			intent.putExtras(bundle);
			this.setResult(resultcode,intent);
			this.finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    // Ending the page here pairs with onPageStart in onResume, so Umeng times each visible
	    // stretch of this screen.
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
