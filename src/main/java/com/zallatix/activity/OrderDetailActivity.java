/*
 * Shows one order, fetched by the id in the launching Intent, and lets the viewer act on it
 * according to whether they placed the order or are its guide. onCreate finds the views, wires the
 * clicks, then requests the order; the order callback fills the price, trip and state views,
 * relabels the two action buttons by role and by whether a game exists, and then requests the
 * guide's profile. The guide callback loads the avatar, may fill the total price, builds one
 * carousel page and one dot per album picture, and starts a background timer that advances the
 * carousel through a main-thread Handler. onClick picks an action from a button's current label,
 * so the labels set in initViews and the order callback decide which screen opens.
 */
package com.zallatix.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zallatix.adapter.OrderDetailAdapter;
import com.zallatix.api.GuideApi;
import com.zallatix.api.OrderDetailApi;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.fragment.AttentionFragment;
import com.zallatix.fragment.CostFareingFragment;
import com.zallatix.fragment.RefundPolicFragment;
import com.zallatix.model.GameInfoDetail;
import com.zallatix.model.GetOtherGuideMessage;
import com.zallatix.model.OrderDetailResult;
import com.zallatix.model.OtherGuideResult;
import com.zallatix.view.CircleBitmapDisplayer;
import com.zallatix.view.MyListView;
import com.zallatix.view.PagerSlidingTabStrip;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class OrderDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private LinearLayout layout_back, layout_call, layout_chat, layout_cancel;
	/**
	 * phoneString is the other party's number: the guide's phone when the viewer placed the order,
	 * otherwise the order's phone. useridString and guideString are the order's user id and guide
	 * id, and all three stay null until an order loads.
	 */
	private String phoneString, useridString, guideString;
	private DisplayMetrics dm;
	private ViewPager adViewPager;
	private ImageLoader imageLoader;
	private ScheduledExecutorService scheduledExecutorService;
	private List<ImageView> imageViews;
	private List<View> dots;
	private ImageView iv_head, iv_sex;
	private TextView tv_title, tv_right, tv_name, tv_allprice, tv_startdate,
			tv_daycount, tv_peoplecount, tv_mdd, tv_state, tv_serviceprice,
			tv_playtitle, tv_city, tv_all, tv_otherfee;

	/**
	 * Popup with phone, chat and cancel rows, shown from the contact button or the title-bar link.
	 */
	private PopupWindow pWindow;
	private View parentView, view;
	private MyListView lv;
	private OrderDetailAdapter adapter;
	/**
	 * Album entries from the guide profile split on commas; its length sets the carousel page
	 * count, and an album of "a,b" gives two pages.
	 */
	private String[] imageUrls;
	/**
	 * Full URL of the guide's picture once it loads; the chat group providers pass it to Uri.parse
	 * for the avatar.
	 */
	private String showpic, guidename, orderstr, urlString;
	private int orderid;
	private Button btn_submit, btn_cannel;
	private RelativeLayout layout_hotel, layout_otherfee;
	private PagerSlidingTabStrip tabs;
	/**
	 * Tab titles; the array length sets the number of fare tabs, and MyPagerAdapter indexes it by
	 * tab position.
	 */
	private String[] fareStrings = { "费用须知", "退改政策", "预订须知" };
	private CostFareingFragment cFragment;
	private RefundPolicFragment rFragment;
	private AttentionFragment aFragment;
	private List<Fragment> mFragments;

	private final String mPageName = "OrderDetailActivity";
	/**
	 * Last successfully loaded order; null until the order callback sees errcode "0", and read
	 * later by the guide callback and a chat provider.
	 */
	private OrderDetailResult.OrderDetailMessage om;
	/**
	 * Game number from the order; while it is empty the edit-play action does nothing.
	 */
	private String gamenum = "";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_orderdetail);
		imageLoader = ImageLoader.getInstance();
		initViews();
		registerListeners();
		// The order matters: registerListeners needs the buttons and popup rows that initViews
		// finds, and the order callback writes into those views.
		getOrderDetail();

	}

	@Override
	protected void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("订单详情");
		tv_right = (TextView) findViewById(R.id.tv_message);
		dm = getResources().getDisplayMetrics();
		// Falls back to 0 when the extra is missing; the id goes unchanged to the API and to every
		// screen launched from here.
		orderid = getIntent().getIntExtra("orderid", 0);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		aFragment = new AttentionFragment();
		cFragment = new CostFareingFragment();
		rFragment = new RefundPolicFragment();
		mFragments = new ArrayList<Fragment>();
		mFragments.add(aFragment);
		mFragments.add(cFragment);
		mFragments.add(rFragment);

		// Converts 4 dp to pixels and truncates, so at density 2.0 the margin is 8 px.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		tabs.setViewPager(pager);

		lv = (MyListView) findViewById(R.id.lv_scient);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_sex = (ImageView) findViewById(R.id.iv_person);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_startdate = (TextView) findViewById(R.id.tv_time);
		tv_daycount = (TextView) findViewById(R.id.tv_daycount);
		tv_playtitle = (TextView) findViewById(R.id.tv_playtitle);
		tv_serviceprice = (TextView) findViewById(R.id.tv_price);
		tv_allprice = (TextView) findViewById(R.id.tv_allprice);
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_peoplecount = (TextView) findViewById(R.id.tv_count);
		lv = (MyListView) findViewById(R.id.lv_scient);
		tv_mdd = (TextView) findViewById(R.id.tv_mddcity);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		tv_playtitle = (TextView) findViewById(R.id.tv_playtitle);
		btn_cannel = (Button) findViewById(R.id.btn_cancel);
		tv_state = (TextView) findViewById(R.id.tv_state);
		layout_hotel = (RelativeLayout) findViewById(R.id.layout_hotel);
		tv_otherfee = (TextView) findViewById(R.id.tv_otherprice);
		layout_otherfee = (RelativeLayout) findViewById(R.id.layout_otherfee);

		// An approve flag of "1" gets guide-style labels up front; otherwise the title-bar contact
		// link is shown. The order callback may replace these labels once the viewer's role is
		// known.
		if (ZallatixApplication.approve.equals("1")) {
			btn_cannel.setText("制作玩法");
			btn_submit.setText("联系用户");
		} else {
			tv_right.setVisibility(View.VISIBLE);
			tv_right.setText("联系向导");
			btn_cannel.setText("取消订单");
		}

		// parentView is only used as the anchor passed to showAtLocation.
		parentView = LayoutInflater.from(context).inflate(
				R.layout.activity_regist_guide, null);
		view = LayoutInflater.from(context).inflate(R.layout.popwindow_contract,
				null);
		// The popup fills the screen in both directions.
		pWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		layout_call = (LinearLayout) view.findViewById(R.id.layout_phone);
		layout_chat = (LinearLayout) view.findViewById(R.id.layout_chatting);
		layout_cancel = (LinearLayout) view.findViewById(R.id.layout_cancel);
		// Both lists are filled in the guide callback, one entry per album picture, so the same
		// index refers to a page and its dot.
		dots = new ArrayList<View>();
		imageViews = new ArrayList<ImageView>();
		adViewPager = (ViewPager) findViewById(R.id.vp);
	}

	@Override
	protected void registerListeners() {
		btn_submit.setOnClickListener(this);
		layout_back.setOnClickListener(this);
		btn_cannel.setOnClickListener(this);
		layout_call.setOnClickListener(this);
		layout_chat.setOnClickListener(this);
		layout_cancel.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Dispatches on view id; for the two buttons the current label then picks the action, so
		// relabelling changes behaviour without new listeners.
		switch (view.getId()) {
		case R.id.btn_submit:
			// 前去付款
			if (btn_submit.getText().toString().equals("前去付款")) {
				Intent intent = new Intent(OrderDetailActivity.this,
						SubmitOrderActivity.class);
				intent.putExtra("orderid", orderid);
				startActivity(intent);
			}
			// 取消订单
			if (btn_submit.getText().toString().equals("取消订单")) {
				Intent intent = new Intent(OrderDetailActivity.this,
						CancelOrderActivity.class);
				intent.putExtra("orderid", orderid);
				startActivity(intent);
			}
			// 制作玩法
			if (btn_submit.getText().toString().equals("制作玩法")) {
				Intent intent = new Intent(OrderDetailActivity.this,
						MakePlayActivity.class);
				intent.putExtra("orderid", orderid);
				startActivity(intent);
			}
			// 联系用户
			if (btn_submit.getText().toString().equals("联系用户")) {
				// Opens the contact popup anchored to the bottom of the screen.
				pWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.layout_phone:
			pWindow.dismiss();
			// Asks before dialling phoneString; the positive button finishes this screen, then
			// starts ACTION_CALL with a tel: URI, and the negative button only closes the dialog.
			new AlertDialog.Builder(context).setTitle("联系用户")
					.setMessage("是否拨打" + phoneString)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 关闭当前activity
							finish();
							Intent intent = new Intent(Intent.ACTION_CALL);
							Uri data = Uri.parse("tel:" + phoneString);
							intent.setData(data);
							startActivity(intent);
						}
					}).setNegativeButton("返回", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
			break;
		case R.id.layout_back:
			finish();
			break;
		case R.id.tv_message:
			// The title-bar link opens the same contact popup as the contact button.
			pWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_cancel:
			// The label set earlier chooses the screen; each one gets the order id, and the edit
			// screen also gets gamenum.
			if (btn_cannel.getText().toString().equals("取消订单")) {
				Intent intent = new Intent(OrderDetailActivity.this,
						CancelOrderActivity.class);
				intent.putExtra("orderid", orderid);
				startActivity(intent);
			} else if (btn_cannel.getText().toString().equals("制作玩法")) {
				Intent intent = new Intent(OrderDetailActivity.this,
						MakePlayActivity.class);
				intent.putExtra("orderid", orderid);
				startActivity(intent);
			} else if (btn_cannel.getText().toString().equals("修改玩法")) {
				if (!gamenum.equals("")) {
					Intent intent = new Intent(OrderDetailActivity.this,
							UpdatePlayActivity.class);
					intent.putExtra("orderid", orderid);
					intent.putExtra("gamenum", gamenum);
					startActivity(intent);
				}
			}
			break;
		case R.id.layout_chatting:
			pWindow.dismiss();
			// Chat needs a logged-in user. A viewer who placed the order chats with the guide;
			// anyone else chats with the ordering user. The registered provider returns one fixed
			// group whatever id it is asked for.
			if (ZallatixApplication.userid != null) {
				if (ZallatixApplication.userid.equals(useridString)) {
					RongIM.setGetGroupInfoProvider(new RongIM.GetGroupInfoProvider() {
						@Override
						public Group getGroupInfo(String userid) {
							Group group = new Group(guideString, guidename,
									Uri.parse(urlString));
							return group;
						}
					});
					RongIM.getInstance().startConversation(
							OrderDetailActivity.this,
							Conversation.ConversationType.PRIVATE, guideString, "");
				} else {
					RongIM.setGetGroupInfoProvider(new RongIM.GetGroupInfoProvider() {
						@Override
						public Group getGroupInfo(String userId) {
							Group group = new Group(useridString,
									om.getNickname(), Uri.parse(urlString));
							return group;
						}
					});
					RongIM.getInstance().startConversation(
							OrderDetailActivity.this,
							Conversation.ConversationType.PRIVATE, useridString, "");

				}
			}
			break;
		case R.id.layout_cancel:
			pWindow.dismiss();
			break;
		default:
			break;
		}
	}

	// 获取订单详情
	public void getOrderDetail() {
		// Request time is now in epoch seconds plus 30, so a clock of 1,000,000 s sends 1,000,030.
		int endtime = (int) (System.currentTimeMillis() / 1000);
		int time = endtime + 30;
		new OrderDetailApi(context).getOrderDetail(orderid, time, callBack);
	}

	ResponseCallBack<OrderDetailResult> callBack = new ResponseCallBack<OrderDetailResult>() {

		@Override
		public void onResponse(OrderDetailResult response) {
			// Views change only when errcode is "0"; any other code leaves the layout defaults and
			// the button labels from initViews.
			if (response.getErrcode().equals("0")) {
				om = response.getResult();
				tv_name.setText(om.getGuidenickname());
				tv_serviceprice.setText(om.getBasefee());
				// An empty other-fee hides its row; the text is still set, so the row is populated
				// if it is shown.
				if (om.getOrtherfee().equals("")) {
					layout_otherfee.setVisibility(View.GONE);
				}
				tv_otherfee.setText(om.getOrtherfee());

				// A hotel fee of "" or "0" hides the hotel row; tv_allprice shows the hotel fee,
				// and tv_all shows the count fee.
				if (om.getHotelfee().equals("")
						|| om.getHotelfee().equals("0")) {
					layout_hotel.setVisibility(View.GONE);
				}
				tv_allprice.setText(om.getHotelfee());
				tv_all.setText(om.getCountfee());

				orderstr = om.getOrderstr();
				phoneString = om.getUserid().equals(ZallatixApplication.userid) ? om.getGuidephone() : om.getPhone();
				useridString = om.getUserid();
				guideString = om.getGuideid();

				if (om.getDemand() != null) {
					tv_startdate.setText(om.getDemand().getStartdate());
					tv_peoplecount.setText(om.getDemand().getPeoplecount()
							+ "人");
					tv_mdd.setText(om.getDemand().getAddressname());
					tv_daycount.setText(om.getDemand().getDaycount() + "天");
				}

				// Each known state code maps to a label, and unknown codes leave tv_state as it
				// was. Codes 201, 202 and 203 also hide both action buttons, and the role checks
				// below change only text or hide, so those buttons stay hidden.
				if (om.getState().equals("101")) {
					tv_state.setText("待接单");
				} else if (om.getState().equals("102")) {
					tv_state.setText("制作中");
				} else if (om.getState().equals("103")) {
					tv_state.setText("已付款");
				} else if (om.getState().equals("105")) {
					tv_state.setText("取消中");
				} else if (om.getState().equals("106")) {
					tv_state.setText("退款中");
				} else if (om.getState().equals("201")) {
					tv_state.setText("已完成");
					btn_cannel.setVisibility(View.GONE);
					btn_submit.setVisibility(View.GONE);
				} else if (om.getState().equals("202")) {
					tv_state.setText("已关闭");
					btn_cannel.setVisibility(View.GONE);
					btn_submit.setVisibility(View.GONE);
				} else if (om.getState().equals("203")) {
					tv_state.setText("已挂起");
					btn_cannel.setVisibility(View.GONE);
					btn_submit.setVisibility(View.GONE);
				}
				// The viewer placed the order: cancel is always offered, and pay only once a game
				// exists; otherwise the submit button is hidden.
				if (ZallatixApplication.userid != null && ZallatixApplication.userid.equals(useridString)) {
					btn_cannel.setText("取消订单");
					if (om.getGame() != null) {
						btn_submit.setText("前去付款");
					} else {
						btn_submit.setVisibility(View.GONE);
					}
				}
				// The viewer is the guide: with a game they can edit it or contact the user, and
				// without one they can cancel or make a game.
				if (ZallatixApplication.userid != null && ZallatixApplication.userid.equals(guideString)) {
					if (om.getGame() != null) {
						btn_cannel.setText("修改玩法");
						btn_submit.setText("联系用户");
					} else {
						btn_cannel.setText("取消订单");
						btn_submit.setText("制作玩法");
					}
				}
				if (om.getGame() != null) {
					tv_playtitle.setText(om.getGame().getTitle());
					// Stores the game number that the edit-play action needs.
					gamenum = om.getGamenum();
					// An empty image name skips loading. The guide's picture loaded later in
					// guideMessageCallBack replaces this one in the same view.
					String picString = om.getGame().getImg();
					if (!picString.equals("")) {
						String urlString = RequestConstants.picUrl + picString;

						DisplayImageOptions options = new DisplayImageOptions.Builder()
								.cacheInMemory(true).cacheOnDisk(true)
								.displayer(new CircleBitmapDisplayer()).build();

						imageLoader.displayImage(urlString, iv_head, options);
					}
					// The list rows come from the game's detail array through OrderDetailAdapter.
					GameInfoDetail[] gameInfo = om.getGame().getGameinfo();
					adapter = new OrderDetailAdapter(context, gameInfo);
					lv.setAdapter(adapter);
				}
			}
			// Runs even when errcode is not "0"; in that case guideString is still null, so
			// getGuideMessage sends nothing.
			getGuideMessage();
		}

		@Override
		public void onFailure(VolleyError error) {
		}
	};
	
    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page with the same name onResume started, then pauses the session.
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

	// 获取向导信息
	public void getGuideMessage() {
		int endtime = (int) (System.currentTimeMillis() / 1000);
		int time = endtime + 30;
		// Without a guide id no request is made, so the carousel is never built and the timer
		// never starts.
		if (guideString != null) {
			new GuideApi(context).getOtherGuideMessage(guideString, 0, time,
					guideMessageCallBack);
		}
	}

	ResponseCallBack<OtherGuideResult> guideMessageCallBack = new ResponseCallBack<OtherGuideResult>() {
		@Override
		public void onResponse(OtherGuideResult response) {
			// The same errcode rule applies, but startAd below runs on any response that arrives.
			if (response.getErrcode().equals("0")) {
				GetOtherGuideMessage gm = response.getResult();
				showpic = gm.getAlbum();

				// An album "a.jpg,b.jpg,c.jpg" gives three entries, and so three pages and three
				// dots.
				imageUrls = showpic.split(",");
				guidename = gm.getName();

				// The guide's service fee is used only when the order gave none. The total is days
				// times fee, so "3" days at "200" gives 600, and an empty value counts as 0.
				if (tv_serviceprice.getText().toString().equals("")) {
					tv_serviceprice.setText(gm.getServicefee());
					if (om.getDemand() != null) {
						int servicefee = 0;
						int daycount = 0;
						if (!gm.getServicefee().equals("")) {
							servicefee = Integer.parseInt(gm.getServicefee());
						}
						if (!om.getDemand().getDaycount().equals("")) {
							daycount = Integer
									.parseInt(om.getDemand().getDaycount());
						}
						int allprice = daycount * servicefee;
						tv_all.setText(allprice + "");
					}
				}

				String picString = gm.getPic();
				if (!picString.equals("")) {
					// Also kept in the field that the chat group providers read for the avatar.
					urlString = RequestConstants.picUrl + picString;

					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.cacheInMemory(true).cacheOnDisk(true)
							.displayer(new CircleBitmapDisplayer()).build();

					// Loads into the same round head view as the game image, so this picture
					// replaces that one.
					imageLoader.displayImage(urlString, iv_head, options);
				}
				LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);

				// Clears old dot views from the layout before one dot is added per album entry.
				dotLayout.removeAllViews();
				// 热点个数与图片特殊相等
				for (int i = 0; i < imageUrls.length; i++) {
					String picUrl = RequestConstants.picUrl + imageUrls[i];
					ImageView iv = new ImageView(context);
					imageLoader.displayImage(picUrl, iv);
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageViews.add(iv);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// 热点之间的距离
					params.leftMargin = 4;
					params.rightMargin = 4;
					// 循环加入点点
					ImageView dotView = new ImageView(context);
					dotLayout.addView(dotView, params);
					dots.add(dotView);
				}
				adViewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
				// Swipes update the dots and currentItem, so the timer continues from the page the
				// user chose.
				adViewPager.setOnPageChangeListener(new MyPageChangeListener());
			}
			startAd();
		}

		@Override
		public void onFailure(VolleyError error) {
		}
	};

	/**
	 * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
	 * 
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		private int oldPosition = 0;

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Updates currentItem so the next timer tick moves on from this page, and highlights only
		 * the selected dot.
		 */
		public void onPageSelected(int position) {

			currentItem = position;
			for (int i = 0; i < dots.size(); i++) {
				if (i == position) {
					dots.get(position).setBackgroundResource(R.drawable.dot_focus);
				} else {
					dots.get(i).setBackgroundResource(R.drawable.dot_blur);
				}
			}
		}
	}

	private class MyAdapter extends PagerAdapter {

		/**
		 * 获取当前窗体界面数
		 */
		@Override
		public int getCount() {
			// One page per album entry, matching the views built in the guide callback.
			return imageUrls.length;
		}

		/**
		 * 判断view是否对应该object
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its ImageView, so identity is enough.
			return view == object;
		}

		/**
		 * 载入view并返回页面
		 */
		public Object instantiateItem(ViewGroup container, int position) {
			// Views are built ahead of time in guideMessageCallBack, one per album URL, so a position indexes
			// imageUrls and imageViews alike.
			ImageView iv = imageViews.get(position);
			((ViewPager) container).addView(iv);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			return iv;
		}

		/**
		 * Removes the page from the pager but leaves it in imageViews, so instantiateItem can add
		 * it again.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public Parcelable saveState() {
			// No pager state is kept across recreation.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
	}

	/**
	 * 图片切换任务
	 * 
	 */
	private class ScrollTask implements Runnable {
		public void run() {
			// Runs on the executor thread, so it only computes the next index and leaves the page
			// change to the main-thread handler. With three views, index 2 wraps to 0.
			synchronized (adViewPager) {
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			adViewPager.setCurrentItem(currentItem); // 切换当前显示的图片
		};
	};

	// 得到当前轮播的页码
	private int currentItem = 0;

	// 启动图片自动轮播
	private void startAd() {
		// A new executor is made on each call; the first tick comes after 1 second, then one every
		// 2 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 延迟1秒后，每2秒钟切换一次图片显示
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2,
				TimeUnit.SECONDS);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 轮播可能尚未启动
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
	}

	/**
	 * Supplies the three fare tabs, pairing each title index with a fragment.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Position indexes fareStrings, so position 0 gets the first title and getItem(0)'s
			// fragment.
			return fareStrings[position];
		}

		@Override
		public int getCount() {
			return fareStrings.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Fragments are created lazily only if null; initViews already makes all three, so the
			// same instances are returned. Positions past 2 return null, but getCount keeps the
			// pager within 0 to 2.
			Fragment fragment = null;

			switch (position) {
			case 0:
				if (cFragment == null) {
					cFragment = new CostFareingFragment();
				}
				fragment = cFragment;
				break;
			case 1:
				if (rFragment == null) {
					rFragment = new RefundPolicFragment();
				}
				fragment = rFragment;
				break;
			case 2:
				if (aFragment == null) {
					aFragment = new AttentionFragment();
				}
				fragment = aFragment;
				break;
			default:
				break;
			}
			return fragment;
		}

	}

}
