/*
 * A BaseFragment whose setTabIndex does nothing; it adds no behaviour of its own.
 */
package com.zallatix.fragment;

public class MessageFragment extends BaseFragment
{
	@Override
	public void setTabIndex(int index) {}
}
