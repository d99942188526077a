// Backend stand-in, friend circle paths: the feed (Moments), praise, comments, deleting, new posts with photos.
// Posts live in the seed list "moments": {tid, uid, content, created_at, images: [paths], praises: [uids],
// replies: [{pid, uid, to_uid, message, dateline}]}; topic() turns one into the Topic JSON the app reads.
package backend;

import static backend.Backend.now;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class FriendApi {

	static final String HOST = "https://app.study-portal.example/";
	private static final int PAGE_SIZE = 20;

	private FriendApi() {
	}

	private static JsonObject user(Backend b, String uid) {
		JsonObject user = b.find("users", "uid", uid);
		return user != null ? user : Backend.reply("uid", uid, "t_name", "用户" + uid, "pic", "upload/avatar/default.png");
	}

	/** A post as the app's Topic, seen by the user uid (type 1 = uid has praised it). */
	static JsonObject topic(Backend b, JsonObject post, String uid) {
		JsonObject author = user(b, post.get("uid").getAsString());
		JsonArray images = new JsonArray();
		for (JsonElement path : post.getAsJsonArray("images")) {
			images.add(Backend.reply("original_pic", HOST + path.getAsString()));
		}
		JsonArray praises = new JsonArray();
		for (JsonElement id : post.getAsJsonArray("praises")) {
			praises.add(Backend.reply("praise_id", id.getAsInt(), "praise_name", user(b, id.getAsString()).get("t_name").getAsString()));
		}
		JsonArray replies = new JsonArray();
		for (JsonElement e : post.getAsJsonArray("replies")) {
			JsonObject reply = e.getAsJsonObject();
			JsonObject from = user(b, reply.get("uid").getAsString());
			String to = reply.get("to_uid").getAsString();
			replies.add(Backend.reply("pid", reply.get("pid").getAsInt(), "authorid", from.get("uid").getAsInt(), "author",
					from.get("t_name").getAsString(), "last_author", to.isEmpty() ? "" : user(b, to).get("t_name").getAsString(),
					"message", reply.get("message").getAsString(), "pic", HOST + from.get("pic").getAsString(), "dateline",
					reply.get("dateline").getAsString()));
		}
		return Backend.reply("tid", post.get("tid").getAsInt(), "content", post.get("content").getAsString(), "created_at",
				post.get("created_at").getAsString(), "type", post.getAsJsonArray("praises").contains(new JsonPrimitive(Integer.parseInt(uid))) ? 1 : 0,
				"user", Backend.reply("uid", author.get("uid").getAsInt(), "nickname", author.get("t_name").getAsString(),
						"avatar_md", HOST + author.get("pic").getAsString()),
				"image", images, "praise_list", praises, "reply", replies);
	}

	/** The reply with this pid and the post that holds it, or null. */
	private static JsonObject[] findReply(Backend b, int pid) {
		for (JsonElement p : b.list("moments")) {
			for (JsonElement r : p.getAsJsonObject().getAsJsonArray("replies")) {
				if (r.getAsJsonObject().get("pid").getAsInt() == pid) {
					return new JsonObject[] { p.getAsJsonObject(), r.getAsJsonObject() };
				}
			}
		}
		return null;
	}

	static void register(Backend b) {
		// Newest first; tid is the cursor (posts older than it), state 1 = only the user's own posts.
		b.on("/app/Moments", r -> {
			String uid = r.str("uid");
			int cursor = r.num("tid");
			List<JsonObject> posts = new ArrayList<>();
			for (JsonElement e : b.list("moments")) {
				JsonObject post = e.getAsJsonObject();
				if ((cursor <= 0 || post.get("tid").getAsInt() < cursor)
						&& (r.num("state") != 1 || post.get("uid").getAsString().equals(uid))) {
					posts.add(post);
				}
			}
			posts.sort((x, y) -> y.get("tid").getAsInt() - x.get("tid").getAsInt());
			JsonArray page = new JsonArray();
			for (JsonObject post : posts.subList(0, Math.min(PAGE_SIZE, posts.size()))) {
				page.add(topic(b, post, uid));
			}
			return Backend.reply("state", 1, "errormess", "", "status", page);
		});

		// Toggles the user's praise; type 1 = praised now.
		b.on("/app/praise", r -> {
			JsonObject post = b.find("moments", "tid", r.str("tid"));
			if (post == null) {
				return Backend.reply("state", 0, "type", 0, "errormess", "该动态不存在");
			}
			JsonArray praises = post.getAsJsonArray("praises");
			JsonPrimitive uid = new JsonPrimitive(r.num("uid"));
			if (praises.remove(uid)) {
				return Backend.reply("state", 1, "type", 0, "errormess", "已取消赞");
			}
			praises.add(uid);
			return Backend.reply("state", 1, "type", 1, "errormess", "点赞成功");
		});

		// A reply to the post aid; with pid, a reply to that reply's author.
		b.on("/app/addmagazinecomment", r -> {
			JsonObject post = b.find("moments", "tid", r.str("aid"));
			if (post == null || r.str("message").trim().isEmpty()) {
				return Backend.reply("state", 0, "errormess", post == null ? "该动态不存在" : "回复内容不能为空");
			}
			JsonObject[] to = findReply(b, r.num("pid"));
			int pid = 1;
			for (JsonElement p : b.list("moments")) {
				for (JsonElement e : p.getAsJsonObject().getAsJsonArray("replies")) {
					pid = Math.max(pid, e.getAsJsonObject().get("pid").getAsInt() + 1);
				}
			}
			post.getAsJsonArray("replies").add(Backend.reply("pid", pid, "uid", r.str("uid"), "to_uid",
					to == null ? "" : to[1].get("uid").getAsString(), "message", r.str("message"), "dateline", now()));
			return Backend.reply("state", 1, "errormess", "评论成功");
		});

		b.on("/app/deletecomment", r -> {
			JsonObject[] found = findReply(b, r.num("postid"));
			if (found == null || !found[1].get("uid").getAsString().equals(r.str("uid"))) {
				return Backend.reply("state", 0, "msg", "只能删除自己的评论");
			}
			found[0].getAsJsonArray("replies").remove(found[1]);
			return Backend.reply("state", 1, "msg", "删除成功");
		});

		b.on("/app/delete_thread", r -> {
			JsonObject post = b.find("moments", "tid", r.str("tid"));
			if (post == null || !post.get("uid").getAsString().equals(r.str("uid"))) {
				return Backend.reply("state", 0, "msg", "只能删除自己的动态");
			}
			b.list("moments").remove(post);
			return Backend.reply("state", 1, "msg", "删除成功");
		});

		// Multipart: jsonstr (uid, fid, message, title) and the photos, kept and served back.
		b.on("/app/addpost", r -> {
			if (r.str("message").trim().isEmpty()) {
				return Backend.reply("state", 0, "errormess", "内容不能为空");
			}
			JsonArray images = new JsonArray();
			for (byte[] photo : r.files.values()) {
				images.add(b.keepImage("moments", photo));
			}
			b.list("moments").add(Backend.reply("tid", b.nextId("moments", "tid"), "uid", r.str("uid"), "content",
					r.str("message"), "created_at", now(), "images", images, "praises", new JsonArray(), "replies",
					new JsonArray()));
			return Backend.reply("state", 1, "errormess", "发表成功");
		});
	}
}
