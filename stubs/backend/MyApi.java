// Backend stand-in, my tab paths: favourites, history, messages, personal info and interests, password,
// feedback, and the about / function intro pages.
package backend;

import static backend.Backend.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class MyApi {

	private MyApi() {
	}

	/** The user's messages, newest first: others' replies to the user's posts, and replies addressed to the user. */
	static List<JsonObject> news(Backend b, String uid) {
		List<JsonObject> news = new ArrayList<>();
		for (JsonElement p : b.list("moments")) {
			JsonObject post = p.getAsJsonObject();
			for (JsonElement e : post.getAsJsonArray("replies")) {
				JsonObject reply = e.getAsJsonObject();
				String from = text(reply, "uid");
				if (!from.equals(uid) && (text(post, "uid").equals(uid) || text(reply, "to_uid").equals(uid))) {
					JsonObject user = b.find("users", "uid", from);
					news.add(Backend.reply("tid", post.get("tid").getAsInt(), "pid", text(reply, "pid"), "author",
							user == null ? "用户" + from : text(user, "t_name"), "pic",
							FriendApi.HOST + (user == null ? "upload/avatar/default.png" : text(user, "pic")), "message",
							text(reply, "message"), "dateline", text(reply, "dateline")));
				}
			}
		}
		news.sort((x, y) -> y.get("pid").getAsInt() - x.get("pid").getAsInt());
		return news;
	}

	/** An offer as a row of the course lists (OptimalExchangeEntity). */
	private static JsonObject offerRow(JsonObject o) {
		return Backend.reply("id", o.get("cat_id"), "cat_id", o.get("cat_id"), "cat_name", text(o, "cat_name"),
				"cat_explain", text(o, "cat_explain"), "cat_price1", text(o, "cat_price1"), "cat_price2",
				text(o, "cat_price2"), "cat_unit", text(o, "cat_unit"), "cat_pic", o.getAsJsonArray("pics").get(0),
				"sell_num", o.get("sell_num"));
	}

	/** Notes that the user opened an offer (called by privilege_detail); the newest visit is last. */
	static void record(Backend b, String uid, String catId) {
		if (b.find("users", "uid", uid) == null) {
			return;
		}
		JsonArray records = b.list("records");
		for (int i = records.size() - 1; i >= 0; i--) {
			JsonObject o = records.get(i).getAsJsonObject();
			if (text(o, "uid").equals(uid) && text(o, "cat_id").equals(catId)) {
				records.remove(i);
			}
		}
		records.add(Backend.reply("uid", uid, "cat_id", catId));
	}

	static void register(Backend b) {
		// The user's favourites of one kind, newest first, 20 a page after the row whose id is lastdownid.
		b.on("/app/collect_list", r -> {
			boolean train = r.num("is_train") == 1;
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : b.list("collects")) {
				JsonObject c = e.getAsJsonObject();
				if (text(c, "user_id").equals(r.str("member_id")) && text(c, "type").equals(train ? "train" : "course")) {
					JsonObject o = b.find(train ? "orgs" : "offers", train ? "member_id" : "cat_id", text(c, "id"));
					if (o != null) {
						rows.add(0, train ? Backend.reply("member_id", o.get("member_id"), "name", text(o, "name"),
								"introduction", text(o, "introduction"), "pic", text(o, "pic")) : offerRow(o));
					}
				}
			}
			int from = 0;
			for (int i = 0; i < rows.size(); i++) {
				if (text(rows.get(i), train ? "member_id" : "id").equals(r.str("lastdownid"))) {
					from = i + 1;
				}
			}
			JsonArray page = new JsonArray();
			rows.subList(from, Math.min(rows.size(), from + 20)).forEach(page::add);
			return page;
		});

		// The offers the user opened, newest first.
		b.on("/app/get_record", r -> {
			JsonArray rows = new JsonArray();
			for (JsonElement e : b.list("records")) {
				JsonObject o = e.getAsJsonObject();
				JsonObject offer = b.find("offers", "cat_id", text(o, "cat_id"));
				if (text(o, "uid").equals(r.str("uid")) && offer != null) {
					rows.add(offerRow(offer));
				}
			}
			JsonArray newest = new JsonArray();
			for (int i = rows.size() - 1; i >= 0; i--) {
				newest.add(rows.get(i));
			}
			return newest;
		});

		b.on("/app/del_record", r -> {
			List<String> ids = Arrays.asList(r.str("cat_id").split(","));
			JsonArray records = b.list("records");
			int before = records.size();
			for (int i = before - 1; i >= 0; i--) {
				JsonObject o = records.get(i).getAsJsonObject();
				if (text(o, "uid").equals(r.str("uid")) && ids.contains(text(o, "cat_id"))) {
					records.remove(i);
				}
			}
			return records.size() < before ? Backend.reply("state", 1, "errormess", "删除成功")
					: Backend.reply("state", 0, "errormess", "删除失败");
		});

		// 20 a page; lastdownid is the pid of the last message shown (0: the first page).
		b.on("/app/my_news", r -> {
			int last = r.num("lastdownid");
			JsonArray page = new JsonArray();
			for (JsonObject item : news(b, r.str("uid"))) {
				if ((last == 0 || item.get("pid").getAsInt() < last) && page.size() < 20) {
					page.add(item);
				}
			}
			return page;
		});

		// A message's post as the Topic the detail screen shows.
		b.on("/app/my_news_info", r -> {
			JsonObject post = b.find("moments", "tid", r.str("tid"));
			return post == null ? Backend.reply() : Backend.reply("status", FriendApi.topic(b, post, r.str("uid")));
		});

		// Every interest a user can pick: the subjects under the course categories; type 1 marks the user's.
		b.on("/app/get_user_info", r -> {
			JsonObject user = b.find("users", "uid", r.str("uid"));
			if (user == null) {
				return "";
			}
			List<String> chosen = Arrays.asList(text(user, "interest").split(","));
			JsonArray interests = new JsonArray();
			for (JsonElement cat : b.list("categories")) {
				for (JsonElement child : cat.getAsJsonObject().getAsJsonArray("child_cat")) {
					String id = text(child.getAsJsonObject(), "cat_id");
					interests.add(Backend.reply("cat_id", Integer.valueOf(id), "cat_name",
							text(child.getAsJsonObject(), "cat_name"), "type", chosen.contains(id) ? 1 : 0));
				}
			}
			JsonObject info = new JsonObject();
			for (String key : new String[] { "name", "email", "addr", "h_name", "h_age", "h_sex" }) {
				info.addProperty(key, text(user, key));
			}
			info.add("interest_list", interests);
			return info;
		});

		b.on("/app/edit_user_info", r -> {
			JsonObject user = b.find("users", "uid", r.str("uid"));
			if (user == null) {
				return Backend.reply("state", 0, "errormess", "请先登录");
			}
			for (String key : new String[] { "name", "interest", "email", "addr", "h_name", "h_age", "h_sex" }) {
				user.addProperty(key, r.str(key));
			}
			return Backend.reply("state", 1, "errormess", "修改成功");
		});

		b.on("/app/edit_password", r -> {
			JsonObject user = b.find("users", "uid", r.str("uid"));
			if (user == null || !text(user, "password").equals(r.str("old_pass"))) {
				return Backend.reply("state", 0, "errormess", "原密码错误");
			}
			if (r.str("new_pass").isEmpty()) {
				return Backend.reply("state", 0, "errormess", "新密码不能为空");
			}
			user.addProperty("password", r.str("new_pass"));
			return Backend.reply("state", 1, "errormess", "密码修改成功");
		});

		b.on("/app/add_opinion", r -> {
			if (b.find("users", "uid", r.str("member_id")) == null || r.str("opinion").trim().isEmpty()) {
				return Backend.reply("state", 0, "errormess", "提交失败");
			}
			b.list("opinions").add(Backend.reply("id", b.nextId("opinions", "id"), "member_id", r.str("member_id"),
					"opinion", r.str("opinion")));
			return Backend.reply("state", 1, "errormess", "感谢您的反馈");
		});

		b.on("/app/about_us", r -> b.data.getAsJsonObject("pages").get("about_us"));
		b.on("/app/app_func", r -> b.data.getAsJsonObject("pages").get("app_func"));
	}
}
