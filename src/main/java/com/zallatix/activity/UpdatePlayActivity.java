/*
 * Edits the play plan saved for an order, starting from the order detail and the stored game
 * fetched for orderid and gamenum. The game response fills three per-day outer lists: sight names,
 * sight ids and hotel fields, each indexed by day. A row click records that day in parentposition
 * and opens a picker, and onActivityResult writes the picked values back into that day's slot
 * before refreshing the adapter. Saving needs a sight on every day. It then rebuilds a
 * GamePararamer from the lists and form fields and sends it with the refund degree.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zallatix.adapter.MakePlayAdapter;
import com.zallatix.adapter.ShowScientAdapter;
import com.zallatix.api.OrderDetailApi;
import com.zallatix.api.PlayApi;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.model.DayScience;
import com.zallatix.model.GameInfo;
import com.zallatix.model.GameInfoDetail;
import com.zallatix.model.GamePararamer;
import com.zallatix.model.GetPlayResult;
import com.zallatix.model.Hotel;
import com.zallatix.model.OrderDetailResult;
import com.zallatix.model.UpdatePlayParamer;
import com.zallatix.model.VerdictResult;
import com.zallatix.util.ToastHelper;
import com.zallatix.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpdatePlayActivity extends BaseFragmentActivity implements View.OnClickListener, 
												MakePlayAdapter.OnClickInterface,  ShowScientAdapter.DeleteOnClickInterface{
	private TextView tv_title;
	private LinearLayout layout_refund;
	private Button btn_save;//修改保存
	private MyListView lv_play;//展示scient
	private MakePlayAdapter adapter;
	/**
	 * The outer index is the 0-based day, and each inner list holds that day's sight names, kept
	 * aligned position by position with list_allid.
	 */
	private ArrayList<ArrayList<String>> list_all=new ArrayList<ArrayList<String>>();//所有展示所有的scient
	private ArrayList<String> list_scient;//展示一天的scient
	private ArrayList<String> list_scientid;
	/**
	 * Sight ids as strings, with the same shape and order as list_all; UplatePlayGame turns each
	 * back into an int with Integer.parseInt.
	 */
	private ArrayList<ArrayList<String>> list_allid=new ArrayList<ArrayList<String>>();
	/**
	 * Per-day hotel data, which is either empty or holds five entries in the order name, type,
	 * fee, room count, intro, as built in playCallBack and read in UplatePlayGame.
	 */
	private ArrayList<ArrayList<String>> list_allhotel=new ArrayList<ArrayList<String>>();
	private ArrayList<String> list_hotel;
	/**
	 * Day index of the last clicked row; onActivityResult stores hotel and sight picker results
	 * into this day's slot.
	 */
	private int parentposition;
	private int sonposition;
	/**
	 * Refund strictness code shown in tv_state: 1 and 2 have their own labels and any other value
	 * gets the third label. It stays 1 until the order detail or RefundActivity sets it.
	 */
	private int degree=1;
	private TextView tv_state;
	private ArrayList<HashMap<String,String>> list_hoteList=new ArrayList<HashMap<String,String>>();
	private int daycount;
	private String cityid;
	private String[] hoteltypes={"青旅","2星","3星","4星","5星"};
	private EditText et_play;
	private EditText et_otherfee;
	private TextView et_servicefee;
	private int orderid;
	private String gamenum;
	private final String mPageName="UpdatePlayActivity";
	/**
	 * Both requests run at once. The adapter is only created when the game list arrives, in
	 * playCallBack.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_makeplay);
		initViews();
		registerListeners();
		getOrderDetail();
		getGameList();
	}

	@Override
	protected void initViews() {
		tv_title=(TextView) findViewById(R.id.tv_title);
		layout_refund=(LinearLayout) findViewById(R.id.layout_refund);
		btn_save=(Button) findViewById(R.id.btn_save);
		orderid=getIntent().getIntExtra("orderid",0);
		gamenum=getIntent().getStringExtra("gamenum");
		tv_title.setText("修改玩法");
		lv_play=(MyListView) findViewById(R.id.lv_play);
		tv_state=(TextView) findViewById(R.id.tv_state);
		et_servicefee=(TextView) findViewById(R.id.et_servicefee);
		et_otherfee=(EditText) findViewById(R.id.et_otherfee);
		et_play=(EditText) findViewById(R.id.et_playname);
	}

	@Override
	protected void registerListeners() {
		layout_refund.setOnClickListener(this);
		btn_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_save:
			// A day with no sights blocks the save with a toast. Days that came back from the
			// server without dayscience start empty, so they must be filled first.
			for (int i = 0; i < list_all.size(); i++) {
				if(list_all.get(i).size()==0){
					ToastHelper.showToast(context, "请填写完全景点", Toast.LENGTH_SHORT);
					return;
				}
			}
			UplatePlayGame();
			break;
		case R.id.layout_refund:
			Intent intent=new Intent(UpdatePlayActivity.this,RefundActivity.class);
			startActivityForResult(intent, 2);
			break;
		default:
			break;
		}
	}

	@Override
	public void myonclick(int position, View view) {
		// Kept so the picker result can be written back to this day when it returns.
		parentposition=position;
		switch (view.getId()) {
		case R.id.layout_delete:
			// Clears the day's hotel list in place, so the same object in list_allhotel becomes
			// empty and the save sends no hotel for that day.
			list_allhotel.get(parentposition).clear();
			adapter.setList(list_allhotel, list_all, parentposition);
			adapter.notifyDataSetChanged();
			break;
		case R.id.btn_jindian:
			Intent intent=new Intent(UpdatePlayActivity.this,AddScientActivity.class);
			// The day's current sights and ids are passed along so AddScientActivity starts from
			// the existing selection; its answer arrives as request 0.
			intent.putStringArrayListExtra("scient", list_all.get(parentposition));
			intent.putStringArrayListExtra("scientid", list_allid.get(parentposition));
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_hotel:
			Intent intent1=new Intent(UpdatePlayActivity.this,HotelActivity.class);
			// HotelActivity's answer arrives as request 3 with result 4.
			startActivityForResult(intent1, 3);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 with result 1 comes from AddScientActivity and replaces the whole day's sights
		// and ids. list_scient is only non-null once playCallBack has run.
		if(requestCode==0&&resultCode==1){
			if(list_scient!=null){
				Bundle bundle=data.getExtras();		
				list_scient=bundle.getStringArrayList("scient");
				list_scientid=bundle.getStringArrayList("scientid");
				list_all.set(parentposition, list_scient);
				list_allid.set(parentposition, list_scientid);
				adapter.setList(list_allhotel, list_all, parentposition);
				adapter.notifyDataSetChanged();
			}
		}
		// RefundActivity answers request 2 with result 3 and the new code under "degree".
		if(requestCode==2&&resultCode==3){
			degree=data.getExtras().getInt("degree");
			if(degree==1){
				tv_state.setText("灵活");
			}else if(degree==2){
				tv_state.setText("中等");
			}else{
				tv_state.setText("严格");
			}
		}
		// The returned list replaces the clicked day's hotel entry and must follow the five-slot
		// layout that UplatePlayGame reads.
		if(requestCode==3&&resultCode==4){
			list_hotel=data.getExtras().getStringArrayList("hotel");
			list_allhotel.set(parentposition, list_hotel);
			adapter.setList(list_allhotel, list_all, parentposition);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void deleteclick(int parentpos, int position, View view) {
		// Removes the sight and its id at the same position so list_all and list_allid stay
		// aligned. list_scient is the day's own list, so the set call only stores the same object
		// back.
		if(list_all!=null&&list_all.size()>0){
			sonposition=position;
			list_scient=list_all.get(parentpos);
			list_scientid=list_allid.get(parentpos);
			list_scient.remove(position);
			list_scientid.remove(position);
			list_all.set(parentpos, list_scient);
			adapter.setList(list_allhotel, list_all, parentpos);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Save response handler: the server message is always toasted, and only errcode "0" opens
	 * MainActivity and finishes this screen. Failures are ignored.
	 */
	ResponseCallBack<VerdictResult> callBack=new ResponseCallBack<VerdictResult>() {

		@Override
		public void onResponse(VerdictResult response) {
			ToastHelper.showToast(context, response.getMsg(), Toast.LENGTH_SHORT);
			if (response.getErrcode().equals("0")) {
				Intent intent=new Intent(UpdatePlayActivity.this,MainActivity.class);
				startActivity(intent);
				finish();
			}
		}

		@Override
		public void onFailure(VolleyError e) {
		}
	};

	public void UplatePlayGame() {
		// The request time is Unix seconds plus 30; for example, 5000000 ms gives 5000 + 30 =
		// 5030. The same pattern is used in each request method here.
		int endtime=(int) (System.currentTimeMillis()/1000);
		int time=endtime+30;
		GamePararamer gp=new GamePararamer();
		String servicefee=et_servicefee.getText().toString();
		String otherfee=et_otherfee.getText().toString();
		gp.setTitle(et_play.getText().toString());
		gp.setAddress(cityid);
		gp.setDaycount(daycount+"");
		gp.setType("5");	
		gp.setBasefee(servicefee);
		gp.setOrtherfee(otherfee);
		List<GameInfo> gis=new ArrayList<GameInfo>();
		// One GameInfo is built for each day with sights, and daynum is the 1-based day, so day
		// index 2 is sent as daynum 3.
		for (int i = 0; i < list_all.size(); i++) {
			GameInfo gi=new GameInfo();
			if(list_all.get(i).size()>0){
				List<DayScience> dayScience=new ArrayList<DayScience>();
				for (int j = 0; j < list_all.get(i).size(); j++) {
					DayScience ds=new DayScience();
					int id=Integer.parseInt(list_allid.get(i).get(j));
					ds.setId(id);
					ds.setViewname(list_all.get(i).get(j));
					dayScience.add(ds);
				}
				if(dayScience.size()>0){
					gi.setDayscience(dayScience);
					gi.setDaynum(i+1);
					gis.add(gi);
				}
				// Only days with hotel data send a hotel. A blank type, fee or count stays unset
				// instead of being parsed, because Integer.parseInt throws on an empty string.
				if(list_allhotel.get(i).size()>0){
					Hotel hotel=new Hotel();
					hotel.setName(list_allhotel.get(i).get(0));
					if(!list_allhotel.get(i).get(1).equals("")){
						int hoteltype=Integer.parseInt(list_allhotel.get(i).get(1));
						hotel.setHoteltype(hoteltype+"");
					}
					if(!list_allhotel.get(i).get(2).equals("")){
						int hotelfee=Integer.parseInt(list_allhotel.get(i).get(2));
						hotel.setHotelfee(hotelfee);
					}
					if(!list_allhotel.get(i).get(3).equals("")){
						int hotelcount=Integer.parseInt(list_allhotel.get(i).get(3));
						hotel.setRoomcount(hotelcount+"");
					}
					gis.get(i).setHotel(hotel);
					gis.get(i).setIntro(list_allhotel.get(i).get(4));
				}
			}		
		}
		if(gis!=null){
			gp.setGameinfo(gis);
			gp.setGamenum(gamenum);
		}
		UpdatePlayParamer up=new UpdatePlayParamer();
		up.setDegree(degree);
		up.setEndtime(time);
		up.setOrderid(orderid);
		up.setGame(gp);
		// The server answer goes to callBack.
		new PlayApi(context).UpdatePlay(up, callBack);
	}

	/**
	 * Fills fees, title, city id and refund degree from the order. daycount comes from the order's
	 * demand when present.
	 */
	ResponseCallBack<OrderDetailResult> orderDetailCallBack = new ResponseCallBack<OrderDetailResult>() {

		@Override
		public void onResponse(OrderDetailResult response) {
			if (response.getErrcode().equals("0")) {
				OrderDetailResult.OrderDetailMessage om=response.getResult();
				et_otherfee.setText(om.getOrtherfee());
				if(om.getGame()!=null){
					et_play.setText(om.getGame().getTitle());
					et_servicefee.setText(om.getGame().getBasefee());
					cityid=om.getGame().getAddress();
					// The degree is taken from the order only when the order has a game. Otherwise
					// the default or a RefundActivity choice stays.
					degree=Integer.parseInt(om.getDegree());
					tv_state.setText(degree==1?"灵活":degree==2?"中等":"严格");
				}
				if(om.getDemand()!=null){
					// The order's daycount can be overwritten by playCallBack if that response
					// arrives later with a non-empty value.
					daycount=Integer.parseInt(om.getDemand().getDaycount());
				}
			}
		}
		@Override
		public void onFailure(VolleyError e) {
		}
	};
	public void getOrderDetail() {
		int endtime=(int) (System.currentTimeMillis()/1000);
		int  time=endtime+30;
		new OrderDetailApi(context).getOrderDetail(orderid, time, orderDetailCallBack);
	}

	ResponseCallBack<GetPlayResult> playCallBack = new ResponseCallBack<GetPlayResult>() {

		@Override
		public void onResponse(GetPlayResult response) {
			if(response.getErrcode().equals("0")){
				GetPlayResult.PlayGameDetail pDetail=response.getResult();
				// An empty daycount keeps the current value, which may have come from the order
				// detail if that response arrived first.
				if(!pDetail.getDaycount().equals("")){
					daycount=Integer.parseInt(pDetail.getDaycount());
				}
				// These overwrite whatever orderDetailCallBack wrote to the same fields, so the
				// text shown depends on which response arrives last.
				et_otherfee.setText(pDetail.getOrtherfee());
				et_servicefee.setText(pDetail.getBasefee());
				et_play.setText(pDetail.getTitle());
				GameInfoDetail[] gameInfo=pDetail.getGameinfo();
				for (int i = 0; i < gameInfo.length; i++) {
					DayScience[] ds=gameInfo[i].getDayscience();
					Hotel hotel=gameInfo[i].getHotel();
					// Fresh lists for each day keep every slot in the three outer lists a separate
					// object. A day without a hotel or without sights gets an empty list there.
					list_scient=new ArrayList<String>();
					list_scientid=new ArrayList<String>();
					list_hotel=new ArrayList<String>();
					if(hotel!=null){
						list_hotel.add(0, hotel.getName());
						list_hotel.add(1, hotel.getHoteltype()+"");
						list_hotel.add(2, hotel.getHotelfee()+"");
						list_hotel.add(3, hotel.getRoomcount()+"");
						list_hotel.add(4, gameInfo[i].getIntro());
					}
					if(ds!=null){
						for (int j = 0; j < ds.length; j++) {
							list_scient.add(ds[j].getViewname());
							list_scientid.add(ds[j].getId()+"");
						}
					}
					
					// Appending in response order makes each outer index equal the day's position
					// in gameinfo, which onActivityResult and the save loop rely on.
					list_allhotel.add(list_hotel);
					list_allid.add(list_scientid);
					list_all.add(list_scient);
				}
				// The adapter gets daycount as it stands when this response arrives.
				adapter=new MakePlayAdapter(context,daycount,list_all,list_allhotel,true);
				lv_play.setAdapter(adapter);
			}
		}
		
		@Override
		public void onFailure(VolleyError e) {
		}
	};
	public void getGameList() {
		int endtime=(int) (System.currentTimeMillis()/1000);
		int  time=endtime+30;
		new PlayApi(context).getPlay(gamenum, time, playCallBack);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The page end and pause here pair with the start and resume in onResume, so analytics
		// times this screen under mPageName.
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
