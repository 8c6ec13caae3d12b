/*
 * Part of the app server's stand-in (see AppServer): the attendance and health document calls, over
 * the store's sections "babies", "attendance" (each row a card swipe pair, dated days_ago days before
 * today) and "health_docs" (the morning checks' results).
 */
package lovebaby.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

class AttendanceCalls {

	static final int HEALTH_DOC_PAGE = 10;

	private final AppServer server;

	AttendanceCalls(AppServer server) {
		this.server = server;
	}

	void register(Map<String, AppServer.Call> calls) {
		calls.put("getAttendenceBabyList", this::babies);
		calls.put("getMonthAttendenceDetail", this::month);
		calls.put("getPageAttendenceList", this::page);
		calls.put("ios_interface_app_get_healthdoc_byuser", this::health_docs);
	}

	/** The user whose login code the request carries, or null. */
	private JsonObject signed_in(JsonObject request) {
		JsonObject user = server.find("users", "userId", AppServer.text(request, "userId"));
		return user != null && AppServer.text(user, "loginCode").equals(AppServer.text(request, "loginCode")) ? user : null;
	}

	private JsonObject babies(JsonObject request) {
		if (signed_in(request) == null)
			return AppServer.refused("请重新登录");
		JsonArray babies = new JsonArray();
		for (JsonElement row : server.section("babies")) {
			JsonObject baby = row.getAsJsonObject();
			if (AppServer.text(baby, "user_id").equals(AppServer.text(request, "userId"))) {
				JsonObject item = card(baby);
				item.addProperty("babySex", Integer.parseInt(AppServer.text(baby, "baby_sex")));
				babies.add(item);
			}
		}
		JsonObject answer = AppServer.done();
		answer.add("babyList", babies);
		return answer;
	}

	private static JsonObject card(JsonObject baby) {
		JsonObject item = new JsonObject();
		item.addProperty("babyId", AppServer.text(baby, "baby_id"));
		item.addProperty("babyName", AppServer.text(baby, "baby_name"));
		item.addProperty("parentId", AppServer.text(baby, "user_id"));
		item.addProperty("orgShortName", AppServer.text(baby, "org_short_name"));
		return item;
	}

	/** The baby's records, newest first, each with its in and out times as the app reads them. */
	private List<JsonObject> records(String baby_id) {
		List<JsonObject> records = new ArrayList<JsonObject>();
		JsonObject baby = server.find("babies", "baby_id", baby_id);
		if (baby == null)
			return records;
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement row : server.section("attendance")) {
			if (baby_id.equals(AppServer.text(row.getAsJsonObject(), "baby_id")))
				rows.add(row.getAsJsonObject());
		}
		rows.sort((a, b) -> a.get("days_ago").getAsInt() - b.get("days_ago").getAsInt());
		for (JsonObject row : rows) {
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_MONTH, -row.get("days_ago").getAsInt());
			String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
			JsonObject record = card(baby);
			record.addProperty("indate", date + " " + AppServer.text(row, "indate") + ":00");
			record.addProperty("outdate", date + " " + AppServer.text(row, "outdate") + ":00");
			records.add(record);
		}
		return records;
	}

	private JsonObject month(JsonObject request) {
		if (signed_in(request) == null)
			return AppServer.refused("请重新登录");
		JsonArray records = new JsonArray();
		for (JsonObject record : records(AppServer.text(request, "babyId"))) {
			if (AppServer.text(record, "indate").startsWith(AppServer.text(request, "searchTime") + "-"))
				records.add(record);
		}
		JsonObject answer = AppServer.done();
		answer.add("timeRecords", records);
		return answer;
	}

	private JsonObject page(JsonObject request) {
		if (signed_in(request) == null)
			return AppServer.refused("请重新登录");
		List<JsonObject> records = records(AppServer.text(request, "babyId"));
		int size = Integer.parseInt(AppServer.text(request, "pageSize"));
		int page = request.get("pageNo").getAsInt();
		JsonArray rows = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(page * size, records.size()); i++)
			rows.add(records.get(i));
		JsonObject answer = AppServer.done();
		answer.addProperty("totalPage", (records.size() + size - 1) / size);
		answer.add("babyList", rows);
		return answer;
	}

	/** The user's health documents, newest first, HEALTH_DOC_PAGE to a page from index 1. */
	private JsonObject health_docs(JsonObject request) {
		List<JsonObject> docs = new ArrayList<JsonObject>();
		for (JsonElement row : server.section("health_docs")) {
			if (AppServer.text(row.getAsJsonObject(), "user_id").equals(AppServer.text(request, "user_id")))
				docs.add(row.getAsJsonObject());
		}
		docs.sort((a, b) -> AppServer.text(b, "check_time").compareTo(AppServer.text(a, "check_time")));
		int index = request.get("index").getAsInt();
		JsonArray page = new JsonArray();
		for (int i = (index - 1) * HEALTH_DOC_PAGE; i < Math.min(index * HEALTH_DOC_PAGE, docs.size()); i++)
			page.add(docs.get(i));
		return AppServer.list(page);
	}
}
