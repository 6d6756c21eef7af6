/*
 * Robolectric tests cover phone and third-party login, registration, password reset and logout,
 * each checked in the UI and in ContentServer's store. A test follows screens by reading the
 * intent one screen started and starting that class with it, so it walks login, register,
 * set-password and result in order. The session is the token that app().getC() holds, which the
 * server's token table maps to a uid. The server's recorded queries are also checked for password
 * text.
 */
package com.global.times.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.global.times.AppTestBase;
import com.global.times.R;
import com.global.times.ui.vip.VIPUI;
import com.global.times.ui.vip.set.SetUI;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import stub.server.ContentServer;

public class AccountTest extends AppTestBase {

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static <T extends Activity> T follow(Activity from, Class<T> screen) {
		// Fails if the next intent is for another screen, then starts the named screen with that
		// intent so its extras carry over.
		Intent intent = next(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	private static JSONObject user(String key, String value) {
		// A linear search of the store's users on one field, returning null if none matches.
		for (Object u : ContentServer.store().users)
			if (value.equals(((JSONObject) u).getString(key)))
				return (JSONObject) u;
		return null;
	}

	/** The uid of the session the app keeps in SP "c", as the server knows it. */
	private static String sessionUid() {
		return ContentServer.store().tokens.get(app().getC());
	}

	/** Asks a code on the screen's code button, waits for the countdown and reads the code as an SMS. */
	private static String askCode(Activity a, int button, String phone) {
		Button b = (Button) a.findViewById(button);
		b.performClick();
		// The button reading 60 seconds and being disabled shows that the countdown has started.
		waitFor(() -> "60秒".equals(b.getText().toString()));
		assertFalse(b.isEnabled());
		return ContentServer.code(phone);
	}

	@Test
	public void phoneLoginOpensMemberCentre() {
		// An old push tag is set first, so the test can see login replace the tags with only the
		// uid.
		PushAgent.getInstance(app()).getTagManager().add("old");
		LoginUI login = start(LoginUI.class);
		type(login, R.id.et_login_phone, PHONE);
		type(login, R.id.et_login_pwd, PASSWORD);
		click(login, R.id.btn_login_login);
		waitFor(login::isFinishing);
		assertEquals(VIPUI.class.getName(), next(login).getComponent().getClassName());
		// The token the app keeps maps to uid 1 at the server, the PHONE account.
		assertEquals("1", sessionUid());
		// The recorded login query must contain no "Pwd" text.
		assertFalse(ContentServer.store().queries.get("login").contains("Pwd"));
		assertEquals(PHONE, app().getUserBean().getUserPhone());
		// The tag list is waited for and must end as the uid 1 alone, with "old" gone.
		waitFor(() -> Arrays.asList("1").equals(PushAgent.getInstance(app()).getTagManager().list()));
	}

	@Test
	public void loginChecksThenForcedLoginGoesBack() {
		Intent intent = new Intent(app(), LoginUI.class).putExtra("from", "share");
		LoginUI login = start(LoginUI.class, intent);
		// The checks run in order: a number starting with 2 fails the phone check, a 5-digit
		// password fails the password check, and a wrong 6-digit password is refused by the
		// server.
		type(login, R.id.et_login_phone, "23800000000");
		type(login, R.id.et_login_pwd, PASSWORD);
		click(login, R.id.btn_login_login);
		waitForToast("请输入正确的手机号码");
		type(login, R.id.et_login_phone, PHONE);
		type(login, R.id.et_login_pwd, "12345");
		click(login, R.id.btn_login_login);
		waitForToast("请输入正确的密码");
		type(login, R.id.et_login_pwd, "654321");
		click(login, R.id.btn_login_login);
		waitForToast("用户名或密码错误");
		// A failed login leaves the session token empty.
		assertEquals("", app().getC());
		type(login, R.id.et_login_pwd, PASSWORD);
		click(login, R.id.btn_login_login);
		waitFor(login::isFinishing);
		// Opened with from=share, a successful login starts nothing and only finishes, returning
		// to the caller.
		assertNull(next(login));
		assertEquals("1", sessionUid());
	}

	@Test
	public void thirdPartyLoginsAtTheServer() {
		int[] buttons = { R.id.ll_login_wechat, R.id.ll_login_wb, R.id.ll_login_qq };
		// Each triple holds the platform name, the method code the server stores, and the token
		// the account is found by; the nickname is stub_name_ followed by the platform.
		String[][] ways = { { "weixin", "3", "stub_unionid_weixin" }, { "sina", "4", "stub_token_sina" },
				{ "qq", "2", "stub_token_qq" } };
		for (int i = 0; i < 3; i++) {
			String[] w = ways[i];
			LoginUI login = start(LoginUI.class);
			click(login, buttons[i]);
			waitFor(login::isFinishing);
			assertEquals(VIPUI.class.getName(), next(login).getComponent().getClassName());
			JSONObject u = user("token", w[2]);
			assertEquals(w[1], u.getString("method"));
			assertEquals("stub_name_" + w[0], u.getString("userNick"));
			assertEquals(u.getString("uid"), sessionUid());
		}
	}

	@Test
	public void registerEndsOnResult() {
		String phone = "13900000001";
		LoginUI login = start(LoginUI.class);
		click(login, R.id.tv_login_regist);
		RegistUI regist = follow(login, RegistUI.class);
		type(regist, R.id.et_regist_phone, phone);
		String code = askCode(regist, R.id.btn_registcode, phone);
		// Swapping the first digit between 0 and 1 always yields a code unlike the real one, so
		// the server must refuse it.
		type(regist, R.id.et_regist_code, (code.startsWith("0") ? "1" : "0") + code.substring(1));
		click(regist, R.id.btn_regist);
		waitForToast("验证码错误");
		type(regist, R.id.et_regist_code, code);
		click(regist, R.id.btn_regist);
		waitFor(regist::isFinishing);
		// Idling 61 seconds runs out the 60-second countdown, after which the code button is
		// enabled again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(regist.findViewById(R.id.btn_registcode).isEnabled());

		SetPwdUI set = follow(regist, SetPwdUI.class);
		type(set, R.id.et_setpwd_user, "Neo");
		type(set, R.id.et_setpwd_pwd, "654321");
		// Mismatched passwords are refused on the screen with a toast.
		type(set, R.id.et_setpwd_pwd2, "654320");
		click(set, R.id.btn_setpwd_regist);
		waitForToast("密码与确认密码不一致");
		type(set, R.id.et_setpwd_pwd2, "654321");
		click(set, R.id.btn_setpwd_regist);
		waitFor(set::isFinishing);
		// The register query holds no password text, the stored user has the nickname Neo, and the
		// new password logs in through a direct post.
		assertFalse(ContentServer.store().queries.get("register").contains("Pwd"));
		assertEquals("Neo", user("loginName", phone).getString("userNick"));
		assertTrue(post("login?loginName=" + phone + "&loginPwd=654321&method=1").contains("\"success\":true"));

		ResultUI result = follow(set, ResultUI.class);
		// The result screen's login button closes it.
		click(result, R.id.btn_result_login);
		assertTrue(result.isFinishing());
	}

	@Test
	public void registeredPhoneIsRefused() {
		RegistUI regist = start(RegistUI.class);
		type(regist, R.id.et_regist_phone, PHONE);
		// PHONE already has an account, so even with a correct code registration is refused and
		// the screen stays open.
		type(regist, R.id.et_regist_code, askCode(regist, R.id.btn_registcode, PHONE));
		click(regist, R.id.btn_regist);
		waitForToast("该手机号已注册");
		assertFalse(regist.isFinishing());
	}

	@Test
	public void forgottenPasswordIsReset() {
		LoginUI login = start(LoginUI.class);
		click(login, R.id.tv_login_forget);
		ForgetPwdUI forget = follow(login, ForgetPwdUI.class);
		type(forget, R.id.et_forget_pwd_phone, PHONE);
		type(forget, R.id.et_forget_pwd_code, askCode(forget, R.id.btn_forget_pwd_code, PHONE));
		type(forget, R.id.et_forget_pwd_pwd, "654321");
		type(forget, R.id.et_forget_pwd_pwd2, "654321");
		click(forget, R.id.btn_forget_pwd_submit);
		waitForToast("找回密码成功");
		assertTrue(forget.isFinishing());
		// The reset query is checked for password text as well, and the new password must log in.
		assertFalse(ContentServer.store().queries.get("remeber_pwd").contains("Pwd"));
		assertTrue(post("login?loginName=" + PHONE + "&loginPwd=654321&method=1").contains("\"success\":true"));
	}

	@Test
	public void logoutClosesSettingsAndMemberCentre() {
		login();
		ActivityController<VIPUI> vip = Robolectric.buildActivity(VIPUI.class).setup();
		TextView name = (TextView) vip.get().findViewById(R.id.tv_vip_name);
		waitFor(() -> name.getText().length() > 0);
		click(vip.get(), R.id.ll_vip_set);
		SetUI set = follow(vip.get(), SetUI.class);
		// The member centre is stopped while settings is in front, as a user's navigation would
		// leave it.
		vip.pause().stop();
		click(set, R.id.tv_set_logout);
		// Logout clears the token and closes settings at once.
		assertEquals("", app().getC());
		assertTrue(set.isFinishing());
		// Brought back after logout, the member centre finishes too.
		vip.restart().start().resume();
		assertTrue(vip.get().isFinishing());
	}
}
