/*
 * Drives the profile screens of both account kinds as a user would: a traveller's profile and head
 * picture, the guide application in five steps, every picker of a guide's editor, saving for
 * later, and logging out. Pickers and crop screens are started for a result. answer() opens the
 * screen just asked for, lets a lambda work it, waits for it to finish and hands its result back
 * through answerTo; pick, pickCity and crop are built on it. takePhoto plays the camera by writing
 * a small PNG at the path the screen asked for, so uploads and cropping work on a real file.
 * Results are checked on screen and by reading the account back through guideInfo and userInfo.
 */
package com.zallatix;

import static com.zallatix.TestSupport.answerTo;
import static com.zallatix.TestSupport.app;
import static com.zallatix.TestSupport.click;
import static com.zallatix.TestSupport.home;
import static com.zallatix.TestSupport.login;
import static com.zallatix.TestSupport.next;
import static com.zallatix.TestSupport.open;
import static com.zallatix.TestSupport.popup;
import static com.zallatix.TestSupport.text;
import static com.zallatix.TestSupport.time;
import static com.zallatix.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zallatix.activity.CarKindActivity;
import com.zallatix.activity.CarSeatActivity;
import com.zallatix.activity.ChooseCityActivity;
import com.zallatix.activity.ChooseServiceAreaActivity;
import com.zallatix.activity.ClipActivity;
import com.zallatix.activity.ClipSquareActivity;
import com.zallatix.activity.EditGuideActivity;
import com.zallatix.activity.EditUserActivity;
import com.zallatix.activity.FinishInformationActivity;
import com.zallatix.activity.FinishInformationThreeActivity;
import com.zallatix.activity.FinishInformationTwoActivity;
import com.zallatix.activity.GuideInformationActivity;
import com.zallatix.activity.GuideLeveActivity;
import com.zallatix.activity.GuideListActivity;
import com.zallatix.activity.IntroductActivity;
import com.zallatix.activity.MainActivity;
import com.zallatix.activity.OtherChargeActivity;
import com.zallatix.activity.R;
import com.zallatix.activity.RegistGuideThreeActivity;
import com.zallatix.activity.RegistGuideTwoActivity;
import com.zallatix.activity.ServiceLanguageActivity;
import com.zallatix.activity.ServiceTimeActivity;
import com.zallatix.activity.UserInformationActivity;
import com.zallatix.api.GuideApi;
import com.zallatix.api.UserApi;
import com.zallatix.api.request.RequestConstants;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.model.GetGuideMessage;
import com.zallatix.model.GuideResult;
import com.zallatix.model.UserInfos;
import com.zallatix.model.UserResult;
import com.zallatix.sharepreferences.SharePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/** J6, J7, J8, J20: profiles, pictures, applying to be a guide, logging out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Before
	public void setUp() {
		TestSupport.freshServer();
	}

	@Test
	public void travellerEditsProfileWithNewHeadPictureSeesItAfterReopeningAndLogsOut() throws IOException {
		login("13900000001");
		MainActivity main = home();
		// Tapping the name on the home screen opens the traveller's editor.
		main.findViewById(R.id.tv_name).performClick();
		final EditUserActivity edit = open(main, EditUserActivity.class);
		// Waits for the stored profile to fill the form.
		TestSupport.waitFor(() -> text(edit, R.id.et_nickname).equals("旅行者小张"));
		assertEquals("上海", text(edit, R.id.tv_chooseaddress));

		type(edit, R.id.et_nickname, "小张");
		type(edit, R.id.et_age, "31");
		edit.findViewById(R.id.layout_sex).performClick();
		edit.findViewById(R.id.rb_woman).performClick();
		edit.findViewById(R.id.layout_address).performClick();
		pickCity(edit, ChooseCityActivity.class, "杭州");
		final ImageView head = (ImageView) edit.findViewById(R.id.iv_head);
		Robolectric.setupContentProvider(PathlessPictures.class, "pictures");
		head.performClick();
		popup().getContentView().findViewById(R.id.albums).performClick();
		IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
		// Robolectric records an activity started for a result in both of its queues; this takes
		// it from the plain queue so the check after the result sees only new starts.
		assertEquals(Intent.ACTION_PICK, shadowOf(edit).getNextStartedActivity().getAction());
		shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures/1")));
		assertNull(shadowOf(edit).getNextStartedActivity()); // a picture with no file is not taken
		// A camera photo goes through ClipActivity and is uploaded as the head picture.
		takePhoto(edit, head);
		crop(edit, ClipActivity.class);
		// The server's head picture path changes once the upload is stored.
		TestSupport.waitFor(() -> userInfo().getPic().startsWith("upload/head/"));
		BufferedImage picture = served(userInfo().getPic());
		assertEquals(picture.getWidth(), picture.getHeight()); // cut square
		shows(head, picture);
		edit.findViewById(R.id.tv_message).performClick();
		TestSupport.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

		UserInfos saved = userInfo();
		// Saved as typed: woman is stored as sex "0" and 杭州 as city id "4".
		assertEquals("小张|31|0|4", String.join("|", saved.getNickname(), saved.getAge(), saved.getSex(),
				saved.getAddress()));

		// A fresh editor with no extras loads the same account again.
		final EditUserActivity again = Robolectric.buildActivity(EditUserActivity.class).setup().get();
		TestSupport.waitFor(() -> text(again, R.id.et_nickname).equals("小张"));
		assertEquals("杭州|女", texts(again, R.id.tv_chooseaddress, R.id.tv_sexchoose));
		shows((ImageView) again.findViewById(R.id.iv_head), picture);

		// Exit logs out: it clears the user id and the approval flag, then starts MainActivity.
		again.findViewById(R.id.btn_exit).performClick();
		assertNull(ZallatixApplication.userid);
		assertEquals("", ZallatixApplication.approve);
		next(again, MainActivity.class);
	}

	@Test
	public void travellerAppliesToBeAGuideThroughAllFiveSteps() throws IOException {
		login("13900000001");
		MainActivity main = home();
		main.findViewById(R.id.layout_be_guide).performClick();
		// stepOne fills the first step and takes both pictures; the card is then typed again
		// before going on.
		RegistGuideTwoActivity two = stepOne(open(main, RegistGuideTwoActivity.class));
		type(two, R.id.et_card, "330106199003071236");
		two.findViewById(R.id.bt_next).performClick();

		final RegistGuideThreeActivity three = open(two, RegistGuideThreeActivity.class);
		// The middle guide level, stored as "2".
		three.findViewById(R.id.btn_middle).performClick();
		type(three, R.id.et_guide, "D-33-1001");
		takePhoto(three, three.findViewById(R.id.iv_guide));
		type(three, R.id.et_account, "zhang@example.com");
		// Waits for the finish button to enable after the guide card photo and the account are in.
		TestSupport.waitFor(() -> three.findViewById(R.id.btn_finish).isEnabled());
		three.findViewById(R.id.btn_finish).performClick();
		TestSupport.waitFor(() -> shadowOf(three).peekNextStartedActivity() != null);
		assertEquals("导游注册成功，请继续完善资料", ShadowToast.getTextOfLatestToast());

		FinishInformationActivity finish = open(three, FinishInformationActivity.class);
		finish.findViewById(R.id.layout_choose_city).performClick();
		pickCity(finish, ChooseCityActivity.class, "杭州");
		finish.findViewById(R.id.btn_add).performClick();
		pickCity(finish, ChooseServiceAreaActivity.class, "苏州");
		// The chosen service city shows on the first service-city button.
		assertEquals("苏州", text(finish, R.id.btn_one));
		// English and the typed "法语" join 中文 in the stored languages.
		finish.findViewById(R.id.bt_english).performClick();
		type(finish, R.id.et_price, "300");
		type(finish, R.id.et_other, "法语");
		finish.findViewById(R.id.btn_next).performClick();
		next(finish, FinishInformationTwoActivity.class); // went on, came back and goes on again
		finish.findViewById(R.id.btn_next).performClick();

		FinishInformationTwoActivity four = open(finish, FinishInformationTwoActivity.class);
		four.findViewById(R.id.btn_eight_time).performClick();
		four.findViewById(R.id.layout_escort).performClick();
		four.findViewById(R.id.layout_camera).performClick();
		takePhoto(four, four.findViewById(R.id.btn_show));
		// The album upload reports its server path in a toast.
		TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("upload/album/"));
		four.findViewById(R.id.btn_next).performClick();

		FinishInformationThreeActivity five = open(four, FinishInformationThreeActivity.class);
		five.findViewById(R.id.btn_nocar).performClick();
		assertFalse(five.findViewById(R.id.btn_remove).isEnabled()); // no car, no seats to take away
		five.findViewById(R.id.btn_car).performClick();
		type(five, R.id.et_count, ""); // an empty count is no seats
		five.findViewById(R.id.btn_remove).performClick();
		five.findViewById(R.id.btn_add).performClick();
		assertFalse(five.findViewById(R.id.btn_remove).isEnabled()); // one seat: none to take away
		five.findViewById(R.id.btn_add).performClick();
		type(five, R.id.et_introduct, "杭州导游");
		five.findViewById(R.id.btn_finish).performClick();
		TestSupport.waitFor(() -> shadowOf(five).peekNextStartedActivity() != null);
		next(five, MainActivity.class);

		GetGuideMessage gm = guideInfo();
		// Every field of the application in one string: level 2, home city 4 for 杭州, service city
		// 12 for 苏州, 8 hours, escort and photography on, driving off, and the two seats left by
		// the count steps above.
		assertEquals("1|张三|330106199003071236|D-33-1001|2|zhang@example.com|4|[12]|中文,英语,法语|300|8小时|1|1|0|轿车|2|杭州导游",
				String.join("|", gm.getPower(), gm.getName(), gm.getIdcard(), gm.getGuidecard(), gm.getGuidelv(),
						gm.getAlipay(), gm.getAddress(), Arrays.toString(gm.getSeraddress()), gm.getSerlanguage(),
						gm.getServicefee(), gm.getSertime(), gm.getServer_peiyou(), gm.getServer_paizhao(),
						gm.getServer_daijia(), gm.getCar(), gm.getCarseat(), gm.getIntroduce()));
		// Strips each file name after its last slash, so only upload folders are compared:
		// "upload/card/a.png|upload/head/b.png" becomes "upload/card/|upload/head/".
		assertEquals("upload/holdcard/|upload/card/|upload/head/|upload/album/", String.join("|",
				gm.getHoldcardpic(), gm.getGuidecardpic(), gm.getPic(), gm.getAlbum()).replaceAll("[^/|]+(\\||$)", "$1"));

		type(five, R.id.et_count, ""); // cleared and sent again: no seats
		five.findViewById(R.id.btn_finish).performClick();
		TestSupport.waitFor(() -> shadowOf(five).peekNextStartedActivity() != null);
		// Sending again with an empty count stores zero seats.
		assertEquals("0", guideInfo().getCarseat());
	}

	@Test
	public void guideGetsHisPushTagAtHomeEditsEveryPickerSeesItAfterReopeningAndLogsOut() throws IOException {
		login("13800000001");
		home(); // a second start must not list the cities twice
		MainActivity main = home();
		// At home the guide gets exactly one push tag, address_4_0.
		TestSupport.waitFor(() -> "[address_4_0]".equals(String.valueOf(JPushInterface.getTags())));
		main.findViewById(R.id.tv_name).performClick();
		// next() gives the intent MainActivity started, so the editor opens with the same extras.
		final EditGuideActivity edit = openGuideEditor(next(main, EditGuideActivity.class));
		assertEquals("中文,英语", text(edit, R.id.tv_service_language));
		// The service cities start as 杭州 and 苏州.
		assertEquals("[杭州, 苏州]", serviceCities(edit));

		edit.findViewById(R.id.layout_city).performClick();
		pickCity(edit, ChooseCityActivity.class, "北京");
		edit.findViewById(R.id.btn_add).performClick();
		pickCity(edit, ChooseServiceAreaActivity.class, "黄山");
		// Picking a service area replaces the earlier list with that one city.
		assertEquals("[黄山]", serviceCities(edit));
		// Each pick taps one choice and confirms: 粤语 added, level 高级, then 12 hours and a 商务车.
		pick(edit, R.id.layout_service_language, ServiceLanguageActivity.class, R.id.bt_cantanse);
		pick(edit, R.id.layout_guide_lever, GuideLeveActivity.class, R.id.btn_high);
		edit.findViewById(R.id.layout_guide_lever).performClick();
		answer(edit, GuideLeveActivity.class, p -> { // confirmed as shown: the level shown comes back
			p.findViewById(R.id.tv_message).performClick();
			assertEquals(3, shadowOf(p).getResultIntent().getIntExtra("guidelever", 0));
		});
		pick(edit, R.id.layout_service_time, ServiceTimeActivity.class, R.id.btn_twelve_time);
		pick(edit, R.id.layout_car_kind, CarKindActivity.class, R.id.btn_vehicle);
		edit.findViewById(R.id.layout_car_seat).performClick();
		// An empty count, a remove and an add leave one seat.
		answer(edit, CarSeatActivity.class, p -> {
			type(p, R.id.et_count, ""); // an empty count is no seats
			p.findViewById(R.id.btn_remove).performClick();
			p.findViewById(R.id.btn_add).performClick();
			p.findViewById(R.id.tv_message).performClick();
		});
		edit.findViewById(R.id.layout_introduct).performClick();
		answer(edit, IntroductActivity.class, p -> {
			// The introduction screen opens with the stored text.
			assertEquals("土生土长的杭州姑娘，带你走遍西湖的四季。", text(p, R.id.et_introduct));
			type(p, R.id.et_introduct, "带你看西湖");
			p.findViewById(R.id.tv_message).performClick();
		});
		edit.findViewById(R.id.layout_other_charge).performClick();
		answer(edit, OtherChargeActivity.class, p -> {
			type(p, R.id.et_othercharge, "门票自理");
			p.findViewById(R.id.tv_message).performClick();
		});
		final ViewGroup album = (ViewGroup) edit.findViewById(R.id.layout_show);
		takePhoto(edit, edit.findViewById(R.id.btn_show));
		// Backing out of the crop screen adds no picture.
		answer(edit, ClipSquareActivity.class, clip -> clip.findViewById(R.id.tv_back).performClick());
		assertEquals(3, album.getChildCount()); // cancelled: nothing added
		takePhoto(edit, edit.findViewById(R.id.btn_show));
		crop(edit, ClipSquareActivity.class);
		assertEquals(4, album.getChildCount());
		// The server album reaches four pictures once the upload is stored.
		TestSupport.waitFor(() -> guideInfo().getAlbum().split(",").length == 4);
		edit.findViewById(R.id.tv_message).performClick();
		TestSupport.waitFor(() -> "资料保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// Saving moves the push tag to 北京, city id 2.
		assertTrue(JPushInterface.getTags().contains("address_2_0"));
		// 黄山 is stored as service city 13.
		assertEquals("[13]", Arrays.toString(guideInfo().getSeraddress()));

		// Opened with an empty intent, the editor reloads everything from the server.
		EditGuideActivity again = openGuideEditor(new Intent());
		assertEquals("北京|中文,英语,粤语|高级|12小时|商务车|1|带你看西湖|门票自理", texts(again, R.id.tv_choose_city,
				R.id.tv_service_language, R.id.tv_guide_lever, R.id.tv_service_time, R.id.tv_car_kind,
				R.id.tv_car_seat, R.id.tv_introduct, R.id.tv_other_introduce));
		assertEquals("[黄山]", serviceCities(again));
		assertEquals(4, ((ViewGroup) again.findViewById(R.id.layout_show)).getChildCount());

		again.findViewById(R.id.btn_exit).performClick();
		assertNull(ZallatixApplication.userid);
		// Logging out also empties the cached city id.
		assertEquals("", ZallatixApplication.cityidString);
		next(again, MainActivity.class);
	}

	@Test
	public void guideSavingWithoutPickingTheCityOrTheSeatCountKeepsTheCityForPushAndNextStart() {
		login("13800000004");
		MainActivity main = home();
		// This guide's editor opens from the head area of the home screen.
		main.findViewById(R.id.layout_head).performClick();
		EditGuideActivity edit = openGuideEditor(next(main, EditGuideActivity.class));
		pick(edit, R.id.layout_car_kind, CarKindActivity.class, R.id.btn_vehicle); // she had no car
		edit.findViewById(R.id.tv_message).performClick();
		TestSupport.waitFor(() -> "资料保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// The city she never picked is still sent: one tag, address_2_0, and the id kept in
		// preferences for the next start.
		assertEquals("[address_2_0]", JPushInterface.getTags().toString());
		assertEquals("2", SharePreferences.getInstance().getString("cityidString", ""));
		GetGuideMessage gm = guideInfo();
		assertEquals("2", gm.getAddress());
		// A car kind chosen without the seat picker stores zero seats.
		assertEquals("商务车 0", gm.getCar() + " " + gm.getCarseat());
	}

	@Test
	public void ownPagesOpenByTheirIntentsAndLogOut() {
		login("13900000001");
		home();
		// Built with no extras, so it shows the account that is logged in.
		final UserInformationActivity user = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
		TestSupport.waitFor(() -> text(user, R.id.tv_name).equals("旅行者小张"));
		// Each entry on the traveller's page starts its screen, and exit also logs out.
		user.findViewById(R.id.layout_edit).performClick();
		next(user, EditUserActivity.class);
		user.findViewById(R.id.layout_beguide).performClick();
		next(user, RegistGuideTwoActivity.class);
		user.findViewById(R.id.bt_exit).performClick();
		assertNull(ZallatixApplication.userid);
		next(user, MainActivity.class);

		login("13800000004");
		// GuideListActivity reads the city name and the city id from extras.
		Intent beijing = new Intent().putExtra("city", "北京").putExtra("cityid", "2");
		GuideListActivity list = Robolectric.buildActivity(GuideListActivity.class, beijing).setup().get();
		// The list's first child holds the columns of guide cards; each column is a ViewGroup of
		// cards.
		final ViewGroup columns = (ViewGroup) ((ViewGroup) ((ViewGroup) list.findViewById(R.id.list))
				.getChildAt(0)).getChildAt(0);
		// Waits until the second column holds one card before tapping the first column's card.
		TestSupport.waitFor(() -> ((ViewGroup) columns.getChildAt(1)).getChildCount() == 1);
		((ViewGroup) columns.getChildAt(0)).getChildAt(0).performClick(); // 胡同小赵: herself
		final GuideInformationActivity guide = open(list, GuideInformationActivity.class);
		TestSupport.waitFor(() -> text(guide, R.id.tv_name).equals("胡同小赵"));
		// City id 2 shows as 北京.
		assertEquals("北京", text(guide, R.id.tv_city));
		guide.findViewById(R.id.layout_edit).performClick();
		next(guide, EditGuideActivity.class);
		guide.findViewById(R.id.bt_exit).performClick();
		assertNull(ZallatixApplication.userid);
		next(guide, MainActivity.class);
	}

	@Test
	public void stepOneChecksEmailAndIdCard() throws IOException {
		login("13900000001");
		RegistGuideTwoActivity two = stepOne(Robolectric.buildActivity(RegistGuideTwoActivity.class).setup().get());
		// Each row holds an email, a card and the expected toast; no row may start the next step.
		String[][] wrong = { { "zhang@", "330106199003071236", "邮箱格式不正确" },
				{ "zhang@example.com", "330106199003071237", "身份证号码不正确" }, // check digit
				{ "zhang@example.com", "330106199002301239", "身份证号码不正确" }, // 2月30日
				{ "zhang@example.com", "990106199003071239", "身份证号码不正确" } }; // no such province
		for (String[] w : wrong) {
			type(two, R.id.et_email, w[0]);
			type(two, R.id.et_card, w[1]);
			two.findViewById(R.id.bt_next).performClick();
			// The card number is the failure message, naming the row that failed.
			assertEquals(w[1], w[2], ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(two).getNextStartedActivity());
		}
		// A 19th digit is refused with a toast, and the field keeps its first 18.
		type(two, R.id.et_card, "3301061990030712369");
		assertEquals("身份证号码不能超过18位", ShadowToast.getTextOfLatestToast());
		assertEquals("330106199003071236", text(two, R.id.et_card));
		// A lowercase x as the check character is accepted.
		type(two, R.id.et_card, "11010519491231002x");
		two.findViewById(R.id.bt_next).performClick();
		// The third step receives card and email as string extras.
		Intent next = next(two, RegistGuideThreeActivity.class);
		assertEquals("11010519491231002x", next.getStringExtra("card"));
		assertEquals("zhang@example.com", next.getStringExtra("email"));
	}

	@Test
	public void saveForLaterSendsTheCityIdAndThePhotoService() {
		login("13900000001");
		home();
		// Opened directly, without the steps before it.
		FinishInformationActivity finish = Robolectric.buildActivity(FinishInformationActivity.class).setup().get();
		finish.findViewById(R.id.layout_choose_city).performClick();
		pickCity(finish, ChooseCityActivity.class, "北京");
		finish.findViewById(R.id.btn_add).performClick();
		pickCity(finish, ChooseServiceAreaActivity.class, "苏州");
		// The popup's save sends what is on the page and goes home.
		saveForLater(finish);
		saveForLater(finish); // once more from the same page
		// 北京 as city 2 and 苏州 as service city 12, unchanged by saving twice.
		assertEquals("2|[12]", guideInfo().getAddress() + "|" + Arrays.toString(guideInfo().getSeraddress()));

		FinishInformationTwoActivity four = Robolectric.buildActivity(FinishInformationTwoActivity.class).setup().get();
		// Only photography is turned on.
		four.findViewById(R.id.layout_camera).performClick();
		four.findViewById(R.id.tv_message).performClick();
		// Back is pressed while the save popup is open.
		four.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(popup().isShowing() || four.isFinishing()); // back closes only the popup
		saveForLater(four);
		GetGuideMessage gm = guideInfo();
		assertEquals("1", gm.getServer_paizhao());
		// Photography is stored on and driving off.
		assertEquals("0", gm.getServer_daijia());
	}

	@Test
	@Config(shadows = NoLocalityGeocoder.class)
	public void screensOpenWithoutACityWhereThePlaceHasNoLocalityAndTheFirstPagesTitleGoesBack() {
		// A last known network location, so the screens have a place to look up.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, new Location(LocationManager.NETWORK_PROVIDER));
		home();
		// Only opened, to check that it starts with this location.
		Robolectric.buildActivity(ChooseCityActivity.class, new Intent().putExtra("mycity", "北京")).setup();
		FinishInformationActivity finish = Robolectric.buildActivity(FinishInformationActivity.class).setup().get();
		// The geocoder's address has no locality, so the city field stays empty.
		assertEquals("", text(finish, R.id.tv_choose_city));
		finish.findViewById(R.id.layout_back).performClick();
		// The first page's back title finishes it.
		assertTrue(finish.isFinishing());
	}

	/** Test-only geocoder: it knows the place but not its town. */
	@Implements(Geocoder.class)
	public static class NoLocalityGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// One address with only its locale set, so getLocality on it returns null.
			return Arrays.asList(new Address(Locale.CHINA));
		}
	}

	/** Test-only album: its picture has no file path on the device. */
	public static class PathlessPictures extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The single row holds one null value, so the column asked for, such as a file path,
			// comes back null; MatrixCursor rejects the row unless the projection has exactly one
			// column.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { null });
			return cursor;
		}

		/**
		 * The remaining methods answer nothing: no type, no insert, no rows changed.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	// ---- helpers: the app's own screens, driven as a user would

	/** Step one with both pictures taken and the name typed: "下一步" is on. */
	private static RegistGuideTwoActivity stepOne(final RegistGuideTwoActivity two) throws IOException {
		// Email, name and card are typed before the two photos.
		type(two, R.id.et_email, "zhang@example.com");
		type(two, R.id.et_name, "张三");
		type(two, R.id.et_card, "330106199003071236");
		takePhoto(two, two.findViewById(R.id.iv_pic));
		// The hold-card upload reports its path in a toast; the head photo waits for it.
		TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("upload/holdcard/"));
		takePhoto(two, two.findViewById(R.id.iv_head));
		crop(two, ClipActivity.class);
		// The next button enables once everything is filled.
		TestSupport.waitFor(() -> two.findViewById(R.id.bt_next).isEnabled());
		return two;
	}

	/** "以后完善" and its popup's save; the screen then goes home. */
	private static void saveForLater(final Activity screen) {
		// "以后完善" opens a popup, and its sure button saves.
		screen.findViewById(R.id.tv_message).performClick();
		popup().getContentView().findViewById(R.id.bt_sure).performClick();
		TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		// The screen must have started MainActivity.
		next(screen, MainActivity.class);
	}

	private static EditGuideActivity openGuideEditor(Intent intent) {
		final EditGuideActivity edit = Robolectric.buildActivity(EditGuideActivity.class, intent).setup().get();
		// A filled name marks the guide's data as loaded.
		TestSupport.waitFor(() -> text(edit, R.id.tv_name).length() > 0);
		return edit;
	}

	/** A picker row: tap it, tap one choice, confirm with "确定". */
	private static void pick(Activity screen, int row, Class<? extends Activity> cls, final int choice) {
		screen.findViewById(row).performClick();
		answer(screen, cls, p -> {
			p.findViewById(choice).performClick();
			p.findViewById(R.id.tv_message).performClick();
		});
	}

	/**
	 * Reads the service-city buttons in order as a list string, such as "[杭州, 苏州]".
	 */
	private static String serviceCities(Activity edit) {
		ViewGroup cities = (ViewGroup) edit.findViewById(R.id.layout_servicecity);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < cities.getChildCount(); i++) {
			names.add(((TextView) cities.getChildAt(i)).getText().toString());
		}
		return names.toString();
	}

	/** Opens the screen the last tap asked a result of, lets {@code use} work it, and hands its answer back. */
	private static <T extends Activity> void answer(Activity screen, Class<T> cls, Consumer<T> use) {
		// Taken before the picker opens, so the request that started it is known when answering.
		IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
		final T picker = open(screen, cls);
		use.accept(picker);
		// The picker's result is read only after it finishes.
		TestSupport.waitFor(picker::isFinishing);
		answerTo(screen, ask.intent, picker);
	}

	/** A city picker (home city or service cities), through its search box once its cities are in. */
	private static void pickCity(Activity screen, Class<? extends Activity> cls, final String city) {
		answer(screen, cls, pick -> {
			final ListView all = (ListView) pick.findViewById(R.id.listview_allcity);
			// Waits for more than one city in the full list before searching.
			TestSupport.waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() > 1);
			type(pick, R.id.et_msg_search, city);
			final ListView found = (ListView) pick.findViewById(R.id.search_list);
			TestSupport.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
			// The search must match exactly one city.
			assertEquals(1, found.getAdapter().getCount());
			click(found, 0);
		});
	}

	/** "拍照" in the screen's photo popup: the camera writes a small picture where the screen asked. */
	private static void takePhoto(Activity screen, View trigger) throws IOException {
		trigger.performClick();
		popup().getContentView().findViewById(R.id.photograph).performClick();
		IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(screen).getNextStartedActivity().getAction());
		// The screen names the output file in EXTRA_OUTPUT, and the photo is written there.
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		// An 80 by 60 picture, not square, so a crop shows in its size.
		ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", photo);
		// No data intent: the camera answers only RESULT_OK, since the picture is already at
		// EXTRA_OUTPUT.
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	/** The crop screen the photo went to: "裁剪". */
	private static void crop(Activity screen, Class<? extends Activity> cls) {
		answer(screen, cls, clip -> clip.findViewById(R.id.id_action_clip).performClick());
	}

	/** The picture the stand-in serves under picUrl: a real image file. */
	private static BufferedImage served(String path) throws IOException {
		// Read from the picture URL; ImageIO returns null for anything it cannot decode, hence the
		// assert that names the path.
		BufferedImage image = ImageIO.read(new URL(RequestConstants.picUrl + path));
		assertTrue(path, image != null);
		return image;
	}

	/** Waits until the view shows that picture (drawn round) instead of its placeholder. */
	private static void shows(final ImageView view, final BufferedImage picture) {
		// The drawn bitmap's width is compared with the picture's shorter side; for a square head
		// picture that is simply its side.
		TestSupport.waitFor(() -> view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == Math.min(
						picture.getWidth(), picture.getHeight()));
	}

	/**
	 * Joins the texts of the given views with "|", in the order of the ids.
	 */
	private static String texts(Activity a, int... ids) {
		List<String> all = new ArrayList<String>();
		for (int id : ids) {
			all.add(text(a, id));
		}
		return String.join("|", all);
	}

	/**
	 * Reads the logged-in guide's record from the server.
	 */
	private static GetGuideMessage guideInfo() {
		return TestSupport.<GuideResult>call(cb -> new GuideApi(app())
				.getGuideMessage(ZallatixApplication.userid, 1, time(), cb)).getResult();
	}

	/**
	 * Reads the logged-in user's record from the server.
	 */
	private static UserInfos userInfo() {
		return TestSupport.<UserResult>call(cb -> new UserApi(app())
				.getUserInformation(ZallatixApplication.userid, time(), cb)).getResult();
	}
}
