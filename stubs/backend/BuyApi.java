// Backend stand-in, buying paths: the cart, the order phone, confirming and paying orders, my orders,
// evaluations, vouchers ("bills") and red packets. Offers come from OfferApi's seed list "offers"; the lists
// "carts", "red_envelopes" and "comments" are shared with OfferApi (add_cart, share_envelopes, course_comment_list).
package backend;

import static backend.Backend.now;
import static backend.Backend.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

final class BuyApi {

	private static final Random RANDOM = new Random();

	private BuyApi() {
	}

	static void register(Backend b) {
		b.on("/app/shop_cart", r -> {
			JsonArray cart = new JsonArray();
			double count = 0;
			for (JsonObject c : mine(b, "carts", r.str("uid"))) {
				if (text(c, "goods_id").equals(r.str("goods_id"))) {
					JsonObject offer = offer(b, text(c, "goods_id"));
					double price = d(offer, "cat_price2");
					count += price * c.get("num").getAsInt();
					cart.add(Backend.reply("cart_id", c.get("cart_id"), "name", text(offer, "cat_name"), "price1",
							d(offer, "cat_price1"), "price2", price, "unit", text(offer, "cat_unit"), "num", c.get("num")));
				}
			}
			return Backend.reply("price_count", count, "tel", tel(b, r.str("uid")), "cart", cart);
		});

		b.on("/app/edit_cart", r -> {
			JsonObject c = b.find("carts", "cart_id", r.str("cart_id"));
			if (c == null || !text(c, "uid").equals(r.str("uid")) || r.num("num") < 1) {
				return Backend.reply("status", 0, "message", "购物车里没有这件商品");
			}
			c.addProperty("num", r.num("num"));
			return Backend.reply("status", 1, "message", "修改成功");
		});

		b.on("/app/up_mobile", r -> {
			JsonObject user = b.find("users", "uid", r.str("uid"));
			if (user == null) {
				return Backend.reply("state", 0, "errormess", "请先登录");
			}
			user.addProperty("order_tel", r.str("mobile"));
			return Backend.reply("state", 1, "errormess", "手机号修改成功");
		});

		b.on("/app/check_order", r -> {
			JsonObject user = b.find("users", "uid", r.str("uid"));
			JsonObject offer = offer(b, r.str("goods_id"));
			int num = 1;
			for (JsonObject c : mine(b, "carts", r.str("uid"))) {
				if (text(c, "goods_id").equals(r.str("goods_id"))) {
					num = c.get("num").getAsInt();
				}
			}
			double price = d(offer, "cat_price2");
			JsonArray envelopes = new JsonArray();
			for (JsonObject e : mine(b, "red_envelopes", r.str("uid"))) {
				envelopes.add(Backend.reply("id", e.get("en_id"), "price", e.get("price")));
			}
			JsonArray payList = new JsonArray();
			payList.add(Backend.reply("id", 1, "li_name", "支付宝"));
			payList.add(Backend.reply("id", 2, "li_name", "微信"));
			return Backend.reply("goods_info", Backend.reply("goods_id", offer.get("cat_id"), "goods_name",
					text(offer, "cat_name"), "goods_price", money(price), "goods_num", num, "goods_total", money(price * num)),
					"envelopes", envelopes, "integral", user.get("integral").getAsInt(), "pay_list", payList);
		});

		// Creates the order (unpaid) with the amount left to pay; sent again with its order_id, it updates it.
		b.on("/app/order_done", r -> {
			JsonObject order = b.find("orders", "order_id", r.str("order_id"));
			if (order == null) {
				order = Backend.reply("order_id", String.valueOf(b.nextId("orders", "order_id")), "uid", r.str("uid"),
						"goods_id", r.num("goods_id"), "state", 1, "order_time", now(), "tel", tel(b, r.str("uid")));
				b.list("orders").add(order);
				for (JsonObject c : mine(b, "carts", r.str("uid"))) {
					if (text(c, "goods_id").equals(r.str("goods_id"))) {
						b.list("carts").remove(c);
					}
				}
			}
			order.addProperty("goods_num", r.num("goods_num"));
			order.addProperty("goods_total", money(r.dbl("goods_total")));
			order.addProperty("payment", r.num("pay_id"));
			order.addProperty("use_integral", r.num("use_integral"));
			order.addProperty("en_id", r.num("en_id"));
			JsonObject reply = Backend.reply("status", 1, "message", "下单成功", "order_id", text(order, "order_id"));
			return r.num("pay_id") == 2 && r.dbl("goods_total") > 0 ? prepay(reply, order) : reply;
		});

		// Marks the order paid: takes the points and the red packet used, gives points, creates its voucher code.
		b.on("/app/update_order", r -> {
			JsonObject order = b.find("orders", "order_id", r.str("order_id"));
			if (order == null || order.get("state").getAsInt() != 1) {
				return Backend.reply("state", 0, "status", 0, "errormess", "订单不存在或已支付", "message", "订单不存在或已支付");
			}
			JsonObject user = b.find("users", "uid", text(order, "uid"));
			int earned = (int) d(order, "goods_total");
			user.addProperty("integral", Math.max(0, user.get("integral").getAsInt() - order.get("use_integral").getAsInt()) + earned);
			for (JsonObject e : mine(b, "red_envelopes", text(order, "uid"))) {
				if (text(e, "en_id").equals(text(order, "en_id"))) {
					e.addProperty("used", 1);
				}
			}
			order.addProperty("state", 2);
			String code = String.valueOf(1000000000L + (long) (RANDOM.nextDouble() * 8999999999L));
			JsonObject offer = offer(b, text(order, "goods_id"));
			b.list("bills").add(Backend.reply("bills_id", String.valueOf(b.nextId("bills", "bills_id")), "uid", text(order, "uid"),
					"order_id", text(order, "order_id"), "goods_id", order.get("goods_id"), "goods_num", order.get("goods_num"),
					"goods_amount", text(order, "goods_total"), "bills_code", code, "bills_status", "1", "add_date",
					text(order, "order_time"), "end_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(
							System.currentTimeMillis() + 365L * 24 * 3600 * 1000))));
			return Backend.reply("state", 1, "status", 1, "errormess", "支付成功", "message", "支付成功", "goods_name",
					text(offer, "cat_name"), "order_time", text(order, "order_time"), "order_id", text(order, "order_id"),
					"integral", earned, "bills_code", code);
		});

		// r_id: 0 all, 1 unpaid, 2 paid (to evaluate or evaluated), 3 refunds; newest first, 20 after lastdownid.
		b.on("/app/my_order_list", r -> {
			List<Integer> states = Arrays.asList(new Integer[][] { { 1, 2, 3, 4, 5 }, { 1 }, { 2, 3 }, { 4, 5 } }[r.num("r_id")]);
			List<JsonObject> orders = mine(b, "orders", r.str("uid"));
			orders.sort((x, y) -> Integer.parseInt(text(y, "order_id")) - Integer.parseInt(text(x, "order_id")));
			JsonArray list = new JsonArray();
			for (JsonObject o : orders) {
				int id = Integer.parseInt(text(o, "order_id"));
				if (states.contains(o.get("state").getAsInt()) && (r.num("lastdownid") == 0 || id < r.num("lastdownid"))
						&& list.size() < 20) {
					JsonObject offer = offer(b, text(o, "goods_id"));
					list.add(Backend.reply("order_id", text(o, "order_id"), "goods_id", o.get("goods_id"), "goods_name",
							text(offer, "cat_name"), "goods_pic", pic(offer), "goods_num", o.get("goods_num"),
							"goods_total", text(o, "goods_total"), "state", o.get("state"), "payment", o.get("payment")));
				}
			}
			return list;
		});

		b.on("/app/my_order_info", r -> {
			JsonObject o = b.find("orders", "order_id", r.str("order_id"));
			JsonArray list = new JsonArray();
			if (o != null) {
				JsonObject offer = offer(b, text(o, "goods_id"));
				JsonObject bill = b.find("bills", "order_id", text(o, "order_id"));
				list.add(Backend.reply("goods_name", text(offer, "cat_name"), "goods_explain", text(offer, "cat_explain"),
						"goods_price1", text(offer, "cat_price1"), "goods_price2", text(offer, "cat_price2"), "goods_unit",
						text(offer, "cat_unit"), "goods_sell_num", offer.get("sell_num"), "goods_pic", pic(offer),
						"order_id", text(o, "order_id"), "order_tel", text(o, "tel"), "order_time", text(o, "order_time"),
						"order_goods_num", o.get("goods_num"), "order_goods_total", text(o, "goods_total"), "state",
						o.get("state"), "payment", o.get("payment"), "bills_code", text(bill, "bills_code"), "end_date",
						text(bill, "end_date"), "bills_status", text(bill, "bills_status")));
			}
			return list;
		});

		// Refused when none of the orders is there (any more).
		b.on("/app/my_order_del", r -> {
			boolean removed = false;
			for (String id : r.str("order_ids").split(",")) {
				removed |= b.list("orders").remove(b.find("orders", "order_id", id));
			}
			return removed ? Backend.reply("state", 1, "errormess", "删除成功") : Backend.reply("state", 0, "errormess", "删除失败");
		});

		// A paid order whose voucher is not used yet goes to approval (state 5).
		b.on("/app/my_refund", r -> {
			JsonObject o = b.find("orders", "order_id", r.str("order_id"));
			JsonObject bill = b.find("bills", "order_id", r.str("order_id"));
			if (o == null || o.get("state").getAsInt() < 2 || o.get("state").getAsInt() > 3 || !text(bill, "bills_status").equals("1")) {
				return Backend.reply("state", 0, "message", "该订单不能退款");
			}
			o.addProperty("state", 5);
			return Backend.reply("state", 1, "message", "退款申请已提交");
		});

		b.on("/app/order_list_done", r -> {
			JsonObject o = b.find("orders", "order_id", r.str("order_id"));
			if (o == null || o.get("state").getAsInt() != 1) {
				return Backend.reply("status", 0, "message", "订单不存在或已支付");
			}
			return prepay(Backend.reply("status", 1, "message", "请在微信中完成支付", "order_id", text(o, "order_id")), o);
		});

		// The evaluation is kept with the offer's comments; the user's paid orders of the offer become evaluated.
		b.on("/app/course_comment", r -> {
			JsonObject user = b.find("users", "uid", r.str("member_id"));
			if (user == null || r.str("comment").trim().isEmpty()) {
				return Backend.reply("status", 0, "errormess", "请填写评价内容");
			}
			b.list("comments").add(Backend.reply("comment_id", b.nextId("comments", "comment_id"), "course_id",
					r.num("course_id"), "member_id", r.str("member_id"), "t_name", text(user, "t_name"), "pic",
					text(user, "pic"), "comment", r.str("comment"), "time", now(), "re_name", "", "re_comment", "",
					"teacher_score", r.num("teacher_score"), "service_score", r.num("service_score"),
					"satisfaction_score", r.num("satisfaction_score")));
			for (JsonObject o : mine(b, "orders", r.str("member_id"))) {
				if (text(o, "goods_id").equals(r.str("course_id")) && o.get("state").getAsInt() == 2) {
					o.addProperty("state", 3);
				}
			}
			return Backend.reply("status", 1, "errormess", "评价成功");
		});

		b.on("/app/get_bills", r -> {
			JsonArray list = new JsonArray();
			for (JsonObject bill : mine(b, "bills", r.str("uid"))) {
				JsonObject offer = offer(b, text(bill, "goods_id"));
				list.add(Backend.reply("bills_id", text(bill, "bills_id"), "goods_name", text(offer, "cat_name"), "goods_num",
						bill.get("goods_num"), "goods_amount", text(bill, "goods_amount"), "end_date", text(bill, "end_date"),
						"goods_pic", pic(offer)));
			}
			return list;
		});

		b.on("/app/del_bills", r -> {
			for (String id : r.str("cat_ids").split(",")) {
				b.list("bills").remove(b.find("bills", "bills_id", id));
			}
			return Backend.reply("state", 1, "errormess", "删除成功");
		});

		b.on("/app/bills_info", r -> {
			JsonObject bill = b.find("bills", "bills_id", r.str("cat_id"));
			JsonArray list = new JsonArray();
			if (bill != null) {
				JsonObject offer = offer(b, text(bill, "goods_id"));
				list.add(Backend.reply("goods_pic", pic(offer), "goods_name", text(offer, "cat_name"), "goods_num",
						bill.get("goods_num"), "goods_amount", text(bill, "goods_amount"), "end_date", text(bill, "end_date"),
						"order_id", text(bill, "order_id"), "add_date", text(bill, "add_date"), "bills_code",
						text(bill, "bills_code"), "shop_id", offer.get("shop_id"), "shop_name", text(offer, "shop_name"),
						"shop_addr", text(offer, "shop_addr"), "shop_tel", text(offer, "shop_tel"), "shop_pic",
						text(offer, "shop_pic"), "cat_image", text(offer, "cat_image"), "longtitude", offer.get("longtitude"),
						"latitude", offer.get("latitude")));
			}
			return list;
		});

		b.on("/app/red_envelopes", r -> {
			JsonArray list = new JsonArray();
			for (JsonObject e : mine(b, "red_envelopes", r.str("uid"))) {
				list.add(Backend.reply("en_id", e.get("en_id"), "en_name", text(e, "en_name"), "price", e.get("price"),
						"enddate", text(e, "enddate")));
			}
			return list;
		});

		b.on("/app/del_envelopes", r -> {
			for (String id : r.str("en_id").split(",")) {
				for (JsonObject e : mine(b, "red_envelopes", r.str("uid"))) {
					if (text(e, "en_id").equals(id)) {
						b.list("red_envelopes").remove(e);
					}
				}
			}
			return Backend.reply("status", 1, "message", "删除成功");
		});
	}

	/** The user's entries of a list (red packets only while unused). */
	private static List<JsonObject> mine(Backend b, String list, String uid) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : b.list(list)) {
			JsonObject o = e.getAsJsonObject();
			if (text(o, "uid").equals(uid) && !(o.has("used") && o.get("used").getAsInt() == 1)) {
				out.add(o);
			}
		}
		return out;
	}

	private static JsonObject offer(Backend b, String id) {
		JsonObject offer = b.find("offers", "cat_id", id);
		return offer != null ? offer : new JsonObject();
	}

	/** The offer's first picture (its cat_image is its category's map icon). */
	private static String pic(JsonObject offer) {
		return offer.has("pics") ? offer.getAsJsonArray("pics").get(0).getAsString() : "";
	}

	/** The phone an order is sent to: the one the user set with up_mobile, else the account's. */
	private static String tel(Backend b, String uid) {
		JsonObject user = b.find("users", "uid", uid);
		return user == null ? "" : user.has("order_tel") ? text(user, "order_tel") : text(user, "phone");
	}

	/** WeChat's prepay data for an order, as the app hands it to WeChat. */
	private static JsonObject prepay(JsonObject reply, JsonObject order) {
		// The prepay id is built here from the clock and the order id, whereas in WeChat Pay the
		// prepay id is issued by WeChat's own order call and is not made by the merchant's server.
		String prepayId = "wx" + System.currentTimeMillis() + text(order, "order_id");
		String nonce = Long.toHexString(RANDOM.nextLong());
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		reply.addProperty("prepay_id", prepayId);
		reply.addProperty("appid", "wx_boxuehui");
		reply.addProperty("partnerid", "1900000001");
		reply.addProperty("noncestr", nonce);
		reply.addProperty("timeStamp", time);
		// The sign is the upper-case hex of Java's String hashCode over the prepay id, nonce and
		// timestamp, with no key at all; WeChat Pay signs the payment parameters with the
		// merchant's secret key, so WeChat would not accept this value.
		reply.addProperty("sign", Integer.toHexString((prepayId + nonce + time).hashCode()).toUpperCase());
		return reply;
	}

	private static double d(JsonObject o, String key) {
		String v = text(o, key);
		return v.isEmpty() ? 0 : Double.parseDouble(v);
	}

	private static String money(double amount) {
		return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format(Locale.ROOT, "%.1f", amount);
	}
}
