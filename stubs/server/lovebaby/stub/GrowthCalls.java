/*
 * Part of the app server's stand-in (see AppServer): the growth record calls, over the store's
 * sections "growth_records" (each with its comments and praises) and "points". Photos come as
 * uploads and are kept under img/1/. A record goes when its creator or the baby's parent deletes it;
 * a comment when its sender, the record's creator or the baby's parent does. A comment or praise is
 * pushed to the baby's parent (Pushes). Sharing a record earns points once.
 */
package lovebaby.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

class GrowthCalls {

	static final int SHARE_POINTS = 8;

	private final AppServer server;

	GrowthCalls(AppServer server) {
		this.server = server;
	}

	void register(Map<String, AppServer.Call> calls) {
		calls.put("interface_app_add_baby_growth", this::add);
		calls.put("ios_interface_app_get_single_baby_growth", this::record);
		calls.put("interface_app_delete_baby_growth", this::delete);
		calls.put("ios_interface_app_get_baby_growth_comment", this::comments);
		calls.put("interface_app_add_baby_growth_comment", this::comment);
		calls.put("interface_app_delete_baby_growth_comment", this::delete_comment);
		calls.put("ios_interface_app_get_baby_growth_praise", this::praises);
		calls.put("interface_app_praise_baby_growth", request -> praise(request, true));
		calls.put("interface_app_cancel_praise_baby_growth", request -> praise(request, false));
		calls.put("ios_interface_app_add_integral", this::add_integral);
	}

	private static JsonArray array(JsonObject row, String key) {
		if (!row.has(key))
			row.add(key, new JsonArray());
		return row.getAsJsonArray(key);
	}

