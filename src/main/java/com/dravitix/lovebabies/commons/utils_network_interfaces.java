/*
 * Each public method names one gateway function with its request and response types and hands off
 * to call for a JSON post or to upload for a multipart post with files. Both build the body with
 * fields and turn the reply into the typed response with answer. Every failure on the way,
 * transport, parsing or a refused code, ends as null, so callers must test for null and cannot
 * tell the causes apart. Each call waits for the reply, as the HTTP helper returns it directly.
 */
package com.dravitix.lovebabies.commons;

import com.dravitix.lovebabies.structures.*;
import com.dravitix.lovebaobei.common.BaseRequestParams;
import com.dravitix.lovebaobei.constants.Constants;
import com.dravitix.lovebaobei.http.HttpReturn;
import com.dravitix.lovebaobei.http.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app server's calls, all through the JSON gateway (Constants.new_interface_url): the funId is
 * the method's name, the request's fields go as JSON fields, and the answer's fields fill the
 * response by name. Null when the call fails or the server refuses it (reCode other than "000").
 */
public class utils_network_interfaces {

	/**
	 * One Gson serves both ways, requests to JSON trees and replies to response types; Gson
	 * instances may be shared across threads.
	 */
	private static final Gson gson = new Gson();

	/** The request's fields with the gateway's own: osChannelNo, funId, requestId and md5Value. */
	private static JsonObject fields(String fun_id, Object req) throws JSONException {
		// Gson leaves out null fields by default, so unset request fields are not sent; a null
		// request, as in the no-argument calls, starts from an empty object.
		JsonObject fields = req == null ? new JsonObject() : gson.toJsonTree(req).getAsJsonObject();
		JSONObject base = BaseRequestParams.getBaseRequestJsonParams(fun_id);
		// Copied last, so these four replace any same-named request field; a key missing from the
		// base params makes getString throw a JSONException, which call and upload turn into null.
		for (String key : new String[] { "osChannelNo", "funId", "requestId", "md5Value" })
			fields.addProperty(key, base.getString(key));
		return fields;
	}

