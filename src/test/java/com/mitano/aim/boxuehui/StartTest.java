package com.mitano.aim.boxuehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.mitano.aim.boxuehui.fragment.CustomerFragment;
import com.mitano.aim.boxuehui.fragment.HomeFragment;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends BackendTest {

	/**
	 * Marks a user as logged in by storing the uid in the test application's preferences, so it
	 * must run before the screen reads it, as before the second My tab tap.
	 */
	private static void logIn(String uid) {
		new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setUid(uid);
	}

	/** The class name of the activity that this one started next. */
	private static String next(Activity from) {
		// getNextStartedActivity removes the intent it returns from Robolectric's queue, so each
		// call gives the next screen started since the previous call; it throws a
		// NullPointerException when none was started.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/** Runs the splash until its timer opens the next screen. */
	private static String afterSplash() {
		// setup() runs create, start and resume, so the splash's timer is already running; the
		// test then waits until the splash finishes itself before reading which screen it opened.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(splash::isFinishing);
		return next(splash);
	}

	private static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The text of a view, or null while its fragment is not shown yet. */
	private static String text(Activity activity, int id) {
		TextView view = activity.findViewById(id);
		// Returns null for a missing or hidden view, so the waitFor conditions put the expected
		// string first: "张三".equals(null) is just false until the fragment is shown.
		return view == null || view.getVisibility() != View.VISIBLE ? null : view.getText().toString();
	}

	private static RadioGroup tabs(MainActivity main) {
		return main.findViewById(R.id.radiogroup_main);
	}

	@Test
	public void firstRunShowsTheGuideThenMainAndASecondRunGoesStraightToMain() {
		// On a fresh install the splash opens the guide.
		assertEquals(WelcomeActivity.class.getName(), afterSplash());
		WelcomeActivity guide = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewPager pages = guide.findViewById(R.id.mViewPager);
		assertEquals(3, pages.getAdapter().getCount());
		// The guide is still open right after setup and has to close on its own; the test waits
		// for that before checking that it opened MainActivity.
		assertFalse(guide.isFinishing());
		waitFor(guide::isFinishing);
		assertEquals(MainActivity.class.getName(), next(guide));

		// Preferences persist within a test, so this second splash, run after the guide, goes
		// straight to MainActivity.
		assertEquals(MainActivity.class.getName(), afterSplash());
	}

	@Test
	public void homeBannerShowsTheAdsAndOpensTheirPageOrOffer() {
		MainActivity main = main();
		ViewPager banner = main.findViewById(R.id.viewPager);
		// The banner fills once the ads reply arrives: two pages, and one guide dot per ad in
		// rgPoint_guide.
		waitFor(() -> banner.getChildCount() >= 2);
		assertEquals(2, ((RadioGroup) main.findViewById(R.id.rgPoint_guide)).getChildCount());

		// The first ad's click opens LunBoWebActivity, whose WebView loads that ad's URL; the
		// second ad's click opens the offer screen with cat_id 101.
		banner.getChildAt(0).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(LunBoWebActivity.class.getName(), web.getComponent().getClassName());
		LunBoWebActivity page = Robolectric.buildActivity(LunBoWebActivity.class, web).setup().get();
		assertEquals("http://www.edu-portal.example/news/spring.html",
				shadowOf((WebView) page.findViewById(R.id.wv_lunbo)).getLastLoadedUrl());

		banner.getChildAt(1).performClick();
		Intent offer = shadowOf(main).getNextStartedActivity();
		assertEquals(OptimalCourseDetailsActivity.class.getName(), offer.getComponent().getClassName());
		assertEquals(101, offer.getIntExtra("cat_id", 0));
	}

	@Test
	public void homeBannerWithoutAdsShowsNoneAndAReplyAfterLeavingIsDropped() {
		// Gson's JsonObject.add replaces the existing ads list, so the backend serves an empty
		// array.
		backend.data.add("ads", new JsonArray());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		HomeFragment home = (HomeFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_container);
		home.onSuccess("[]", 0); // the reply when there are no ads
		assertEquals(0, ((RadioGroup) controller.get().findViewById(R.id.rgPoint_guide)).getChildCount());

		// After destroy the fragment has no activity; a late reply with one ad must then be
		// dropped without throwing, which the test shows just by reaching the assertion.
		controller.pause().stop().destroy();
		home.onSuccess("[{\"contents\":\"upload/ad/1.png\",\"url\":\"\",\"apppageid\":101}]", 0);
		assertNull(home.getActivity());
	}

	@Test
	public void myTabSendsAGuestToLogInAndShowsTheUserCentreAndANewAvatar() {
		MainActivity main = main();
		// A guest tapping My is sent to LoginActivity, and the home tab stays checked.
		tabs(main).getChildAt(MainActivity.RB_MY).performClick();
		assertEquals(LoginActivity.class.getName(), next(main));
		assertEquals(MainActivity.RB_HOME, tabs(main).getCheckedRadioButtonId());

		// With uid 1 stored, the same tap opens the user centre, which loads user 1's name and
		// points.
		logIn("1");
		tabs(main).getChildAt(MainActivity.RB_MY).performClick();
		waitFor(() -> "张三".equals(text(main, R.id.tv_mine_name)));
		assertEquals("积分:1500", text(main, R.id.tv_mine_integral));
		// the user centre's avatar has loaded, so it can't land over the new one
		waitFor(() -> ((ImageView) main.findViewById(R.id.iv_mine)).getDrawable() instanceof BitmapDrawable);

		// The photo dialog's select button starts a gallery pick, and its result starts a crop
		// intent, whose bitmap in the "data" extra is uploaded; assertSame shows the view holds
		// that very bitmap, not a reloaded copy.
		main.findViewById(R.id.iv_mine).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo_select).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		waitForToast("头像上传成功");
		assertSame(cropped, ((BitmapDrawable) ((ImageView) main.findViewById(R.id.iv_mine)).getDrawable()).getBitmap());
		// The upload also changed user 1's pic in the backend's data.
		assertTrue(backend.find("users", "uid", "1").get("pic").getAsString().startsWith("upload/avatar/"));
	}

	@Test
	public void customerTabLoadsContactsAndChatAndSendsOnlyAFilledMessage() {
		logIn("1");
		MainActivity main = main();
		tabs(main).getChildAt(MainActivity.RB_CUSTOMER).performClick();
		waitFor(() -> "电话:400-800-1234".equals(text(main, R.id.tv_phone_number_coustomer)));
		assertEquals("QQ:800012345", text(main, R.id.tv_qq_coustomer));
		main.findViewById(R.id.iv_dial_customer).performClick();
		assertEquals("tel:400-800-1234", shadowOf(main).getNextStartedActivity().getDataString());
		ListView chat = main.findViewById(R.id.lv_chat_customer);
		// the list counts its header and footer rows too
		waitFor(() -> chat.getAdapter().getCount() == 3 + 2);

		// The first click with an empty field must add nothing: after the filled message the list
		// grows by one row only, from 3+2 to 4+2, and the backend holds 4 chats, the new one with
		// id 4.
		View send = main.findViewById(R.id.iv_send_msg_customer);
		send.performClick();
		EditText content = main.findViewById(R.id.et_content_customer);
		content.setText("周末有课吗？");
		send.performClick();
		waitFor(() -> chat.getAdapter().getCount() == 4 + 2);
		assertEquals("", content.getText().toString());
		assertEquals(4, backend.list("customer_chats").size());
		assertEquals("周末有课吗？", backend.find("customer_chats", "id", "4").get("content").getAsString());

		CustomerFragment customer = (CustomerFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
		// An empty reply must leave the contact lines as they were.
		customer.onSuccess("", 2); // the contact endpoint answers an empty body
		assertEquals("电话:400-800-1234", text(main, R.id.tv_phone_number_coustomer));
	}

	@Test
	public void updateCheckOnStartOffersOnlyANewerVersion() {
		// Waiting for the banner lets the start-up replies come in before checking that the seed's
		// version gives no prompt.
		ViewPager banner = main().findViewById(R.id.viewPager);
		waitFor(() -> banner.getChildCount() >= 2);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Raising the served version_code to 2 makes a new MainActivity show the update prompt;
		// one shown dialog in all means the first MainActivity showed none.
		backend.data.getAsJsonObject("app_version").addProperty("version_code", 2);
		main();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