	/** "N岁M个月" from the birthday to today. */
	private static String age(String birthday) {
		Calendar born = Calendar.getInstance();
		try {
			born.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
		} catch (java.text.ParseException e) {
			return "";
		}
		Calendar today = Calendar.getInstance();
		int months = (today.get(Calendar.YEAR) - born.get(Calendar.YEAR)) * 12 + today.get(Calendar.MONTH) - born.get(Calendar.MONTH)
				- (today.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH) ? 1 : 0);
		return months / 12 + "岁" + months % 12 + "个月";
	}

	private JsonObject add(JsonObject request) {
		JsonObject baby = server.find("babies", "baby_id", AppServer.text(request, "baby_id"));
		if (baby == null || !AppServer.text(baby, "user_id").equals(AppServer.text(request, "user_id")))
			return AppServer.refused("not your baby");
		String record_id = server.new_id();
		StringBuilder pictures = new StringBuilder();
		String uploads = AppServer.text(request, "file");
		if (uploads != null) {
			for (String upload : uploads.split(",")) {
				String name = upload.substring(upload.lastIndexOf('/') + 1);
				server.uploads.put("img/1/" + name, server.uploads.remove(upload));
				pictures.append(pictures.length() == 0 ? "" : ",").append(name);
			}
		}
		JsonObject record = new JsonObject();
		record.addProperty("record_id", record_id);
		record.add("baby_id", baby.get("baby_id"));
		record.addProperty("record_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		record.addProperty("age_true", age(AppServer.text(baby, "birthday")));
		for (String key : new String[] { "word_record", "height", "weight", "locations" })
			record.addProperty(key, AppServer.text(request, key) == null ? "" : AppServer.text(request, key));
		record.addProperty("s_pic_name", pictures.toString());
		record.addProperty("pic_name", pictures.toString());
		record.add("create_user_id", request.get("user_id"));
		server.section("growth_records").add(record);
		JsonObject answer = AppServer.done();
		answer.addProperty("record_id", record_id);
		return answer;
	}

	private JsonObject record(JsonObject request) {
		JsonObject record = server.find("growth_records", "record_id", AppServer.text(request, "record_id"));
		if (record == null)
			return AppServer.refused("no such record");
		JsonObject shown = record.deepCopy();
		shown.remove("comments");
		shown.remove("praises");
		JsonArray pictures = new JsonArray();
		for (String name : AppServer.text(record, "pic_name").split(",")) {
			if (!name.isEmpty()) {
				JsonObject picture = new JsonObject();
				picture.addProperty("image_path", name);
				pictures.add(picture);
			}
		}
		shown.add("pic_list", pictures);
		JsonObject answer = AppServer.done();
		answer.add("baby_growth", shown);
		return answer;
	}

	/** The record's creator, or the parent of its baby. */
	private boolean owns(JsonObject record, String user_id) {
		JsonObject baby = server.find("babies", "baby_id", AppServer.text(record, "baby_id"));
		return user_id.equals(AppServer.text(record, "create_user_id")) || (baby != null && user_id.equals(AppServer.text(baby, "user_id")));
	}

	/** A comment or praise pushed to the baby's parent, unless the parent made it. */
	private void push(JsonObject record, JsonObject request, String action) {
		JsonObject baby = server.find("babies", "baby_id", AppServer.text(record, "baby_id"));
		String owner = baby == null ? null : AppServer.text(baby, "user_id");
		if (owner != null && !owner.equals(AppServer.text(request, "user_id")))
			server.pushes.push(owner, "30", Pushes.GROWTH, "成长记录", AppServer.text(server.find("users", "userId", AppServer.text(request, "user_id")),
					"userNickName") + action + AppServer.text(baby, "baby_name") + "的成长记录", "record_id", AppServer.text(record, "record_id"));
	}

	private static JsonObject result(String code) {
		JsonObject answer = AppServer.done();
		answer.addProperty("resultCode", code);
		return answer;
	}

	private JsonObject delete(JsonObject request) {
		JsonObject record = server.find("growth_records", "record_id", AppServer.text(request, "record_id"));
		if (record == null || !owns(record, AppServer.text(request, "user_id")))
			return result("[-1]");
		server.section("growth_records").remove(record);
		return result("[1]");
	}

	private JsonObject comments(JsonObject request) {
		JsonObject record = server.find("growth_records", "record_id", AppServer.text(request, "record_id"));
		if (record == null)
			return AppServer.refused("no such record");
		JsonArray comments = new JsonArray();
		for (JsonObject comment : NoticeCalls.page(array(record, "comments"), request, comment -> true))
			comments.add(comment);
		return AppServer.list(comments);
	}

	private JsonObject comment(JsonObject request) {
		JsonObject record = server.find("growth_records", "record_id", AppServer.text(request, "record_id"));
		if (record == null)
			return AppServer.refused("no such record");
		JsonObject comment = new JsonObject();
		comment.addProperty("comm_id", server.new_id());
		comment.add("comm_user_id", request.get("user_id"));
		comment.addProperty("comm_user_name", AppServer.text(server.find("users", "userId", AppServer.text(request, "user_id")), "userNickName"));
		comment.add("comm_content", request.get("comm_content"));
		comment.addProperty("comm_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		array(record, "comments").add(comment);
		push(record, request, "评论了");
		return AppServer.done();
	}

	private JsonObject delete_comment(JsonObject request) {
		String user_id = AppServer.text(request, "user_id");
		for (JsonElement row : server.section("growth_records")) {
			JsonObject record = row.getAsJsonObject();
			for (JsonElement comment : array(record, "comments")) {
				if (!AppServer.text(comment.getAsJsonObject(), "comm_id").equals(AppServer.text(request, "comment_id")))
					continue;
				if (!user_id.equals(AppServer.text(comment.getAsJsonObject(), "comm_user_id")) && !owns(record, user_id))
					return result("[-1]");
				array(record, "comments").remove(comment);
				return result("[1]");
			}
		}
		return result("[-1]");
	}

	private JsonObject praises(JsonObject request) {
		JsonObject record = server.find("growth_records", "record_id", AppServer.text(request, "record_id"));
		if (record == null)
			return AppServer.refused("no such record");
		JsonArray praises = new JsonArray();
		for (JsonElement user_id : array(record, "praises")) {
			JsonObject praise = new JsonObject();
			praise.addProperty("user_nick_name", AppServer.text(server.find("users", "userId", user_id.getAsString()), "userNickName"));
			praises.add(praise);
		}
		JsonObject answer = AppServer.list(praises);
		answer.addProperty("is_praised", array(record, "praises").contains(request.get("user_id")) ? "1" : "0");
		return answer;
	}

	private JsonObject praise(JsonObject request, boolean praised) {
		JsonObject record = server.find("growth_records", "record_id", AppServer.text(request, "record_id"));
		if (record == null || array(record, "praises").contains(request.get("user_id")) == praised)
			return AppServer.refused("not changed");
		if (praised) {
			array(record, "praises").add(request.get("user_id"));
			push(record, request, "赞了");
		} else
			array(record, "praises").remove(request.get("user_id"));
		return AppServer.done();
	}

	/** "[2]" when the share earned points, "[1]" when this record's share had earned them already. */
	private JsonObject add_integral(JsonObject request) {
		JsonObject answer = AppServer.done();
		for (JsonElement row : server.section("points")) {
			JsonObject earned = row.getAsJsonObject();
			if (AppServer.text(earned, "user_id").equals(AppServer.text(request, "user_id"))
					&& AppServer.text(earned, "id").equals(AppServer.text(request, "id"))
					&& AppServer.text(earned, "reason").equals(AppServer.text(request, "reason"))) {
				answer.addProperty("return_code", "[1]");
				return answer;
			}
		}
		JsonObject earned = new JsonObject();
		for (String key : new String[] { "user_id", "id", "reason" })
			earned.add(key, request.get(key));
		earned.addProperty("points", SHARE_POINTS);
		server.section("points").add(earned);
		answer.addProperty("return_code", "[2]");
		return answer;
	}
}
