/*
 * Runs log-in, registration and password reset through the real screens against the backend, which
 * is reset for each test. Fields are typed and buttons clicked, then each test waits for the toast
 * that marks a server reply. Flows across activities follow the intent each screen starts and hand
 * finished screens' results back by hand. The uid stored in preferences shows who is signed in.
 */
package com.mitano.aim.boxuehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends BackendTest {

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Null means nobody has logged in since the preferences were last cleared.
	 */
	private static String storedUid() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("logininfo", Context.MODE_PRIVATE)
				.getString("uid", null);
	}

	/**
	 * Each call builds a new LoginActivity. The click only sends the request, so callers must wait
	 * for a toast before checking its outcome.
	 */
	private static LoginActivity login(String user, String pass) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edt_username, user);
		type(login, R.id.edt_pass, pass);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/** Starts the activity that the given one started, with its intent. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the intent, so a second call sees the activity started
		// after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands a finished activity's result back to the one that started it for a result. */
	private static void returnResult(Activity child, Activity parent) {
		ShadowActivity shadow = shadowOf(child);
		assertTrue(child.isFinishing());
		// Falls back to an empty intent when the parent has no started-for-result entry, so the
		// result is still delivered.
		ShadowActivity.IntentForResult started = shadowOf(parent).peekNextStartedActivityForResult();
		shadowOf(parent).receiveResult(started != null ? started.intent : new Intent(), shadow.getResultCode(),
				shadow.getResultIntent());
	}

	@Test
	public void logInStoresTheUser() {
		LoginActivity login = login("zhangsan", "123456");
		waitForToast("登录成功");
		// The seeded account logs in as uid 1, and the login screen closes itself.
		assertEquals("1", storedUid());
		assertTrue(login.isFinishing());
	}

	@Test
	public void logInRefusesWrongPasswordAndEmptyFields() {
		login("zhangsan", "wrong1");
		waitForToast("用户名或密码错误");
		assertNull(storedUid());

		// Clearing toasts means the check below sees only this attempt. Empty fields are refused
		// at once without a request, so no wait is needed.
		ShadowToast.reset();
		login("", "123456");
		assertEquals("请填写用户名和密码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedLogInKeepsTheSignedInUser() {
		login("zhangsan", "123456");
		waitForToast("登录成功");
		// A failed log-in as another user must leave both the stored uid and the stored alias of
		// the signed-in user.
		login("lisi", "wrong1");
		waitForToast("用户名或密码错误");
		assertEquals("1", storedUid());
		assertEquals("zhangsan", new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).getBieMing());
	}

	@Test
	public void registerThenTheNewPhoneLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_register).performClick();
		RegisterActivity register = next(login, RegisterActivity.class);
		type(register, R.id.edt_register_phone, "13900000009");
		register.findViewById(R.id.btn_code).performClick();
		waitForToast("验证码已发送");

		type(register, R.id.edt_register_code, "000000");
		register.findViewById(R.id.btn_register).performClick();
		waitForToast("验证码错误");

		type(register, R.id.edt_register_username, "wangwu");
		type(register, R.id.edt_register_pass, "abcdef");
		type(register, R.id.edt_register_pass1, "abcdef");
		// The real code is taken from what the backend recorded for this phone, after the wrong
		// code 000000 has been refused.
		type(register, R.id.edt_register_code, backend.smsCodes.get("13900000009"));
		register.findViewById(R.id.btn_register).performClick();
		waitForToast("注册成功");

		// The finished register screen's result makes the login screen log the new user in and
		// finish.
		returnResult(register, login);
		waitForToast("登录成功");
		assertTrue(login.isFinishing());

		// The newly registered phone number now works as a user name.
		login("13900000009", "abcdef");
		waitForToast("登录成功");
	}

	@Test
	public void resetPasswordThenOnlyTheNewOneLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_findpass).performClick();
		FindPassWordActivity find = next(login, FindPassWordActivity.class);
		type(find, R.id.edt_findpass_phone, "13800000002");
		find.findViewById(R.id.btn_code).performClick();
		waitForToast("验证码已发送");
		type(find, R.id.edt_findpass_code, backend.smsCodes.get("13800000002"));
		find.findViewById(R.id.btn_next).performClick();
		waitForToast("验证成功");

		FindPassWord1Activity reset = next(find, FindPassWord1Activity.class);
		type(reset, R.id.edt_findpass1_pass, "newpass");
		type(reset, R.id.edt_findpass1_pass1, "newpass");
		reset.findViewById(R.id.btn_complete).performClick();
		waitForToast("密码修改成功");
		// Results go back one screen at a time, from reset to find and then from find to login,
		// which then logs in.
		returnResult(reset, find);
		returnResult(find, login);
		waitForToast("登录成功");

		// The old password is refused after the reset.
		login("lisi", "654321");
		waitForToast("用户名或密码错误");
		login("lisi", "newpass");
		waitForToast("登录成功");
	}
}
