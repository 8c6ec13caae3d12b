/*
 * Part of the app server's stand-in (see AppServer): the chat's side calls, users' nicknames and
 * icons by id, and the pictures and voice sent in a chat, kept under chat/ and served back.
 */
package lovebaby.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

class ChatCalls {

	private final AppServer server;

	ChatCalls(AppServer server) {
		this.server = server;
	}

	void register(Map<String, AppServer.Call> calls) {
		calls.put("ios_interface_app_get_user_image", this::user_images);
		calls.put("ios_interface_app_upload_chat_image_file", this::upload);
		calls.put("ios_interface_app_upload_media_file", this::upload);
		calls.put("ios_interface_app_upload_file", this::upload);
	}

	/** user_id holds ids each followed by a comma. */
	private JsonObject user_images(JsonObject request) {
		JsonArray list = new JsonArray();
		for (String user_id : AppServer.text(request, "user_id").split(",")) {
			JsonObject user = server.find("users", "userId", user_id);
			if (user == null)
				continue;
			JsonObject row = new JsonObject();
			row.add("user_id", user.get("userId"));
			row.add("user_nike_name", user.get("userNickName"));
			row.add("user_icon", user.get("userSpic"));
			list.add(row);
		}
		return AppServer.list(list);
	}

	private JsonObject upload(JsonObject request) {
		String upload = AppServer.text(request, "file");
		if (upload == null || server.find("users", "userId", AppServer.text(request, "user_id")) == null)
			return AppServer.refused("no file");
		String path = "chat/" + upload.substring(upload.lastIndexOf('/') + 1);
		server.uploads.put(path, server.uploads.remove(upload));
		JsonObject answer = AppServer.done();
		answer.addProperty("return_str", AppServer.DONE);
		answer.addProperty("file_name", path);
		return answer;
	}
}
