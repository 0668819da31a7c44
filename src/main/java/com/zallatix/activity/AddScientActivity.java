/*
 * Lets the user tick places from a list fetched from the server and returns the chosen names and
 * ids to the caller. onCreate binds the views, wires the back and submit clicks, then requests the
 * list. The response builds a ScientAdapter over the returned array, and the adapter's check
 * callback adds or removes entries in two parallel lists taken from the starting intent. Submit
 * puts both lists back into the intent and finishes with result code 1.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zallatix.adapter.ScientAdapter;
import com.zallatix.api.CityApi;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.model.ScientResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AddScientActivity extends BaseFragmentActivity implements
		View.OnClickListener, ScientAdapter.CheckedInterface{
	
	private LinearLayout layout_back;
	private TextView  tv_title; 
	private ListView lv_scient;
	private Button btn_submit;
	/**
	 * Array from the last successful response; myonchecked indexes it by the adapter's row
	 * position, so it must be the same array the adapter was built on.
	 */
	private ScientResult.ScientMessage[] sm;
	private ScientAdapter adapter;
	/**
	 * Parallel lists: a name and its id are always added together and removed together.
	 */
	private ArrayList<String> list_scient,list_scientid;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_addscient);
		initViews();
		registerListeners();
		// Runs after initViews because its callback uses lv_scient and list_scient.
		getScient();
	}
	
	@Override
	protected void initViews() {
		lv_scient = (ListView) findViewById(R.id.lv_scient);
		tv_title = (TextView) findViewById(R.id.tv_title);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		tv_title.setText("增加景点");
		btn_submit = (Button) findViewById(R.id.btn_submit);
		list_scient = new ArrayList<String>();
		list_scientid = new ArrayList<String>();
		// The intent's lists replace the empty ones just created and are the ones edited and sent
		// back, so picks made on an earlier visit carry through.
		list_scient = getIntent().getStringArrayListExtra("scient");
		list_scientid = getIntent().getStringArrayListExtra("scientid");
		
	}

	@Override
	protected void registerListeners() {
		layout_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Reuses the starting intent so the result carries both lists under the same keys they
			// arrived with.
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("scient", list_scient);
			bundle.putStringArrayList("scientid", list_scientid);
			intent.putExtras(bundle);
			setResult(1,intent);
			finish();
			break;
		case R.id.layout_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	ResponseCallBack<ScientResult> callBack = new ResponseCallBack<ScientResult>(){
		@Override
		public void onResponse(ScientResult response) {
			// Only errcode "0" fills the list; a null response, any other code or a failure leaves
			// it empty.
			if(response!=null&&response.getErrcode().equals("0")){
				sm = response.getResult();
				adapter = new ScientAdapter(context, sm,list_scient);
				lv_scient.setAdapter(adapter);
			}
		}

		@Override
		public void onFailure(VolleyError error) {
			
		}
	};
	
	public void getScient()
	{
		int type =4;
		// request timestamp in seconds, 30 s ahead
		int endtime = (int) (System.currentTimeMillis()/1000);
		endtime=endtime+30;
		CityApi api = new CityApi(context);
		api.getScient(type, endtime, callBack);
	}

	/**
	 * Called by the adapter on each row toggle. A checked name is added only if it is absent, so
	 * checking twice adds nothing. Unchecking removes the name and its id by value.
	 */
	@Override
	public void myonchecked(int position, boolean ischeck) {
		if(ischeck){
				if(!list_scient.contains(sm[position].getViewname()))
				{
					list_scient.add(sm[position].getViewname());
					list_scientid.add(sm[position].getId());
				}
		}else{
			
			if(list_scient.contains(sm[position].getViewname()))
			{
				list_scient.remove(sm[position].getViewname());
				list_scientid.remove(sm[position].getId());
			}
		}
	}
	/**
	 * Page name for Umeng analytics; onResume starts the page and onPause ends it, so time is
	 * counted between the two.
	 */
	private final String mPageName = "AddScientActivity";
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(context);
	}
}
