/*
 * Part of the app server's stand-in (see AppServer): the news feed over the store's section "news",
 * newest (last) first, NoticeCalls.PAGE to a page; the answer names the page it holds.
 */
package lovebaby.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

class NewsCalls {

	private final AppServer server;

	NewsCalls(AppServer server) {
		this.server = server;
	}

	void register(Map<String, AppServer.Call> calls) {
		calls.put("ios_interface_app_get_news", this::news);
		calls.put("ios_interface_app_get_news_detail", this::detail);
	}

	private JsonObject news(JsonObject request) {
		JsonArray news = new JsonArray();
		for (JsonObject item : NoticeCalls.page(server.section("news"), request, item -> true))
			news.add(item);
		JsonObject answer = AppServer.done();
		answer.add("page_number", request.get("page_number"));
		answer.add("news", news);
		return answer;
	}

	private JsonObject detail(JsonObject request) {
		JsonObject item = server.find("news", "news_id", AppServer.text(request, "news_id"));
		if (item == null)
			return AppServer.refused("no such news");
		JsonObject answer = AppServer.done();
		answer.add("news", item);
		return answer;
	}
}
