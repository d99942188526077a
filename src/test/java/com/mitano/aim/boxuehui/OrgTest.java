/*
 * Drives the organisation screens end to end under Robolectric: the nearby list and map reached
 * from the home tab, the organisation search with category, region and sort filters, the
 * organisation detail with its apply, collect, share, call, map and correction actions, and the
 * correction screen. Here next only checks and returns the launched intent, so a test starts the
 * following screen itself when it goes further. The filter lists belong to the activity's own
 * layout, so pick taps a header and then a row found in the activity. Several tests hold the
 * backend's monitor while tapping controls whose data has not arrived yet, then check that those
 * taps opened nothing.
 */
package com.mitano.aim.boxuehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.dormerex.view.listview.AimUpDownListView;
import com.mitano.aim.boxuehui.mode.NearOrgEntity;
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
public class OrgTest extends BackendTest {

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Unlike the offer tests' helper, this returns the intent without starting it, so extras such
	 * as member_id or type can be asserted directly.
	 */
	private static Intent next(Activity from, Class<?> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Taps a button of the home tab and starts the screen it opens. */
	private static <T extends Activity> T fromHome(int button, Class<T> type) {
		// A new MainActivity is built on each call, so each test starts from a fresh home tab.
		MainActivity main = start(MainActivity.class, new Intent());
		main.findViewById(button).performClick();
		return start(type, next(main, type));
	}

	/** The organisation names a list shows (header and footer left out), or their distances as shown. */
	private static List<String> rows(ListView list, boolean distances) {
		List<String> rows = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof NearOrgEntity) {
				// With distances set, the text is read from a freshly built row view, so the check
				// covers formatting such as "0.47km" and not the raw value.
				rows.add(distances ? text(adapter.getView(i, null, list), R.id.tvDistance)
						: ((NearOrgEntity) adapter.getItem(i)).getName());
			}
		}
		return rows;
	}

	private static void waitForRows(ListView list, String... names) {
		waitFor(() -> rows(list, false).equals(Arrays.asList(names)));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Opens a filter (a header of the list) and picks a row of one of its lists. */
	private static void pick(Activity a, int header, int listId, int position) {
		// A header of 0 skips the tap, so a test can pick from a second-level list that a first
		// pick already opened.
		if (header != 0) {
			a.findViewById(header).performClick();
		}
		ListView list = a.findViewById(listId);
		list.performItemClick(null, position, 0);
	}

	/** Drags the map: the finger moves dy pixels down, so the centre moves north. */
	private static void drag(MapView map, float dy) {
		// All three events share the down time t and are 100 ms apart; x stays at 100, so the drag
		// is purely vertical.
		long t = SystemClock.uptimeMillis();
		map.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		map.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 100 + dy, 0));
		map.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 100 + dy, 0));
	}

	@Test
	public void nearbyListSortsByDistanceFiltersPagesAndSwitchesToTheMap() {
		NearMapActivity m = fromHome(R.id.ibtn_nearby, NearMapActivity.class);
		m.findViewById(R.id.btn_lbs_list).performClick();
		NearActivity a = start(NearActivity.class, next(m, NearActivity.class));
		AimUpDownListView list = a.findViewById(R.id.near_PullListView);
		// The wait also covers listView_1's adapter, because the category and sort picks below
		// need that list filled.
		waitFor(() -> rows(list, false).size() == 20 && ((ListView) a.findViewById(R.id.listView_1)).getAdapter() != null);
		assertEquals("德馨教育", rows(list, false).get(0));
		// Rows come nearest first, so the distances rise down the list.
		assertEquals(Arrays.asList("0.47km", "0.48km", "1.24km"), rows(list, true).subList(0, 3));

		// Row 3 is a parent category: it fills listView_1 with its children instead of filtering,
		// and the child pick below needs no header tap.
		pick(a, R.id.tv_cate_nearl, R.id.listView_0, 3); // 体育运动: its children
		pick(a, 0, R.id.listView_1, 0); // 游泳
		waitForRows(list, "晨曦运动馆", "海韵运动馆", "海洋体育俱乐部", "阳光运动馆", "蓝天运动馆", "新苗运动馆");
		assertEquals("游泳", text(a.getWindow().getDecorView(), R.id.tv_cate_nearl));
		// The sort keeps the same six swimming venues and only changes their order.
		pick(a, R.id.tv_cate_near2, R.id.listView_1, 1); // 人气最高
		waitForRows(list, "海洋体育俱乐部", "新苗运动馆", "晨曦运动馆", "海韵运动馆", "阳光运动馆", "蓝天运动馆");

		pick(a, R.id.tv_cate_nearl, R.id.listView_0, 0); // 全部类别
		// Clearing the category brings back a full first page of 20 rows.
		waitFor(() -> rows(list, false).size() == 20);
		list.loadMore();
		waitFor(() -> rows(list, false).size() == 24);
		assertEquals(24, rows(list, false).stream().distinct().count());
		assertEquals(View.INVISIBLE, list.getAdapter().getView(list.getCount() - 1, null, list).getVisibility()); // the last page stops loading

		// Position 1 is the first organisation, row 0 being a header; the popularity sort picked
		// earlier still holds after the category was cleared.
		list.performItemClick(null, 1, 0);
		assertEquals(13, next(a, OrgDetailsActivity.class).getIntExtra("member_id", 0)); // 智慧树艺术中心, the most viewed
		a.findViewById(R.id.btn_near_map).performClick();
		assertEquals(100, next(a, NearMapActivity.class).getIntExtra("type", 0));
	}

	@Test
	public void nearbyListFilteredAfterLoadingMoreStartsFromTheFirstPageAndLoadsMoreAgain() {
		NearMapActivity m = fromHome(R.id.ibtn_nearby, NearMapActivity.class);
		m.findViewById(R.id.btn_lbs_list).performClick();
		NearActivity a = start(NearActivity.class, next(m, NearActivity.class));
		AimUpDownListView list = a.findViewById(R.id.near_PullListView);
		waitFor(() -> rows(list, false).size() == 20 && ((ListView) a.findViewById(R.id.listView_1)).getAdapter() != null);
		list.loadMore();
		waitFor(() -> rows(list, false).size() == 24);
		pick(a, R.id.tv_cate_nearl, R.id.listView_0, 3); // 体育运动: its children
		pick(a, 0, R.id.listView_1, 0); // 游泳
		waitForRows(list, "晨曦运动馆", "海韵运动馆", "海洋体育俱乐部", "阳光运动馆", "蓝天运动馆", "新苗运动馆");
		pick(a, R.id.tv_cate_nearl, R.id.listView_0, 0); // 全部类别
		// The filter replaces the 24 rows loaded before it with a full first page of 20 instead of
		// appending to them.
		waitFor(() -> rows(list, false).size() == 20);
		list.loadMore();
		waitFor(() -> rows(list, false).size() == 24);
		assertEquals(24, rows(list, false).stream().distinct().count());
	}

	@Test
	public void nearbyListHeadersTappedBeforeTheirListsArriveOpenOnceTheyDo() {
		NearActivity a;
		synchronized (backend) { // the stand-in answers nothing while it is held
			a = start(NearActivity.class, new Intent());
			a.findViewById(R.id.tv_cate_nearl).performClick(); // before the categories arrive
			a.findViewById(R.id.tv_cate_near2).performClick(); // before the sort options arrive
			// A header tapped before its list has arrived leaves the panel hidden instead of
			// opening it empty.
			assertEquals(View.GONE, a.findViewById(R.id.llt_cate).getVisibility());
		}
		ListView cates = a.findViewById(R.id.listView_0);
		// Each poll taps the header again, because taps made before the data came do nothing; the
		// wait ends once a tap opens the panel.
		waitFor(() -> {
			a.findViewById(R.id.tv_cate_nearl).performClick();
			return a.findViewById(R.id.llt_cate).getVisibility() == View.VISIBLE; // the categories have come
		});
		assertEquals(View.VISIBLE, cates.getVisibility());
	}

	@Test
	public void nearbyMapShowsTheNearestMarkersTheirPopUpAndTheDetail() {
		NearMapActivity m = fromHome(R.id.ibtn_nearby, NearMapActivity.class);
		MapView map = m.findViewById(R.id.bmapView);
		// Each marker is a child view of the MapView, and the first load shows 20 of them.
		waitFor(() -> map.getChildCount() == 20);

		map.getChildAt(0).performClick();
		// The pop-up is added as one more child, so it sits at index 20 after the 20 markers.
		waitFor(() -> map.getChildCount() == 21);
		View popup = map.getChildAt(20);
		assertEquals("德馨教育", text(popup, R.id.tvNmae));
		popup.performClick();
		// Child 0 is the nearest point, the same organisation that heads the list sorted by
		// distance.
		assertEquals(23, next(m, OrgDetailsActivity.class).getIntExtra("member_id", 0));

		pick(m, R.id.tv_type, R.id.listView_0, 2); // 艺术培训
		// Picking a category on the map narrows the markers to 7.
		waitFor(() -> map.getChildCount() == 7);
		map.getChildAt(0).performClick();
		waitFor(() -> map.getChildCount() == 8);
		m.findViewById(R.id.btn_lbs_update).performClick();
		// Reloading removes the open pop-up, so the count drops from 8 back to 7.
		waitFor(() -> map.getChildCount() == 7);

		m.findViewById(R.id.btn_lbs_list).performClick();
		next(m, NearActivity.class);
	}

	@Test
	public void nearbyMapDraggedKilometresAwayLoadsThePointsAroundItsNewCentre() {
		NearMapActivity m;
		synchronized (backend) { // the stand-in answers nothing while it is held
			m = fromHome(R.id.ibtn_nearby, NearMapActivity.class);
			m.findViewById(R.id.tv_type).performClick(); // before the categories arrive: nothing opens
			assertEquals(View.GONE, m.findViewById(R.id.llt_cate).getVisibility());
		}
		MapView map = m.findViewById(R.id.bmapView);
		waitFor(() -> map.getChildCount() == 20);
		m.findViewById(R.id.btn_lbs_update).performClick(); // reloads and centres on the device again
		// A fixed pause is used because the reload ends as it began, with 20 markers, so no view
		// state shows that its replies are in.
		long settled = System.currentTimeMillis() + 2000; // both replies are in
		waitFor(() -> System.currentTimeMillis() > settled);

		drag(map, 2000); // about 4 km north
		waitFor(() -> { // tap the nearest point until its pop-up names the one nearest the new centre
			if (map.getChildCount() == 21 && !text(map.getChildAt(20), R.id.tvNmae).equals("小树苗语言学校")) {
				map.getChildAt(20).performClick(); // closes it
			}
			// With no pop-up open, the nearest marker is tapped; once the points around the new
			// centre have loaded, that is the school awaited below.
			if (map.getChildCount() == 20) {
				map.getChildAt(0).performClick();
			}
			return map.getChildCount() == 21 && text(map.getChildAt(20), R.id.tvNmae).equals("小树苗语言学校");
		});
	}

	@Test
	public void orgSearchByKeywordSortAndRegionOpensTheDetail() {
		SearchOrgActivity s = fromHome(R.id.ibtn_search, SearchOrgActivity.class);
		AimUpDownListView list = s.findViewById(R.id.near_PullListView);
		waitFor(() -> rows(list, false).size() == 20);
		list.loadMore();
		waitFor(() -> rows(list, false).size() == 24);
		pick(s, R.id.tv_cate_near2, R.id.listView_0, 0); // 全城: a filter starts again from the first page
		waitFor(() -> rows(list, false).size() == 20);
		s.findViewById(R.id.button_right).performClick();
		EditText search = s.findViewById(R.id.edt_search);
		shadowOf(s).setCurrentFocus(search);
		search.setText("艺术");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The keyword keeps six organisations, in the default order.
		waitForRows(list, "星光艺术学校", "朝阳艺术中心", "博雅艺术中心", "智慧树艺术中心", "星辰艺术中心", "书香艺术中心");

		pick(s, R.id.tv_cate_near3, R.id.listView_1, 0); // 离我最近
		waitForRows(list, "朝阳艺术中心", "星辰艺术中心", "星光艺术学校", "智慧树艺术中心", "书香艺术中心", "博雅艺术中心");
		// Row 2 of the sort list narrows the six to three organisations.
		pick(s, R.id.tv_cate_near3, R.id.listView_1, 2); // 优汇列表
		waitForRows(list, "星光艺术学校", "博雅艺术中心", "书香艺术中心");
		pick(s, R.id.tv_cate_near2, R.id.listView_0, 2); // 市北区
		// Region and sort combine, leaving a single row.
		waitForRows(list, "星光艺术学校");

		list.performItemClick(null, 1, 0);
		// The only row is at position 1, after the header, and opens organisation 2.
		assertEquals(2, next(s, OrgDetailsActivity.class).getIntExtra("member_id", 0));
		s.findViewById(R.id.tv_cate_map_nearl).performClick();
		next(s, NearMapActivity.class);
	}

	@Test
	public void orgSearchFilteredAfterLoadingMoreStartsFromTheFirstPageAndLoadsMoreAgain() {
		SearchOrgActivity s = fromHome(R.id.ibtn_search, SearchOrgActivity.class);
		AimUpDownListView list = s.findViewById(R.id.near_PullListView);
		waitFor(() -> rows(list, false).size() == 20);
		list.loadMore();
		waitFor(() -> rows(list, false).size() == 24);
		pick(s, R.id.tv_cate_near2, R.id.listView_0, 2); // 市北区
		// The region filter after loading more replaces the 24 rows with the five in that region.
		waitForRows(list, "星光艺术学校", "海韵运动馆", "小树苗语言学校", "晨曦运动馆", "卓越语言学校");
		pick(s, R.id.tv_cate_near2, R.id.listView_0, 0); // 全城
		waitFor(() -> rows(list, false).size() == 20);
		list.loadMore();
		waitFor(() -> rows(list, false).size() == 24);
		assertEquals(24, rows(list, false).stream().distinct().count());
	}

	@Test
	public void orgSearchHeadersTappedEarlyDoNothingAndARecycledRowShowsNoOtherAddress() {
		// Organisation 2 loses its introduction before the screen loads, so its row has an empty
		// intro field.
		backend.find("orgs", "member_id", "2").addProperty("introduction", "");
		SearchOrgActivity s;
		synchronized (backend) { // the stand-in answers nothing while it is held
			s = fromHome(R.id.ibtn_search, SearchOrgActivity.class);
			s.findViewById(R.id.tv_cate_nearl).performClick(); // before the categories arrive
			s.findViewById(R.id.tv_cate_near2).performClick(); // before the regions arrive
			assertEquals(View.GONE, s.findViewById(R.id.llt_cate).getVisibility());
		}
		AimUpDownListView list = s.findViewById(R.id.near_PullListView);
		waitFor(() -> rows(list, false).size() == 20);
		ListAdapter adapter = list.getAdapter();
		View row = adapter.getView(1, null, list);
		// trim removes padding around the name, and the intro field shows the address with its
		// prefix.
		assertEquals("博学汇英语中心 地址:市南区香港中路10号", text(row, R.id.tvNmae).trim() + " " + text(row, R.id.tvIntro));
		row = adapter.getView(2, row, list); // 星光艺术学校, without an introduction, in the same row view
		// Empty, not the previous row's address: a reused row view must have its intro set even
		// when the introduction is blank.
		assertEquals("", text(row, R.id.tvIntro));
	}

	@Test
	public void orgDetailIgnoresTapsThatNeedItsDataBeforeItArrives() {
		// Signed in as user 1, so the collect after loading reaches the backend instead of the
		// login prompt.
		new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setUid("1");
		OrgDetailsActivity d;
		synchronized (backend) { // the stand-in answers nothing while it is held
			d = start(OrgDetailsActivity.class, new Intent().putExtra("member_id", 1));
			// Each of these four taps needs the organisation's data: share, collect, the map for
			// the address and the dialler for the phone.
			for (int id : new int[] {R.id.tv_details_share, R.id.tv_details_collect, R.id.llt_address, R.id.llt_tel}) {
				d.findViewById(id).performClick();
			}
			assertNull(shadowOf(d).getNextStartedActivity());
		}
		waitFor(() -> text(d.getWindow().getDecorView(), R.id.tv_name).equals("博学汇英语中心"));
		// Collect works once the data is in, so the early tap left nothing stuck.
		d.findViewById(R.id.tv_details_collect).performClick();
		waitForToast("收藏成功");
	}

	@Test
	public void orgDetailShowsItsDataAndCoursesAndAppliesCollectsSharesAndCorrects() {
		new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setUid("1");
		OrgDetailsActivity d = start(OrgDetailsActivity.class, new Intent().putExtra("member_id", 1));
		View v = d.getWindow().getDecorView();
		ListView courses = d.findViewById(R.id.listView);
		// The course adapter is set only after the detail reply, so its presence marks the screen
		// as loaded.
		waitFor(() -> courses.getAdapter() != null);
		assertEquals("博学汇英语中心", text(v, R.id.tv_name));
		assertEquals("市南区香港中路10号", text(v, R.id.tv_adress));
		assertEquals("本月推荐机构，报名即送试听课", text(v, R.id.tv_tui));
		assertEquals(View.GONE, d.findViewById(R.id.ll_you).getVisibility());
		assertEquals(3, courses.getAdapter().getCount());
		View course = courses.getAdapter().getView(0, null, courses);
		// Both prices are shown with a leading ￥, the current price before the original.
		assertEquals("少儿英语暑期班 ￥980 ￥1600",
				text(course, R.id.tv_name) + " " + text(course, R.id.tv_curprice) + " " + text(course, R.id.tv_beprice));
		courses.performItemClick(null, 0, 0);
		// A course row opens the offer detail with that course's cat_id.
		assertEquals(101, next(d, OptimalCourseDetailsActivity.class).getIntExtra("cat_id", 0));

		d.findViewById(R.id.btn_baoming).performClick();
		waitForToast("报名成功，机构会尽快与您联系");
		// A second apply is refused with its own toast.
		d.findViewById(R.id.btn_baoming).performClick();
		waitForToast("您已报名过该机构");
		d.findViewById(R.id.tv_details_collect).performClick();
		waitForToast("收藏成功");
		assertEquals("取消收藏", text(v, R.id.tv_details_collect));
		d.findViewById(R.id.tv_details_collect).performClick();
		waitForToast("已取消收藏");
		assertEquals("收藏", text(v, R.id.tv_details_collect));
		d.findViewById(R.id.tv_details_share).performClick();
		waitForToast("分享成功，获得5元红包");

		d.findViewById(R.id.llt_tel).performClick();
		Intent call = shadowOf(d).getNextStartedActivity();
		// The phone row starts ACTION_CALL with a tel: URI, which places the call directly instead
		// of opening the dialler.
		assertEquals(Intent.ACTION_CALL + " tel:0532-80000001", call.getAction() + " " + call.getDataString());
		d.findViewById(R.id.llt_address).performClick();
		NearMapActivity m = start(NearMapActivity.class, next(d, NearMapActivity.class));
		MapView map = m.findViewById(R.id.bmapView);
		waitFor(() -> { // a reload of the points closes a pop-up opened before it: tap until one stays
			if (map.getChildCount() == 1) {
				map.getChildAt(0).performClick();
			}
			return map.getChildCount() == 2;
		});
		assertEquals("博学汇英语中心", text(map.getChildAt(1), R.id.tvNmae));
		map.getChildAt(1).performClick();
		// The map pop-up leads back to the same organisation, member 1.
		assertEquals(1, next(m, OrgDetailsActivity.class).getIntExtra("member_id", 0));

		d.findViewById(R.id.tv_details_recovery).performClick();
		OptimalErrorCorrectionActivity c = start(OptimalErrorCorrectionActivity.class,
				next(d, OptimalErrorCorrectionActivity.class));
		c.findViewById(R.id.text_right).performClick();
		// An empty correction is refused at once, before anything is sent.
		assertEquals("请输入纠错内容", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.edt_content)).setText("电话已变更");
		c.findViewById(R.id.text_right).performClick();
		waitForToast("提交成功，感谢您的纠错");
		// The organisation's member_id is stored in the correction as train_id.
		assertEquals("1", backend.list("corrections").get(0).getAsJsonObject().get("train_id").getAsString());
	}

	@Test
	public void aGuestIsRefusedAndAnOrgWithoutCoursesSaysSo() {
		OrgDetailsActivity d = start(OrgDetailsActivity.class, new Intent().putExtra("member_id", 11));
		waitFor(() -> text(d.getWindow().getDecorView(), R.id.tv_name).equals("金桥教育"));
		// Organisation 11 has no courses, so the no-courses notice replaces the recommended list.
		assertEquals(View.VISIBLE, d.findViewById(R.id.tv_not_recomm).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.tv_recomm).getVisibility());
		d.findViewById(R.id.tv_details_collect).performClick();
		waitForToast("请先登录");
		// Clearing the toasts makes the second wait prove that apply showed its own prompt, not
		// that the collect prompt is still recorded.
		ShadowToast.reset();
		d.findViewById(R.id.btn_baoming).performClick();
		waitForToast("请先登录");
		// The guest's apply tap stored nothing.
		assertEquals(0, backend.list("applies").size());
	}

	@Test
	public void recoveryRefusesAnEmptyReportAndSendsOne() {
		new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setUid("2");
		RecoveryActivity r = start(RecoveryActivity.class, new Intent().putExtra("train_id", 3));
		r.findViewById(R.id.button_right).performClick();
		// showedToast finds the toast among all shown, and the refusal happens before any request.
		assertTrue(ShadowToast.showedToast("请输入纠错内容"));
		assertEquals(0, backend.list("corrections").size());
		((EditText) r.findViewById(R.id.et_recovery_Content)).setText("已搬迁");
		r.findViewById(R.id.button_right).performClick();
		waitForToast("提交成功，感谢您的纠错");
		// A successful report closes the screen.
		assertTrue(r.isFinishing());
	}
}
