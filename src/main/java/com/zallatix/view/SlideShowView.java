/*
 * Image carousel: initData() turns each URL in imageUrls into a center-cropped ImageView that
 * Universal Image Loader fills in, then gives the ViewPager a fresh adapter over that list. Pages
 * reuse those same views as the pager adds and removes them.
 */
package com.zallatix.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：ViewPager 里每页一张图片，图片地址在 imageUrls 里，initData() 按它重建页面
 */
public class SlideShowView extends FrameLayout {

	private final ViewPager viewPager;
	private final List<String> imageUrls = new ArrayList<String>();
	private final List<ImageView> imageViews = new ArrayList<ImageView>();

	public SlideShowView(Context context) {
		super(context);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public void initData() {
		// Clearing first makes each call a full rebuild; with no URLs the pager ends up with zero
		// pages.
		imageViews.clear();
		for (String url : imageUrls) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(url, imageView);
			imageViews.add(imageView);
		}
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return imageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(imageViews.get(position));
				// The view itself is the page key, matching the identity check in
				// isViewFromObject.
				return imageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// The view stays in imageViews, so the pager can add it again when that page comes
				// back.
				container.removeView((View) object);
			}
		});
	}
}
