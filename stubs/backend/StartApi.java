// Backend stand-in, start paths: home banner ads, user centre, avatar upload, version check, customer service.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class StartApi {

	private StartApi() {
	}

	/** How many entries of a list belong to the user (by user_id or uid), leaving out used ones. */
	private static int count(Backend b, String list, String uid) {
		int n = 0;
		for (JsonElement e : b.list(list)) {
			JsonObject o = e.getAsJsonObject();
			JsonElement owner = o.has("user_id") ? o.get("user_id") : o.get("uid");
			boolean used = o.has("used") && o.get("used").getAsInt() == 1;
			if (owner != null && owner.getAsString().equals(uid) && !used) {
				n++;
			}
		}
		return n;
	}

	static void register(Backend b) {
		b.on("/app/index_ad_show", r -> b.list("ads"));

		b.on("/usercenter/user_center", r -> {
			String uid = r.str("user_id");
			JsonObject user = b.find("users", "uid", uid);
			if (user == null) {
				return "";
			}
			return Backend.reply("t_name", user.get("t_name"), "pic", user.get("pic"), "integral", user.get("integral"),
					"bills_num", count(b, "bills", uid), "collect_num", count(b, "collects", uid), "message_num",
					MyApi.news(b, uid).size());
		});

		b.on("/app/uploadavatar", r -> {
			JsonObject user = b.find("users", "uid", r.str("uid"));
			byte[] file = r.files.get("file");
			if (user == null || file == null || file.length == 0) {
				return Backend.reply("status", 0, "message", "头像上传失败");
			}
			user.addProperty("pic", b.keepImage("avatar", file));
			return Backend.reply("status", 1, "message", "头像上传成功");
		});

		b.on("/app/banben_update", r -> b.data.get("app_version"));

		b.on("/app/customer_contact", r -> b.list("customer_contacts"));

		b.on("/app/customer_service", r -> {
			String content = r.str("content").trim();
			if (b.find("users", "uid", r.str("user_id")) == null || content.isEmpty()) {
				return Backend.reply("status", 0);
			}
			b.list("customer_chats").add(Backend.reply("id", String.valueOf(b.nextId("customer_chats", "id")),
					"user_id", r.str("user_id"), "is_service", r.str("is_service"), "content", content));
			return Backend.reply("status", 1);
		});

		// The user's messages after lastdownid, oldest first, 20 a page; an empty page is null.
		b.on("/app/customer_service_list", r -> {
			String uid = r.str("user_id");
			int after = r.num("lastdownid");
			JsonArray page = new JsonArray();
			for (JsonElement e : b.list("customer_chats")) {
				JsonObject o = e.getAsJsonObject();
				if (o.get("user_id").getAsString().equals(uid) && o.get("id").getAsInt() > after && page.size() < 20) {
					page.add(o);
				}
			}
			return page.size() == 0 ? "null" : page;
		});
	}
}
