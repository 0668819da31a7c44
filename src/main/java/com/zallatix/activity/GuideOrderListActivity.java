/*
 * Swaps in four tabs, a title and a page name for UserOrderListActivity in the constructor. The
 * superclass field initializers have already run by then, so onCreate builds these tabs instead of
 * the default two.
 */
package com.zallatix.activity;

import com.zallatix.fragment.BaseFragment;
import com.zallatix.fragment.FinishFragment;
import com.zallatix.fragment.OrderFragment;
import com.zallatix.fragment.PaymentFragment;
import com.zallatix.fragment.UnPaymentFragment;

/**
 * 向导接的订单：全部 / 未付款 / 已付款 / 已完成 四个标签页
 */
public class GuideOrderListActivity extends UserOrderListActivity {

	public GuideOrderListActivity() {
		titles = new String[] { "全部", "未付款", "已付款", "已完成" };
		// Must match titles in length and order, because the pager counts titles but returns
		// fragments by the same index.
		fragments = new BaseFragment[] { new OrderFragment(),
				new UnPaymentFragment(), new PaymentFragment(),
				new FinishFragment() };
		title = "我接的订单";
		mPageName = "GuideOrderListActivity";
	}
}
