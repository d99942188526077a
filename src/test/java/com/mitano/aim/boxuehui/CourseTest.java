/*
 * Robolectric tests for the course showcase, course search and course detail screens, run against
 * the backend fixture inherited from BackendTest. Each test stores uid "1" through
 * SharedPreferencesUtil and builds the showcase. It then clicks views and compares the course
 * names the list adapter yields. A screen opened by a click is followed by taking the next started
 * intent from the launching activity's shadow and building that class from it, so the new screen
 * runs on the intent the app itself produced. Results that arrive later are awaited through
 * waitFor rather than asserted at once.
 */
package com.mitano.aim.boxuehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormerex.view.listview.AimUpDownListView;
import com.mitano.aim.boxuehui.item.KeChengZhanShiItem;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CourseTest extends BackendTest {

	/** Logged in as uid 1, started as HomeFragment starts it. */
	private static KeChengZhanShiActivity showcase() {
		// The uid is written before buildActivity so it is already stored when setup() takes the
		// activity through create, start and resume.
		new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setUid("1");
		return Robolectric.buildActivity(KeChengZhanShiActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), KeChengZhanShiActivity.class)).setup().get();
	}

	/**
	 * Takes the latest intent the activity started from its shadow. getNextStartedActivity also
	 * removes it from the queue, so a second call sees the launch after it. The component is
	 * asserted to name the expected class, and that class is then built and set up with the same
	 * intent so its extras reach it.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The course names the list shows, header and footer rows left out. */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		// The null check lets names return an empty list before any adapter is set. Rows whose
		// item is not a KeChengZhanShiItem are skipped. For example, a header, ten courses and a
		// footer give a count of 12 but ten names.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof KeChengZhanShiItem) {
				names.add(((KeChengZhanShiItem) adapter.getItem(i)).getCat_name());
			}
		}
		return names;
	}

	private static void waitForNames(ListView list, String... expected) {
		// The lists are compared in order, so this checks the sort as well as which courses are
		// present. Passing no names expects an empty list.
		waitFor(() -> names(list).equals(Arrays.asList(expected)));
	}

	private static void pick(Activity a, int listId, int position) {
		ListView list = a.findViewById(listId);
		// Waits until the adapter has more than position rows, so the index is valid.
		// performItemClick with a null view still calls the list's item click listener.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		list.performItemClick(null, position, 0);
	}

	@Test
	public void showcaseFiltersByCategoryAndSorts() {
		KeChengZhanShiActivity a = showcase();
		AimUpDownListView list = a.findViewById(R.id.lv_kczs_kecheng);
		// English (78), most popular first: the first page holds 10 of its 12 courses
		waitFor(() -> names(list).size() == 10);
		assertEquals("英语口语特训", names(list).get(0));

		// Opening the all-categories filter shows the category panel; choosing a second-level
		// category below hides it again.
		a.findViewById(R.id.tv_kczs_qbfl).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_kczs_fenlei).getVisibility());
		pick(a, R.id.lv_kczs_lei1, 1); // 艺术培训
		pick(a, R.id.lv_kczs_lei2, 1); // 美术
		waitForNames(list, "素描基础", "书法与国画");
		assertEquals(View.GONE, a.findViewById(R.id.ll_kczs_fenlei).getVisibility());

		// The sort button reuses lv_kczs_lei2 for its options, so position 3 here is a sort order
		// and not a category.
		a.findViewById(R.id.tv_kczs_znpx).performClick();
		pick(a, R.id.lv_kczs_lei2, 3); // 价格最高
		// The same two courses come back reversed, which shows the new sort applies to the
		// category already chosen.
		waitForNames(list, "书法与国画", "素描基础");

		// a course of two categories: 书法与国画 is in 语文 too, with 英语阅读写作
		a.findViewById(R.id.tv_kczs_qbfl).performClick();
		// The category panel is reopened for this pick because the earlier choice closed it.
		pick(a, R.id.lv_kczs_lei1, 3); // 学科辅导
		pick(a, R.id.lv_kczs_lei2, 1); // 语文
		waitForNames(list, "英语阅读写作", "书法与国画", "作文提高班");
	}

	@Test
	public void showcaseListAsksOnlyForTheFirstPage() {
		KeChengZhanShiActivity a = showcase();
		AimUpDownListView list = a.findViewById(R.id.lv_kczs_kecheng);
		waitFor(() -> names(list).size() == 10);
		List<String> firstPage = names(list);
		// the code sets no load-more or refresh listener and always sends lastdownid 0
		list.loadMore();
		list.pullRefresh();
		// Idling the main looper runs anything the two calls above posted, so the comparison below
		// sees their effect.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The list still equals the first page, so neither call appended or replaced rows.
		assertEquals(firstPage, names(list));

		a.findViewById(R.id.tv_kczs_qbfl).performClick();
		pick(a, R.id.lv_kczs_lei1, 0); // 语言培训
		pick(a, R.id.lv_kczs_lei2, 2); // 韩语: a list shorter than a page
		waitForNames(list, "韩语入门");
	}

	@Test
	public void searchFindsCoursesOrNothing() {
		KeChengZhanShiActivity showcase = showcase();
		// The right-hand button's id comes from the dormerex library's resources. With a uid
		// stored, it opens the search screen.
		showcase.findViewById(com.dormerex.activity.R.id.button_right).performClick();
		KeChengSouSuoActivity s = next(showcase, KeChengSouSuoActivity.class);
		AimUpDownListView list = s.findViewById(R.id.lv_kcss_kecheng);

		// An empty query only shows a toast; no search is made.
		s.findViewById(R.id.iv_kcss_find).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

		((EditText) s.findViewById(R.id.et_kcss_find)).setText("日语");
		s.findViewById(R.id.iv_kcss_find).performClick();
		waitForNames(list, "日英双语入门", "日语五十音");

		((EditText) s.findViewById(R.id.et_kcss_find)).setText("围棋");
		s.findViewById(R.id.iv_kcss_find).performClick();
		// A term with no match empties the list instead of leaving the previous results shown.
		waitFor(() -> names(list).isEmpty());

		((EditText) s.findViewById(R.id.et_kcss_find)).setText("钢琴");
		s.findViewById(R.id.iv_kcss_find).performClick();
		waitForNames(list, "少儿钢琴");
		// Position 1, not 0, is the first course, because row 0 of this list is a header row that
		// names() leaves out.
		list.performItemClick(null, 1, 0);
		KeChengZhanShiXiangQingActivity detail = next(s, KeChengZhanShiXiangQingActivity.class);
		waitFor(() -> "少儿钢琴".equals(((TextView) detail.findViewById(R.id.tv_kecheng_mingcheng)).getText()
				.toString()));
	}

	@Test
	public void guestSearchGoesToLogin() {
		KeChengZhanShiActivity showcase = showcase();
		// The uid is cleared only after the showcase is built, so the search button sees a guest
		// and starts LoginActivity instead of search.
		new SharedPreferencesUtil(showcase).setUid("");
		showcase.findViewById(com.dormerex.activity.R.id.button_right).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(showcase).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tappingACourseShowsItsDetail() {
		KeChengZhanShiActivity showcase = showcase();
		AimUpDownListView list = showcase.findViewById(R.id.lv_kczs_kecheng);
		waitFor(() -> names(list).size() == 10);
		list.performItemClick(null, 1, 0); // 英语口语特训
		KeChengZhanShiXiangQingActivity d = next(showcase, KeChengZhanShiXiangQingActivity.class);
		// The detail screen toasts the course's video address. Waiting for that toast makes sure
		// the detail response has been handled before the text fields are read.
		waitForToast("http://app.study-portal.example/upload/course/3.mp4");
		assertEquals("英语口语特训", text(d, R.id.tv_kecheng_mingcheng));
		assertEquals("外教小班口语", text(d, R.id.tv_kecheng_jieshao));
		assertEquals("Tom", text(d, R.id.tv_fabu_zhe));
		assertEquals("2200", text(d, R.id.tv_youhui_jia));
		assertEquals("英语口语特训 第一课", text(d, R.id.tv_shipin_mingcheng));
		// asked as the logged-in user
		assertTrue(d.onParams(0).getStringParams().get("jsonstr").contains("\"uid\":\"1\""));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
