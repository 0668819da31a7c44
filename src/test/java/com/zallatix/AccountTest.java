/*
 * Robolectric tests of sign-in, registration and password reset against a test backend server:
 * each drives the real screens by typing and clicking, waits for the asynchronous answers, then
 * checks toasts, started activities, the Application's static user fields and what was saved. A
 * fresh server per test and a disconnected IM client keep one test's account state from leaking
 * into the next.
 */
package com.zallatix;

import static com.zallatix.TestSupport.app;
import static com.zallatix.TestSupport.next;
import static com.zallatix.TestSupport.open;
import static com.zallatix.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zallatix.activity.FindPasswordActivity;
import com.zallatix.activity.LoginActivity;
import com.zallatix.activity.MainActivity;
import com.zallatix.activity.R;
import com.zallatix.activity.RegistActivity;
import com.zallatix.activity.SetNewPasswordActivity;
import com.zallatix.application.ZallatixApplication;
import com.zallatix.sharepreferences.SharePreferences;
import com.zallatix.stub.BackendServer;

import io.rong.imkit.RongIM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Per-test backend; tests read the SMS codes it issued through lastCode.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		server = TestSupport.freshServer();
		// Without this, a connection left by an earlier test could satisfy the getConnectedUserId
		// waits.
		RongIM.getInstance().disconnect();
	}

	@Test
	public void guideLogsInAndTheSessionSurvivesARestart() {
		LoginActivity login = login("138 0000 0001", "123456"); // spaces are allowed while typing
		// Login counts as done once the IM client is connected as user 1, this guide account's id.
		TestSupport.waitFor(() -> "1".equals(RongIM.getConnectedUserId()));
		next(login, MainActivity.class);

		// a restart: the statics are gone, the Application starts again from what was saved
		ZallatixApplication.userid = null;
		ZallatixApplication.phone = ZallatixApplication.approve = "";
		ZallatixApplication.cityidString = ZallatixApplication.sexString = "";
		// Re-running onCreate with the fields blanked checks they are rebuilt from storage; the
		// phone comes back without the typed spaces.
		app().onCreate();
		assertEquals("1", ZallatixApplication.userid);
		assertEquals("13800000001", ZallatixApplication.phone);
		assertEquals("1", ZallatixApplication.approve);
		assertEquals("4", ZallatixApplication.cityidString);
		assertEquals("0", ZallatixApplication.sexString);
	}

	@Test
	public void wrongPasswordToastsTheServersMsg() {
		LoginActivity login = login("13900000001", "1234567");
		TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused login starts no activity and leaves no user id.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(ZallatixApplication.userid);
	}

	@Test
	public void tooShortPasswordIsNotSent() {
		login("13900000001", "12345");
		// No wait is needed: a 5-character password fails the 6-16 check on the form, so the toast
		// is already there.
		assertEquals("请输入6至16位的密码", ShadowToast.getTextOfLatestToast());
		assertNull(ZallatixApplication.userid);
	}

	@Test
	public void registerWithTheSmsCode() {
		RegistActivity regist = openRegist("137 0000 0009");
		// The code exists only once the request from the code button reaches the server; reading
		// it earlier would give null.
		TestSupport.waitFor(() -> server.lastCode("13700000009") != null);
		type(regist, R.id.et_yzm, server.lastCode("13700000009"));
		type(regist, R.id.et_password, "abcdef");
		regist.findViewById(R.id.button_regist).performClick();
		// The new account is user 6, and registering also logs it in.
		TestSupport.waitFor(() -> "6".equals(RongIM.getConnectedUserId()));
		assertEquals("恭喜您注册成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("13700000009", ZallatixApplication.phone);
		next(regist, MainActivity.class);
		// The id is saved too, which is what a restart reads back.
		assertEquals("6", SharePreferences.getInstance().getString("userid", null));
	}

	@Test
	public void secondRegistrationOfAPhoneIsRefused() {
		RegistActivity regist = openRegist("13900000001");
		// The code typed doesn't matter here; the server refuses because 13900000001 already
		// belongs to user 5.
		type(regist, R.id.et_yzm, "123456");
		type(regist, R.id.et_password, "abcdef");
		regist.findViewById(R.id.button_regist).performClick();
		TestSupport.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ZallatixApplication.userid);
	}

	@Test
	public void wrongCodeIsRefused() {
		RegistActivity regist = openRegist("13700000009");
		TestSupport.waitFor(() -> server.lastCode("13700000009") != null);
		// Changing one digit keeps the length right, so only the value is refused.
		type(regist, R.id.et_yzm, wrong(server.lastCode("13700000009")));
		type(regist, R.id.et_password, "abcdef");
		regist.findViewById(R.id.button_regist).performClick();
		TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(regist).getNextStartedActivity());
		assertNull(ZallatixApplication.userid);
	}

	@Test
	public void resetAForgottenPassword() {
		LoginActivity login = openLogin();
		login.findViewById(R.id.tv_forgetpwd).performClick();
		final FindPasswordActivity find = open(login, FindPasswordActivity.class);
		type(find, R.id.et_phone, "13900000001");
		find.findViewById(R.id.bt_yzm).performClick();
		TestSupport.waitFor(() -> server.lastCode("13900000001") != null);
		// The wrong code first checks that a refusal keeps the screen open for a second try with
		// the right one.
		type(find, R.id.et_yzm, wrong(server.lastCode("13900000001")));
		find.findViewById(R.id.btn_next).performClick();
		TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(find, R.id.et_yzm, server.lastCode("13900000001"));
		find.findViewById(R.id.btn_next).performClick();
		// Finishing after the correct code shows it was accepted; the next screen gets the phone
		// as an extra.
		TestSupport.waitFor(() -> find.isFinishing());
		Intent intent = shadowOf(find).getNextStartedActivity();
		assertEquals("13900000001", intent.getStringExtra("phone"));

		LoginActivity again = logIn(setNewPassword(intent, "654321"), "13900000001", "654321");
		assertNull(server.lastCode("13900000001")); // the reset sent it and used it up
		TestSupport.waitFor(() -> again.isFinishing());
		// 13900000001 is user 5.
		assertEquals("5", ZallatixApplication.userid);
	}

	@Test
	public void changeThePasswordWhileLoggedIn() {
		login("13900000001", "123456");
		TestSupport.waitFor(() -> "5".equals(ZallatixApplication.userid));
		// Opens the reset screen directly, passing the logged-in user's phone the way
		// FindPasswordActivity does.
		Intent intent = new Intent(app(), SetNewPasswordActivity.class);
		intent.putExtra("phone", ZallatixApplication.phone);
		LoginActivity again = logIn(setNewPassword(intent, "abc12345"), "13900000001", "abc12345");
		TestSupport.waitFor(() -> again.isFinishing());
	}

	/** MainActivity, tap "点击登录" while logged out */
	private LoginActivity openLogin() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_name).performClick();
		return open(main, LoginActivity.class);
	}

	private LoginActivity login(String phone, String pwd) {
		return logIn(openLogin(), phone, pwd);
	}

	/**
	 * Returns the same activity so callers can wait for it to finish once the answer arrives.
	 */
	private static LoginActivity logIn(LoginActivity login, String phone, String pwd) {
		type(login, R.id.et_username, phone);
		type(login, R.id.et_password, pwd);
		login.findViewById(R.id.button_login).performClick();
		return login;
	}

	/** Login, tv_regist, the phone typed and "获取验证码" tapped */
	private RegistActivity openRegist(String phone) {
		LoginActivity login = openLogin();
		login.findViewById(R.id.tv_regist).performClick();
		RegistActivity regist = open(login, RegistActivity.class);
		type(regist, R.id.editText_username, phone);
		regist.findViewById(R.id.bt_yzm).performClick();
		return regist;
	}

	/** Mismatched passwords keep "完成" off; equal ones set the password and go to Login. */
	private static LoginActivity setNewPassword(Intent intent, String pwd) {
		SetNewPasswordActivity set = Robolectric.buildActivity(SetNewPasswordActivity.class, intent)
				.setup().get();
		type(set, R.id.et_newpwd, pwd);
		// A one-character difference must keep the button off before the matching text turns it
		// on.
		type(set, R.id.et_pwd, pwd + "x");
		assertFalse(set.findViewById(R.id.btn_finish).isEnabled());
		type(set, R.id.et_pwd, pwd);
		set.findViewById(R.id.btn_finish).performClick();
		TestSupport.waitFor(() -> set.isFinishing());
		assertEquals("密码重设成功", ShadowToast.getTextOfLatestToast());
		// Returns the Login screen the reset opens, ready for logIn.
		return open(set, LoginActivity.class);
	}

	private static String wrong(String code) {
		// Flips only the first character between 0 and 1, so "123456" becomes "023456" and
		// "034512" becomes "134512"; the code must not be empty.
		return (code.charAt(0) == '0' ? "1" : "0") + code.substring(1);
	}
}