	/**
	 * Posts the built fields as a JSON body to the gateway; resp_class is the type answer fills.
	 */
	private <T> T call(String fun_id, Object req, Class<T> resp_class) {
		try {
			// The Gson tree goes through its string form into an org.json JSONObject, the type the
			// HTTP helper takes.
			return answer(HttpUtils.commonPostRequest(new HttpReturn(), new JSONObject(fields(fun_id, req).toString()),
					Constants.new_interface_url), resp_class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The same call as a multipart post, with each file (paths joined by commas) under the part "file". */
	private <T> T upload(String fun_id, Object req, String file_path, Class<T> resp_class) {
		try {
			// A map keeps one value per key, so each field becomes exactly one text part.
			Map<String, String> parts = new HashMap<String, String>();
			// Parts are flat strings, so a request field that is a nested object or array makes
			// getAsString throw and the upload returns null.
			for (Map.Entry<String, JsonElement> field : fields(fun_id, req).entrySet())
				parts.put(field.getKey(), field.getValue().getAsString());
			List<String> files = new ArrayList<String>();
			// e.g. "a.jpg,b.jpg" gives two files, both under the part name "file"; split drops
			// trailing empty pieces, and a null path throws and ends as null.
			for (String path : file_path.split(","))
				files.add(path);
			return answer(HttpUtils.commonPostRequest(parts, files, "file", Constants.new_interface_url), resp_class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Three gates in order: the transport code, then reCode, then mapping by name.
	 */
	private static <T> T answer(HttpReturn back, Class<T> resp_class) {
		// A transport result other than OK skips parsing, since the body need not be JSON then.
		if (back.resultCode != HttpReturn.OK)
			return null;
		// A body that is not a JSON object throws here; answer runs inside the try of call or
		// upload, so that too ends as null.
		JsonObject answer = JsonParser.parseString(back.returnString).getAsJsonObject();
		// A reply without reCode counts as refused, the same as any code other than "000".
		if (!answer.has("reCode") || !"000".equals(answer.get("reCode").getAsString()))
			return null;
		// The whole reply, reCode included, maps onto the response type by field name; fields the
		// type lacks are ignored and fields the reply lacks keep their defaults.
		return gson.fromJson(answer, resp_class);
	}

	/** The address of a file that the app server keeps under the path it gave (an update, a chat's picture or voice). */
	public static String f_file_url(String path) {
		// Cuts the gateway address after its first "/lovebaby/": one ending "/lovebaby/x/y"
		// becomes one ending "/lovebaby/", then path is appended. An address without that segment
		// stays whole and path joins straight on.
		return Constants.new_interface_url.replaceFirst("/lovebaby/.*", "/lovebaby/") + path;
	}

	public interface_app_get_my_baby_resp ios_interface_app_get_my_baby(interface_app_get_my_baby_req req) {
		// A thin wrapper like most below: the funId string, the request, and the class the reply
		// maps onto.
		return call("ios_interface_app_get_my_baby", req, interface_app_get_my_baby_resp.class);
	}

	/** Adds a baby when req has no baby_id, else changes it; with an upload_path its picture goes along. */
	public interface_app_add_and_set_my_baby_resp ios_interface_app_modify_baby(interface_app_add_and_set_my_baby_req req,
			String upload_path) {
		// A null or empty upload_path sends plain JSON, so an edit without a new picture needs no
		// files.
		if (upload_path == null || upload_path.length() == 0)
			return call("ios_interface_app_modify_baby", req, interface_app_add_and_set_my_baby_resp.class);
		return upload("ios_interface_app_modify_baby", req, upload_path, interface_app_add_and_set_my_baby_resp.class);
	}

	public interface_app_get_ymtx_jl_resp ios_interface_app_get_ymtx_jl_by_baby(interface_app_get_ymtx_jl_req req) {
		return call("ios_interface_app_get_ymtx_jl_by_baby", req, interface_app_get_ymtx_jl_resp.class);
	}

	public interface_app_get_vacc_by_month_resp ios_interface_app_get_vacc_by_month(interface_app_get_vacc_by_month_req req) {
		return call("ios_interface_app_get_vacc_by_month", req, interface_app_get_vacc_by_month_resp.class);
	}

	public interface_app_set_vacc_by_array_resp ios_interface_app_set_vacc_by_array(interface_app_set_vacc_by_array_req req) {
		return call("ios_interface_app_set_vacc_by_array", req, interface_app_set_vacc_by_array_resp.class);
	}

	public interface_app_get_vacc_time_setting_resp ios_interface_app_get_vacc_time_setting(interface_app_get_vacc_time_setting_req req) {
		return call("ios_interface_app_get_vacc_time_setting", req, interface_app_get_vacc_time_setting_resp.class);
	}

	public interface_app_set_vacc_time_setting_resp ios_interface_app_set_vacc_time_setting(interface_app_set_vacc_time_setting_req req) {
		return call("ios_interface_app_set_vacc_time_setting", req, interface_app_set_vacc_time_setting_resp.class);
	}

	public interface_app_get_ymtx_ymzs_resp ios_interface_app_get_ymtx_ymzs() {
		// No request object: the body carries only the four gateway fields.
		return call("ios_interface_app_get_ymtx_ymzs", null, interface_app_get_ymtx_ymzs_resp.class);
	}

	public interface_app_set_ymtx_vacc_time_resp ios_interface_app_set_vaccine_time(interface_app_set_ymtx_vacc_time_req req) {
		return call("ios_interface_app_set_vaccine_time", req, interface_app_set_ymtx_vacc_time_resp.class);
	}

	public interface_app_get_ymtx_jl_detail_resp ios_interface_app_get_ymtx_jl_detail_by_id(interface_app_get_ymtx_jl_detail_req req) {
		return call("ios_interface_app_get_ymtx_jl_detail_by_id", req, interface_app_get_ymtx_jl_detail_resp.class);
	}

	public interface_app_get_notify_settings_resp ios_interface_notify_set_get_setting(interface_app_get_notify_settings_req req) {
		return call("ios_interface_notify_set_get_setting", req, interface_app_get_notify_settings_resp.class);
	}

	public interface_app_set_notify_settings_resp ios_interface_notify_set_set_setting(interface_app_set_notify_settings_req req) {
		return call("ios_interface_notify_set_set_setting", req, interface_app_set_notify_settings_resp.class);
	}

	public interface_app_get_healthdoc_byuser_resp ios_interface_app_get_healthdoc_byuser(interface_app_get_healthdoc_byuser_req req) {
		return call("ios_interface_app_get_healthdoc_byuser", req, interface_app_get_healthdoc_byuser_resp.class);
	}

	public interface_app_get_notice_audit_list_resp ios_interface_app_get_notice_audit_list(interface_app_get_notice_audit_list_req req) {
		return call("ios_interface_app_get_notice_audit_list", req, interface_app_get_notice_audit_list_resp.class);
	}

	public interface_app_do_notice_audit_resp ios_interface_app_do_notice_audit(interface_app_do_notice_audit_req req) {
		return call("ios_interface_app_do_notice_audit", req, interface_app_do_notice_audit_resp.class);
	}

	public interface_app_get_notice_history_list_resp ios_interface_app_get_notice_history_list(interface_app_get_notice_history_list_req req) {
		return call("ios_interface_app_get_notice_history_list", req, interface_app_get_notice_history_list_resp.class);
	}

	public interface_app_get_notice_receiver_list_resp ios_interface_app_get_notice_receiver_list_resp(
			interface_app_get_notice_receiver_list_req req) {
		// The funId is this string exactly, suffix included; renaming it changes the function the
		// gateway is asked for.
		return call("ios_interface_app_get_notice_receiver_list_resp", req, interface_app_get_notice_receiver_list_resp.class);
	}

	/** Creates a notice; with an upload_path its picture goes along. */
	public interface_app_create_notice_resp ios_interface_create_notice_resp(interface_app_create_notice_req req, String upload_path) {
		// Same split as the baby edit: no path means a plain JSON post.
		if (upload_path == null || upload_path.length() == 0)
			return call("ios_interface_create_notice_resp", req, interface_app_create_notice_resp.class);
		return upload("ios_interface_create_notice_resp", req, upload_path, interface_app_create_notice_resp.class);
	}

	public interface_app_get_notice_detail_resp ios_interface_app_get_notice_detail(interface_app_get_notice_detail_req req) {
		return call("ios_interface_app_get_notice_detail", req, interface_app_get_notice_detail_resp.class);
	}

	public interface_app_get_notice_comment_list_resp ios_interface_app_get_notice_comment(interface_app_get_notice_comment_list_req req) {
		return call("ios_interface_app_get_notice_comment", req, interface_app_get_notice_comment_list_resp.class);
	}

	public interface_app_get_notice_praise_list_resp ios_interface_app_get_notice_praise(interface_app_get_notice_praise_list_req req) {
		return call("ios_interface_app_get_notice_praise", req, interface_app_get_notice_praise_list_resp.class);
	}

	public interface_app_set_notice_praise_resp ios_interface_app_set_notice_praise(interface_app_set_notice_praise_req req) {
		return call("ios_interface_app_set_notice_praise", req, interface_app_set_notice_praise_resp.class);
	}

	public interface_app_unset_notice_praise_resp ios_interface_app_unset_notice_praise(interface_app_unset_notice_praise_req req) {
		return call("ios_interface_app_unset_notice_praise", req, interface_app_unset_notice_praise_resp.class);
	}

	public interface_app_create_notice_comment_resp ios_interface_app_create_notice_comment(interface_app_create_notice_comment_req req) {
		return call("ios_interface_app_create_notice_comment", req, interface_app_create_notice_comment_resp.class);
	}

	public interface_app_delete_notice_comment_resp ios_interface_app_delete_notice_comment(interface_app_delete_notice_comment_req req) {
		return call("ios_interface_app_delete_notice_comment", req, interface_app_delete_notice_comment_resp.class);
	}

	public interface_app_get_news_resp ios_interface_app_get_news(interface_app_get_news_req req) {
		return call("ios_interface_app_get_news", req, interface_app_get_news_resp.class);
	}

	public interface_app_get_news_detail_resp ios_interface_app_get_news_detail(interface_app_get_news_detail_req req) {
		return call("ios_interface_app_get_news_detail", req, interface_app_get_news_detail_resp.class);
	}

	public interface_app_add_feedback_resp ios_interface_app_add_feedback(interface_app_add_feedback_req req) {
		return call("ios_interface_app_add_feedback", req, interface_app_add_feedback_resp.class);
	}

	public interface_app_delete_baby_relations_resp interface_app_delete_baby_relations(interface_app_delete_baby_relations_req req) {
		// The funId goes out exactly as written, with no prefix added, so these strings without
		// "ios_" must stay as they are.
		return call("interface_app_delete_baby_relations", req, interface_app_delete_baby_relations_resp.class);
	}

	public interface_app_delete_baby_resp interface_app_delete_baby(interface_app_delete_baby_req req) {
		return call("interface_app_delete_baby", req, interface_app_delete_baby_resp.class);
	}

	public interface_app_get_my_care_baby_resp ios_interface_app_get_my_care_baby(interface_app_get_my_care_baby_req req) {
		return call("ios_interface_app_get_my_care_baby", req, interface_app_get_my_care_baby_resp.class);
	}

	public interface_app_get_record_rules_resp ios_interface_app_get_record_rules(interface_app_get_record_rules_req req) {
		return call("ios_interface_app_get_record_rules", req, interface_app_get_record_rules_resp.class);
	}

	public interface_app_get_verify_code_resp ios_interface_app_get_verify_code(interface_app_get_verify_code_req req) {
		return call("ios_interface_app_get_verify_code", req, interface_app_get_verify_code_resp.class);
	}

	public interface_app_update_user_detail_resp ios_interface_app_update_user_detail(interface_app_update_user_detail_req req) {
		return call("ios_interface_app_update_user_detail", req, interface_app_update_user_detail_resp.class);
	}

	public interface_app_version_info_resp ios_interface_app_get_version_info() {
		// No request object here either; only the gateway fields go out.
		return call("ios_interface_app_get_version_info", null, interface_app_version_info_resp.class);
	}

	public interface_app_get_single_baby_growth_resp ios_interface_app_get_single_baby_growth(interface_app_get_single_baby_growth_req req) {
		return call("ios_interface_app_get_single_baby_growth", req, interface_app_get_single_baby_growth_resp.class);
	}

	public interface_app_get_baby_growth_comment_resp ios_interface_app_get_baby_growth_comment(interface_app_get_baby_growth_comment_req req) {
		return call("ios_interface_app_get_baby_growth_comment", req, interface_app_get_baby_growth_comment_resp.class);
	}

	public interface_app_add_baby_growth_comment_resp interface_app_add_baby_growth_comment(interface_app_add_baby_growth_comment_req req) {
		return call("interface_app_add_baby_growth_comment", req, interface_app_add_baby_growth_comment_resp.class);
	}

	public interface_app_delete_baby_growth_comment_resp interface_app_delete_baby_growth_comment(interface_app_delete_baby_growth_comment_req req) {
		return call("interface_app_delete_baby_growth_comment", req, interface_app_delete_baby_growth_comment_resp.class);
	}

	public interface_app_praise_baby_growth_resp interface_app_praise_baby_growth(interface_app_praise_baby_growth_req req) {
		return call("interface_app_praise_baby_growth", req, interface_app_praise_baby_growth_resp.class);
	}

	public interface_app_cancel_praise_baby_growth_resp interface_app_cancel_praise_baby_growth(interface_app_cancel_praise_baby_growth_req req) {
		return call("interface_app_cancel_praise_baby_growth", req, interface_app_cancel_praise_baby_growth_resp.class);
	}

	public interface_app_get_baby_growth_praise_resp ios_interface_app_get_baby_growth_praise(interface_app_get_baby_growth_praise_req req) {
		return call("ios_interface_app_get_baby_growth_praise", req, interface_app_get_baby_growth_praise_resp.class);
	}

	public interface_app_delete_baby_growth_resp interface_app_delete_baby_growth(interface_app_delete_baby_growth_req req) {
		return call("interface_app_delete_baby_growth", req, interface_app_delete_baby_growth_resp.class);
	}

	public interface_app_add_integral_resp ios_interface_app_add_integral(interface_app_add_integral_req req) {
		return call("ios_interface_app_add_integral", req, interface_app_add_integral_resp.class);
	}

	/** Posts a growth record with its photos, upload_path being their paths joined by commas. */
	public interface_app_add_baby_growth_resp interface_app_add_baby_growth(interface_app_add_baby_growth_req req, String upload_path) {
		// With no photos the record goes as plain JSON; otherwise each comma-separated path
		// becomes one "file" part.
		if (upload_path == null || upload_path.length() == 0)
			return call("interface_app_add_baby_growth", req, interface_app_add_baby_growth_resp.class);
		return upload("interface_app_add_baby_growth", req, upload_path, interface_app_add_baby_growth_resp.class);
	}

	public interface_app_get_check_gun_byuser_resp ios_interface_app_get_check_gun_byuser(interface_app_get_check_gun_byuser_req req) {
		return call("ios_interface_app_get_check_gun_byuser", req, interface_app_get_check_gun_byuser_resp.class);
	}

	public interface_app_get_check_baby_list_byuser_resp ios_interface_app_get_baby_code_list_byuser(
			interface_app_get_check_baby_list_byuser_req req) {
		return call("ios_interface_app_get_baby_code_list_byuser", req, interface_app_get_check_baby_list_byuser_resp.class);
	}

	public interface_app_get_baby_by_orcode_resp ios_interface_app_get_baby_byorcode(interface_app_get_baby_by_orcode_req req) {
		return call("ios_interface_app_get_baby_byorcode", req, interface_app_get_baby_by_orcode_resp.class);
	}

	public interface_app_get_check_items_resp ios_interface_app_get_check_items() {
		// No-argument call; only the gateway fields are sent.
		return call("ios_interface_app_get_check_items", null, interface_app_get_check_items_resp.class);
	}

	/** Sends one check result row. */
	public interface_app_submit_check_result_resp ios_interface_app_submit_check_result(com.dravitix.lovebabies.databases.table_check_result row) {
		// The database row is itself the request: each non-null field, under its Java name,
		// becomes a JSON field, so renaming a field of that table class changes what the server
		// receives.
		return call("ios_interface_app_submit_check_result", row, interface_app_submit_check_result_resp.class);
	}

	public interface_app_get_user_image_resp ios_interface_app_get_user_image(interface_app_get_user_image_req req) {
		return call("ios_interface_app_get_user_image", req, interface_app_get_user_image_resp.class);
	}

	public interface_app_upload_file_resp ios_interface_app_upload_chat_image_file(interface_app_upload_file_req req) {
		// The path to send comes from the request; comma-separated paths send several files under
		// "file".
		return upload("ios_interface_app_upload_chat_image_file", req, req.getFile_path(), interface_app_upload_file_resp.class);
	}

	public interface_app_upload_file_resp ios_interface_app_upload_media_file(interface_app_upload_file_req req) {
		return upload("ios_interface_app_upload_media_file", req, req.getFile_path(), interface_app_upload_file_resp.class);
	}

	public interface_app_upload_file_resp ios_interface_app_upload_file(interface_app_upload_file_req req) {
		// Same as the two uploads above under its own funId, with the reply mapped to the same
		// response type.
		return upload("ios_interface_app_upload_file", req, req.getFile_path(), interface_app_upload_file_resp.class);
	}
}
