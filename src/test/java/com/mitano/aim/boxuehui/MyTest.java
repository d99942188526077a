/*
 * Robolectric tests for the personal area: messages, profile and interests, password change,
 * feedback, favourites, browse history and settings, all against the backend fixture inherited
 * from BackendTest. logIn stores a uid through SharedPreferencesUtil before a screen is built; the
 * guest tests skip that or clear the uid later. Small helpers type into, read and click views by
 * id. layOut and tap send real touch events to a laid-out list where a row must be hit where it is
 * drawn. Tests assert on toasts, adapter counts and the backend's stored lists, such as collects,
 * records and opinions.
 */
package com.mitano.aim.boxuehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dormerex.view.listview.AimUpDownListView;
import com.mitano.aim.boxuehui.utils.ClearCacheUtil;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.mitano.aim.boxuehui.utils.StaticUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import java.io.File;

import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class MyTest extends BackendTest {

	private static void logIn(String uid) {
		new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setUid(uid);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Lays the list out, as its screen does on the next frame. */
	private static void layOut(ListView list) {
		// Measures and lays the list out at 480 by 2000 pixels, which creates its row views for
		// tap.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
	}

	/** Taps a row of the list where it was last laid out (0: its first child). */
	private static void tap(ListView list, int child) {
		// The child index counts only the rows on screen, header rows included.
		View row = list.getChildAt(child);
		// x is one pixel inside the row's left edge and y is its vertical middle, so the touch
		// lands in the row. For example, a row with top 100 and height 80 gives y = 140.
		float x = row.getLeft() + 1, y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at the same point, which the list treats as a tap on that
		// row.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void messagesListDetailPraiseAndComment() {
		logIn("1");
		WoDeXiaoXiActivity messages = Robolectric.buildActivity(WoDeXiaoXiActivity.class).setup().get();
		ListView list = messages.findViewById(R.id.lv_wdxx);
		// The message list's adapter counts 4 rows.
		waitFor(() -> list.getAdapter().getCount() == 4);
		layOut(list);
		((AimUpDownListView) list).pullRefresh();
		tap(list, 2); // the second message, before the refreshed page arrives
		waitFor(() -> list.getAdapter().getCount() == 4);
		// Once the refreshed page has arrived, position 1 opens a message detail.
		list.performItemClick(null, 1, 0);
		MessageInfoActivity info = next(messages, MessageInfoActivity.class);
		waitFor(() -> "推荐一家舞蹈培训机构".equals(text(info, R.id.tv_ms_content)));
		assertEquals(1, ((ListView) info.findViewById(R.id.lv_ms_replay)).getAdapter().getCount());

		click(info, R.id.iv_rp_topic);
		// Praising from the topic menu adds the user's name and switches the praise label to
		// cancel.
		click(info, R.id.ll_pop_praise2);
		waitFor(() -> "张三".equals(text(info, R.id.tv_info_praise)));
		assertEquals("取消", text(info, R.id.tv_fc_praise2));

		click(info, R.id.ll_pop_comment2);
		click(info, R.id.iv_messa_fasong);
		// An empty reply is refused locally with a toast.
		assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
		type(info, R.id.et_mess_comment, "在海淀");
		click(info, R.id.iv_messa_fasong);
		// A sent reply grows the reply list from 1 row to 2.
		waitFor(() -> ((ListView) info.findViewById(R.id.lv_ms_replay)).getAdapter().getCount() == 2);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void personalInfoAndInterestsAreSavedAndShownAgain() {
		logIn("1");
		MyPersonInfoActivity info = Robolectric.buildActivity(MyPersonInfoActivity.class).setup().get();
		waitFor(() -> "张三".equals(text(info, R.id.et_person_name)));
		assertEquals("英语,钢琴", text(info, R.id.et_person_interest));
		assertEquals("男", text(info, R.id.et_person_childsex));

		click(info, R.id.et_person_interest);
		MyPersonInterestActivity interests = next(info, MyPersonInterestActivity.class);
		GridView grid = interests.findViewById(R.id.person_interest_gv);
		// Each getView call builds a fresh grid row and clicks it. Clicking the first two items
		// turns the interests from 英语,钢琴 into 日语,钢琴.
		grid.getAdapter().getView(0, null, grid).performClick();
		grid.getAdapter().getView(1, null, grid).performClick();
		click(interests, R.id.left_return);
		ShadowActivity shadow = shadowOf(interests);
		// The profile started the interest screen for result; its result is delivered under that
		// intent.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, shadow.getResultCode(),
				shadow.getResultIntent());
		assertEquals("日语,钢琴", text(info, R.id.et_person_interest));

		click(info, R.id.et_person_childsex);
		((WheelView) info.findViewById(R.id.person_bottom_wheel)).setCurrentItem(1);
		click(info, R.id.person_wancheng);
		assertEquals("女", text(info, R.id.et_person_childsex));
		type(info, R.id.et_person_name, "张大三");
		click(info, R.id.text_right);
		waitForToast("修改成功");

		// A fresh profile screen loads from the backend, so the values shown here are the saved
		// ones.
		MyPersonInfoActivity again = Robolectric.buildActivity(MyPersonInfoActivity.class).setup().get();
		waitFor(() -> "张大三".equals(text(again, R.id.et_person_name)));
		assertEquals("日语,钢琴", text(again, R.id.et_person_interest));
		assertEquals("女", text(again, R.id.et_person_childsex));
	}

	@Test
	public void interestRowReusedOnScrollChangesNoOtherInterest() {
		logIn("1");
		MyPersonInfoActivity info = Robolectric.buildActivity(MyPersonInfoActivity.class).setup().get();
		waitFor(() -> "英语,钢琴".equals(text(info, R.id.et_person_interest)));
		click(info, R.id.et_person_interest);
		MyPersonInterestActivity interests = next(info, MyPersonInterestActivity.class);
		GridView grid = interests.findViewById(R.id.person_interest_gv);
		// Builds row 1 by reusing the view made for row 0, as a scrolling grid recycles rows. No
		// click is made, so the interests must come back unchanged.
		grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
		click(interests, R.id.left_return);
		ShadowActivity shadow = shadowOf(interests);
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, shadow.getResultCode(),
				shadow.getResultIntent());
		assertEquals("英语,钢琴", text(info, R.id.et_person_interest));
	}

	@Test
	public void personalInfoShowsNoNullTextAndCopesWithNoInterestList() {
		logIn("1");
		// The backend stores the text "null" as the address, which the screen must show as empty.
		backend.list("users").get(0).getAsJsonObject().addProperty("addr", "null");
		MyPersonInfoActivity info = Robolectric.buildActivity(MyPersonInfoActivity.class).setup().get();
		waitFor(() -> "张三".equals(text(info, R.id.et_person_name)));
		assertEquals("", text(info, R.id.et_person_address));

		// Feeds onSuccess directly, under request id 0, a profile whose interest_list is null. The
		// interest field must be empty and the interest grid must have no rows.
		info.onSuccess("{\"name\":\"张三\",\"email\":\"\",\"addr\":\"\",\"h_name\":\"\",\"h_age\":\"\","
				+ "\"h_sex\":\"1\",\"interest_list\":null}", 0);
		assertEquals("", text(info, R.id.et_person_interest));
		click(info, R.id.et_person_interest);
		MyPersonInterestActivity interests = next(info, MyPersonInterestActivity.class);
		assertEquals(0, ((GridView) interests.findViewById(R.id.person_interest_gv)).getAdapter().getCount());
	}

	@Test
	public void personalInfoRefusesBadEmailAndAge() {
		logIn("1");
		MyPersonInfoActivity info = Robolectric.buildActivity(MyPersonInfoActivity.class).setup().get();
		waitFor(() -> "张三".equals(text(info, R.id.et_person_name)));
		type(info, R.id.et_person_emial, "zhangsan");
		click(info, R.id.text_right);
		// An address without an @ part is refused before anything is sent.
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		type(info, R.id.et_person_emial, "zhangsan@example.com");
		type(info, R.id.et_person_childage, "0");
		click(info, R.id.text_right);
		// A child age of 0 is refused as out of range.
		assertEquals("输入年龄范围不正确", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changePasswordChecksTheOldOneThenTheNewOneLogsIn() {
		logIn("1");
		MyUpdatePasswordActivity change = Robolectric.buildActivity(MyUpdatePasswordActivity.class).setup().get();
		type(change, R.id.person_update_now, "123456");
		type(change, R.id.person_update_new, "abcdef");
		type(change, R.id.person_update_second, "abcdeg");
		click(change, R.id.person_update_btn);
		// A mismatched confirmation is asserted at once and not awaited, because it is checked
		// before any request.
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());

		type(change, R.id.person_update_now, "111111");
		type(change, R.id.person_update_second, "abcdef");
		click(change, R.id.person_update_btn);
		// A wrong old password is reported by the backend's answer, so it is awaited.
		waitForToast("原密码错误");

		type(change, R.id.person_update_now, "123456");
		click(change, R.id.person_update_btn);
		waitForToast("密码修改成功");

		// Logging in with the new password shows that the change was stored.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edt_username, "zhangsan");
		type(login, R.id.edt_pass, "abcdef");
		click(login, R.id.btn_login);
		waitForToast("登录成功");
	}

	@Test
	public void feedbackIsSentAndKept() {
		logIn("1");
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		click(feedback, R.id.text_right);
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.edt_content, "希望增加更多课程");
		click(feedback, R.id.text_right);
		waitForToast("感谢您的反馈");
		assertTrue(feedback.isFinishing());
		// The feedback text is stored as the first opinion in the backend.
		assertEquals("希望增加更多课程",
				backend.list("opinions").get(0).getAsJsonObject().get("opinion").getAsString());
	}

	@Test
	public void feedbackFromAGuestOpensLogIn() {
		// No uid is stored, so sending feedback opens login and stores no opinion.
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		type(feedback, R.id.edt_content, "意见");
		click(feedback, R.id.text_right);
		next(feedback, LoginActivity.class);
		assertEquals(0, backend.list("opinions").size());
	}

	private static void collect(String type, int id) {
		// Adds a favourite for user 1. Type "train" entries open an organisation by member_id, and
		// type "course" entries open a course by cat_id.
		backend.list("collects").add(Backend.reply("user_id", "1", "type", type, "id", id));
	}

	/** Ticks a row's checkbox, as in the list's edit mode. */
	private static void tick(ListView list, int row, int checkId) {
		// Ticks through a row built by getView with no recycled view, not one on screen, so the
		// tick counts only if the row's checkbox listener records it.
		ListAdapter adapter = list.getAdapter();
		((CheckBox) adapter.getView(row, null, list).findViewById(checkId)).performClick();
	}

	private static int count(ListView list) {
		return list.getAdapter().getCount();
	}

	@Test
	public void favouritesInTwoTabsOpenAndDelete() {
		logIn("1");
		collect("train", 1);
		collect("train", 2);
		collect("course", 101);
		collect("course", 102);
		MyCollectActivity favourites = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		ListView list = favourites.findViewById(R.id.listView);
		// Two favourites give a count of 4: the two items plus two extra rows, as in the 20 + 2
		// checks below.
		waitFor(() -> count(list) == 4);
		list.performItemClick(null, 1, 0);
		Intent org = shadowOf(favourites).getNextStartedActivity();
		assertEquals(OrgDetailsActivity.class.getName(), org.getComponent().getClassName());
		// Position 1 opens the organisation with member_id 2.
		assertEquals(2, org.getIntExtra("member_id", 0));

		// The right button switches to edit mode, which shows the delete button.
		click(favourites, R.id.button_right);
		assertEquals(View.VISIBLE, favourites.findViewById(R.id.bn_delete).getVisibility());
		tick(list, 2, R.id.check);
		click(favourites, R.id.bn_delete);
		waitForToast("已取消收藏");
		waitFor(() -> count(list) == 3);

		// The course tab's rows use the checkBox id, not the check id used for organisations.
		click(favourites, R.id.tv_collect_2);
		waitFor(() -> count(list) == 4);
		list.performItemClick(null, 1, 0);
		assertEquals(102, next(favourites, OptimalCourseDetailsActivity.class).getIntent().getIntExtra("cat_id", 0));
		click(favourites, R.id.button_right);
		tick(list, 2, R.id.checkBox);
		ShadowToast.reset();
		click(favourites, R.id.bn_delete);
		waitForToast("已取消收藏");
		waitFor(() -> count(list) == 3);
		// Two deletes, one on each tab, leave 2 of the 4 favourites.
		assertEquals(2, backend.list("collects").size());

		click(favourites, R.id.tv_collect_1);
		waitFor(() -> count(list) == 3);
		tick(list, 1, R.id.check); // the organisation left after the delete keeps its tick
		click(favourites, R.id.bn_delete);
		waitFor(() -> count(list) == 2);
		assertEquals(1, backend.list("collects").size());
	}

	@Test
	public void favouritesLoadMoreThenComeBackOrSwitchTabsFromTheFirstPage() {
		logIn("1");
		backend.find("orgs", "member_id", "2").addProperty("member_id", 102); // an organisation id that is also a course id
		for (int id = 1; id <= 21; id++) {
			// 21 organisations, with 102 in place of 2, and 21 courses from 101 to 121. The first
			// page shows 20 and load-more adds the last one.
			collect("train", id == 2 ? 102 : id);
			collect("course", 100 + id);
		}
		ActivityController<MyCollectActivity> controller = Robolectric.buildActivity(MyCollectActivity.class).setup();
		MyCollectActivity favourites = controller.get();
		AimUpDownListView list = favourites.findViewById(R.id.listView);
		waitFor(() -> count(list) == 20 + 2);
		list.loadMore();
		waitFor(() -> count(list) == 21 + 2);
		controller.pause().stop().restart().start().resume(); // back from a detail screen
		// Coming back to the screen reloads the first page, dropping the appended row.
		waitFor(() -> count(list) == 20 + 2);
		list.loadMore();
		waitFor(() -> count(list) == 21 + 2);

		click(favourites, R.id.tv_collect_2);
		// Switching tabs also starts the new tab from its first page.
		waitFor(() -> count(list) == 20 + 2);
		list.loadMore();
		waitFor(() -> count(list) == 21 + 2);
		list.pullRefresh();
		// A pull-to-refresh also returns to the first page, and load-more still works after it.
		waitFor(() -> count(list) == 20 + 2);
		list.loadMore();
		waitFor(() -> count(list) == 21 + 2);
	}

	@Test
	public void historyShowsOpenedOffersNewestFirstAndDeletes() {
		logIn("1");
		// Course 101 is opened twice, yet only 3 records are stored, so a repeated course is kept
		// once. Newest first, the list reads 103, 101, 102.
		for (int id : new int[] { 101, 102, 101, 103 }) {
			Robolectric.buildActivity(OptimalCourseDetailsActivity.class,
					new Intent().putExtra("cat_id", id)).setup();
		}
		waitFor(() -> backend.list("records").size() == 3);
		MyBrowseActivity history = Robolectric.buildActivity(MyBrowseActivity.class).setup().get();
		ListView list = history.findViewById(R.id.listView);
		waitFor(() -> count(list) == 3);
		list.performItemClick(null, 1, 0);
		// This list counts no extra rows, so position 1 is the second row, course 101.
		assertEquals(101, next(history, OptimalCourseDetailsActivity.class).getIntent().getIntExtra("cat_id", 0));

		click(history, R.id.button_right);
		click(history, R.id.bn_delete);
		// Deleting with nothing ticked only shows a toast.
		assertEquals("请选择浏览课程", ShadowToast.getTextOfLatestToast());
		tick(list, 0, R.id.checkBox);
		tick(list, 2, R.id.checkBox);
		click(history, R.id.bn_delete);
		waitForToast("删除成功");
		waitFor(() -> count(list) == 1);
		// Ticking rows 0 and 2 removes 103 and 102, leaving only 101.
		assertEquals("[{\"uid\":\"1\",\"cat_id\":\"101\"}]", backend.list("records").toString());

		layOut(list);
		// A second delete success is fed straight to onSuccess under request id 1.
		history.onSuccess("{\"state\":1,\"errormess\":\"删除成功\"}", 1); // a delete succeeds
		tap(list, 0); // the row shown, before the reload arrives
		waitFor(() -> count(list) == 1);
	}

	@Test
	public void historyOfANewUserIsEmpty() {
		logIn("2");
		MyBrowseActivity history = Robolectric.buildActivity(MyBrowseActivity.class).setup().get();
		history.findViewById(R.id.bn_delete).performClick();
		// A user with no history gets a different toast from the one for a list with nothing
		// ticked.
		assertEquals("暂无浏览课程", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsShowVersionAndCheckForUpdates() {
		logIn("1");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("当前版本v1.0", text(settings, R.id.tv_update));
		click(settings, R.id.rl_update);
		waitForToast("已是最新版本");

		// Raising the backend's version code to 2 makes the same check offer an update named after
		// version_name.
		backend.data.getAsJsonObject("app_version").addProperty("version_code", 2);
		backend.data.getAsJsonObject("app_version").addProperty("version_name", "1.1");
		click(settings, R.id.rl_update);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("发现新版本 v1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void settingsClearTheCache() throws Exception {
		logIn("1");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The cache folder is named after the package, under StaticUtils.FILEPATH.
		File cache = new File(StaticUtils.FILEPATH, settings.getPackageName());
		cache.mkdirs();
		new File(cache, "a.png").createNewFile();
		new File(cache, "b.png").createNewFile();
		click(settings, R.id.tv_clear);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("恭喜您清除完毕");
		// The files are removed but the folder stays; list() would be null if the folder were
		// gone.
		assertEquals(0, cache.list().length);

		// A wrapper whose external cache dir is null makes clearCache report that there is no
		// cache.
		ClearCacheUtil.clearCache(new ContextWrapper(settings) {
			@Override
			public File getExternalCacheDir() {
				return null; // external storage unavailable
			}
		});
		assertEquals("当前没有缓存!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsLogOutLeavesAGuest() {
		logIn("1");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(settings, R.id.tv_exit);
		// The first option of the exit dialog keeps the user logged in.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_1).performClick();
		assertEquals("1", new SharedPreferencesUtil(settings).getUid());
		click(settings, R.id.tv_exit);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_2).performClick();
		// The second option removes the uid, finishes settings and opens MainActivity.
		assertNull(new SharedPreferencesUtil(settings).getUid());
		assertTrue(settings.isFinishing());
		MainActivity main = next(settings, MainActivity.class);
		((RadioGroup) main.findViewById(R.id.radiogroup_main)).check(MainActivity.RB_MY);
		// As a guest, choosing the personal tab on the main screen opens login.
		next(main, LoginActivity.class);
	}

	@Test
	public void settingsOpenAboutAndFunctionIntro() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(settings, R.id.tv_about);
		AppFunctionIntroActivity about = next(settings, AppFunctionIntroActivity.class);
		waitFor(() -> "关于博学汇".equals(text(about, R.id.title)));
		click(settings, R.id.tv_function);
		// About and the function intro use the same activity, told apart by their titles. The
		// intro's web view content must contain 课程展示.
		AppFunctionIntroActivity intro = next(settings, AppFunctionIntroActivity.class);
		waitFor(() -> "博学汇功能介绍".equals(text(intro, R.id.title)));
		assertTrue(shadowOf((WebView) intro.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data.contains("课程展示"));
	}
}
