// Backend stand-in, offer paths: the offer list (category, area, type, sort and keyword filters, paging), an
// offer's detail, favourites, the red packet for a share, the cart, corrections and an offer's reviews.
// Shared lists: "collects" ({user_id, type: "course" or "train", id}, read by the my tab), "red_envelopes"
// ({en_id, uid, en_name, price, enddate}) and "carts" ({cart_id, uid, goods_id, num}), read by the buying paths.
package backend;

import static backend.Backend.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class OfferApi {

	static final int PAGE = 20;

	private OfferApi() {
	}

	static void register(Backend b) {
		// lastdownid: the id of the last row shown (the search) or how many rows are shown (the offer list);
		// offer ids start at 101, above any count the seed's offers reach.
		b.on("/app/privilege", r -> {
			List<Integer> subjects = CourseApi.subjects(b, r.num("subject_id"));
			String keyword = r.str("keyword");
			List<JsonObject> found = new ArrayList<>();
			for (JsonElement e : b.list("offers")) {
				JsonObject o = e.getAsJsonObject();
				if ((subjects.isEmpty() || subjects.contains(o.get("subject_id").getAsInt()))
						&& (r.num("region_id") == 0 || text(o, "region_id").equals(r.str("region_id")))
						&& (r.num("type") == 0 || o.get("type").getAsInt() == r.num("type"))
						&& (text(o, "cat_name").contains(keyword) || text(o, "cat_explain").contains(keyword))) {
					found.add(o);
				}
			}
			found.sort(order(r.num("sort_id")));
			int from = Math.max(0, r.num("lastdownid"));
			for (int i = 0; i < found.size(); i++) {
				if (found.get(i).get("cat_id").getAsInt() == from) {
					from = i + 1;
				}
			}
			JsonArray page = new JsonArray();
			for (int i = from; i < found.size() && page.size() < PAGE; i++) {
				JsonObject o = found.get(i);
				page.add(Backend.reply("id", o.get("cat_id"), "cat_id", o.get("cat_id"), "cat_name", text(o, "cat_name"),
						"cat_explain", text(o, "cat_explain"), "cat_price1", text(o, "cat_price1"), "cat_price2",
						text(o, "cat_price2"), "cat_unit", text(o, "cat_unit"), "cat_pic",
						o.getAsJsonArray("pics").get(0), "sell_num", o.get("sell_num")));
			}
			return page;
		});

		b.on("/app/privilege_detail", r -> {
			JsonObject o = b.find("offers", "cat_id", r.str("cat_id"));
			JsonArray reply = new JsonArray();
			if (o != null) {
				JsonObject detail = o.deepCopy();
				JsonArray pics = new JsonArray();
				for (JsonElement pic : o.getAsJsonArray("pics")) {
					pics.add(Backend.reply("image_url", pic));
				}
				detail.add("cat_pic", pics);
				detail.addProperty("score_num", comments(b, o.get("cat_id").getAsInt()).size());
				detail.addProperty("collect", collect(b, r.str("uid"), "course", r.str("cat_id")) != null ? 1 : 0);
				reply.add(detail);
				MyApi.record(b, r.str("uid"), r.str("cat_id"));
			}
			return reply;
		});

		// Offers send course_id, organisations train_id; the favourites screen sends several, comma separated.
		b.on("/app/collect_deal", r -> {
			String uid = r.str("member_id");
			if (b.find("users", "uid", uid) == null) {
				return Backend.reply("status", 0, "errormess", "请先登录");
			}
			String type = r.str("course_id").isEmpty() ? "train" : "course";
			for (String id : r.str(type + "_id").split(",")) {
				JsonObject kept = collect(b, uid, type, id);
				if (r.num("is_collect") == 1 && kept == null && !id.isEmpty()) {
					b.list("collects").add(Backend.reply("user_id", uid, "type", type, "id", Integer.parseInt(id)));
				} else if (r.num("is_collect") == 0 && kept != null) {
					b.list("collects").remove(kept);
				}
			}
			// The favourites screen reads the message under "erromess", the detail screens under "errormess".
			String msg = r.num("is_collect") == 1 ? "收藏成功" : "已取消收藏";
			return Backend.reply("status", 1, "errormess", msg, "erromess", msg);
		});

		// A completed share gives the user one red packet, the first time only.
		b.on("/app/share_envelopes", r -> {
			JsonObject user = b.find("users", "uid", r.str("uid"));
			if (user == null) {
				return Backend.reply("status", 0, "errormess", "请先登录");
			}
			if (user.has("share_envelope")) {
				return Backend.reply("status", 0, "errormess", "您已领取过分享红包");
			}
			user.addProperty("share_envelope", 1);
			String end = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
			b.list("red_envelopes").add(Backend.reply("en_id", b.nextId("red_envelopes", "en_id"), "uid", r.str("uid"),
					"en_name", "分享红包", "price", 5, "enddate", end));
			return Backend.reply("status", 1, "errormess", "分享成功，获得5元红包");
		});

		b.on("/app/add_cart", r -> {
			if (b.find("users", "uid", r.str("uid")) == null || b.find("offers", "cat_id", r.str("goods_id")) == null) {
				return Backend.reply("status", 0, "message", "加入购物车失败");
			}
			JsonObject cart = null;
			for (JsonElement e : b.list("carts")) {
				JsonObject c = e.getAsJsonObject();
				if (text(c, "uid").equals(r.str("uid")) && text(c, "goods_id").equals(r.str("goods_id"))) {
					cart = c;
				}
			}
			if (cart == null) {
				cart = Backend.reply("cart_id", b.nextId("carts", "cart_id"), "uid", r.str("uid"), "goods_id",
						r.num("goods_id"), "num", 0);
				b.list("carts").add(cart);
			}
			cart.addProperty("num", cart.get("num").getAsInt() + Math.max(1, r.num("num")));
			return Backend.reply("status", 1, "message", "已加入购物车");
		});

		b.on("/app/add_course_correct", r -> correct(b, r, "course_id"));
		b.on("/app/add_correct", r -> correct(b, r, "train_id"));

		// Newest first; the app pages by the text of the last review it shows ("0" for the first page).
		b.on("/app/course_comment_list", r -> {
			List<JsonObject> all = comments(b, r.num("course_id"));
			int from = 0;
			for (int i = 0; i < all.size(); i++) {
				if (text(all.get(i), "comment").equals(r.str("lastdownid"))) {
					from = i + 1;
				}
			}
			JsonArray page = new JsonArray();
			for (int i = from; i < all.size() && page.size() < PAGE; i++) {
				JsonObject c = all.get(i);
				page.add(Backend.reply("t_name", text(c, "t_name"), "pic", text(c, "pic"), "comment", text(c, "comment"), "time",
						text(c, "time"), "re_name", text(c, "re_name"), "re_comment", text(c, "re_comment")));
			}
			return page;
		});
	}

	private static JsonObject correct(Backend b, Backend.Request r, String key) {
		if (r.str("info").trim().isEmpty()) {
			return Backend.reply("state", 0, "errormess", "请填写纠错内容");
		}
		b.list("corrections").add(Backend.reply("id", b.nextId("corrections", "id"), "member_id", r.str("member_id"),
				key, r.num(key), "info", r.str("info"), "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
		return Backend.reply("state", 1, "errormess", "提交成功，感谢您的纠错");
	}

	private static Comparator<JsonObject> order(int sortId) {
		switch (sortId) {
		case 1: // 人气最高
			return Comparator.comparingInt((JsonObject o) -> o.get("sell_num").getAsInt()).reversed();
		case 2: // 最新发布
			return Comparator.comparing((JsonObject o) -> text(o, "posttime")).reversed();
		case 3: // 价格最低
			return Comparator.comparingDouble(o -> o.get("cat_price2").getAsDouble());
		case 4: // 价格最高
			return Comparator.comparingDouble((JsonObject o) -> o.get("cat_price2").getAsDouble()).reversed();
		default:
			return Comparator.comparingInt(o -> o.get("cat_id").getAsInt());
		}
	}

	private static JsonObject collect(Backend b, String uid, String type, String id) {
		for (JsonElement e : b.list("collects")) {
			JsonObject c = e.getAsJsonObject();
			if (text(c, "user_id").equals(uid) && text(c, "type").equals(type) && text(c, "id").equals(id)) {
				return c;
			}
		}
		return null;
	}

	/** An offer's reviews, newest first. */
	private static List<JsonObject> comments(Backend b, int courseId) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : b.list("comments")) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("course_id").getAsInt() == courseId) {
				list.add(c);
			}
		}
		list.sort(Comparator.comparing((JsonObject c) -> text(c, "time")).reversed());
		return list;
	}
}
