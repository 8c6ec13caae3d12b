/*
 * Part of the app server's stand-in (see AppServer): the notice calls, over the store's sections
 * "users" (each with its org_name and the auditor of its notices), "orgs" (the tree a sender picks
 * receivers from) and "notices". A new notice waits for its sender's auditor; passing it makes it
 * visible to its receivers, failing it returns it to the sender; each receiver's read flag is kept.
 */
package lovebaby.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class NoticeCalls {

	static final int PAGE = 10;

	private final AppServer server;

	NoticeCalls(AppServer server) {
		this.server = server;
	}

	void register(Map<String, AppServer.Call> calls) {
		calls.put("ios_interface_app_get_notice_receiver_list_resp", this::receivers);
		calls.put("ios_interface_create_notice_resp", this::create);
		calls.put("ios_interface_app_get_notice_audit_list", this::audit_list);
		calls.put("ios_interface_app_do_notice_audit", this::audit);
		calls.put("ios_interface_app_get_notice_history_list", this::history);
	}

	private JsonObject receivers(JsonObject request) {
		JsonObject answer = AppServer.done();
		answer.add("orgs", server.section("orgs"));
		return answer;
	}

	/** The receivers picked as staff ("1") or babies ("2"); a baby's notice goes to its parent. */
	private JsonObject create(JsonObject request) {
		JsonObject sender = server.find("users", "userId", AppServer.text(request, "notice_sender"));
		if (sender == null)
			return AppServer.refused("no such sender");
		JsonArray receivers = new JsonArray();
		for (JsonElement picked : JsonParser.parseString(AppServer.text(request, "notice_receivers")).getAsJsonArray()) {
			JsonObject contact = picked.getAsJsonObject();
			String user_id = AppServer.text(contact, "USER_ID");
			if ("2".equals(AppServer.text(contact, "REMARK")))
				user_id = AppServer.text(server.find("babies", "baby_id", user_id), "user_id");
			JsonObject receiver = new JsonObject();
			receiver.addProperty("user_id", user_id);
			receiver.addProperty("real_name", AppServer.text(contact, "REAL_NAME"));
			receiver.addProperty("is_read", "0");
			receivers.add(receiver);
		}
		JsonObject notice = new JsonObject();
		notice.addProperty("notice_id", server.new_id());
		notice.addProperty("notice_sender", AppServer.text(sender, "userId"));
		notice.addProperty("notice_title", AppServer.text(request, "notice_title"));
		notice.addProperty("notice_content", AppServer.text(request, "notice_content"));
		String picture = AppServer.text(request, "file");
		notice.addProperty("notice_pics", picture == null ? "" : picture);
		notice.addProperty("notice_spics", picture == null ? "" : picture);
		notice.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		String auditer = AppServer.text(sender, "auditor");
		notice.addProperty("auditer", auditer);
		notice.addProperty("audit_result", auditer == null ? "4" : "0");
		notice.addProperty("send_sms", "0");
		notice.add("receivers", receivers);
		server.section("notices").add(notice);
		JsonObject answer = AppServer.done();
		answer.addProperty("result_code", "[1]");
		return answer;
	}

	/** Page page_number of the notices that match, newest first. */
	private List<JsonObject> page(JsonObject request, Predicate<JsonObject> wanted) {
		List<JsonObject> notices = new ArrayList<JsonObject>();
		for (JsonElement row : server.section("notices")) {
			if (wanted.test(row.getAsJsonObject()))
				notices.add(0, row.getAsJsonObject());
		}
		int page = request.get("page_number").getAsInt();
		return notices.subList(Math.min((page - 1) * PAGE, notices.size()), Math.min(page * PAGE, notices.size()));
	}

	/** A notice as the lists show it, with its receivers and whether each has read it. */
	private JsonObject row(JsonObject notice) {
		JsonObject row = new JsonObject();
		for (String key : new String[] { "notice_id", "notice_title", "notice_content", "notice_pics", "notice_spics", "create_time",
				"audit_result", "auditer", "send_sms" })
			row.add(key, notice.get(key));
		JsonObject sender = server.find("users", "userId", AppServer.text(notice, "notice_sender"));
		row.addProperty("creater", AppServer.text(sender, "realName"));
		row.addProperty("create_org", AppServer.text(sender, "org_name"));
		row.addProperty("create_pic", AppServer.text(sender, "userPic"));
		row.addProperty("notice_type", "通知");
		JsonArray users = new JsonArray();
		for (JsonElement receiver : notice.getAsJsonArray("receivers")) {
			JsonObject user = new JsonObject();
			user.add("real_name", receiver.getAsJsonObject().get("real_name"));
			user.add("is_read", receiver.getAsJsonObject().get("is_read"));
			users.add(user);
		}
		row.add("user_list", users);
		return row;
	}

	private JsonObject rows(List<JsonObject> notices) {
		JsonArray rows = new JsonArray();
		for (JsonObject notice : notices)
			rows.add(row(notice));
		JsonObject answer = AppServer.done();
		answer.add("notices", rows);
		return answer;
	}

	/** The notices waiting for this auditor. */
	private JsonObject audit_list(JsonObject request) {
		String auditer = AppServer.text(request, "auditer");
		return rows(page(request, notice -> auditer.equals(AppServer.text(notice, "auditer"))
				&& "0".equals(AppServer.text(notice, "audit_result"))));
	}

	/** "1" passes the notice, "0" returns it to its sender; only its waiting auditor may. */
	private JsonObject audit(JsonObject request) {
		JsonObject notice = server.find("notices", "notice_id", AppServer.text(request, "message_id"));
		JsonObject answer = AppServer.done();
		if (notice == null || !"0".equals(AppServer.text(notice, "audit_result"))
				|| !AppServer.text(notice, "auditer").equals(AppServer.text(request, "user_id"))) {
			answer.addProperty("returnCode", "[0]");
			return answer;
		}
		notice.addProperty("audit_result", "1".equals(AppServer.text(request, "audit_state")) ? "1" : "3");
		answer.addProperty("returnCode", "[1]");
		return answer;
	}

	private JsonObject history(JsonObject request) {
		String user_id = AppServer.text(request, "user_id");
		return rows(page(request, notice -> user_id.equals(AppServer.text(notice, "notice_sender"))));
	}
}
