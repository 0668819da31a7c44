package com.zallatix.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Fragment 基类；context 在 onAttach 时设置，setTabIndex 由宿主的标签页调用
 */
public abstract class BaseFragment extends Fragment {
	protected Activity context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	public abstract void setTabIndex(int index);
}
