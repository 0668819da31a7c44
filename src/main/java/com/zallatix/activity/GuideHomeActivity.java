/*
 * Shows one guide's profile page. The guide is chosen by the "guideid" intent extra. After the
 * views are looked up and the click handlers are wired, two separate requests go out: one loads
 * the guide's details and one asks whether the current user follows that guide. The details
 * response fills the text fields, colours each service button red or grey and loads a round head
 * image. It also builds an album carousel of ImageViews with matching indicator dots. A
 * single-thread scheduler then advances currentItem every two seconds and posts to a main-thread
 * Handler that moves the ViewPager, while swipes write back into the same currentItem. The follow
 * label's text doubles as the follow state that both setFollowGuide and its callback read.
 */
package com.zallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zallatix.api.GuideApi;
import com.zallatix.api.GuideListApi;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.api.request.ResponseCallBack;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.model.AttentionGuideResult;
import com.zallatix.model.GetOtherGuideMessage;
import com.zallatix.model.OtherGuideResult;
import com.zallatix.util.ToastHelper;
import com.zallatix.view.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GuideHomeActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private LinearLayout layout_back, layout_attention;
	private ImageView iv_back, iv_head, iv_attention, iv_sex;
	private TextView tv_title, tv_right, tv_city, tv_address, tv_name,
			tv_guide_lever, tv_language, tv_servicetime,
			tv_carkind, tv_seat, tv_introduct, tv_age, tv_price, tv_guidecard,
			tv_attention;
	/**
	 * Full head picture address, built as RequestConstants.picUrl followed by the guide's relative
	 * pic path.
	 */
	private String urlString;
	private Button btn_escort, btn_drive, btn_machine, btn_purchasing,
			btn_lecture, btn_camera, btn_car,btn_call;
	private TextView tv_escort, tv_drive, tv_purchasing, tv_lecture,
			tv_machine, tv_jieshoucar, tv_camera;
	private String guideid, showpic;
	protected ImageLoader imageLoader;
	private final String mPageName = "GuideHomeActivity";
	/**
	 * Album paths split on commas; its length is the carousel's page count.
	 */
	private String[] imageUrls;
	private ViewPager adViewPager;
	/**
	 * One indicator view per album image, kept at the same index as its page in imageViews.
	 */
	private List<View> dots;
	private List<ImageView> imageViews;
	/**
	 * Page index shared by the scheduler thread (ScrollTask), the Handler and the page-change
	 * listener.
	 */
	private int currentItem = 0;
	/**
	 * Created only in startAd, so it stays null until a details response has arrived.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_home);
		imageLoader = ImageLoader.getInstance();
		// initViews must run first: it fills every view field and guideid, which the listeners,
		// both requests and their callbacks use.
		initViews();
		registerListeners();
		getGuideMessage();
		isFollowGuide();// 是否关注过这个导游
	}

	@Override
	protected void initViews() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_address = (TextView) findViewById(R.id.tv_choose_city);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_message);
		tv_title.setText("个人信息");

		tv_camera = (TextView) findViewById(R.id.tv_camera);
		tv_jieshoucar = (TextView) findViewById(R.id.tv_jishoucar);
		tv_drive = (TextView) findViewById(R.id.tv_drive);
		tv_escort = (TextView) findViewById(R.id.tv_escort);
		tv_lecture = (TextView) findViewById(R.id.tv_lecture);
		tv_machine = (TextView) findViewById(R.id.tv_machine);
		tv_purchasing = (TextView) findViewById(R.id.tv_purchasing);
		btn_camera = (Button) findViewById(R.id.btn_camera);
		btn_car = (Button) findViewById(R.id.btn_car);
		btn_drive = (Button) findViewById(R.id.btn_drive);
		btn_escort = (Button) findViewById(R.id.btn_escort);
		btn_machine = (Button) findViewById(R.id.btn_machine);
		btn_purchasing = (Button) findViewById(R.id.btn_purchasing);
		btn_lecture = (Button) findViewById(R.id.btn_lecture);

		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_sex = (ImageView) findViewById(R.id.iv_person);
		tv_language = (TextView) findViewById(R.id.tv_service_language);
		tv_guide_lever = (TextView) findViewById(R.id.tv_guide_lever);
		tv_servicetime = (TextView) findViewById(R.id.tv_service_time);
		tv_carkind = (TextView) findViewById(R.id.tv_car_kind);
		tv_seat = (TextView) findViewById(R.id.tv_car_seat);
		tv_introduct = (TextView) findViewById(R.id.tv_introuct);
		tv_age = (TextView) findViewById(R.id.tv_ages);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_guidecard = (TextView) findViewById(R.id.tv_guidecard);
		// Null when the extra is missing, in which case getGuideMessage, isFollowGuide and
		// setFollowGuide send nothing.
		guideid = getIntent().getStringExtra("guideid");
		layout_attention = (LinearLayout) findViewById(R.id.layout_attention);
		iv_attention = (ImageView) findViewById(R.id.iv_attention);
		tv_attention = (TextView) findViewById(R.id.tv_attention);
		btn_call=(Button)findViewById(R.id.button_chat);

		// Created empty here so the album loop in the details callback can append to them and the
		// adapter can index into them.
		dots = new ArrayList<View>();
		imageViews = new ArrayList<ImageView>();
		adViewPager = (ViewPager) findViewById(R.id.vp);
	}

	@Override
	protected void registerListeners() {
		layout_back.setOnClickListener(this);
		layout_attention.setOnClickListener(this);
		btn_call.setOnClickListener(this);
	}

	/**
	 * Fills the page only when errcode is "0", but starts the carousel timer after any response
	 * that reaches onResponse.
	 */
	ResponseCallBack<OtherGuideResult> guideMessageCallBack = new ResponseCallBack<OtherGuideResult>() {

		@Override
		public void onResponse(OtherGuideResult response) {
			GetOtherGuideMessage guideMessage = response.getResult();
			ToastHelper.showToast(context, response.getErrcode(), Toast.LENGTH_SHORT);
			if (response.getErrcode().equals("0")) {
				tv_name.setText(guideMessage.getName());
				tv_city.setText(guideMessage.getAddressname());
				tv_price.setText(guideMessage.getServicefee() + "");
				// A sex value of "0" shows the woman icon; any other value shows the man icon.
				if (guideMessage.getSex().equals("0")) {
					iv_sex.setImageResource(R.drawable.woman);
				} else {
					iv_sex.setImageResource(R.drawable.man);
				}
				// Each of the seven service flags follows the same rule: "1" means offered and
				// gives the red drawable with title_bg text, while any other value gives the grey
				// drawable with button_content text.
				if (guideMessage.getServer_peiyou().equals("1")) {
					btn_escort.setBackgroundResource(R.drawable.red_escort);
					tv_escort.setTextColor(getResources().getColor(
							R.color.title_bg));
				} else {
					btn_escort.setBackgroundResource(R.drawable.grey_escort);
					tv_escort.setTextColor(getResources().getColor(
							R.color.button_content));
				}
				if (guideMessage.getServer_daijia().equals("1")) {
					btn_drive.setBackgroundResource(R.drawable.red_drive);
					tv_drive.setTextColor(getResources().getColor(
							R.color.title_bg));
				} else {
					btn_drive.setBackgroundResource(R.drawable.grey_drive);
					tv_drive.setTextColor(getResources().getColor(
							R.color.button_content));
				}
				if (guideMessage.getServer_paizhao().equals("1")) {
					btn_camera.setBackgroundResource(R.drawable.red_camera);
					tv_camera.setTextColor(getResources().getColor(
							R.color.title_bg));
				} else {
					btn_camera.setBackgroundResource(R.drawable.grey_camera);
					tv_camera.setTextColor(getResources().getColor(
							R.color.button_content));
				}
				if (guideMessage.getServer_daogou().equals("1")) {
					btn_purchasing
							.setBackgroundResource(R.drawable.red_purchasing);
					tv_purchasing.setTextColor(getResources().getColor(
							R.color.title_bg));
				} else {
					btn_purchasing
							.setBackgroundResource(R.drawable.grey_purchasing);
					tv_purchasing.setTextColor(getResources().getColor(
							R.color.button_content));
				}
				if (guideMessage.getServer_jiangjie().equals("1")) {
					btn_lecture.setBackgroundResource(R.drawable.red_lecture);
					tv_lecture.setTextColor(getResources().getColor(
							R.color.title_bg));
				} else {
					btn_lecture.setBackgroundResource(R.drawable.grey_lecture);
					tv_lecture.setTextColor(getResources().getColor(
							R.color.button_content));
				}
				if (guideMessage.getServer_jiesongji().equals("1")) {
					btn_machine.setBackgroundResource(R.drawable.red_machine);
					tv_machine.setTextColor(getResources().getColor(
							R.color.title_bg));
				} else {
					btn_machine.setBackgroundResource(R.drawable.grey_machine);
					tv_machine.setTextColor(getResources().getColor(
							R.color.button_content));
				}
				if (guideMessage.getServer_jiesongche().equals("1")) {
					btn_car.setBackgroundResource(R.drawable.red_car);
					tv_jieshoucar.setTextColor(getResources().getColor(
							R.color.title_bg));
				} else {
					btn_car.setBackgroundResource(R.drawable.grey_car);
					tv_jieshoucar.setTextColor(getResources().getColor(
							R.color.button_content));
				}

				tv_address.setText(guideMessage.getAddressname());
				tv_price.setText(guideMessage.getServicefee());
				// A level of "1" or "2" picks the first or second label; any other value falls
				// through to the third.
				if (guideMessage.getGuidelv().equals("1")) {
					tv_guide_lever.setText("初级");
				} else if (guideMessage.getGuidelv().equals("2")) {
					tv_guide_lever.setText("中级");
				} else {
					tv_guide_lever.setText("高级");
				}
				tv_servicetime.setText(guideMessage.getSertime());
				tv_carkind.setText(guideMessage.getCar());
				tv_seat.setText(guideMessage.getCarseat());
				tv_introduct.setText(guideMessage.getIntroduce());
				tv_age.setText(guideMessage.getAge() + "");
				tv_guidecard.setText(guideMessage.getGuidecard());
				tv_language.setText(guideMessage.getSerlanguage());
				String picString = guideMessage.getPic();
				// An empty pic path leaves iv_head untouched. Otherwise the image is cached in
				// memory and on disk and drawn through CircleBitmapDisplayer, which is why the
				// head appears round.
				if (!picString.equals("")) {
					urlString = RequestConstants.picUrl + picString;
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.cacheInMemory(true).cacheOnDisk(true)
							.displayer(new CircleBitmapDisplayer()).build();
					imageLoader.displayImage(urlString, iv_head, options);
				}
				String showpic = guideMessage.getAlbum();
				// String.split on "," turns "a.jpg,b.jpg" into two entries, giving two pages and
				// two dots; an empty album string still yields one empty entry.
				imageUrls = showpic.split(",");
				LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
				// Clears the dots already in the layout before one dot per entry is added.
				dotLayout.removeAllViews();
				for (int i = 0; i < imageUrls.length; i++) {
					String picUrl = RequestConstants.picUrl + imageUrls[i];
					ImageView iv = new ImageView(context);
					imageLoader.displayImage(picUrl, iv);
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageViews.add(iv);

					ImageView dotView = new ImageView(context);
					LinearLayout.LayoutParams laParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// Layout margins are in pixels, so each dot gets 4 px on each side.
					laParams.leftMargin = 4;
					laParams.rightMargin = 4;
					dotLayout.addView(dotView, laParams);
					dots.add(dotView);
				}
				// The adapter is set only after both lists are filled, because getCount reads
				// imageUrls.length and instantiateItem indexes imageViews.
				adViewPager.setAdapter(new MyAdapter());
				adViewPager.setOnPageChangeListener(new MyPageChangeListener());
			}
			startAd();
		}

		@Override
		public void onFailure(VolleyError error) {
		}
	};

	public void getGuideMessage() {
		// Current Unix time in seconds plus 30 is sent with the request; for example, a clock at
		// 1,700,000,000 sends 1,700,000,030.
		int endtime = (int) (System.currentTimeMillis() / 1000);
		int time = endtime + 30;
		// Without a "guideid" extra no request is sent, so guideMessageCallBack never runs and the album
		// timer never starts.
		if (guideid != null) {
			new GuideApi(context).getOtherGuideMessage(guideid, 0, time,
					guideMessageCallBack);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.layout_attention:
			// Sends follow or cancel depending on the current label text.
			setFollowGuide();
			break;
		case R.id.button_chat:
			// Passes the same guideid on to TravelDemandActivity.
			Intent intent = new Intent(this, TravelDemandActivity.class);
			intent.putExtra("guideid", guideid);
			startActivity(intent);
			break;
		}

	}

	ResponseCallBack<AttentionGuideResult> isFollowCallback = new ResponseCallBack<AttentionGuideResult>() {

		@Override
		public void onResponse(AttentionGuideResult response) {
			// A result of 0 shows the wgz icon with the not-followed label; any other value shows
			// the ygz icon with the followed label.
			if (response.getResult() == 0) {
				iv_attention.setImageResource(R.drawable.wgz);
				tv_attention.setText("未关注");
			} else {
				iv_attention.setImageResource(R.drawable.ygz);
				tv_attention.setText("已关注");
			}
		}

		@Override
		public void onFailure(VolleyError error) {
		}
	};

	/**
	 * Needs both the application's userid and guideid; without them the label keeps whatever the
	 * layout defines.
	 */
	public void isFollowGuide() {
		String userid = ZallatixApplication.userid;
		int endtime = (int) (System.currentTimeMillis() / 1000);
		int time = endtime + 30;
		if (userid != null && guideid != null) {
			new GuideListApi(context).isFollowGuide(userid, time, guideid,
					isFollowCallback);
		}
	}

	ResponseCallBack<AttentionGuideResult> setFollowCallback = new ResponseCallBack<AttentionGuideResult>() {
		@Override
		public void onResponse(AttentionGuideResult response) {
			// Flips the label and icon only when errcode is "0". The branch is chosen from the
			// label text, which is the same text setFollowGuide read when it picked the request
			// type.
			if (tv_attention.getText().toString().equals("未关注")) {
				if (response.getErrcode().equals("0")) {
					iv_attention.setImageResource(R.drawable.ygz);
					tv_attention.setText("已关注");
				}
			} else if (tv_attention.getText().toString().equals("已关注")) {
				if (response.getErrcode().equals("0")) {
					iv_attention.setImageResource(R.drawable.wgz);
					tv_attention.setText("未关注");
				}
			}
		}

		@Override
		public void onFailure(VolleyError error) {
		}
	};

	public void setFollowGuide() {
		String userid = ZallatixApplication.userid;
		String type = "";// follow关注 cancel 取消
		// The type comes from the label: not-followed sends "follow", followed sends "cancel", and
		// any other text leaves type empty while the request is still sent.
		if (tv_attention.getText().toString().equals("未关注")) {
			type = "follow";
		} else if (tv_attention.getText().toString().equals("已关注")) {
			type = "cancel";
		}
		int endtime = (int) (System.currentTimeMillis() / 1000);
		int time = endtime + 30;
		if (guideid != null && userid != null) {
			new GuideListApi(context).setFollowGuide(userid, guideid, type,
					time, setFollowCallback);
		}
	}

	/**
	 * Ends the analytics page view for mPageName and pauses session tracking; onResume starts both
	 * again, so the two calls stay paired.
	 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	};

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	};

	/**
	 * Created as a field initializer while the activity is built on the main thread, so
	 * handleMessage runs there, where the ViewPager may be changed. The message carries no data;
	 * the target page is read from currentItem.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			adViewPager.setCurrentItem(currentItem);
		};
	};

	private void startAd() {
		scheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		// The first tick comes one second after start, then one every two seconds until the
		// executor is shut down.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2,
				TimeUnit.SECONDS);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// the executor only exists once the guide info request has answered
		if (scheduledExecutorService != null) {
			// shutdown stops any further ticks; each details response makes a new executor in
			// startAd.
			scheduledExecutorService.shutdown();
		}
	}

	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			// Only ScrollTask locks on adViewPager in this class, so the lock orders scroll ticks
			// with each other but not with the UI-thread writers of currentItem.
			synchronized (adViewPager) {
				// Wraps around the album; with three images the index goes 0, 1, 2, 0.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * Keeps currentItem and the dot highlights in step with whichever page is shown, whether the
	 * change came from a swipe or from the timer.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Storing the swiped-to page means the next timer tick moves on from where the user
			// stopped.
			currentItem = position;
			// Gives the dot_focus drawable to the dot at the selected position and dot_blur to
			// every other dot.
			for (int i = 0; i < dots.size(); i++) {
				if (i == position) {
					dots.get(position)
							.setBackgroundResource(R.drawable.dot_focus);
				} else {
					dots.get(i)
							.setBackgroundResource(R.drawable.dot_blur);

				}
			}
		}
	}

	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Pages correspond one-to-one with the album entries split from the response.
			return imageUrls.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so a page matches its key only by
			// identity.
			return arg0 == arg1;
		}

		/**
		 * Removes the page view when the ViewPager drops it; the ImageView stays in imageViews and
		 * is added again if the page returns.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Reuses the ImageView prebuilt at the same index, so no new view is made when a page
			// is shown.
			ImageView view = imageViews.get(position);
			((ViewPager) container).addView(view);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			return view;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		/**
		 * Returning null means the adapter saves no state, which matches restoreState ignoring its
		 * input.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

	}
}
