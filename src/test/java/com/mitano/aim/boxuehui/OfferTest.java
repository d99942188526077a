/*
 * Drives the offer screens end to end under Robolectric: the paged and filtered offer list, the
 * offer detail with its collect, share, buy and correction actions, reviews, pictures, map and
 * dialler, and keyword search. Each test starts an activity with start, acts on its views, then
 * polls with the inherited waitFor until a list or text shows the expected state. next checks
 * which activity the previous screen launched and starts it from that same intent. What a screen
 * sent is confirmed by reading backend lists such as collects, red_envelopes, carts and
 * corrections back through count or backend.list.
 */
package com.mitano.aim.boxuehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.dormerex.view.listview.AimUpDownListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mitano.aim.boxuehui.item.OptimalExchangeEntity;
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
import java.util.Locale;

/**
 * The Robolectric runner lets real Android views, intents and toasts run on the JVM, and its
 * shadows record what each activity started.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferTest extends BackendTest {

	/**
	 * The screens read this stored uid as the signed-in user, so a test that never calls logIn
	 * acts as a guest and gets the login prompts.
	 */
	private static void logIn(String uid) {
		new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setUid(uid);
	}

	/**
	 * setup drives the activity through create, start and resume, so by the time it returns the
	 * views are laid out and the screen's first requests have been sent.
	 */
	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so a second call sees the next launch
	 * or null; the class is asserted before the activity is started.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** The offer names a list shows, header and footer rows left out. */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		// Before the first reply the list may have no adapter; the guard makes names return an
		// empty list so waitFor keeps polling instead of throwing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Header and footer rows hold other objects, so only OptimalExchangeEntity rows are
			// counted and adapter positions are one ahead of the indexes in names.
			if (adapter.getItem(i) instanceof OptimalExchangeEntity) {
				names.add(((OptimalExchangeEntity) adapter.getItem(i)).getCat_name());
			}
		}
		return names;
	}

	private static void waitForNames(ListView list, String... expected) {
		// List equality is order-sensitive, so this also checks the sort order, not just which
		// offers are present.
		waitFor(() -> names(list).equals(Arrays.asList(expected)));
	}

	/** Opens a filter of the offer list and picks a row of the popup's list. */
	private static void pick(Activity a, int filter, int listId, int position) {
		a.findViewById(filter).performClick();
		// The filters open in a popup window, so the row list is looked up in that popup's content
		// view, not in the activity.
		ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(listId);
		// A second-level list is filled only after its parent is picked, so the click waits until
		// the row at position exists.
		waitFor(() -> list.getAdapter().getCount() > position);
		list.performItemClick(null, position, 0);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static OptimalCourseDetailsActivity detail(int catId) {
		OptimalCourseDetailsActivity d = start(OptimalCourseDetailsActivity.class,
				new Intent().putExtra("cat_id", catId));
		// A non-empty name means the detail reply has been applied, which later clicks and text
		// checks depend on.
		waitFor(() -> !text(d, R.id.tv_detail_name).isEmpty());
		return d;
	}

	private static int count(String list, String key, String value) {
		int n = 0;
		for (JsonElement e : backend.list(list)) {
			JsonObject o = e.getAsJsonObject();
			// Entries without the key add nothing; getAsString also turns a numeric field into
			// text, so "1" matches a stored number 1.
			n += o.has(key) && o.get(key).getAsString().equals(value) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void offerListPagesAndFilters() {
		OptimalExchangeActivity a = start(OptimalExchangeActivity.class, new Intent());
		AimUpDownListView list = a.findViewById(R.id.pullListView);
		// A page holds 20 offers and loading more appends the remaining 4, so the last offer sits
		// at index 23; a pull refresh replaces the list with page one again.
		waitFor(() -> names(list).size() == 20);
		list.loadMore();
		waitFor(() -> names(list).size() == 24);
		assertEquals("书法练习套装", names(list).get(23));
		list.pullRefresh();
		waitFor(() -> names(list).size() == 20);

		// Picking a parent category only fills the second list with its children; the filter is
		// applied once a child is picked.
		pick(a, R.id.rl_all, R.id.listView_cate_1, 2); // 艺术培训
		pick(a, R.id.rl_all, R.id.listView_cate_2, 1); // 美术
		waitForNames(list, "少儿美术创意班", "少儿素描基础", "儿童画架套装");
		assertEquals("美术", text(a, R.id.tv_cate_optimal));
		// Filters combine: three art offers shrink to two in the area, then to one once the type
		// is picked as well.
		pick(a, R.id.rl_area, R.id.listView_cate_1, 1); // 市南区
		waitForNames(list, "少儿美术创意班", "儿童画架套装");
		assertEquals("市南区", text(a, R.id.tv_area_optimal));
		pick(a, R.id.rl_type, R.id.listView_cate_2, 0); // 课程
		waitForNames(list, "少儿美术创意班");
		// Row 0 clears the area but keeps category and type, so the second course returns.
		pick(a, R.id.rl_area, R.id.listView_cate_1, 0); // 全城
		waitForNames(list, "少儿美术创意班", "少儿素描基础");
		pick(a, R.id.rl_price, R.id.listView_cate_2, 3); // 价格最高
		waitForNames(list, "少儿素描基础", "少儿美术创意班");
		pick(a, R.id.rl_all, R.id.listView_cate_1, 0); // 全部分类
		// Clearing the category leaves the type pick in force, so only 16 rows come back, fewer
		// than a full page of 20.
		waitFor(() -> names(list).size() == 16 && names(list).get(0).equals("初中数学提高班"));

		// Position 1 is the first offer because position 0 is a header row, so this opens the same
		// offer as names(list).get(0).
		list.performItemClick(null, 1, 0);
		OptimalCourseDetailsActivity d = next(a, OptimalCourseDetailsActivity.class);
		waitFor(() -> text(d, R.id.tv_detail_name).equals("初中数学提高班"));
	}

	@Test
	public void aFilterAfterLoadingMoreStartsFromTheFirstPageAndLoadsMoreAgain() {
		OptimalExchangeActivity a = start(OptimalExchangeActivity.class, new Intent());
		AimUpDownListView list = a.findViewById(R.id.pullListView);
		waitFor(() -> names(list).size() == 20);
		list.loadMore();
		waitFor(() -> names(list).size() == 24);
		pick(a, R.id.rl_all, R.id.listView_cate_1, 2); // 艺术培训
		pick(a, R.id.rl_all, R.id.listView_cate_2, 1); // 美术
		waitForNames(list, "少儿美术创意班", "少儿素描基础", "儿童画架套装");
		pick(a, R.id.rl_all, R.id.listView_cate_1, 0); // 全部分类
		waitFor(() -> names(list).size() == 20);
		list.loadMore();
		waitFor(() -> names(list).size() == 24);
		// 24 distinct names show the page counter restarted after the filter; had it continued
		// from page three, rows would repeat or be missing.
		assertEquals(24, names(list).stream().distinct().count());
	}

	@Test
	public void detailCollectsAndAShareGivesOneRedPacket() {
		logIn("1");
		OptimalCourseDetailsActivity d = detail(101);
		assertEquals("2评价", text(d, R.id.tv_comment_num));
		assertEquals("收藏", text(d, R.id.tv_detail_collect));
		// Counting before the tap keeps the check relative to the seeded collects for this user.
		int collects = count("collects", "user_id", "1");
		d.findViewById(R.id.tv_detail_collect).performClick();
		waitForToast("收藏成功");
		assertEquals(collects + 1, count("collects", "user_id", "1"));
		assertEquals("取消收藏", text(d, R.id.tv_detail_collect));
		// A freshly started detail shows the same label, so the collected state comes from the
		// backend and not from this screen's views.
		assertEquals("取消收藏", text(detail(101), R.id.tv_detail_collect));
		d.findViewById(R.id.tv_detail_collect).performClick();
		waitForToast("已取消收藏");
		assertEquals("收藏", text(d, R.id.tv_detail_collect));
		assertEquals(collects, count("collects", "user_id", "1"));

		int packets = count("red_envelopes", "uid", "1");
		d.findViewById(R.id.tv_detail_share).performClick();
		waitForToast("分享成功，获得5元红包");
		d.findViewById(R.id.tv_detail_share).performClick();
		waitForToast("您已领取过分享红包");
		// Only one red packet is added although share was tapped twice.
		assertEquals(packets + 1, count("red_envelopes", "uid", "1"));
	}

	@Test
	public void tapsBeforeTheDetailArrivesDoNothing() {
		final OptimalCourseDetailsActivity d;
		synchronized (backend) { // the detail's reply waits until the taps are done
			d = start(OptimalCourseDetailsActivity.class, new Intent().putExtra("cat_id", 101));
			d.findViewById(R.id.tv_detail_share).performClick();
			d.findViewById(R.id.tv_detail_business_address).performClick();
			d.findViewById(R.id.tv_detail_business_tel).performClick();
		}
		waitFor(() -> text(d, R.id.tv_detail_name).equals("少儿英语暑期班"));
		// The share, address and phone taps made before the detail arrived launched nothing, not
		// even after the reply came in.
		assertEquals(null, shadowOf(d).getNextStartedActivity());
	}

	@Test
	public void discountShowsInALocaleWithADecimalComma() {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			// The discount is 980 / 1600 × 10 = 6.125, shown with two decimals as 6.12 and with a
			// point even though the German default locale writes a comma.
			assertEquals("6.12折", text(detail(101), R.id.tv_detail_zhekou)); // 980 of 1600
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void guestCollectIsRefusedAndBuyGoesToLogIn() {
		OptimalCourseDetailsActivity d = detail(101);
		d.findViewById(R.id.tv_detail_collect).performClick();
		waitForToast("请先登录");
		assertEquals("收藏", text(d, R.id.tv_detail_collect));
		d.findViewById(R.id.btn_detail_buy).performClick();
		// Buy for a guest opens the login screen at once; no reply is awaited.
		assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void detailOpensReviewsPicturesMapDiallerAndBuy() {
		logIn("1");
		OptimalCourseDetailsActivity d = detail(101);
		d.findViewById(R.id.tv_comment_num).performClick();
		OptimalEvaluationActivity reviews = next(d, OptimalEvaluationActivity.class);
		ListView list = reviews.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 4);
		View newest = list.getAdapter().getView(1, null, list);
		assertEquals("环境不错，性价比高", ((TextView) newest.findViewById(R.id.tv_evaluation_content)).getText().toString());
		// A review with no reply keeps its reply block hidden, while the row at position 2 shows
		// the seller's answer.
		assertEquals(View.GONE, newest.findViewById(R.id.ll_re).getVisibility());
		View replied = list.getAdapter().getView(2, null, list);
		assertEquals("谢谢支持！", ((TextView) replied.findViewById(R.id.tv_re_comment)).getText().toString());

		ViewPager pager = d.findViewById(R.id.viewPager);
		// Pages appear only after the picture list has loaded, so the pager is empty until then.
		waitFor(() -> pager.getChildCount() > 0);
		pager.getChildAt(0).performClick();
		ViewPagerPictureActivity pictures = next(d, ViewPagerPictureActivity.class);
		assertTrue(((ViewPager) pictures.findViewById(R.id.viewPager)).getChildCount() > 0);

		d.findViewById(R.id.tv_detail_business_address).performClick();
		Intent map = shadowOf(d).getNextStartedActivity();
		assertEquals(NearMapActivity.class.getName(), map.getComponent().getClassName());
		// The map is opened with the offer's own cat_id, and it then shows exactly one pin for it.
		assertEquals(101, map.getIntExtra("type", 0));
		MapView pins = start(NearMapActivity.class, map).findViewById(R.id.bmapView);
		waitFor(() -> pins.getChildCount() == 1);
		assertTrue(((ImageView) pins.getChildAt(0)).getDrawable() != null); // the category's icon
		d.findViewById(R.id.tv_detail_business_tel).performClick();
		assertEquals("tel:0532-80000001", shadowOf(d).getNextStartedActivity().getDataString());

		d.findViewById(R.id.btn_detail_buy).performClick();
		// Buy posts to the cart first and launches the next screen only after the reply, hence the
		// wait; the cart then holds one row for user 1.
		waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		assertEquals(101, shadowOf(d).getNextStartedActivity().getIntExtra("cat_id", 0));
		assertEquals(1, count("carts", "uid", "1"));
	}

	@Test
	public void reviewsReplyThatIsNotAListIsReported() {
		OptimalEvaluationActivity reviews = start(OptimalEvaluationActivity.class, new Intent().putExtra("cat_id", 101));
		ListView list = reviews.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 4);
		// A reply with no list must be reported with a toast and must leave the four reviews
		// already shown in place.
		reviews.onSuccess("{\"status\":0,\"message\":\"参数错误\"}", 0);
		assertEquals("数据解析出错.", ShadowToast.getTextOfLatestToast());
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void anOfferWithoutIntroHidesItsSections() {
		OptimalCourseDetailsActivity d = detail(104);
		// Offer 104 has no intro, so the product, people and group-buy sections are hidden while
		// the seller section stays.
		assertEquals(View.GONE, d.findViewById(R.id.llt_produt).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.llt_people).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.llt_tuangou).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.llt_seller).getVisibility());
	}

	@Test
	public void correctionIsStoredAndAnEmptyOneRefused() {
		logIn("1");
		OptimalCourseDetailsActivity d = detail(101);
		d.findViewById(R.id.tv_detail_error).performClick();
		OptimalErrorCorrectionActivity c = next(d, OptimalErrorCorrectionActivity.class);
		c.findViewById(R.id.text_right).performClick();
		// An empty correction is refused at once with the string resource as a toast, and nothing
		// reaches the backend.
		assertEquals(c.getString(R.string.error_correction_text_4), ShadowToast.getTextOfLatestToast());
		assertEquals(0, backend.list("corrections").size());

		((EditText) c.findViewById(R.id.edt_content)).setText("电话已更换");
		c.findViewById(R.id.text_right).performClick();
		waitForToast("提交成功，感谢您的纠错");
		assertTrue(c.isFinishing());
		JsonObject kept = backend.list("corrections").get(0).getAsJsonObject();
		assertEquals("电话已更换", kept.get("info").getAsString());
		// The stored correction names the offer it was sent from through course_id.
		assertEquals(101, kept.get("course_id").getAsInt());
	}

	@Test
	public void searchShowsOffersAndOrganisations() {
		SearchActivity s = start(SearchActivity.class, new Intent());
		EditText edit = s.findViewById(R.id.edt_search);
		edit.setText("英语");
		shadowOf(s).setCurrentFocus(edit);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SearchResultActivity r = next(s, SearchResultActivity.class);
		AimUpDownListView list = r.findViewById(R.id.listView);
		waitForNames(list, "少儿英语暑期班", "英语自然拼读", "英语绘本阅读", "英语点读笔");

		r.findViewById(R.id.tv_collect_2).performClick();
		waitFor(() -> list.getAdapter().getCount() == 3);
		// Count 3 is one organisation plus the two extra rows, so the organisation is at position
		// 1; the visible marker shows which tab is selected.
		assertEquals("博学汇英语中心", ((NearOrgEntity) list.getAdapter().getItem(1)).getName());
		assertEquals(View.VISIBLE, r.findViewById(R.id.iv_collect_2).getVisibility());

		r.findViewById(R.id.tv_collect_1).performClick();
		waitFor(() -> names(list).size() == 4);
		// Position 2 opens the second offer, the same one-row offset as in the offer list.
		list.performItemClick(null, 2, 0);
		OptimalCourseDetailsActivity d = next(r, OptimalCourseDetailsActivity.class);
		waitFor(() -> text(d, R.id.tv_detail_name).equals("英语自然拼读"));
	}

	@Test
	public void aNewSearchAfterAShortPageLoadsMoreAgain() {
		SearchResultActivity r = start(SearchResultActivity.class, new Intent().putExtra("keyword", "英语"));
		AimUpDownListView list = r.findViewById(R.id.listView);
		waitForNames(list, "少儿英语暑期班", "英语自然拼读", "英语绘本阅读", "英语点读笔");
		r.findViewById(R.id.tv_collect_2).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1 + 2); // one organisation: the last page
		EditText edit = r.findViewById(R.id.edt_search);
		edit.setText("区"); // in every organisation's address
		shadowOf(r).setCurrentFocus(edit);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The new keyword fills a full page of 20 plus the two extra rows, and loading more then
		// appends 4, so the end-of-list state left by the short page was reset.
		waitFor(() -> list.getAdapter().getCount() == 20 + 2);
		list.loadMore();
		waitFor(() -> list.getAdapter().getCount() == 24 + 2);
	}
}
