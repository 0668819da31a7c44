/*
 * Edits the list of insured people for one order and submits it. Rows live in a shared list of
 * maps with "name" and "card" keys that the AddPersonAdapter shows. Rows come from the server's
 * existing insured people at start, as blank rows from the add button, and from the history
 * screen's result; each change re-feeds the adapter and refreshes the count label. Submit turns
 * the rows into DataModel objects and, on errcode "0", returns result code 1 with the number of
 * people.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zallatix.adapter.AddPersonAdapter;
import com.zallatix.api.AddInsureApi;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.model.AddInsureParamer;
import com.zallatix.model.CancelOrderParamer;
import com.zallatix.model.DataModel;
import com.zallatix.model.InsuredResult;
import com.zallatix.model.VerdictResult;
import com.zallatix.util.ToastHelper;
import com.zallatix.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BuyInsureActivity extends BaseFragmentActivity implements View.OnClickListener,AddPersonAdapter.DeleteClick {
	
	private Button btn_add,btn_submit;
	private LinearLayout layout_back,layout_delete;
	private  MyListView lv_addmessge;
	private View personView;
	private List<DataModel> list_model ;
	private TextView tv_title,tv_right,tv_count;
	/**
	 * Each map is one row; every path that adds a row sets both keys, with empty strings for a
	 * blank row.
	 */
	private List<HashMap<String, String>> list;
	private int orderid;
	private AddPersonAdapter adapter;
	private LinearLayout layout;
	private LinearLayout layout_person;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_buyinsure);
		initViews();
		registerListeners();
		getInsured();
	}
	
	@Override
	protected void initViews() {
		btn_submit = (Button) findViewById(R.id.btn_submit);
		tv_count = (TextView) findViewById(R.id.tv_count);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		btn_add = (Button)findViewById(R.id.btn_add);
		lv_addmessge = (MyListView)findViewById(R.id.lv_addmessage);
		personView = LayoutInflater.from(context).inflate(R.layout.layout_personmessage, null);
		layout_delete = (LinearLayout) personView.findViewById(R.id.layout_delete);
		// Must be read here before getInsured runs from onCreate, because that request sends it.
		orderid = getIntent().getIntExtra("orderid", 0);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("购买保险");
		tv_right = (TextView) findViewById(R.id.tv_message);
		tv_right.setText("历史购险人员");
		tv_right.setVisibility(View.VISIBLE);
		list = new ArrayList<HashMap<String,String>>();
		adapter = new AddPersonAdapter(context, list);
		lv_addmessge.setAdapter(adapter);
		
	}

	@Override
	protected void registerListeners() {
		layout_back.setOnClickListener(this);
		layout_delete.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Takes the adapter's current list so the request reflects what the adapter holds;
			// list then refers to it for later row changes and for the count sent back.
			list = adapter.getList();
			AddInsure();
			break;
		case R.id.btn_add:
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", "");
			map.put("card", "");
			list.add(map);
			// Hands the whole list back to the adapter and redraws. With two rows, adding a blank
			// one gives the label "3人".
			adapter.AddList(list, true);
			adapter.notifyDataSetChanged();
			tv_count.setText(String.valueOf(list.size())+"人");
			break;
		case R.id.layout_back:
			finish();
			break;
		case R.id.tv_message:
			Intent intent = new Intent(BuyInsureActivity.this,HistoryInsuanceActivity.class);
			// Request code 0; the reply is handled in onActivityResult only when the result code
			// is 1.
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 历史购险人员里勾选的人加在已有各行之后
		if (resultCode == 1) {
			// The data intent is read only on code 1; closing the history screen without a result
			// gives RESULT_CANCELED (0), and the rows stay as they are.
			list.addAll((List<HashMap<String, String>>) data.getSerializableExtra("list"));
			adapter.AddList(list, true);
			adapter.notifyDataSetChanged();
			tv_count.setText(String.valueOf(list.size())+"人");
		}
	}

	ResponseCallBack<VerdictResult> callBack = new ResponseCallBack<VerdictResult>() {
		
		@Override
		public void onResponse(VerdictResult response) {
			// The server message is shown for every response, but only errcode "0" returns a
			// result and closes the screen.
			ToastHelper.showToast(context, response.getMsg(), Toast.LENGTH_SHORT);
			if(response.getErrcode().equals("0"))
			{
				Intent intent = getIntent();
				Bundle bundle = new Bundle();
				// The person count is sent back as a string, e.g. three rows give "3".
				bundle.putString("person", ""+list.size());
				intent.putExtras(bundle);
				setResult(1,intent);
				finish();
			}
		}

		@Override
		public void onFailure(VolleyError error) {
			
		}
	};

	@Override
	public void myclick(int position) {
		// Called by the adapter's delete action with a row index; the rows after it move up by
		// one.
		list.remove(position);
		adapter.RemoveList(list, false);
		adapter.notifyDataSetChanged();
		tv_count.setText(String.valueOf(list.size())+"人");
	}
	
	public void AddInsure(){
		// request timestamp in seconds, 30 s ahead
		int endtime = (int) (System.currentTimeMillis()/1000);
		endtime=endtime+30;
		AddInsureParamer aip = new AddInsureParamer();
		List<DataModel> datas = new ArrayList<DataModel>();
		// A null list leaves the data unset, while an empty one sends an empty data list; two rows
		// become two DataModel entries in the same order.
		if(list!=null)
		{
			for(int i=0;i<list.size();i++)
			{
				DataModel data = new DataModel();
				data.setIdcard(list.get(i).get("card"));
				data.setName(list.get(i).get("name"));
				datas.add(data);
			}
			aip.setData(datas);
		}
		aip.setEndtime(endtime);
		aip.setOrderid(orderid);
		AddInsureApi api = new AddInsureApi(context);
		api.AddInsure(aip, callBack);
	}
	
	private final String mPageName = "BuyInsureActivity";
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

	ResponseCallBack<InsuredResult> insuredCallBack = new ResponseCallBack<InsuredResult>() {
		
		@Override
		public void onResponse(InsuredResult response) {
			// Each returned person becomes a row after any existing rows, and the adapter and
			// count refresh after every row. A null or empty result leaves the rows as they are.
			list_model = response.getResult();
			if(list_model!=null)
			{
				for(int i=0;i<list_model.size();i++)
				{
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name", list_model.get(i).getName());
					map.put("card", list_model.get(i).getIdcard());
					list.add(map);
					adapter.AddList(list, true);
					adapter.notifyDataSetChanged();
					tv_count.setText(String.valueOf(list.size())+"人");
				}
			}
		}

		@Override
		public void onFailure(VolleyError error) {
			
		}
	};
	
	public void getInsured(){
		
		// Same seconds-plus-30 end time as AddInsure: 12,345,678 ms becomes 12,345 s, then 12,375.
		int endtime = (int) (System.currentTimeMillis()/1000);
		endtime=endtime+30;
		// The CancelOrderParamer here only carries the order id and end time for the lookup.
		CancelOrderParamer cp = new CancelOrderParamer();
		cp.setEndtime(endtime);
		cp.setOrderid(orderid);
		AddInsureApi api = new AddInsureApi(context);
		api.getInsure(cp, insuredCallBack);
		
	}
	
	
}
