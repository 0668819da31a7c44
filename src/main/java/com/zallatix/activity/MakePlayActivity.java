/*
 * Lets a guide build a day-by-day itinerary for an order and submit it. onCreate fetches the order
 * detail, and its reply fills the fee and title fields, reads the day count and creates one slot
 * per day in three parallel lists of spot names, spot ids and hotel data. It also asks for the
 * guide's details to fill an empty service fee. Per-day buttons from MakePlayAdapter open pickers,
 * and onActivityResult writes each result into the day saved in parentposition. Saving needs at
 * least one spot per day; MakePlayGame then converts the lists into request objects and posts
 * them, and a success reply returns to MainActivity.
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
import com.zallatix.api.GuideApi;
import com.zallatix.api.OrderDetailApi;
import com.zallatix.api.PlayApi;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.model.DayScience;
import com.zallatix.model.GameInfo;
import com.zallatix.model.GamePararamer;
import com.zallatix.model.GetOtherGuideMessage;
import com.zallatix.model.Hotel;
import com.zallatix.model.MakePlayParamer;
import com.zallatix.model.OrderDetailResult;
import com.zallatix.model.OtherGuideResult;
import com.zallatix.model.VerdictResult;
import com.zallatix.util.ToastHelper;
import com.zallatix.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MakePlayActivity extends BaseFragmentActivity implements
		View.OnClickListener, MakePlayAdapter.OnClickInterface,
		ShowScientAdapter.DeleteOnClickInterface {
	private ArrayList<String> list_scient;//存放景点名称
	private ArrayList<String> list_scientid;// 存放景点ID
	private ArrayList<String> list_hotel;
	/**
	 * list_all, list_allid and list_allhotel are indexed by day and hold one entry per day. Within
	 * a day, list_all and list_allid keep names and ids at matching positions.
	 */
	private ArrayList<ArrayList<String>> list_all = new ArrayList<ArrayList<String>>();// 每天的景点
	private ArrayList<ArrayList<String>> list_allid = new ArrayList<ArrayList<String>>();// 每天的景点ID
	/**
	 * Each day's hotel list is either empty or holds name, hotel type, fee, room count and intro
	 * at positions 0 to 4, as MakePlayGame reads it.
	 */
	private ArrayList<ArrayList<String>> list_allhotel = new ArrayList<ArrayList<String>>();// 每天的酒店
	private LinearLayout layout_refund, layout_back;
	private Button btn_save;
	private int daycount;// 天数
	private MyListView lv_play;
	private MakePlayAdapter adapter;
	private TextView tv_title, tv_state, et_servicefee;
	private EditText et_otherfee, et_play;
	/**
	 * parentposition is the day the last adapter click targeted; picker results that return later
	 * are written to that day.
	 */
	private int parentposition, sonposition;
	private int degree = 1;// 1为灵活，2为中等，3为严格
	private ArrayList<HashMap<String, String>> list_hoteList = new ArrayList<HashMap<String, String>>();
	private String guideid;
	/**
	 * Order id from the launching intent, 0 when absent; it keys both the detail request and the
	 * submission.
	 */
	private int orderid;
	private final String mPageName = "MakePlayActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_makeplay);
		initViews();
		registerListeners();
		getOrderDetail();
	}

	@Override
	protected void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		layout_refund = (LinearLayout) findViewById(R.id.layout_refund);
		btn_save = (Button) findViewById(R.id.btn_save);
		orderid = getIntent().getIntExtra("orderid", 0);
		tv_title.setText("玩法制作");
		lv_play = (MyListView) findViewById(R.id.lv_play);
		tv_state = (TextView) findViewById(R.id.tv_state);
		et_servicefee = (TextView) findViewById(R.id.et_servicefee);
		et_otherfee = (EditText) findViewById(R.id.et_otherfee);
		et_play = (EditText) findViewById(R.id.et_playname);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
	}

	@Override
	protected void registerListeners() {
		layout_refund.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		layout_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.btn_save:
			for (int i = 0; i < list_all.size(); i++) {
				// Any day with no spots blocks saving. This check also keeps MakePlayGame's
				// per-day GameInfo list aligned with the day indexes.
				if (list_all.get(i).size() == 0) {
					ToastHelper.showToast(context, "请填写完全景点",
							Toast.LENGTH_SHORT);
					return;
				}
			}
			MakePlayGame();
			break;
		case R.id.layout_refund:
			Intent intent = new Intent(MakePlayActivity.this,
					RefundActivity.class);
			// Request code 2 pairs with result code 3 in onActivityResult, and that result carries
			// the chosen refund degree.
			startActivityForResult(intent, 2);
			break;
		default:
			break;
		}

	}

	@Override
	public void myonclick(int position, View v) {
		parentposition = position;
		switch (v.getId()) {
		// Clears the chosen day's hotel list in place and redraws with that day as the focus.
		case R.id.layout_delete:
			list_allhotel.get(parentposition).clear();
			adapter.setList(list_allhotel, list_all, parentposition);
			adapter.notifyDataSetChanged();
			break;
		case R.id.btn_jindian:
			Intent intent = new Intent(MakePlayActivity.this,
					AddScientActivity.class);
			// The spot picker receives the day's current names and ids. It answers on request code
			// 0 with result code 1.
			intent.putStringArrayListExtra("scient", list_all.get(parentposition));
			intent.putStringArrayListExtra("scientid",
					list_allid.get(parentposition));
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_hotel:
			intent = new Intent(MakePlayActivity.this, HotelActivity.class);
			// Hotel picks return on request code 3 with result code 4.
			startActivityForResult(intent, 3);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Spot picks are applied only after the order detail reply has created list_scient; before
		// then the result is dropped. The day's slot is replaced by the returned lists, not
		// appended to.
		if (requestCode == 0 && resultCode == 1) {
			if (list_scient != null) {
				Bundle bundle = data.getExtras();
				list_scient = bundle.getStringArrayList("scient");
				list_scientid = bundle.getStringArrayList("scientid");
				list_all.set(parentposition, list_scient);
				list_allid.set(parentposition, list_scientid);
				adapter.setList(list_allhotel, list_all, parentposition);
				adapter.notifyDataSetChanged();
			}
		}
		if (requestCode == 2 && resultCode == 3) {
			degree = data.getExtras().getInt("degree");
			// Degrees 1 and 2 show their own labels; any other value shows the strict label.
			if (degree == 1) {
				tv_state.setText("灵活");
			} else if (degree == 2) {
				tv_state.setText("中等");
			} else {
				tv_state.setText("严格");
			}
		}
		if (requestCode == 3 && resultCode == 4) {
			list_hotel = data.getExtras().getStringArrayList("hotel");
			// The returned list replaces that day's hotel entry as a whole.
			list_allhotel.set(parentposition, list_hotel);
			adapter.setList(list_allhotel, list_all, parentposition);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void deleteclick(int parentpos, int position, View v) {
		// Removes the same position from both the name list and the id list of day parentpos so
		// they stay aligned. For example, deleting index 1 from [A,B,C] and [7,8,9] leaves [A,C]
		// and [7,9].
		if (list_all != null && list_all.size() > 0) {
			sonposition = position;
			list_scient = list_all.get(parentpos);
			list_scientid = list_allid.get(parentpos);
			list_scient.remove(position);
			list_scientid.remove(position);
			list_all.set(parentpos, list_scient);
			adapter.setList(list_allhotel, list_all, parentpos);
			adapter.notifyDataSetChanged();
		}

	}

	ResponseCallBack<VerdictResult> callBack = new ResponseCallBack<VerdictResult>() {

		@Override
		public void onResponse(VerdictResult response) {
			// The server message is shown for any errcode, but only "0" opens MainActivity and
			// closes this screen.
			ToastHelper.showToast(context, response.getMsg(), Toast.LENGTH_SHORT);
			if (response.getErrcode().equals("0")) {
				Intent intent = new Intent(MakePlayActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}

		}

		@Override
		public void onFailure(VolleyError error) {

		}
	};

	/**
	 * Uses the same expiry as the other requests, current seconds plus 30, and takes the address
	 * from the city id stored at login. Each day becomes one GameInfo holding its spots, and
	 * Integer.parseInt turns the spot ids into integers, so a non-numeric id throws
	 * NumberFormatException.
	 */
	public void MakePlayGame() {
		long systemTime = System.currentTimeMillis();
		int endtime = (int) (systemTime / 1000);
		endtime = endtime + 30;
		GamePararamer gp = new GamePararamer();
		String servicefee = et_servicefee.getText().toString();
		String otherfee = et_otherfee.getText().toString();
		gp.setTitle(et_play.getText().toString());
		gp.setAddress(ZallatixApplication.cityidString);
		gp.setDaycount(daycount + "");
		gp.setType("5");
		gp.setBasefee(servicefee);
		gp.setOrtherfee(otherfee);
		List<GameInfo> gis = new ArrayList<GameInfo>();
		for (int i = 0; i < list_all.size(); i++) {
			GameInfo gi = new GameInfo();
			if (list_all.get(i).size() > 0) {
				List<DayScience> dayScience = new ArrayList<DayScience>();
				for (int j = 0; j < list_all.get(i).size(); j++) {
					DayScience ds = new DayScience();
					int id = Integer.parseInt(list_allid.get(i).get(j));
					ds.setId(id);
					ds.setViewname(list_all.get(i).get(j));
					dayScience.add(ds);
				}
				if (dayScience.size() > 0) {
					gi.setDayscience(dayScience);
					gis.add(gi);
				}
				// Hotel fields at positions 1 to 3 are set only when non-empty and go through
				// integer parsing, so type "03" is sent as "3". gis.get(i) finds this day's
				// GameInfo because the save check makes every day add one.
				if (list_allhotel.get(i).size() > 0) {
					Hotel hotel = new Hotel();
					hotel.setName(list_allhotel.get(i).get(0));
					if (!list_allhotel.get(i).get(1).equals("")) {
						int hoteltype = Integer.parseInt(list_allhotel.get(i)
								.get(1));
						hotel.setHoteltype(hoteltype + "");
					}
					if (!list_allhotel.get(i).get(2).equals("")) {
						int hotelfee = Integer.parseInt(list_allhotel.get(i)
								.get(2));
						hotel.setHotelfee(hotelfee);
					}
					if (!list_allhotel.get(i).get(3).equals("")) {
						int hotelcount = Integer.parseInt(list_allhotel.get(i)
								.get(3));
						hotel.setRoomcount(hotelcount + "");
					}
					gis.get(i).setHotel(hotel);
					gis.get(i).setIntro(list_allhotel.get(i).get(4));
				}

			}
		}
		if (gis != null) {
			gp.setGameinfo(gis);
		}

		MakePlayParamer mp = new MakePlayParamer();
		mp.setDegree(degree);
		mp.setEndtime(endtime);
		mp.setOrderid(orderid);
		mp.setGame(gp);
		new PlayApi(context).MakePlay(mp, callBack);
	}

	ResponseCallBack<OrderDetailResult> orderDetailCallBack = new ResponseCallBack<OrderDetailResult>() {

		@Override
		public void onResponse(OrderDetailResult response) {
			// Only errcode "0" sets up the screen; other replies leave no day slots and no
			// adapter.
			if (response.getErrcode().equals("0")) {
				OrderDetailResult.OrderDetailMessage om = response.getResult();
				et_otherfee.setText(om.getOrtherfee());
				guideid = om.getGuideid();
				// The guide request is asynchronous, so the game's base fee set just below lands
				// first. guideMessageCallBack only fills the service fee if it is still empty.
				getGuideMessage();
				if (om.getGame() != null) {
					et_play.setText(om.getGame().getTitle());
					et_servicefee.setText(om.getGame().getBasefee());
				}
				if (om.getDemand() != null) {
					// Without a demand the day count stays 0, so no day slots are created and
					// saving submits an empty itinerary.
					daycount = Integer.parseInt(om.getDemand().getDaycount());
				}
				// Every day slot starts out referencing these same three empty lists; a day gets
				// its own list only when a picker result replaces its slot.
				list_scient = new ArrayList<String>();
				list_scientid = new ArrayList<String>();
				list_hotel = new ArrayList<String>();
				for (int i = 0; i < daycount; i++) {
					list_all.add(list_scient);
					list_allid.add(list_scientid);
					list_allhotel.add(list_hotel);
				}
				adapter = new MakePlayAdapter(context, daycount);
				lv_play.setAdapter(adapter);
			}

		}

		@Override
		public void onFailure(VolleyError error) {

		}
	};

	/**
	 * Called once from onCreate, after initViews has read orderid from the intent; the reply is
	 * handled in orderDetailCallBack.
	 */
	public void getOrderDetail() {
		long systemTime = System.currentTimeMillis();
		int endtime = (int) (systemTime / 1000);
		endtime = endtime + 30;
		new OrderDetailApi(context).getOrderDetail(orderid, endtime, orderDetailCallBack);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page view before the session pause, the reverse of onResume.
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	ResponseCallBack<OtherGuideResult> guideMessageCallBack = new ResponseCallBack<OtherGuideResult>() {

		@Override
		public void onResponse(OtherGuideResult response) {
			if (response.getErrcode().equals("0")) {
				GetOtherGuideMessage gm = response.getResult();
				if (et_servicefee.getText().toString().equals("")) {
					et_servicefee.setText(gm.getServicefee());
				}
			}
		}

		@Override
		public void onFailure(VolleyError error) {

		}
	};

	public void getGuideMessage() {
		long systemTime = System.currentTimeMillis();
		int endtime = (int) (systemTime / 1000);
		endtime = endtime + 30;
		// Skipped when the order reply carried no guide id.
		if (guideid != null) {
			new GuideApi(context).getOtherGuideMessage(guideid, 0, endtime,
					guideMessageCallBack);
		}
	}

}
