/*
 * Part of the app server's stand-in (see AppServer): the morning check calls, over the store's
 * sections "check_guns" (each for one user), "babies" (with the QR code on each child's card),
 * "check_items" and "check_results". A result for a known child is kept, and its parent finds it
 * among the health documents.
 */
package lovebaby.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class CheckCalls {

	private final AppServer server;

	CheckCalls(AppServer server) {
		this.server = server;
	}

	void register(Map<String, AppServer.Call> calls) {
		calls.put("ios_interface_app_get_check_gun_byuser", this::guns);
		calls.put("ios_interface_app_get_baby_code_list_byuser", this::babies);
		calls.put("ios_interface_app_get_baby_byorcode", this::baby_by_code);
		calls.put("ios_interface_app_get_check_items", request -> AppServer.list(server.section("check_items")));
		calls.put("ios_interface_app_submit_check_result", this::submit);
	}

	private JsonObject guns(JsonObject request) {
		JsonArray guns = new JsonArray();
		for (JsonElement row : server.section("check_guns")) {
			if (AppServer.text(row.getAsJsonObject(), "user_id").equals(AppServer.text(request, "user_id"))) {
				JsonObject gun = new JsonObject();
				gun.add("mac", row.getAsJsonObject().get("mac"));
				gun.add("code", row.getAsJsonObject().get("code"));
				guns.add(gun);
			}
		}
		return AppServer.list(guns);
	}

	private static JsonObject card(JsonObject baby) {
		JsonObject child = new JsonObject();
		child.add("baby_id", baby.get("baby_id"));
		child.add("baby_name", baby.get("baby_name"));
		child.add("org_short_name", baby.get("org_short_name"));
		child.add("qr_code", baby.get("qr_code"));
		return child;
	}

	/** The children a teacher checks: every child with a card. */
	private JsonObject babies(JsonObject request) {
		JsonArray children = new JsonArray();
		for (JsonElement baby : server.section("babies")) {
			if (baby.getAsJsonObject().has("qr_code"))
				children.add(card(baby.getAsJsonObject()));
		}
		return AppServer.list(children);
	}

	private JsonObject baby_by_code(JsonObject request) {
		JsonObject baby = server.find("babies", "qr_code", AppServer.text(request, "gr_code"));
		if (baby == null)
			return AppServer.refused("no such card");
		JsonObject answer = AppServer.done();
		for (Map.Entry<String, JsonElement> field : card(baby).entrySet())
			answer.add(field.getKey(), field.getValue());
		return answer;
	}

	/** "[1]" when kept; "[0]" for an unknown child or no temperature. */
	private JsonObject submit(JsonObject request) {
		JsonObject answer = AppServer.done();
		JsonObject baby = server.find("babies", "baby_id", AppServer.text(request, "baby_id"));
		String temperature = AppServer.text(request, "temperature");
		if (baby == null || temperature == null || temperature.isEmpty()) {
			answer.addProperty("return_code", "[0]");
			return answer;
		}
		server.section("check_results").add(request);
		StringBuilder abnormal = new StringBuilder();
		for (String item : AppServer.text(request, "check_result").split(",")) {
			String[] id_state = item.split(":");
			JsonObject checked = server.find("check_items", "id", id_state[0]);
			if (id_state.length == 2 && id_state[1].equals("1") && checked != null)
				abnormal.append(abnormal.length() == 0 ? "" : "，").append(AppServer.text(checked, "abnormal_result"));
		}
		boolean normal = Double.parseDouble(temperature) < 37.5 && abnormal.length() == 0;
		JsonObject doc = new JsonObject();
		doc.add("id", request.get("id"));
		doc.add("user_id", baby.get("user_id"));
		doc.add("baby_id", baby.get("baby_id"));
		doc.add("baby_name", baby.get("baby_name"));
		doc.add("baby_sex", baby.get("baby_sex"));
		doc.addProperty("check_time", AppServer.text(request, "check_time") + " 08:00:00");
		doc.addProperty("temperature", temperature + "℃");
		doc.addProperty("temperature_code", temperature);
		doc.addProperty("is_normal", normal ? "1" : "0");
		doc.addProperty("check_result", abnormal.length() == 0 ? "正常" : abnormal.toString());
		doc.add("remark", request.get("remark"));
		server.section("health_docs").add(doc);
		answer.addProperty("return_code", "[1]");
		return answer;
	}
}
