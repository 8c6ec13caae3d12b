/*
 * Part of the app server's stand-in (see AppServer): the babies, vaccination reminders and push
 * settings calls, over the store's sections "babies", "vaccines" (the knowledge base),
 * "vaccine_records" (each baby's schedule), "vacc_settings" and "notify_settings".
 */
package lovebaby.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class VaccineCalls {

	private final AppServer server;

	VaccineCalls(AppServer server) {
		this.server = server;
	}

	void register(Map<String, AppServer.Call> calls) {
		calls.put("ios_interface_app_get_my_baby", this::my_babies);
		calls.put("ios_interface_app_modify_baby", this::modify_baby);
		calls.put("ios_interface_app_get_ymtx_jl_by_baby", this::records);
		calls.put("ios_interface_app_get_vacc_by_month", this::vaccines_by_month);
		calls.put("ios_interface_app_set_vacc_by_array", this::set_vaccines);
		calls.put("ios_interface_app_get_ymtx_ymzs", this::knowledge);
		calls.put("ios_interface_app_set_vaccine_time", this::set_vaccine_time);
		calls.put("ios_interface_app_get_ymtx_jl_detail_by_id", this::record_detail);
		calls.put("ios_interface_app_get_vacc_time_setting", this::time_setting);
		calls.put("ios_interface_app_set_vacc_time_setting", this::set_time_setting);
		calls.put("ios_interface_notify_set_get_setting", this::notify_settings);
		calls.put("ios_interface_notify_set_set_setting", this::set_notify_setting);
	}

	private static JsonObject return_code(String text) {
		JsonObject answer = AppServer.done();
		answer.addProperty("return_code", text);
		return answer;
	}

	private JsonObject my_babies(JsonObject request) {
		JsonArray babies = new JsonArray();
		for (JsonElement baby : server.section("babies")) {
			if (AppServer.text(baby.getAsJsonObject(), "user_id").equals(AppServer.text(request, "user_id")))
				babies.add(baby);
		}
		return AppServer.list(babies);
	}

	/** A new baby gets every vaccine of the schedule, each dated from the birthday. */
	private JsonObject modify_baby(JsonObject request) {
		String baby_id = AppServer.text(request, "baby_id");
		JsonObject baby = server.find("babies", "baby_id", baby_id);
		if (baby == null) {
			baby = new JsonObject();
			baby_id = server.new_id();
			baby.addProperty("baby_id", baby_id);
			baby.addProperty("user_id", AppServer.text(request, "user_id"));
			baby.addProperty("baby_pic", "");
			server.section("babies").add(baby);
			for (JsonElement vaccine : server.section("vaccines"))
				add_record(baby_id, vaccine.getAsJsonObject(), AppServer.text(request, "birthday"));
		}
		baby.addProperty("baby_name", AppServer.text(request, "baby_name"));
		baby.addProperty("birthday", AppServer.text(request, "birthday"));
		if (request.has("file"))
			baby.add("baby_pic", request.get("file"));
		return return_code(AppServer.DONE);
	}

	private void add_record(String baby_id, JsonObject vaccine, String birthday) {
		JsonObject record = new JsonObject();
		record.addProperty("jl_id", server.new_id());
		record.addProperty("baby_id", baby_id);
		record.addProperty("vaccine_id", AppServer.text(vaccine, "vaccine_id"));
		record.addProperty("vaccine_send_time", due_date(birthday, Integer.parseInt(AppServer.text(vaccine, "vaccine_month_start"))));
		record.addProperty("is_vaccinated", "0");
		record.addProperty("is_updated", "0");
		server.section("vaccine_records").add(record);
	}

	private static String due_date(String birthday, int months) {
		try {
			Calendar day = Calendar.getInstance();
			day.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
			day.add(Calendar.MONTH, months);
			return new SimpleDateFormat("yyyy-M-d").format(day.getTime());
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private List<JsonObject> baby_records(String baby_id) {
		List<JsonObject> records = new ArrayList<JsonObject>();
		for (JsonElement record : server.section("vaccine_records")) {
			if (AppServer.text(record.getAsJsonObject(), "baby_id").equals(baby_id))
				records.add(record.getAsJsonObject());
		}
		return records;
	}

	/** The record joined with its vaccine's name, month and age; the first not vaccinated is the next one. */
	private JsonObject records(JsonObject request) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject record : baby_records(AppServer.text(request, "baby_id"))) {
			JsonObject vaccine = server.find("vaccines", "vaccine_id", AppServer.text(record, "vaccine_id"));
			JsonObject row = record.deepCopy();
			for (String key : new String[] { "vaccine_name", "vaccine_month_start", "vaccine_age" })
				row.add(key, vaccine.get(key));
			rows.add(row);
		}
		rows.sort(Comparator.comparingInt((JsonObject row) -> Integer.parseInt(AppServer.text(row, "vaccine_month_start")))
				.thenComparingInt(row -> Integer.parseInt(AppServer.text(row, "vaccine_id"))));
		JsonArray list = new JsonArray();
		boolean next_found = false;
		for (JsonObject row : rows) {
			boolean next = !next_found && !"1".equals(AppServer.text(row, "is_vaccinated"));
			next_found |= next;
			row.addProperty("is_next_vaccine", next ? "1" : "0");
			list.add(row);
		}
		return AppServer.list(list);
	}

	private JsonObject vaccines_by_month(JsonObject request) {
		String baby_id = AppServer.text(request, "baby_id");
		JsonArray list = new JsonArray();
		for (JsonElement element : server.section("vaccines")) {
			JsonObject vaccine = element.getAsJsonObject();
			if (!AppServer.text(vaccine, "vaccine_month_start").equals(AppServer.text(request, "month")))
				continue;
			JsonObject row = new JsonObject();
			row.addProperty("baby_id", baby_id);
			row.add("vaccine_id", vaccine.get("vaccine_id"));
			row.add("vaccine_name", vaccine.get("vaccine_name"));
			row.addProperty("is_checked", record(baby_id, AppServer.text(vaccine, "vaccine_id")) == null ? "0" : "1");
			list.add(row);
		}
		return AppServer.list(list);
	}

	private JsonObject record(String baby_id, String vaccine_id) {
		for (JsonObject record : baby_records(baby_id)) {
			if (AppServer.text(record, "vaccine_id").equals(vaccine_id))
				return record;
		}
		return null;
	}

	private JsonObject set_vaccines(JsonObject request) {
		String baby_id = AppServer.text(request, "baby_id");
		JsonObject baby = server.find("babies", "baby_id", baby_id);
		if (request.has("add_vaccine_id")) {
			for (JsonElement vaccine_id : request.getAsJsonArray("add_vaccine_id")) {
				if (record(baby_id, vaccine_id.getAsString()) == null)
					add_record(baby_id, server.find("vaccines", "vaccine_id", vaccine_id.getAsString()), AppServer.text(baby, "birthday"));
			}
		}
		if (request.has("del_vaccine_id")) {
			for (JsonElement vaccine_id : request.getAsJsonArray("del_vaccine_id"))
				server.section("vaccine_records").remove(record(baby_id, vaccine_id.getAsString()));
		}
		return return_code(AppServer.DONE);
	}

	private JsonObject knowledge(JsonObject request) {
		JsonArray list = new JsonArray();
		for (JsonElement vaccine : server.section("vaccines"))
			list.add(vaccine);
		return AppServer.list(list);
	}

	private JsonObject set_vaccine_time(JsonObject request) {
		JsonObject record = record(AppServer.text(request, "baby_id"), AppServer.text(request, "vaccine_id"));
		if (record == null)
			return return_code("no such vaccination record");
		record.addProperty("vaccine_send_time", AppServer.text(request, "time"));
		record.addProperty("is_vaccinated", AppServer.text(request, "vaccinated"));
		record.addProperty("is_updated", "1");
		return return_code(AppServer.DONE);
	}

	private JsonObject record_detail(JsonObject request) {
		JsonObject record = server.find("vaccine_records", "jl_id", AppServer.text(request, "id"));
		if (record == null)
			return AppServer.refused("no such vaccination record");
		JsonObject vaccine = server.find("vaccines", "vaccine_id", AppServer.text(record, "vaccine_id"));
		JsonObject item = new JsonObject();
		item.add("baby_id", record.get("baby_id"));
		item.add("vaccine_id", record.get("vaccine_id"));
		item.add("vaccine_send_time", record.get("vaccine_send_time"));
		item.add("is_vaccine", record.get("is_vaccinated"));
		item.add("vaccine_knowledge", vaccine.get("vaccine_knowledge"));
		item.add("vaccine_attention", vaccine.get("vaccine_attention"));
		item.add("vaccine_introduce", vaccine.get("vaccine_dissease"));
		item.add("birthday", server.find("babies", "baby_id", AppServer.text(record, "baby_id")).get("birthday"));
		JsonObject answer = AppServer.done();
		answer.add("item", item);
		return answer;
	}

	/** A user who has set nothing has no settings item. */
	private JsonObject time_setting(JsonObject request) {
		JsonObject answer = AppServer.done();
		answer.add("settting_item", server.find("vacc_settings", "user_id", AppServer.text(request, "user_id")));
		return answer;
	}

	private JsonObject set_time_setting(JsonObject request) {
		JsonObject setting = server.find("vacc_settings", "user_id", AppServer.text(request, "user_id"));
		if (setting == null) {
			setting = new JsonObject();
			setting.add("user_id", request.get("user_id"));
			server.section("vacc_settings").add(setting);
		}
		setting.add("is_receive", request.get("is_receive"));
		setting.add("morning", request.get("morning"));
		return AppServer.done();
	}

	private JsonObject notify_settings(JsonObject request) {
		JsonArray list = new JsonArray();
		for (JsonElement row : server.section("notify_settings")) {
			if (AppServer.text(row.getAsJsonObject(), "user_id").equals(AppServer.text(request, "user_id")))
				list.add(row);
		}
		return AppServer.list(list);
	}

	private JsonObject set_notify_setting(JsonObject request) {
		for (JsonElement row : server.section("notify_settings")) {
			JsonObject setting = row.getAsJsonObject();
			if (AppServer.text(setting, "user_id").equals(AppServer.text(request, "user_id"))
					&& AppServer.text(setting, "ptype_id").equals(AppServer.text(request, "ptype_id"))) {
				setting.add("push_set", request.get("push_set"));
				return AppServer.done();
			}
		}
		JsonObject setting = new JsonObject();
		for (String key : new String[] { "user_id", "ptype_id", "push_set" })
			setting.add(key, request.get(key));
		server.section("notify_settings").add(setting);
		return AppServer.done();
	}
}
