/*
 * Part of the app server's stand-in (see AppServer): the notice calls, over the store's sections
 * "users" (each with its org_name and the auditor of its notices), "orgs" (the tree a sender picks
 * receivers from) and "notices". A new notice waits for its sender's auditor; passing it makes it
 * visible to its receivers and pushes it to them (Pushes), failing it returns it to the sender; each
 * receiver's read flag is kept.
 */
package lovebaby.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
		calls.put("ios_interface_app_get_notice_detail", this::detail);
		calls.put("ios_interface_app_get_notice_praise", this::praises);
		calls.put("ios_interface_app_set_notice_praise", request -> praise(request, true));
		calls.put("ios_interface_app_unset_notice_praise", request -> praise(request, false));
		calls.put("ios_interface_app_get_notice_comment", this::comments);
		calls.put("ios_interface_app_create_notice_comment", this::comment);
		calls.put("ios_interface_app_delete_notice_comment", this::delete_comment);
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
		if (auditer == null)
			push(notice);
		JsonObject answer = AppServer.done();
		answer.addProperty("result_code", "[1]");
		return answer;
	}

	/** Page page_number of the rows that match, newest (last added) first. */
	static List<JsonObject> page(JsonArray rows, JsonObject request, Predicate<JsonObject> wanted) {
		List<JsonObject> matching = new ArrayList<JsonObject>();
		for (JsonElement row : rows) {
			if (wanted.test(row.getAsJsonObject()))
				matching.add(0, row.getAsJsonObject());
		}
		int page = request.get("page_number").getAsInt();
		return matching.subList(Math.min((page - 1) * PAGE, matching.size()), Math.min(page * PAGE, matching.size()));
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
		return rows(page(server.section("notices"), request, notice -> auditer.equals(AppServer.text(notice, "auditer"))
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
		if ("1".equals(AppServer.text(notice, "audit_result")))
			push(notice);
		answer.addProperty("returnCode", "[1]");
		return answer;
	}

	/** The notice pushed to each of its receivers once. */
	private void push(JsonObject notice) {
		Set<String> pushed = new HashSet<String>();
		for (JsonElement receiver : array(notice, "receivers")) {
			String user_id = AppServer.text(receiver.getAsJsonObject(), "user_id");
			if (pushed.add(user_id))
				server.pushes.push(user_id, "40", Pushes.NOTICE, AppServer.text(notice, "notice_title"), AppServer.text(notice, "notice_content"),
						"notice_id", AppServer.text(notice, "notice_id"));
		}
	}

	private JsonObject history(JsonObject request) {
		String user_id = AppServer.text(request, "user_id");
		return rows(page(server.section("notices"), request, notice -> user_id.equals(AppServer.text(notice, "notice_sender"))));
	}

	private static JsonArray array(JsonObject notice, String key) {
		if (!notice.has(key))
			notice.add(key, new JsonArray());
		return notice.getAsJsonArray(key);
	}

	/**
	 * The notice for its sender, its auditor, or a receiver once it has passed (or needs no audit);
	 * a receiver who opens it has read it.
	 */
	private JsonObject visible(String notice_id, String user_id) {
		JsonObject notice = server.find("notices", "notice_id", notice_id);
		if (notice == null)
			return null;
		if (user_id.equals(AppServer.text(notice, "notice_sender")) || user_id.equals(AppServer.text(notice, "auditer")))
			return notice;
		boolean released = "1 2 4".contains(AppServer.text(notice, "audit_result"));
		boolean receiver = false;
		for (JsonElement row : array(notice, "receivers")) {
			if (released && user_id.equals(AppServer.text(row.getAsJsonObject(), "user_id"))) {
				row.getAsJsonObject().addProperty("is_read", "1");
				receiver = true;
			}
		}
		return receiver ? notice : null;
	}

	private JsonObject detail(JsonObject request) {
		JsonObject notice = visible(AppServer.text(request, "notice_id"), AppServer.text(request, "user_id"));
		if (notice == null)
			return AppServer.refused("no such notice");
		JsonObject sender = server.find("users", "userId", AppServer.text(notice, "notice_sender"));
		JsonObject shown = new JsonObject();
		shown.add("notice_sender_id", notice.get("notice_sender"));
		shown.addProperty("notice_sender_name", AppServer.text(sender, "realName"));
		shown.addProperty("notice_sender_icon", AppServer.text(sender, "userPic"));
		shown.add("notice_publish_time", notice.get("create_time"));
		shown.addProperty("notice_org_name", AppServer.text(sender, "org_name"));
		shown.addProperty("notice_type_name", "通知");
		shown.add("notice_title", notice.get("notice_title"));
		shown.add("notice_content", notice.get("notice_content"));
		shown.add("notice_picture_breviary", notice.get("notice_spics"));
		shown.add("notice_picture_detailed", notice.get("notice_pics"));
		shown.addProperty("notice_praise_count", String.valueOf(array(notice, "praises").size()));
		shown.addProperty("notice_comment_count", String.valueOf(array(notice, "comments").size()));
		JsonObject answer = AppServer.done();
		answer.add("notice", shown);
		return answer;
	}

	private JsonObject praises(JsonObject request) {
		JsonObject notice = visible(AppServer.text(request, "notice_id"), AppServer.text(request, "user_id"));
		if (notice == null)
			return AppServer.refused("no such notice");
		JsonArray praises = new JsonArray();
		for (JsonElement user_id : array(notice, "praises")) {
			JsonObject praise = new JsonObject();
			praise.addProperty("praise_user_nike_name", AppServer.text(server.find("users", "userId", user_id.getAsString()), "userNickName"));
			praises.add(praise);
		}
		JsonObject answer = AppServer.done();
		answer.add("praises", praises);
		answer.addProperty("if_praised", array(notice, "praises").contains(request.get("user_id")) ? "1" : "0");
		return answer;
	}

	/** One praise a user: praising twice or taking back what is not there is refused. */
	private JsonObject praise(JsonObject request, boolean praised) {
		JsonObject notice = visible(AppServer.text(request, "notice_id"), AppServer.text(request, "user_id"));
		if (notice == null || array(notice, "praises").contains(request.get("user_id")) == praised)
			return AppServer.refused("not changed");
		if (praised)
			array(notice, "praises").add(request.get("user_id"));
		else
			array(notice, "praises").remove(request.get("user_id"));
		JsonObject answer = AppServer.done();
		answer.addProperty("result_code", "[1]");
		return answer;
	}

	private JsonObject comments(JsonObject request) {
		JsonObject notice = visible(AppServer.text(request, "notice_id"), AppServer.text(request, "user_id"));
		if (notice == null)
			return AppServer.refused("no such notice");
		JsonArray comments = new JsonArray();
		for (JsonObject comment : page(array(notice, "comments"), request, comment -> true))
			comments.add(comment);
		JsonObject answer = AppServer.done();
		answer.add("comments", comments);
		return answer;
	}

	private JsonObject comment(JsonObject request) {
		String user_id = AppServer.text(request, "comment_sender");
		JsonObject notice = visible(AppServer.text(request, "comment_notice_id"), user_id);
		if (notice == null)
			return AppServer.refused("no such notice");
		JsonObject comment = new JsonObject();
		comment.addProperty("comment_id", server.new_id());
		comment.addProperty("comment_sender_id", user_id);
		comment.addProperty("comment_sender_name", AppServer.text(server.find("users", "userId", user_id), "userNickName"));
		comment.add("comment_content", request.get("comment_content"));
		comment.addProperty("comment_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		array(notice, "comments").add(comment);
		JsonObject answer = AppServer.done();
		answer.addProperty("result_code", "[1]");
		return answer;
	}

	/** A comment goes when its sender or the notice's sender deletes it. */
	private JsonObject delete_comment(JsonObject request) {
		String user_id = AppServer.text(request, "user_id");
		for (JsonElement row : server.section("notices")) {
			JsonObject notice = row.getAsJsonObject();
			for (JsonElement comment : array(notice, "comments")) {
				if (!AppServer.text(comment.getAsJsonObject(), "comment_id").equals(AppServer.text(request, "comment_id")))
					continue;
				if (!user_id.equals(AppServer.text(comment.getAsJsonObject(), "comment_sender_id"))
						&& !user_id.equals(AppServer.text(notice, "notice_sender")))
					return AppServer.refused("not yours");
				array(notice, "comments").remove(comment);
				JsonObject answer = AppServer.done();
				answer.addProperty("result_code", "[1]");
				return answer;
			}
		}
		return AppServer.refused("no such comment");
	}
}
