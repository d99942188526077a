/*
 * Drives the order, payment, order-list, voucher and red-packet screens against the backend, which
 * is reset for each test. Logging in is done by writing the uid into preferences instead of using
 * the login screen. Helpers start activities, wait for and follow the intent that a reply makes an
 * activity start, and read list rows through the wrapped adapter. Stored results are checked by
 * looking up orders, bills and users in the backend's tables. Some tests hold the backend's
 * monitor while tapping, so the taps land before any data arrives.
 */
package com.mitano.aim.boxuehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.dormerex.view.listview.AimUpDownListView;
import com.google.gson.JsonObject;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.mitano.aim.boxuehui.wxapi.OptimalConfirmationOrderActivity;
import com.mitano.aim.boxuehui.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyTest extends BackendTest {

	/**
	 * Screens read the uid when they start, so it must be set before starting them; later confirm
	 * calls pick up a switched user.
	 */
	private static void logIn(String uid) {
		new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setUid(uid);
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// The next activity is started when a reply is handled on a later looper turn, so this
		// waits until one is pending and then consumes it.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** Hands a finished activity's result back to the one that started it for a result. */
	private static void returnResult(Activity child, Activity parent) {
		ShadowActivity shadow = shadowOf(child);
		assertTrue(child.isFinishing());
		// The parent's for-result entry is dereferenced directly, so the parent must have started
		// the child for a result.
		shadowOf(parent).receiveResult(shadowOf(parent).peekNextStartedActivityForResult().intent,
				shadow.getResultCode(), shadow.getResultIntent());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The list's own adapter, without the header and footer rows. */
	private static ListAdapter data(ListView list) {
		// With header or footer rows the list wraps its adapter; unwrapping makes index 0 the
		// first data row and keeps headers and footers out of the count.
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static View row(ListView list, int i) {
		// A new row view is built from the adapter on each call, so reading a row again after a
		// click shows the adapter's current state.
		return data(list).getView(i, null, list);
	}

	private static void waitForRows(ListView list, int n) {
		// The adapter is null until the first reply sets it, hence the null check.
		waitFor(() -> data(list) != null && data(list).getCount() == n);
	}

	private static JsonObject order(String id) {
		// Null when the backend holds no order with that id.
		return backend.find("orders", "order_id", id);
	}

	private static OptimalConfirmationOrderActivity confirm(int goodsId) {
		OptimalConfirmationOrderActivity o = start(OptimalConfirmationOrderActivity.class,
				new Intent().putExtra("goods_id", goodsId));
		// The money text stays empty until the order data has arrived.
		waitFor(() -> !text(o, R.id.tv_money).isEmpty());
		return o;
	}

	private static void pointsAndMoney(OptimalConfirmationOrderActivity o, String points, String money) {
		// Ticks the points box, then compares points and money in one string so that a failure
		// shows both.
		o.findViewById(R.id.cb_order_jifen).performClick();
		assertEquals(points + " " + money, text(o, R.id.tv_intergal) + " " + text(o, R.id.tv_money));
	}

	private static String voucher(String orderId) {
		// The voucher code shown to the user is the bills row's bills_code for that order.
		return backend.find("bills", "order_id", orderId).get("bills_code").getAsString();
	}

	@Test
	public void buyWithPointsAndARedPacketCoveringThePrice() {
		logIn("2");
		OptimalSubmitOrderActivity s = start(OptimalSubmitOrderActivity.class, new Intent().putExtra("cat_id", 119));
		ListView list = s.findViewById(R.id.listView);
		waitForRows(list, 1);
		// The stored phone is shown with its middle four digits starred.
		assertEquals("138****0002", text(s, R.id.tv_phone));
		row(list, 0).findViewById(R.id.btn_add).performClick();
		// Adding one makes 2 × 59 = 118.0; reducing takes it back to 1 at 59.0.
		assertEquals("￥118.0", text(row(list, 0), R.id.tv_totalprice));
		row(list, 0).findViewById(R.id.btn_reduce).performClick();
		assertEquals("1 ￥59.0", text(row(list, 0), R.id.tv__num) + " " + text(row(list, 0), R.id.tv_totalprice));

		s.findViewById(R.id.rl_change_mobile).performClick();
		OptimalChangePhoneActivity c = next(s, OptimalChangePhoneActivity.class);
		c.findViewById(R.id.btn_commit).performClick();
		// An empty number is refused at once, with no request.
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.edt_mobile)).setText("13912345678");
		c.findViewById(R.id.btn_commit).performClick();
		waitForToast("手机号修改成功");
		returnResult(c, s);
		assertEquals("139****5678", text(s, R.id.tv_phone));

		s.findViewById(R.id.btn_submit).performClick();
		OptimalConfirmationOrderActivity o = next(s, OptimalConfirmationOrderActivity.class);
		// User 2's red packet is worth 40 yuan.
		waitFor(() -> text(o, R.id.tv_red).equals("40元"));
		o.findViewById(R.id.cb_order_hongbao).performClick();
		// 59 − 40 leaves 19 yuan, and at 100 points per yuan that is 1900 points, so 0.0 is left
		// to pay.
		pointsAndMoney(o, "1900积分", "0.0元");
		o.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		// With nothing left to pay, confirming leads straight to the success screen and not to the
		// WeChat entry activity.
		o.findViewById(R.id.rb_2).performClick();
		o.findViewById(R.id.btn_confirm).performClick();
		OptimalSuccessOrderActivity ok = next(o, OptimalSuccessOrderActivity.class);
		assertEquals(voucher("7"), text(ok, R.id.tv_code));
		// Order 7 is the new one; it keeps the changed phone and has state 2 once paid.
		assertEquals("13912345678 2", order("7").get("tel").getAsString() + " " + order("7").get("state").getAsString());
		// 3000 − 1900 = 1100 points left.
		assertEquals(1100, backend.find("users", "uid", "2").get("integral").getAsInt());
		ok.findViewById(R.id.btn_success_1).performClick();
		// This button leads to the voucher list, which holds 2 rows.
		waitForRows(next(ok, MyCouponsActivity.class).findViewById(R.id.listView), 2);
	}

	@Test
	public void submitWithAnEmptyCartDoesNothing() {
		logIn("1"); // nothing in the cart
		OptimalSubmitOrderActivity s = start(OptimalSubmitOrderActivity.class, new Intent().putExtra("cat_id", 119));
		// Waiting for the phone makes sure the empty cart has loaded before submitting; no
		// activity is started.
		waitFor(() -> text(s, R.id.tv_phone).equals("138****0001"));
		s.findViewById(R.id.btn_submit).performClick();
		assertEquals(null, shadowOf(s).getNextStartedActivity());
	}

	@Test
	public void moneyLeftToPayStaysUnpaidUntilTheTestSetsAPaidAnswer() {
		logIn("1");
		OptimalConfirmationOrderActivity o = confirm(120);
		o.findViewById(R.id.rb_2).performClick();
		o.findViewById(R.id.btn_confirm).performClick();
		WXPayEntryActivity w = next(o, WXPayEntryActivity.class);
		// With no answer set, the WeChat entry activity reports a cancel and finishes.
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		assertTrue(w.isFinishing());
		// This payment method also ends cancelled. The order count staying at 7 shows both
		// attempts reused order 7, and state 1 is the unpaid state.
		o.findViewById(R.id.rb_1).performClick();
		o.findViewById(R.id.btn_confirm).performClick();
		waitForToast("支付已取消");
		assertEquals("7 1", backend.list("orders").size() + " " + order("7").get("state").getAsString());

		// Queues an OK answer for the next pay request, so the entry activity goes on to the
		// success screen.
		WXAPIFactory.answerNextPay(BaseResp.ErrCode.ERR_OK);
		o.findViewById(R.id.rb_2).performClick();
		o.findViewById(R.id.btn_confirm).performClick();
		// The entry activity is followed first, then the success screen that it starts.
		OptimalSuccessOrderActivity ok = next(next(o, WXPayEntryActivity.class), OptimalSuccessOrderActivity.class);
		assertEquals(voucher("7"), text(ok, R.id.tv_code));
		assertEquals(2, order("7").get("state").getAsInt());
		// neither points nor red packet ticked: the full price is charged, both stay the user's
		assertEquals("79", order("7").get("goods_total").getAsString());
		// Paying 79 adds 79 points to the user's 1500.
		assertEquals(1500 + 79, backend.find("users", "uid", "1").get("integral").getAsInt());
		assertEquals(false, backend.find("red_envelopes", "en_id", "1").has("used"));
	}

	@Test
	public void pointsTakeOneYuanPer100UpTo2000AndTheUsersOwn() {
		logIn("1"); // 1500 points, fewer than the price
		// 1500 points take 15 yuan off 59, leaving 44.0.
		pointsAndMoney(confirm(119), "1500积分", "44.0元");
		logIn("2"); // 3000 points: at most 2000
		// The cap of 2000 points takes 20 yuan off, leaving 39.0.
		pointsAndMoney(confirm(119), "2000积分", "39.0元");
		OptimalConfirmationOrderActivity o = confirm(119); // more points than the 19 left after the red packet
		o.findViewById(R.id.cb_order_hongbao).performClick();
		// 59 − 40 leaves 19 yuan, so only 1900 points are used.
		pointsAndMoney(o, "1900积分", "0.0元");
	}

	@Test
	public void pointsTickedBeforeTheOrderArrivesAndUnionPayPickedAfterWeChat() {
		logIn("1");
		final OptimalConfirmationOrderActivity o;
		synchronized (backend) { // the stand-in answers once released: the order's data is not there yet
			o = start(OptimalConfirmationOrderActivity.class, new Intent().putExtra("goods_id", 119));
			// These taps reach the screen before the order's data does.
			o.findViewById(R.id.cb_order_jifen).performClick();
			o.findViewById(R.id.rb_2).performClick();
			o.findViewById(R.id.btn_confirm).performClick();
		}
		waitFor(() -> !text(o, R.id.tv_money).isEmpty());
		// The early tick still applies once the data arrives: 1500 points and 44.0 to pay.
		assertEquals("1500积分 44.0元", text(o, R.id.tv_intergal) + " " + text(o, R.id.tv_money));
		o.findViewById(R.id.rb_3).performClick(); // 银联支付
		o.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> order("7") != null);
		// Payment 3 matches rb_3, the later choice, not rb_2.
		assertEquals(3, order("7").get("payment").getAsInt());
	}

	@Test
	public void myOrdersDeleteListByStateAndPayUnpaid() {
		logIn("1");
		MyOrderActivity a = start(MyOrderActivity.class, new Intent());
		ListView list = a.findViewById(R.id.listView);
		// User 1 has 5 orders, newest first, so row 0 is order 5.
		waitForRows(list, 5);
		assertEquals("暑期游泳速成", text(row(list, 0), R.id.tv_order_name));
		assertEquals("已退款", text(row(list, 0), R.id.btn_order_pay));
		a.findViewById(R.id.button_right).performClick();
		// Delete with nothing checked only gives a toast.
		a.findViewById(R.id.bn_delete).performClick();
		waitForToast("您没有可删除的订单");
		((CheckBox) row(list, 0).findViewById(R.id.check_order)).setChecked(true);
		a.findViewById(R.id.bn_delete).performClick();
		waitForToast("删除成功");
		// The delete reaches the backend, since order 5 is gone from it.
		waitFor(() -> data(list).getCount() == 4);
		assertEquals(null, order("5"));

		// The refund tab is empty because the refunded order, order 5, was just deleted.
		a.findViewById(R.id.tv_order_tui).performClick();
		waitForRows(list, 0);
		a.findViewById(R.id.tv_order_deal).performClick();
		// The tab of paid orders has 2 rows, and row 1 offers an evaluation.
		waitFor(() -> data(list).getCount() == 2 && text(row(list, 1), R.id.btn_order_pay).equals("去评价"));
		a.findViewById(R.id.tv_order_undeal).performClick();
		// The unpaid tab holds orders 1 and 2.
		waitFor(() -> data(list).getCount() == 2 && text(row(list, 1), R.id.tv_order_name).equals("日语入门体验课"));
		row(list, 1).findViewById(R.id.btn_order_pay).performClick(); // 支付宝
		waitForToast("支付已取消");
		row(list, 0).findViewById(R.id.btn_order_pay).performClick(); // 微信
		// Without a set answer, WeChat cancels at once.
		assertTrue(next(a, WXPayEntryActivity.class).isFinishing());
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		// Both cancelled payments leave orders 1 and 2 unpaid in state 1.
		assertEquals("1 1", order("1").get("state").getAsString() + " " + order("2").get("state").getAsString());
	}

	@Test
	public void myOrdersKeepARefusedDeleteAndSelectAgainAfterADelete() {
		logIn("1");
		MyOrderActivity a = start(MyOrderActivity.class, new Intent());
		ListView list = a.findViewById(R.id.listView);
		waitForRows(list, 5);
		a.findViewById(R.id.button_right).performClick();
		((CheckBox) row(list, 0).findViewById(R.id.check_order)).setChecked(true);
		backend.list("orders").remove(order("5")); // the newest, row 0, is gone meanwhile
		a.findViewById(R.id.bn_delete).performClick();
		// Deleting an order that is no longer there fails, and the list is loaded again with 4
		// rows.
		waitForToast("删除失败");
		waitForRows(list, 4); // loaded again
		((CheckBox) row(list, 0).findViewById(R.id.check_order)).setChecked(true);
		a.findViewById(R.id.bn_delete).performClick();
		waitForRows(list, 3);
	}

	@Test
	public void myOrdersLoadMoreAfterAShortTabAndStartAgainAfterARefund() {
		logIn("1");
		for (int i = 8; i < 28; i++) { // 20 more paid orders: 22 paid
			JsonObject o = order("3").deepCopy();
			o.addProperty("order_id", String.valueOf(i));
			backend.list("orders").add(o);
		}
		MyOrderActivity a = start(MyOrderActivity.class, new Intent());
		AimUpDownListView list = a.findViewById(R.id.listView);
		// 25 orders in all, so the first page shows 20.
		waitForRows(list, 20);
		a.findViewById(R.id.tv_order_undeal).performClick();
		// Switching to the two-row unpaid tab and back must not stop load-more on the paid tab.
		waitForRows(list, 2);
		a.findViewById(R.id.tv_order_deal).performClick();
		waitForRows(list, 20);
		// The 22 paid orders need a second page for the last 2.
		list.loadMore();
		waitForRows(list, 22);
		// Called directly instead of through a row's button.
		a.refundOrder("3");
		waitForToast("退款申请已提交");
		waitForRows(list, 20); // the first page again (order 3 awaits approval now)
	}

	@Test
	public void weChatPaysTheOrderPaidFromMyOrdersNotTheLastConfirmed() {
		logIn("1");
		OptimalConfirmationOrderActivity o = confirm(120);
		o.findViewById(R.id.rb_2).performClick();
		o.findViewById(R.id.btn_confirm).performClick();
		next(o, WXPayEntryActivity.class); // cancelled: order 7 stays unpaid
		MyOrderActivity a = start(MyOrderActivity.class, new Intent());
		ListView list = a.findViewById(R.id.listView);
		waitForRows(list, 6); // all orders, before the tab is switched
		a.findViewById(R.id.tv_order_undeal).performClick();
		// Three unpaid orders now: order 7 joins orders 1 and 2.
		waitFor(() -> data(list).getCount() == 3 && text(row(list, 2), R.id.tv_order_name).equals("日语入门体验课"));
		WXAPIFactory.answerNextPay(BaseResp.ErrCode.ERR_OK);
		row(list, 1).findViewById(R.id.btn_order_pay).performClick(); // 微信
		next(next(a, WXPayEntryActivity.class), OptimalSuccessOrderActivity.class);
		// Order 2 is paid and order 7 stays unpaid: the order paid is the one tapped in the list.
		assertEquals("2 1", order("2").get("state").getAsString() + " " + order("7").get("state").getAsString());
	}

	@Test
	public void orderDetailEvaluateThenRefund() {
		logIn("1");
		MyOrderActivity a = start(MyOrderActivity.class, new Intent());
		ListView list = a.findViewById(R.id.listView);
		waitForRows(list, 5);
		a.findViewById(R.id.tv_order_deal).performClick();
		waitFor(() -> data(list).getCount() == 2);
		// Row 1 of the paid tab shows the evaluation button, which opens the evaluation screen.
		row(list, 1).findViewById(R.id.btn_order_pay).performClick();
		OrderEvaluateActivity e = next(a, OrderEvaluateActivity.class);
		// Sets the star rating before the comment.
		e.findViewById(R.id.iv_start1_5).performClick();
		((EditText) e.findViewById(R.id.et_evaluate_comment)).setText("外教发音标准");
		e.findViewById(R.id.text_right).performClick();
		waitForToast("评价成功");
		assertTrue(e.isFinishing());
		// An evaluated order has state 3.
		assertEquals(3, order("3").get("state").getAsInt());
		OptimalEvaluationActivity reviews = start(OptimalEvaluationActivity.class, new Intent().putExtra("cat_id", 101));
		ListView rl = reviews.findViewById(R.id.listView);
		// Course 101 now has 5 reviews, with the new one at index 1.
		waitFor(() -> rl.getAdapter().getCount() == 5);
		assertEquals("外教发音标准", text(rl.getAdapter().getView(1, null, rl), R.id.tv_evaluation_content));

		// Tapping the row itself opens the order's detail.
		row(list, 1).performClick();
		MyOrderDetailActivity d = next(a, MyOrderDetailActivity.class);
		waitFor(() -> text(d, R.id.tv_name).equals("少儿英语暑期班"));
		assertEquals("3158426790", text(d, R.id.tv_coupons));
		assertEquals("未消费", text(d, R.id.tv_status));
		// A paid order shows no pay button.
		assertEquals(View.GONE, d.findViewById(R.id.btn_order_detail_pay).getVisibility());
		d.findViewById(R.id.btn_refund).performClick();
		waitForToast("退款申请已提交");
		// A refund request sets state 5, and a second request for the same order is refused.
		assertEquals(5, order("3").get("state").getAsInt());
		d.findViewById(R.id.btn_refund).performClick();
		waitForToast("该订单不能退款");
	}

	@Test
	public void orderDetailOfAnOrderNoLongerThere() {
		logIn("1");
		MyOrderDetailActivity d = start(MyOrderDetailActivity.class, new Intent().putExtra("order_id", "99"));
		d.onSuccess("[]", 0); // the stand-in's answer for an order that is gone
		// The name stays empty when the reply holds no order.
		assertEquals("", text(d, R.id.tv_name));
	}

	@Test
	public void vouchersListDetailWithTheShopOnTheMapAndDelete() {
		logIn("1");
		MyCouponsActivity a = start(MyCouponsActivity.class, new Intent());
		ListView list = a.findViewById(R.id.listView);
		waitForRows(list, 2);
		assertEquals("少儿英语暑期班", text(row(list, 0), R.id.tv_coupon_name));
		// Position 0 is the first voucher.
		list.performItemClick(null, 0, 0);
		MyCouponsDetailActivity d = next(a, MyCouponsDetailActivity.class);
		waitFor(() -> text(d, R.id.tv_coupon_code).equals("3158426790"));
		assertEquals("市南区香港中路10号", text(d, R.id.tv_detail_business_address));
		// Tapping the address opens the map.
		d.findViewById(R.id.tv_detail_business_address).performClick();
		NearMapActivity m = next(d, NearMapActivity.class);
		MapView map = m.findViewById(R.id.bmapView);
		// The map first holds one marker; tapping it adds a view with the shop's name.
		waitFor(() -> map.getChildCount() == 1);
		map.getChildAt(0).performClick();
		waitFor(() -> map.getChildCount() == 2 && text(map.getChildAt(1), R.id.tvNmae).equals("博学汇英语中心"));

		// Here the right-hand button deletes the vouchers directly, with no selection step, and
		// the list empties.
		a.findViewById(R.id.button_right).performClick();
		waitForToast("删除成功");
		waitForRows(list, 0);
		// With none left, the same button only gives a toast.
		a.findViewById(R.id.button_right).performClick();
		waitForToast("您还没有兑换券");
	}

	@Test
	public void voucherTapsBeforeTheDetailArrivesDoNothing() {
		logIn("1");
		final MyCouponsDetailActivity d;
		synchronized (backend) { // the detail's reply waits until the taps are done
			d = start(MyCouponsDetailActivity.class, new Intent().putExtra("cat_id", "1"));
			d.findViewById(R.id.tv_detail_business_tel).performClick();
			d.findViewById(R.id.tv_detail_business_address).performClick();
		}
		waitFor(() -> text(d, R.id.tv_coupon_code).equals("3158426790"));
		// Taps made before the detail arrives start nothing.
		assertEquals(null, shadowOf(d).getNextStartedActivity());
	}

	@Test
	public void redPacketsChooseOneForAnOrderListAndDelete() {
		logIn("1");
		OptimalConfirmationOrderActivity o = confirm(119);
		// User 1's default red packet for this order is 10 yuan.
		assertEquals("10元", text(o, R.id.tv_red));
		o.findViewById(R.id.rl_red).performClick();
		WoDeHongBaoActivity choose = next(o, WoDeHongBaoActivity.class);
		ListView packets = choose.findViewById(R.id.lv_wdhb);
		waitForRows(packets, 2);
		// Item positions count one header row (position 1 below removes row 0), so position 2
		// picks the second packet.
		packets.performItemClick(null, 2, 0);
		returnResult(choose, o);
		o.findViewById(R.id.cb_order_hongbao).performClick();
		// The chosen 20-yuan packet leaves 59 − 20 = 39.0 to pay.
		assertEquals("20.0元 39.0元", text(o, R.id.tv_red) + " " + text(o, R.id.tv_money));

		WoDeHongBaoActivity a = start(WoDeHongBaoActivity.class, new Intent());
		ListView list = a.findViewById(R.id.lv_wdhb);
		waitForRows(list, 2);
		assertEquals("新人红包", text(row(list, 0), R.id.tv_wdhb_name));
		a.findViewById(R.id.button_right).performClick();
		// Delete with nothing selected only gives a toast.
		a.findViewById(R.id.bn_delete).performClick();
		waitForToast("请选择要删除的红包");
		list.performItemClick(null, 1, 0);
		a.findViewById(R.id.bn_delete).performClick();
		waitForToast("删除成功");
		waitFor(() -> data(list).getCount() == 1 && text(row(list, 0), R.id.tv_wdhb_name).equals("节日红包"));
	}

	@Test
	public void redPacketsDeleteModeBeforeTheListArrives() {
		logIn("1");
		final WoDeHongBaoActivity a;
		synchronized (backend) { // the list's reply waits until the tap is done
			a = start(WoDeHongBaoActivity.class, new Intent());
			a.findViewById(R.id.button_right).performClick();
		}
		ListView list = a.findViewById(R.id.lv_wdhb);
		waitForRows(list, 2);
		// Delete mode entered before the list arrived is kept once the rows show.
		assertEquals(View.VISIBLE, a.findViewById(R.id.bn_delete).getVisibility());
		list.performItemClick(null, 1, 0);
		a.findViewById(R.id.bn_delete).performClick();
		waitForToast("删除成功");
		waitForRows(list, 1);
	}
}
