/*
 * Refreshes the local contacts table from the XMPP roster and, when a received chat message is
 * given, records it as the latest session and broadcasts it. run joins the roster user IDs into
 * one comma-separated string and fetches nicknames and icons for all of them in one network call.
 * For each returned user it deletes and reinserts a contacts row owned by the signed-in user,
 * filling the last session from the newest stored message. The given message then overwrites its
 * sender's last-session fields, and two broadcasts notify the conversation screen and the unread
 * counter. Every SQL value is quoted through escape_sql.
 */
package com.dravitix.lovebabies.threads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.StringUtils;

import com.dravitix.lovebabies.commons.utils_common_tools;
import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.commons.utils_xmpp_client;
import com.dravitix.lovebabies.databases.dbs_interaction_contacts;
import com.dravitix.lovebabies.databases.dbs_interaction_message;
import com.dravitix.lovebabies.databases.table_interaction_contacts;
import com.dravitix.lovebabies.databases.table_interaction_message;
import com.dravitix.lovebabies.databases.table_interaction_user_image;
import com.dravitix.lovebabies.structures.interface_app_get_user_image_req;
import com.dravitix.lovebabies.structures.interface_app_get_user_image_resp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.smack.RosterEntry;

/**
 * 描述：更新好友列表线程实现
 */
