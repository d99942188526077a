// Backend stand-in, course paths: the course showcase (category filter, sort, keyword, paging), the
// categories with their children, the sort options, and a course's detail.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class CourseApi {

	static final int PAGE = 10;

	private CourseApi() {
	}

	static void register(Backend b) {
		b.on("/app/category", r -> b.list("categories"));
		b.on("/app/smart_sort", r -> b.list("smart_sort"));

		// subject_id: a category (a first-level one takes in its children); sort_id: a smart_sort id;
		// keyword: in the name or introduction; lastdownid: how many rows the app already has.
		b.on("/app/course_show", r -> {
			List<Integer> subjects = subjects(b, r.num("subject_id"));
			String keyword = r.str("keyword");
			List<JsonObject> found = new ArrayList<>();
			for (JsonElement e : b.list("courses")) {
				JsonObject c = e.getAsJsonObject();
				boolean inSubject = subjects.isEmpty();
				for (JsonElement s : c.getAsJsonArray("subjects")) {
					inSubject |= subjects.contains(s.getAsInt());
				}
				if (inSubject && (c.get("cat_name").getAsString().contains(keyword)
						|| c.get("cat_explain").getAsString().contains(keyword))) {
					found.add(c);
				}
			}
			Comparator<JsonObject> order;
			switch (r.num("sort_id")) {
			case 1: // 人气最高
				order = Comparator.comparingInt((JsonObject c) -> c.get("hits").getAsInt()).reversed();
				break;
			case 2: // 最新发布
				order = Comparator.comparing((JsonObject c) -> c.get("cat_posttime").getAsString()).reversed();
				break;
			case 3: // 价格最低
				order = Comparator.comparingDouble(c -> c.get("cat_price2").getAsDouble());
				break;
			case 4: // 价格最高
				order = Comparator.comparingDouble((JsonObject c) -> c.get("cat_price2").getAsDouble()).reversed();
				break;
			default:
				order = Comparator.comparingInt(c -> c.get("cat_id").getAsInt());
			}
			found.sort(order);
			JsonArray page = new JsonArray();
			for (int i = Math.max(0, r.num("lastdownid")); i < found.size() && page.size() < PAGE; i++) {
				page.add(found.get(i));
			}
			return page;
		});

		b.on("/app/course_detail", r -> {
			JsonObject c = b.find("courses", "cat_id", r.str("cat_id"));
			return c != null ? c : new JsonObject();
		});
	}

	/** The category and, for a first-level one, its children; empty (no filter) for 0. */
	static List<Integer> subjects(Backend b, int id) {
		List<Integer> ids = new ArrayList<>();
		if (id > 0) {
			ids.add(id);
			for (JsonElement e : b.list("categories")) {
				JsonObject cat = e.getAsJsonObject();
				if (cat.get("cat_id").getAsInt() == id) {
					for (JsonElement child : cat.getAsJsonArray("child_cat")) {
						ids.add(child.getAsJsonObject().get("cat_id").getAsInt());
					}
				}
			}
		}
		return ids;
	}
}
