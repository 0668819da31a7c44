/*
 * A single Robolectric test of MainActivity start-up. It checks that the banner pager and its dots
 * agree, that a logged-out user sees the login prompt, that the city table is filled into the
 * local database the app reads, and that the left icon slides the main content to open the drawer.
 */
package com.zallatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallatix.activity.MainActivity;
import com.zallatix.activity.R;
import com.zallatix.database.DBManager;
import com.zallatix.model.CityDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() {
		// A new server is needed because banners and cities are loaded from it when MainActivity
		// starts.
		TestSupport.freshServer();
	}

	@Test
	public void homeShowsBannersFillsTheCityTableAndOpensTheDrawer() {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ViewGroup dots = (ViewGroup) activity.findViewById(R.id.dotLayout);
		TestSupport.waitFor(() -> dots.getChildCount() > 0);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp);
		// Each banner page has one dot, so the two counts must match.
		assertEquals(dots.getChildCount(), pager.getAdapter().getCount());
		assertEquals("点击登录", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());

		final DBManager dbManager = new DBManager(activity);
		// This DBManager reads the same database the activity fills in the background, so the test
		// waits until a query returns rows.
		TestSupport.waitFor(() -> !dbManager.query().isEmpty());
		CityDetail hangzhou = dbManager.queryCityDetail("city", "杭州");
		// 杭州's number is "4", the city id the other tests use, and its first pinyin letter is H.
		assertEquals("4", hangzhou.getNumber());
		assertEquals("H", hangzhou.getFirstPY());

		View main = activity.findViewById(R.id.mainContent);
		assertEquals(0, main.getLeft());
		activity.findViewById(R.id.iv_left).performClick();
		// Opening the drawer moves the main content's left edge away from 0.
		assertTrue(main.getLeft() > 0);
	}
}