public class thread_interaction_get_contacts_when_receive_message extends
		Thread {
	private Context context = null;
	private Message message = null;
	private utils_common_tools tools = new utils_common_tools();
	private utils_network_interfaces network = new utils_network_interfaces();
	private List<RosterEntry> list_roster_entry = null;
	private RosterEntry roster_entry = null;
	private table_interaction_contacts t_interaction_contacts = null;
	private dbs_interaction_contacts dbs = null;
	private dbs_interaction_message db_interaction_message = null;
	/**
	 * An instance lock, so it serializes run only within this one thread object; each construction
	 * creates a new lock.
	 */
	public ReentrantLock lock = new ReentrantLock();
	/**
	 * Read once at construction from shared preferences, it is the owner_user_id for every
	 * contacts row written and every message query made.
	 */
	private String user_id;
	private table_interaction_message t_interaction_message;

	public thread_interaction_get_contacts_when_receive_message(
			Context context,table_interaction_message t_interaction_message) {
		this.context = context;
		this.user_id = PreferencesUtils.getString(context,
				"user_id");
		dbs = new dbs_interaction_contacts(context);
		this.db_interaction_message = new dbs_interaction_message(context);
		// This may be null; run then still saves contacts but skips the last-session update and
		// both broadcasts.
		this.t_interaction_message = t_interaction_message;
	}

	public void run() {
		String user_params = "";
		String user_string = "";
		int i = 0;
		int index = 0;

		try {
			this.lock.lock();

			System.out.println("线程启动了。。。。。。。。。。。。。。");
			
			//获取全部好友条目
			list_roster_entry = utils_xmpp_client.getInstance()
					.get_all_friends_entries();
			// A null roster is treated as empty, so the loop runs zero times, user_params stays
			// empty and no network request is made.
			list_roster_entry = list_roster_entry == null ? new ArrayList<RosterEntry>()
					: list_roster_entry;
			System.out.println(list_roster_entry.size()+ "--------------------------------");

			// 开始循环组合成参数
			for (i = 0; i < list_roster_entry.size(); i++) {
				roster_entry = list_roster_entry.get(i);
				user_string = roster_entry.getUser();
				if (user_string == null || user_string.length() <= 0) {
					continue;
				}

				// The ID is the part before "@": entries "abc@host" and "def@host" give
				// user_params "abc,def,", with the trailing comma.
				index = user_string.indexOf("@");
				String user_id = user_string.substring(0, index);
				user_params = user_params + user_id + ",";

			}

			// 如果得到了ID的数据。则进行网络请求，获取到个人头像信息等数据，进行保存。
			if (user_params != null && user_params.length() > 0) {

				// The whole comma-joined list goes into a single request, so one network call
				// covers every roster friend.
				interface_app_get_user_image_req req = new interface_app_get_user_image_req();
				interface_app_get_user_image_resp resp = null;
				req.setUser_id(user_params);

				resp = network.ios_interface_app_get_user_image(req);

				// A null response or an empty list ends run with nothing saved and no broadcast,
				// even when a message was passed in.
				if (resp != null) {
					List<table_interaction_user_image> list = resp.getList();
					if (list != null && list.size() > 0) {
						// 根据列表，更新好友列表
						for (table_interaction_user_image temp : list) {
							t_interaction_contacts = new table_interaction_contacts();
							t_interaction_contacts.setUser_id(temp
									.getUser_id());
							t_interaction_contacts.setUser_nike_name(temp
									.getUser_nike_name());
							t_interaction_contacts.setUser_icon_path(temp
									.getUser_icon());

							// 分析首个字母类型
							// no nickname spells blank, so it goes under "#"
							String first_letter = StringUtils.isBlank(t_interaction_contacts.getUser_nike_name()) ? ""
									: t_interaction_contacts.getUser_nike_name().substring(0, 1);
							first_letter = tools.get_Hanzi_spell(first_letter);
							if (StringUtils.isBlank(first_letter)) {
								// "0" never matches [A-Z], so a blank spelling ends up under "#";
								// a non-empty value also keeps the substring(0, 1) below from
								// failing on an empty string.
								first_letter = "0";
							}

							// 判断是否是字母
							Pattern pattern = Pattern.compile("[A-Z]");
							// Only the first character of the spelling is tested,
							// case-sensitively: "Zhang" gives "Z", while "zhang" or "3abc" give
							// "#".
							first_letter = first_letter.substring(0, 1);

							Matcher matcher = pattern.matcher(first_letter);
							if (!matcher.matches()) {
								// 判断不是26个字母之一
								first_letter = "#";
							}

							t_interaction_contacts.setOwner_user_id(this.user_id);
							t_interaction_contacts
									.setFirst_letter(first_letter);
							// 开始保存到数据库
							saveContacts(t_interaction_contacts);
						}

						// Without a message (the contacts list refreshing) nothing is announced.
						if (t_interaction_message == null)
							return;
						//更新朋友最后一次会话信息
						updateLastMessage();
						
						System.out.println("FROM:" + t_interaction_message.getMessage_sender()
								+ ";To:" + t_interaction_message.getMessage_receiver() +
								"Content:" + t_interaction_message.getMessage_content());
						
						//通知会话界面收到新消息
						Intent intent = new Intent();
						// The conversation screen receives the message, stamped with the current
						// owner, as a Serializable under "received_interaction_message" inside the
						// Bundle extra "interaction_message".
						intent.setAction("com.dravitix.lovebabies.broadcast.RECEIVEMESSAGE");
						Bundle bundle = new Bundle();
						t_interaction_message.setOwner_user_id(this.user_id);
						bundle.putSerializable("received_interaction_message", t_interaction_message);
						intent.putExtra("interaction_message",bundle);
						context.sendBroadcast(intent); 
						
						//更新主页消息Tab的未读数
						Intent unread_intent = new Intent();
						unread_intent.setAction("com.dravitix.lovebabies.broadcast.INTERACTION_UNREADCOUNT");
						unread_intent.putExtra("unread_type", 11);
						context.sendBroadcast(unread_intent); 
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Unlocking in finally releases the lock after an exception and also after the early
			// return taken when no message was given.
			this.lock.unlock();
		}
	}

	/**
	 * 描述：转义SQL字符串中的单引号
	 */
	private String escape_sql(String value) {
		// Doubles each single quote so the value stays inside its SQL literal: O'Neil becomes
		// O''Neil. A null value stays null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 描述：获取更新好友消息
	 * 参数：@param receiver_user_id 
	 * 参数：@return 
	 * 参数：table_interaction_message
	 */
	private table_interaction_message getLastMessage(String receiver_user_id) {
		// Returns the newest message between the current user and this friend in either direction,
		// or null when there is none or the query throws.
		try {
			List<table_interaction_message> temp_list_messages = null;
			String sql = "select * from t_interaction_message" + " where "
					+ "owner_user_id='" + escape_sql(this.user_id) + "'";

			sql += " " + "and (message_sender='" + escape_sql(receiver_user_id) + "' "
					+ "or message_receiver='" + escape_sql(receiver_user_id) + "') ";

			// 排序
			sql += " " + "order by message_occurrence_time desc ";

			// 分页
			sql += " " + "limit 0,1";
			System.out.println(sql);
			// Descending time order with limit 0,1 returns at most one row, the latest.
			temp_list_messages = db_interaction_message
					.do_select_data(sql);

			if (temp_list_messages != null && temp_list_messages.size() > 0) {
				return temp_list_messages.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 描述：在获取了好友信息后，填充到数据库
	 * 参数：@param contacts 
	 * 参数：void
	 */
	private void saveContacts(table_interaction_contacts contacts) {
		try {
			// Deleting before inserting replaces this friend's row for the current owner, so
			// repeated refreshes do not add duplicate rows.
			String sql = "delete from t_interaction_contacts where user_id='"
					+ escape_sql(contacts.getUser_id()) + "' and owner_user_id='"
					+ escape_sql(this.user_id) + "'";
			this.dbs.do_execute_sql(sql);

			// 获取第一条会话信息
			table_interaction_message message = this
					.getLastMessage(contacts.getUser_id());
			// When no stored message exists, the contact is inserted with its last-session fields
			// left unset.
			if (message != null) {
				contacts.setUser_last_session_content(message
						.getMessage_content());
				contacts.setUser_last_session_time(message
						.getMessage_occurrence_time());
			}

			this.dbs.do_insert_data(contacts);
			System.out.println("已经保存了");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 描述：更新好友的最后会话信息。
	 * 参数：
	 * 参数：void
	 */
	private void updateLastMessage() {
		try {
			// The row is matched by the message sender, so it hits the contact row that
			// saveContacts just rewrote for that sender. Its last session is overwritten with this
			// message's content and time.
			String sql = "update t_interaction_contacts set "
					+ "user_last_session_content='"
					+ escape_sql(t_interaction_message.getMessage_content()) + "',";
			sql += "user_last_session_time='"
					+ escape_sql(t_interaction_message.getMessage_occurrence_time()) + "' ";
			sql += "where user_id='"
					+ escape_sql(t_interaction_message.getMessage_sender())
					+ "' and owner_user_id='"
					+ escape_sql(this.user_id) + "'";
			this.dbs.do_execute_sql(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
