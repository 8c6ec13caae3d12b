package com.dravitix.lovebabies.commons;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dravitix.lovebabies.activitys.ActivityNotifiedViewGrowthInfo;
import com.dravitix.lovebabies.activitys.ActivityNotifiedViewNoticeDetail;
import com.dravitix.lovebabies.activitys.ActivityNotifiedYmzsDetails;
import com.dravitix.lovebabies.broadcasts.activity_message_click;

import com.dravitix.lovebabies.databases.dbs_interaction_message;
import com.dravitix.lovebabies.databases.table_interaction_message;
import com.dravitix.lovebabies.threads.thread_interaction_get_contacts_when_receive_message;
import com.dravitix.lovebabies.threads.thread_receive_notify_message;
import com.dravitix.lovebaobei.activitys.ActivityLogin_;
import com.dravitix.lovebaobei.activitys.ActivityMain_;
import com.dravitix.lovebaobei.constants.Constants;
import com.example.loveBaby.R;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * The chat connection of the signed-in user, on the chat server at the app server's host (port
 * 5222, domain "lovebaby"; a user's chat name is their user id). A chat message that arrives is
 * stored and handed to thread_interaction_get_contacts_when_receive_message; a push, a message from
 * the server's system account (subject the title, properties notify_type and the id its screen
 * needs), goes to the message box and the status bar.
 */
public class utils_xmpp_client {

	public static final String DOMAIN = "lovebaby";
	public static final int PORT = 5222;
	/**
	 * Messages from this account are pushes. They go to the status bar and are never stored as
	 * chat.
	 */
	public static final String SYSTEM_USER = "system";
	/** What a message's text starts with, by message_type: 1 text, 2 picture, 3 voice. */
	public static final String[] TYPE_MARKS = { "", "", "[图片] ", "[语音] " };

	/**
	 * One client per process, so only one connection and one listener exist at a time.
	 */
	private static utils_xmpp_client instance = null;

	private XMPPConnection connection = null;
	private MChatManager chat_manager = null;
	private Context context = null;
	private String user_id = null;
	/**
	 * Raised once per push, so the first push gets id 1. It starts again from 0 when the process
	 * restarts.
	 */
	private int notification_id = 0;

	public static synchronized utils_xmpp_client getInstance() {
		if (instance == null)
			instance = new utils_xmpp_client();
		return instance;
	}

	/** Signs in (again) as the user; false when the chat server cannot be reached or refuses. */
	public synchronized boolean login(Context context, String user_id, String password) {
		// Closes any earlier connection first, so a second sign-in does not leave two listeners
		// storing each message twice.
		logout();
		// The application context, because it lives longer than the screen that called login and
		// is used later from the listener.
		this.context = context.getApplicationContext();
		this.user_id = user_id;
		try {
			// The chat server is the host part of the app server's URL. The resource is
			// "lovebaby".
			connection = connect(URI.create(Constants.new_interface_url).getHost(), user_id, password, "lovebaby");
			chat_manager = new MChatManager(connection.getChatManager());
			connection.addPacketListener(new PacketListener() {
				@Override
				public void processPacket(Packet packet) {
					// The filter lets through only chat messages, so this cast always holds.
					f_receive((Message) packet);
				}
			}, new MessageTypeFilter(Message.Type.chat));
			// available only now, so that the messages kept while signed out come to the listener
			connection.sendPacket(new Presence(Presence.Type.available));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// After a failure, connection is null again, so get_all_friends_entries returns an
			// empty list.
			logout();
			return false;
		}
	}

	/**
	 * A connection to the chat server, signed in and not yet shown available. Smack negotiates TLS
	 * after connect() returns and learns the sign-in mechanisms only then, so they are waited for; and
	 * as it now and then loses the stream's restart over TLS, it is tried up to three times.
	 */
	public static XMPPConnection connect(String host, String user_id, String password, String resource) throws Exception {
		// There is no loop condition. The loop returns on success or throws on the third
		// XMPPException; any other exception leaves at once.
		for (int attempt = 1;; attempt++) {
			ConnectionConfiguration config = new ConnectionConfiguration(host, PORT, DOMAIN);
			config.setReconnectionAllowed(true);
			// Presence is sent by login() only after the listener is added.
			config.setSendPresence(false);
			XMPPConnection connection = new XMPPConnection(config);
			try {
				connection.connect();
				// Waits at most 100 × 50 ms = 5 s for the mechanisms. Login is tried even if they
				// never arrive.
				for (int i = 0; i < 100 && !connection.getSASLAuthentication().hasNonAnonymousAuthentication(); i++)
					Thread.sleep(50);
				connection.login(user_id, password, resource);
				return connection;
			} catch (XMPPException e) {
				// Closes the failed socket before the next attempt.
				connection.disconnect();
				if (attempt == 3)
					throw e;
			}
		}
	}

