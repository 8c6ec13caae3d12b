/*
 * Part of the app server's stand-in (see AppServer): the my-center calls, over the store's sections
 * "users", "babies" (a deleted baby also leaves "vaccine_records", "attendance" and "care_babies"),
 * "care_babies" (who follows which baby), "feedback", "point_rules", "verify_codes" and "version".
 * A user's phone changes only with the code last sent to the new number.
 */
package lovebaby.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;

class MyCenterCalls {

	private final AppServer server;
	private final Random random = new Random();

	MyCenterCalls(AppServer server) {
		this.server = server;
	}

	void register(Map<String, AppServer.Call> calls) {
		calls.put("ios_interface_app_add_feedback", this::feedback);
		calls.put("interface_app_delete_baby", this::delete_baby);
		calls.put("ios_interface_app_get_my_care_baby", this::care_babies);
		calls.put("interface_app_delete_baby_relations", this::unfollow);
		calls.put("ios_interface_app_get_record_rules", request -> AppServer.list(server.section("point_rules")));
		calls.put("ios_interface_app_get_verify_code", this::verify_code);
		calls.put("ios_interface_app_update_user_detail", this::update_user);
		calls.put("ios_interface_app_get_version_info", request -> {
			JsonObject answer = AppServer.done();
			for (Map.Entry<String, JsonElement> field : server.store.getAsJsonObject("version").entrySet())
				answer.add(field.getKey(), field.getValue());
			return answer;
		});
	}

	private JsonObject feedback(JsonObject request) {
		JsonObject answer = AppServer.done();
		String content = AppServer.text(request, "content");
		if (content == null || content.trim().isEmpty()) {
			answer.addProperty("return_code", "[0]");
			return answer;
		}
		JsonObject feedback = new JsonObject();
		feedback.add("user_id", request.get("user_id"));
		feedback.addProperty("content", content);
		server.section("feedback").add(feedback);
		answer.addProperty("return_code", "[1]");
		return answer;
	}

	/** Removes the rows of a section whose field has that value. */
	private void remove(String section, String field, String value) {
		for (Iterator<JsonElement> rows = server.section(section).iterator(); rows.hasNext();) {
			if (value.equals(AppServer.text(rows.next().getAsJsonObject(), field)))
				rows.remove();
		}
	}

	/** Only the baby's own parent deletes it; its records go with it. */
	private JsonObject delete_baby(JsonObject request) {
		String baby_id = AppServer.text(request, "baby_id");
		JsonObject baby = server.find("babies", "baby_id", baby_id);
		if (baby == null || !AppServer.text(baby, "user_id").equals(AppServer.text(request, "user_id")))
			return AppServer.refused("not your baby");
		for (String section : new String[] { "babies", "vaccine_records", "attendance", "care_babies" })
			remove(section, "baby_id", baby_id);
		return AppServer.done();
	}

	private JsonObject care_babies(JsonObject request) {
		JsonArray babies = new JsonArray();
		for (JsonElement row : server.section("care_babies")) {
			if (!AppServer.text(row.getAsJsonObject(), "user_id").equals(AppServer.text(request, "user_id")))
				continue;
			JsonObject baby = server.find("babies", "baby_id", AppServer.text(row.getAsJsonObject(), "baby_id"));
			JsonObject item = new JsonObject();
			item.add("baby_id", baby.get("baby_id"));
			item.add("baby_name", baby.get("baby_name"));
			babies.add(item);
		}
		return AppServer.list(babies);
	}

	private JsonObject unfollow(JsonObject request) {
		for (Iterator<JsonElement> rows = server.section("care_babies").iterator(); rows.hasNext();) {
			JsonObject row = rows.next().getAsJsonObject();
			if (AppServer.text(row, "user_id").equals(AppServer.text(request, "user_id"))
					&& AppServer.text(row, "baby_id").equals(AppServer.text(request, "baby_id"))) {
				rows.remove();
				return AppServer.done();
			}
		}
		return AppServer.refused("not followed");
	}

	/** Sends (keeps) a six-digit code for an eleven-digit number. */
	private JsonObject verify_code(JsonObject request) {
		String phone = AppServer.text(request, "phone");
		if (phone == null || !phone.matches("1\\d{10}"))
			return AppServer.refused("手机号不正确");
		remove("verify_codes", "phone", phone);
		JsonObject code = new JsonObject();
		code.addProperty("phone", phone);
		code.addProperty("code", String.format("%06d", random.nextInt(1000000)));
		server.section("verify_codes").add(code);
		return AppServer.done();
	}

	private JsonObject update_user(JsonObject request) {
		JsonObject user = server.find("users", "userId", AppServer.text(request, "user_id"));
		if (user == null)
			return AppServer.refused("no such user");
		String phone = AppServer.text(request, "user_phone");
		if (!phone.equals(AppServer.text(user, "phone"))) {
			JsonObject code = server.find("verify_codes", "phone", phone);
			if (code == null || !AppServer.text(code, "code").equals(AppServer.text(request, "verify_code")))
				return AppServer.refused("验证码不正确");
			remove("verify_codes", "phone", phone);
		}
		user.add("realName", request.get("real_name"));
		user.add("userNickName", request.get("user_nick_name"));
		user.addProperty("phone", phone);
		user.add("email", request.get("user_email"));
		return AppServer.done();
	}
}
