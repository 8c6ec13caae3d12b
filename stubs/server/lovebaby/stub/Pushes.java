/*
 * Part of the app server's stand-in (see AppServer): the pushes. A push is a chat message from the
 * chat server's "system" account to a user, its subject the title and its properties notify_type
 * and the id that the app's screen for it needs. None is sent of a push type (ptype_id of
 * "notify_settings") that the user switched off, or when the user switched all off ("0"). A
 * vaccination falling due today is pushed to the baby's parent once a day, from the time set in
 * "vacc_settings" and while its receive switch is on.
 */
package lovebaby.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

class Pushes {

	static final String VACCINATION = "1", NOTICE = "2", GROWTH = "4";

	private final AppServer server;
	private final XMPPConnection connection;

	Pushes(AppServer server, String password) throws XMPPException, InterruptedException {
		this.server = server;
		connection = connect(password);
	}

	/**
	 * Smack learns the sign-in mechanisms only once it has negotiated TLS, after connect(), and now
	 * and then loses the stream's restart over TLS: the mechanisms are waited for, three tries.
	 */
	private static XMPPConnection connect(String password) throws XMPPException, InterruptedException {
		for (int attempt = 1;; attempt++) {
			XMPPConnection connection = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", ChatServer.PORT, ChatServer.DOMAIN));
			try {
				connection.connect();
				for (int i = 0; i < 100 && !connection.getSASLAuthentication().hasNonAnonymousAuthentication(); i++)
					Thread.sleep(50);
				connection.login(ChatServer.SYSTEM, password, "server");
				return connection;
			} catch (XMPPException e) {
				connection.disconnect();
				if (attempt == 3)
					throw e;
			}
		}
	}

	void push(String user_id, String ptype_id, String type, String title, String content, String key, String id) {
		for (JsonElement row : server.section("notify_settings")) {
			JsonObject setting = row.getAsJsonObject();
			if (user_id.equals(AppServer.text(setting, "user_id")) && "0".equals(AppServer.text(setting, "push_set"))
					&& (ptype_id.equals(AppServer.text(setting, "ptype_id")) || "0".equals(AppServer.text(setting, "ptype_id"))))
				return;
		}
		Message message = new Message(user_id + "@" + ChatServer.DOMAIN, Message.Type.chat);
		message.setSubject(title);
		message.setBody(content);
		message.setProperty("notify_type", type);
		message.setProperty(key, id);
		connection.sendPacket(message);
	}

	/** Run from time to time: the day's vaccination pushes of each parent whose time has come. */
	void vaccinations(Date now) {
		String today = new SimpleDateFormat("yyyy-M-d").format(now);
		for (JsonElement row : server.section("vacc_settings")) {
			JsonObject setting = row.getAsJsonObject();
			if (!"Y".equals(AppServer.text(setting, "is_receive")) || today.equals(AppServer.text(setting, "pushed_on"))
					|| new SimpleDateFormat("HH:mm:ss").format(now).compareTo(AppServer.text(setting, "morning")) < 0)
				continue;
			setting.addProperty("pushed_on", today);
			for (JsonElement record : server.section("vaccine_records")) {
				JsonObject baby = server.find("babies", "baby_id", AppServer.text(record.getAsJsonObject(), "baby_id"));
				if (today.equals(AppServer.text(record.getAsJsonObject(), "vaccine_send_time"))
						&& !"1".equals(AppServer.text(record.getAsJsonObject(), "is_vaccinated")) && baby != null
						&& AppServer.text(setting, "user_id").equals(AppServer.text(baby, "user_id")))
					push(AppServer.text(setting, "user_id"), "20", VACCINATION, "疫苗提醒",
							AppServer.text(baby, "baby_name") + "今天该接种" + AppServer.text(server.find("vaccines", "vaccine_id",
									AppServer.text(record.getAsJsonObject(), "vaccine_id")), "vaccine_name"),
							"jl_id", AppServer.text(record.getAsJsonObject(), "jl_id"));
			}
		}
	}

	void stop() {
		connection.disconnect();
	}
}
