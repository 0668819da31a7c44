/*
 * Shows a paged, pull-to-refresh list of guides for one city, filtered by sex through a popup
 * panel. onCreate binds the views and listeners, then requests page 1. getGuideList builds each
 * request from the shared fields pageindex, sex and cityidString. The callback appends the results
 * when pageindex is above 1 and replaces the list otherwise. Tapping the filter bar once opens the
 * popup; tapping it again closes it and reloads from page 1 when a city id is known. A city picked
 * in SearchAreaActivity comes back through onActivityResult and updates cityString and
 * cityidString.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zallatix.adapter.GuideSquareAdapter;
import com.zallatix.api.GuideListApi;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.model.GuideSquareParamer;
import com.zallatix.model.GuideSquareResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GuideChooseActivity extends BaseFragmentActivity implements
		OnClickListener {

	/**
	 * Page name reported to MobclickAgent in onResume and onPause.
	 */
	private final String mPageName = "GuideSquareActivity";
	/**
	 * layout_sx is the activity's filter bar and toggles the popup; layout_search is the view with
	 * the same id inside the popup and opens the city search.
	 */
	private LinearLayout layout_sx, layout_other, layout_search, layout_back;
	private Button btn_woman, btn_man, btn_nolimit, btn_localcity;
	private TextView tv_title, tv_sex;
	private RelativeLayout layout_title;

	private PopupWindow popupWindow;
	private View pview, parentView;

	private PullToRefreshListView lv_guide;
	private GuideSquareAdapter adapter;

	/**
	 * One-based page number sent with each request; any value above 1 makes the response append to
	 * the list.
	 */
	private int pageindex = 1;
	// 性别 0女 1男 2 不限
	private int sex = 2;
	/**
	 * cityidString is parsed as an int for the request; when it is null, no address filter is
	 * sent.
	 */
	private String cityidString, cityString;
	/**
	 * Rows shared with the adapter; a page-1 response can reassign this field, so the adapter is
	 * re-pointed with setList each time.
	 */
	private ArrayList<GuideSquareResult.GuideSquareMessage> gsm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidechoose);

		// Views must be found before listeners attach to them, and both must exist before
		// getGuideList, whose callback touches lv_guide and tv_sex.
		initViews();
		registerListeners();

		getGuideList();
	}

	@Override
	protected void initViews() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		lv_guide = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		layout_sx = (LinearLayout) findViewById(R.id.layout_search);

		cityidString = getIntent().getStringExtra("cityid");
		cityString = getIntent().getStringExtra("city");
		tv_title.setText(cityString);

		// sex starts at 2, so the first screen shows the no-limit label.
		if (sex == 0) {
			tv_sex.setText("(女)");
		} else if (sex == 1) {
			tv_sex.setText("(男)");
		} else {
			tv_sex.setText("(性别不限)");
		}
		pview = LayoutInflater.from(context).inflate(R.layout.popwindow_search,
				null);
		parentView = LayoutInflater.from(context).inflate(
				R.layout.activity_guide_square, null);
		// The popup fills the screen and is not focusable, so key events still reach onKeyDown,
		// which closes it on back.
		popupWindow = new PopupWindow(pview, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);

		// 性别
		btn_woman = (Button) pview.findViewById(R.id.btn_woman);
		btn_man = (Button) pview.findViewById(R.id.btn_man);
		btn_nolimit = (Button) pview.findViewById(R.id.btn_no_limit);
		layout_title = (RelativeLayout) findViewById(R.id.layout_title);

		layout_other = (LinearLayout) pview.findViewById(R.id.layout_other);
		layout_search = (LinearLayout) pview.findViewById(R.id.layout_search);
		btn_localcity = (Button) pview.findViewById(R.id.btn_localcity);
		btn_localcity.setText(cityString);

		// 每页的结果
		gsm = new ArrayList<GuideSquareResult.GuideSquareMessage>();
		adapter = new GuideSquareAdapter(context, gsm);
		lv_guide.setAdapter(adapter);
	}

	@Override
	protected void registerListeners() {
		layout_back.setOnClickListener(this);
		layout_sx.setOnClickListener(this);
		btn_woman.setOnClickListener(this);
		btn_man.setOnClickListener(this);
		btn_nolimit.setOnClickListener(this);

		// 下拉刷新与上拉加载
		lv_guide.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			// 下拉
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-down sets pageindex to 1, which the response handles like a fresh first
				// page.
				pageindex = 1;
				getGuideList();
			}

			// 上拉
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullUpToRefresh");
				pageindex++;
				getGuideList();
			}

		});

		// 查看达人动态
		lv_guide.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The tapped guide's id is stored in the application-wide field before the target
				// screen is chosen.
				ZallatixApplication.otherguideid = gsm.get(position)
						.getGuideid();

				// If the signed-in user's id equals the guide's id, the edit screen opens without
				// extras; otherwise, including when no user id is set, the view screen opens with
				// the guideid extra.
				Intent intent = null;
				if (ZallatixApplication.userid != null) {
					if (ZallatixApplication.userid
							.equals(ZallatixApplication.otherguideid)) {
						intent = new Intent(GuideChooseActivity.this,
								EditGuideActivity.class);
					} else {
						intent = new Intent(GuideChooseActivity.this,
								UserLookGuideActivity.class);
						// 达人ID
						intent.putExtra("guideid", gsm.get(position)
								.getGuideid());
					}
				} else {
					intent = new Intent(GuideChooseActivity.this,
							UserLookGuideActivity.class);
					// 达人ID
					intent.putExtra("guideid", gsm.get(position)
							.getGuideid());
				}
				startActivity(intent);
			}
		});

	}

	/**
	 * 从网络端获得数据,popupwindow的ok
	 */
	public void getGuideList() {

		GuideSquareParamer gsp = new GuideSquareParamer();
		// Current Unix time in seconds plus 30, for example 1,700,000,000,000 ms → 1,700,000,000 →
		// 1,700,000,030.
		int endtime = (int) (System.currentTimeMillis() / 1000);
		endtime = endtime + 30;
		gsp.setEndtime(endtime);

		gsp.setPageindex(pageindex);
		// With 15 rows per page, page n covers rows (n−1)×15+1 to n×15; page 3, for example, is
		// rows 31–45.
		gsp.setPagesize(15);

		gsp.setSex(sex);

		if (cityidString != null) {
			// Integer.parseInt throws NumberFormatException if the id is not a decimal integer.
			int cityids = Integer.parseInt(cityidString);
			gsp.setAddress(cityids);
		}

		GuideListApi gli = new GuideListApi(context);
		// The reply arrives later, and the callback reads pageindex, sex and cityString as they
		// are at that time.
		gli.getGuideList(gsp, callBack);
	}

	ResponseCallBack<GuideSquareResult> callBack = new ResponseCallBack<GuideSquareResult>() {

		@Override
		public void onFailure(VolleyError error) {
			// A failed pull-up asks for the same page again next time.
			if (pageindex > 1) {
				pageindex--;
			}
			// Stops the refresh indicator whichever action started the request.
			lv_guide.onRefreshComplete();
		}

		@Override
		public void onResponse(GuideSquareResult response) {
			ArrayList<GuideSquareResult.GuideSquareMessage> list = response
					.getResult();

			// The labels change only when data arrives, so a new filter choice shows once its
			// results load.
			if (sex == 0) {
				tv_sex.setText("(女)");
			} else if (sex == 1) {
				tv_sex.setText("(男)");
			} else {
				tv_sex.setText("(性别不限)");
			}

			tv_title.setText(cityString);

			// 判定输出全部是不是因为下拉刷新和上拉刷新
			if (pageindex > 1) {
				if (list != null) {
					gsm.addAll(list);
					adapter.setList(gsm);
					adapter.notifyDataSetChanged();
					lv_guide.onRefreshComplete();
				} else {
					// An empty later page steps back, so the next pull-up asks for it again; for
					// example, a null result for page 4 leaves pageindex at 3.
					pageindex--;
					adapter.setList(gsm);
					lv_guide.onRefreshComplete();
				}
			} else {
				// The old list is emptied first; if the response has no list, gsm stays empty and
				// the view shows no rows.
				gsm.clear();
				if (list != null) {
					gsm = list;
				}
				adapter.setList(gsm);
				adapter.notifyDataSetChanged();
				lv_guide.onRefreshComplete();
			}
			// Runs after every branch, so each response refreshes the view and ends the indicator.
			adapter.notifyDataSetChanged();
			lv_guide.onRefreshComplete();
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.layout_search:
			// The same bar opens the popup when it is hidden and closes it when it is shown.
			if (!popupWindow.isShowing()) {
				popupWindow.showAsDropDown(layout_title);

				// 高亮当前选中的性别
				if (sex == 0) {
					initButton();
					btn_woman.setBackgroundResource(R.drawable.city_selection);
					btn_woman.setTextColor(Color.WHITE);
				} else if (sex == 1) {
					initButton();
					btn_man.setBackgroundResource(R.drawable.city_selection);
					btn_man.setTextColor(Color.WHITE);
				} else {
					initButton();
					btn_nolimit.setBackgroundResource(R.drawable.city_selection);
					btn_nolimit.setTextColor(Color.WHITE);
				}
				// These listeners are set each time the popup opens; a tap outside the panel
				// closes it without reloading.
				layout_other.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
				layout_search.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(GuideChooseActivity.this,
								SearchAreaActivity.class);
						intent.putExtra("state", 0);
						// Request code 1 is the one onActivityResult checks for.
						startActivityForResult(intent, 1);
					}
				});
			} else if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				// Only this close path reloads; closing with the back key or by a tap outside
				// keeps the old list.
				if (cityidString != null) {
					// the new choice loads from its first page, replacing the list
					pageindex = 1;
					getGuideList();
				}
			}
			break;
		case R.id.btn_man:
			// The sex buttons only change the field and its highlight; nothing loads until the
			// popup is closed from the filter bar.
			initButton();
			sex = 1;
			btn_man.setBackgroundResource(R.drawable.yxz);
			btn_man.setTextColor(Color.WHITE);

			break;
		case R.id.btn_woman:
			initButton();
			sex = 0;
			btn_woman.setBackgroundResource(R.drawable.yxz);
			btn_woman.setTextColor(Color.WHITE);
			break;
		case R.id.btn_no_limit:
			initButton();
			sex = 2;
			btn_nolimit.setBackgroundResource(R.drawable.yxz);
			btn_nolimit.setTextColor(Color.WHITE);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				finish();
			}
			break;
		default:
			break;
		}
		// Returns false for every key, after handling back.
		return false;
	}

	/*
	 * 返回popupwindow 的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 is taken; the new city shows on the popup button now and in the title
		// after the next response.
		if (requestCode == 1 && resultCode == 1) {
			Bundle b = data.getExtras();
			cityString = b.getString("city");
			cityidString = b.getString("cityid");
			btn_localcity.setText(cityString);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume so each visit to the page is timed.
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	/**
	 * 初始化btn的背景与color
	 */
	public void initButton() {
		// Resets all three sex buttons to the unselected look before one is highlighted.
		btn_woman.setBackgroundResource(R.drawable.language_comment);
		btn_man.setBackgroundResource(R.drawable.language_comment);
		btn_nolimit.setBackgroundResource(R.drawable.language_comment);
		btn_man.setTextColor(Color.BLACK);
		btn_woman.setTextColor(Color.BLACK);
		btn_nolimit.setTextColor(Color.BLACK);
	}

}
