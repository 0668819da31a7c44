/*
 * Shows order lists as swipeable tabs. MyPagerAdapter pairs titles[i] with fragments[i], and the
 * pager is linked to a tab strip. When a tab is selected, its fragment is given its own index
 * through setTabIndex. Subclasses replace the arrays, title and page name before onCreate reads
 * them.
 */
package com.zallatix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallatix.fragment.BaseFragment;
import com.zallatix.fragment.FinishFragment;
import com.zallatix.fragment.UnfinishFragment;
import com.zallatix.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

/**
 * 游客的订单：未完成 / 已完成 两个标签页
 */
public class UserOrderListActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private LinearLayout layout_back;
	private TextView tv_title;
	private ViewPager pager;
	private PagerSlidingTabStrip tabs;
	// GuideOrderListActivity sets its own tabs, title and page name
	protected String[] titles = { "未完成", "已完成" };
	/**
	 * Built with the activity, and the pager returns these same objects. The page count comes from
	 * titles, so this array needs at least as many entries.
	 */
	protected BaseFragment[] fragments = { new UnfinishFragment(),
			new FinishFragment() };
	protected String title = "我的订单";
	protected String mPageName = "UserOrderListActivity";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_orderlist);
		initViews();
		registerListeners();
	}

	@Override
	protected void initViews() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
		pager = (ViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		// The pager gets its adapter first, so the tab strip is linked to a pager that already has
		// pages.
		tabs.setViewPager(pager);
	}

	@Override
	protected void registerListeners() {
		layout_back.setOnClickListener(this);
		tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				fragments[position].setTabIndex(position);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		}
	}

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

	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt fragment. FragmentPagerAdapter calls this only when it has no
			// fragment already attached for that position.
			return fragments[position];
		}
	}
}
