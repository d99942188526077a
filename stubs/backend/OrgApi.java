// Backend stand-in, organisation paths: organisations near a point and the organisation search (filters,
// sorts, paging, the real distance from the point the app sends), an organisation's detail with its offers,
// applying to one, and a city's regions.
// Seed: "orgs" ({member_id, name, pic, introduction, tel, addr, cat_image, tui, you, tui_detail, you_detail,
// longtitude, latitude, region_id, subjects, hits, price, add_time, img: [{big, small}], shop_pic}) and
// "regions" ({region_id, local_name, city_id}); an organisation's offers are the "offers" whose shop_id is its
// member_id, its favourites the "collects" of type "train". Kept: "applies" ({user_id, train_id}).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class OrgApi {

	static final int PAGE = 20;

	private OrgApi() {
	}

	static void register(Backend b) {
		// With a point (lat, lon): the page that ends at lastdownid rows (20, 40, ...). Without one (the search
		// result screen): by id, after the organisation whose id is lastdownid (0: the first page).
		b.on("/train/train_list_d", r -> {
			List<JsonObject> found = find(b, r);
			if (!r.str("lat").isEmpty()) {
				int end = Math.max(PAGE, r.num("lastdownid"));
				return rows(r, found, end - PAGE);
			}
			int from = 0;
			for (int i = 0; i < found.size(); i++) {
				if (found.get(i).get("member_id").getAsInt() == r.num("lastdownid")) {
					from = i + 1;
				}
			}
			return rows(r, found, from);
		});

		// lastdownid: how many rows the app already shows.
		b.on("/train/train_list_b", r -> rows(r, find(b, r), Math.max(0, r.num("lastdownid"))));

		b.on("/train/train_detail_b", r -> {
			JsonObject org = b.find("orgs", "member_id", r.str("train_id"));
			if (org == null) {
				return new JsonObject();
			}
			org.addProperty("hits", org.get("hits").getAsInt() + 1);
			JsonObject detail = org.deepCopy();
			JsonArray goods = new JsonArray();
			for (JsonElement e : b.list("offers")) {
				JsonObject o = e.getAsJsonObject();
				if (o.get("shop_id").getAsString().equals(r.str("train_id"))) {
					goods.add(Backend.reply("course_id", o.get("cat_id"), "course_name", o.get("cat_name"),
							"course_price1", o.get("cat_price1"), "course_price2", o.get("cat_price2")));
				}
			}
			detail.add("goods_list", goods);
			int collected = 0;
			for (JsonElement e : b.list("collects")) {
				JsonObject c = e.getAsJsonObject();
				if (c.get("type").getAsString().equals("train") && c.get("user_id").getAsString().equals(r.str("member_id"))
						&& c.get("id").getAsString().equals(r.str("train_id"))) {
					collected = 1;
				}
			}
			detail.addProperty("is_collect", collected);
			return detail;
		});

		b.on("/app/apply", r -> {
			if (b.find("users", "uid", r.str("user_id")) == null) {
				return Backend.reply("status", 0, "errormess", "请先登录");
			}
			for (JsonElement e : b.list("applies")) {
				JsonObject a = e.getAsJsonObject();
				if (a.get("user_id").getAsString().equals(r.str("user_id"))
						&& a.get("train_id").getAsString().equals(r.str("train_id"))) {
					return Backend.reply("status", 0, "errormess", "您已报名过该机构");
				}
			}
			b.list("applies").add(Backend.reply("user_id", r.str("user_id"), "train_id", r.num("train_id")));
			return Backend.reply("status", 1, "errormess", "报名成功，机构会尽快与您联系");
		});

		b.on("/app/city_to_all", r -> {
			JsonArray regions = new JsonArray();
			for (JsonElement e : b.list("regions")) {
				JsonObject region = e.getAsJsonObject();
				if (region.get("city_id").getAsInt() == r.num("city_id")) {
					regions.add(Backend.reply("region_id", region.get("region_id"), "local_name", region.get("local_name")));
				}
			}
			return regions;
		});
	}

	/**
	 * The organisations that match cat_id (a first-level category takes in its children), region_id, keyword
	 * (in the name or address) and is_you (only those with an offer), sorted by is_hot (the smart_sort ids:
	 * 1 most viewed, 2 newest, 3 cheapest, 4 dearest), else nearest first when a point is sent, else by id.
	 */
	private static List<JsonObject> find(Backend b, Backend.Request r) {
		List<Integer> cats = CourseApi.subjects(b, r.num("cat_id"));
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : b.list("orgs")) {
			JsonObject o = e.getAsJsonObject();
			boolean inCat = r.num("cat_id") == 0;
			for (JsonElement s : o.getAsJsonArray("subjects")) {
				inCat |= cats.contains(s.getAsInt());
			}
			String keyword = r.str("keyword");
			if (inCat && (r.num("region_id") == 0 || o.get("region_id").getAsInt() == r.num("region_id"))
					&& (o.get("name").getAsString().contains(keyword) || o.get("addr").getAsString().contains(keyword))
					&& (r.num("is_you") == 0 || o.get("you").getAsInt() == 1)) {
				found.add(o);
			}
		}
		Comparator<JsonObject> order = Comparator.comparingInt(o -> o.get("member_id").getAsInt());
		switch (r.num("is_hot")) {
		case 1:
			order = Comparator.comparingInt((JsonObject o) -> o.get("hits").getAsInt()).reversed();
			break;
		case 2:
			order = Comparator.comparing((JsonObject o) -> o.get("add_time").getAsString()).reversed();
			break;
		case 3:
			order = Comparator.comparingInt(o -> o.get("price").getAsInt());
			break;
		case 4:
			order = Comparator.comparingInt((JsonObject o) -> o.get("price").getAsInt()).reversed();
			break;
		default:
			if (!r.str("lat").isEmpty()) {
				order = Comparator.comparingDouble(o -> distance(r, o));
			}
		}
		found.sort(order);
		return found;
	}

	/** A page of rows from index from, each with its distance (km) from the point sent, if one is. */
	private static JsonArray rows(Backend.Request r, List<JsonObject> found, int from) {
		JsonArray page = new JsonArray();
		for (int i = from; i < found.size() && page.size() < PAGE; i++) {
			JsonObject row = found.get(i).deepCopy();
			if (!r.str("lat").isEmpty()) {
				row.addProperty("dis", Math.round(distance(r, row) * 100) / 100.0);
			}
			page.add(row);
		}
		return page;
	}

	/** The great-circle distance in km between the point sent and an organisation. */
	private static double distance(Backend.Request r, JsonObject o) {
		double lat1 = Math.toRadians(r.dbl("lat"));
		double lat2 = Math.toRadians(o.get("latitude").getAsDouble());
		double dLon = Math.toRadians(o.get("longtitude").getAsDouble() - r.dbl("lon"));
		double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
