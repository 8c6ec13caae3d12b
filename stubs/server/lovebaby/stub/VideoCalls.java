/*
 * Part of the app server's stand-in (see AppServer): the kindergarten's cameras, over the store's
 * section "cameras", paged for a signed-in user (status "1" with cameras, "0" past the end).
 */
package lovebaby.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

class VideoCalls {

	private final AppServer server;

	VideoCalls(AppServer server) {
		this.server = server;
	}

	void register(Map<String, AppServer.Call> calls) {
		calls.put("getPageOrgVideoMonitorList", this::cameras);
	}

	private JsonObject cameras(JsonObject request) {
		JsonObject user = server.find("users", "userId", AppServer.text(request, "userId"));
		if (user == null || !AppServer.text(user, "loginCode").equals(AppServer.text(request, "loginCode")))
			return AppServer.refused("请重新登录");
		JsonArray cameras = server.section("cameras");
		int size = Integer.parseInt(AppServer.text(request, "pageSize"));
		int page = Integer.parseInt(AppServer.text(request, "pageNo"));
		JsonArray rows = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(page * size, cameras.size()); i++)
			rows.add(cameras.get(i));
		JsonObject answer = AppServer.done();
		answer.addProperty("status", rows.size() > 0 ? "1" : "0");
		answer.addProperty("returnMsg", "");
		answer.addProperty("totalPage", (cameras.size() + size - 1) / size);
		answer.add("videoMonitorList", rows);
		return answer;
	}
}