	public synchronized void logout() {
		if (connection != null)
			connection.disconnect();
		connection = null;
		// The kept chats belong to the connection just closed.
		MChatManager.mJIDChats.clear();
	}

	/** The signed-in user's contacts. */
	public List<RosterEntry> get_all_friends_entries() {
		// Always a new list, and empty when signed out, so callers may change it.
		return connection == null ? new ArrayList<RosterEntry>() : new ArrayList<RosterEntry>(connection.getRoster().getEntries());
	}

	/** Sends the text to the user; the message's id when sent, "" when not. */
	public String send_message(String receiver, String content) {
		try {
			// Before login chat_manager is null. The resulting exception is caught and "" is
			// returned.
			Chat chat = chat_manager.createChat(receiver + "@" + DOMAIN, null);
			Message message = new Message(receiver + "@" + DOMAIN, Message.Type.chat);
			message.setBody(content);
			chat.sendMessage(message);
			return message.getPacketID();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private void f_receive(Message packet) {
		// A message without a body is dropped.
		if (packet.getBody() == null)
			return;
		if (packet.getFrom().startsWith(SYSTEM_USER + "@")) {
			f_push(packet);
			return;
		}
		table_interaction_message message = new table_interaction_message();
		// The sender's user id is the part before "@". For example, "1024@lovebaby/lovebaby" gives
		// "1024".
		message.setMessage_sender(packet.getFrom().split("@")[0]);
		message.setMessage_receiver(user_id);
		message.setMessage_content(packet.getBody());
		// Type 1 unless the body starts with a mark. The loop starts at 2 because marks 0 and 1
		// are empty and would match every body. For example, "[图片] a.jpg" is stored as "2".
		message.setMessage_type("1");
		for (int type = 2; type < TYPE_MARKS.length; type++) {
			if (packet.getBody().startsWith(TYPE_MARKS[type]))
				message.setMessage_type(String.valueOf(type));
		}
		// Local time of arrival, not of sending.
		message.setMessage_occurrence_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		message.setOwner_user_id(user_id);
		message.setIs_read("0");
		new dbs_interaction_message(context).do_insert_data(message);
		new thread_interaction_get_contacts_when_receive_message(context, message).start();
	}

	/** Types 1 (vaccination), 2 (notice) and 4 (growth record) open their screen, others the main screen. */
	private void f_push(Message packet) {
		// A missing notify_type gives null, which falls through to the main screen.
		String type = (String) packet.getProperty("notify_type");
		new thread_receive_notify_message(context, packet.getSubject(), packet.getBody(), type).start();
		Intent real_intent = new Intent(context, ActivityMain_.class);
		if ("1".equals(type))
			real_intent = new Intent(context, ActivityNotifiedYmzsDetails.class).putExtra("jl_id", (String) packet.getProperty("jl_id"));
		else if ("2".equals(type))
			real_intent = new Intent(context, ActivityNotifiedViewNoticeDetail.class).putExtra("notice_id", (String) packet.getProperty("notice_id"));
		else if ("4".equals(type))
			real_intent = new Intent(context, ActivityNotifiedViewGrowthInfo.class).putExtra("record_id", (String) packet.getProperty("record_id"));
		// The click goes to activity_message_click, which receives both the screen to open and the
		// login screen.
		Intent click = new Intent(context, activity_message_click.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra("realIntent", real_intent).putExtra("logoIntent", new Intent(context, ActivityLogin_.class));
		// The id is also the PendingIntent's request code. Intents that differ only in extras
		// would otherwise share one PendingIntent, and FLAG_UPDATE_CURRENT would overwrite the
		// earlier push's extras.
		int id = ++notification_id;
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true)
				.setContentTitle(packet.getSubject()).setContentText(packet.getBody())
				.setContentIntent(PendingIntent.getActivity(context, id, click, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		// Notification channels exist from API 26 on. Creating "push" again when it already exists
		// is allowed.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel("push", context.getString(R.string.title_notify_message_box),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId("push");
		}
		manager.notify(id, builder.build());
	}
}
