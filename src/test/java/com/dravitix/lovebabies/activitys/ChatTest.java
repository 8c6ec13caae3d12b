package com.dravitix.lovebabies.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.commons.utils_xmpp_client;
import com.dravitix.lovebabies.databases.dbs_interaction_contacts;
import com.dravitix.lovebabies.databases.dbs_interaction_message;
import com.dravitix.lovebabies.databases.table_interaction_contacts;
import com.dravitix.lovebaobei.activitys.ActivityMain_;
import com.example.loveBaby.AppTestCase;
import com.example.loveBaby.R;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Chat: the parent (1001) signed in to the chat server, the teacher (1002) on a connection of the test's own. */
public class ChatTest extends AppTestCase {

	private XMPPConnection teacher;
	private PacketCollector teacher_inbox;

	@Before
	public void signIn() throws Exception {
		// Set to match the account that logs in below.
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "user_id", "1001");
		assertTrue(utils_xmpp_client.getInstance().login(RuntimeEnvironment.getApplication(), "1001", "123456"));
		// A connection of the teacher's own, separate from the app's singleton, so the test can
		// send as her and read what reaches her.
		teacher = utils_xmpp_client.connect("127.0.0.1", "1002", "123456", "test");
		// Announced as available so chat sent to her is delivered on this connection.
		teacher.sendPacket(new Presence(Presence.Type.available));
		// Made before any test sends, since a collector keeps only packets that arrive after it
		// exists.
		teacher_inbox = teacher.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
	}

	@After
	public void signOut() {
		teacher.disconnect();
		utils_xmpp_client.getInstance().logout();
	}

	/**
	 * Opens the chat the way the contacts list does: her id and nickname as extras.
	 */
	private static ActivityInteractionChatB chat_with_teacher() {
		return Robolectric.buildActivity(ActivityInteractionChatB.class,
				new Intent().putExtra("user_id", "1002").putExtra("user_nike_name", "李老师")).setup().get();
	}

	private static List<String> lines(ActivityInteractionChatB chat) {
		ListView list = chat.findViewById(R.id.chat_messages_listview);
		List<String> lines = new ArrayList<String>();
		// Rows are built afresh from the adapter, so the texts are what the list would show now.
		for (int i = 0; i < list.getCount(); i++)
			lines.add(((TextView) row(chat, i).findViewById(R.id.chat_item_textview)).getText().toString());
		return lines;
	}

	private static View row(ActivityInteractionChatB chat, int position) {
		ListView list = chat.findViewById(R.id.chat_messages_listview);
		// A null convertView makes a new row on each call, so nothing carries over from earlier
		// calls.
		return list.getAdapter().getView(position, null, list);
	}

	/** The teacher sends the text to the user. */
	private void teacher_says(String user_id, String text) {
		Message message = new Message(user_id + "@" + utils_xmpp_client.DOMAIN, Message.Type.chat);
		message.setBody(text);
		teacher.sendPacket(message);
	}

	private static TextView badge(ListView menu, int row) {
		// The tests use row 11 of the main menu, whose click opens the contacts list.
		return menu.getAdapter().getView(row, null, menu).findViewById(R.id.unread_count);
	}

	@Test
	public void aMessageFromTheTeacherRaisesTheContactsRowAndIsReadInHerChat() throws Exception {
		ActivityMain_ main = Robolectric.buildActivity(ActivityMain_.class).setup().get();
		ListView menu = main.findViewById(R.id.main_menu_listview);
		teacher_says("1001", "明天记得带水杯");
		// Delivery is asynchronous, so the test waits instead of asserting at once.
		waitFor(() -> badge(menu, 11).getVisibility() == View.VISIBLE);
		assertEquals("1", badge(menu, 11).getText().toString());

		menu.performItemClick(null, 11, 11);
		// Runs the fragment change that the click posted.
		shadowOf(Looper.getMainLooper()).idle();
		ListView contacts = (ListView) ((ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container).getView()).getChildAt(0);
		// Two contacts sorted by first letter: the teacher under L before a contact under Z.
		waitFor(() -> contacts.getCount() == 2);
		table_interaction_contacts first = (table_interaction_contacts) contacts.getItemAtPosition(0);
		assertEquals("L", first.getFirst_letter());
		assertEquals("明天记得带水杯", first.getUser_last_session_content());
		assertEquals("Z", ((table_interaction_contacts) contacts.getItemAtPosition(1)).getFirst_letter());

		contacts.performItemClick(null, 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals("1002", open.getStringExtra("user_id"));
		ActivityInteractionChatB chat = Robolectric.buildActivity(ActivityInteractionChatB.class, open).setup().get();
		assertEquals("李老师", ((TextView) chat.findViewById(R.id.head_title_textview)).getText().toString());
		assertEquals("[明天记得带水杯]", lines(chat).toString());
		shadowOf(Looper.getMainLooper()).idle();
		// Opening the chat marks the message read, so the badge is hidden.
		assertEquals(View.GONE, badge(menu, 11).getVisibility());

		teacher_says("1001", "下午三点接孩子");
		// A message that comes while the chat is open shows in it straight away.
		waitFor(() -> lines(chat).size() == 2);
	}

	@Test
	public void aTextIsSentOnlyWhenNotEmptyAndAFailedSendIsToldOf() throws Exception {
		ActivityInteractionChatB chat = chat_with_teacher();
		View send = chat.findViewById(R.id.chat_send_button);
		EditText text = chat.findViewById(R.id.chat_text_edittext);
		// Blank text must not be sent: three clicks give only two lines.
		text.setText("  ");
		send.performClick();
		text.setText("收到，谢谢老师");
		send.performClick();
		text.setText("明天见");
		send.performClick();
		waitFor(() -> lines(chat).size() == 2);
		assertTrue(lines(chat).contains("我：收到，谢谢老师") && lines(chat).contains("我：明天见"));
		// The field is cleared after each send.
		assertEquals("", text.getText().toString());
		List<String> received = new ArrayList<String>();
		received.add(((Message) teacher_inbox.nextResult(5000)).getBody());
		received.add(((Message) teacher_inbox.nextResult(5000)).getBody());
		assertTrue(received.contains("收到，谢谢老师") && received.contains("明天见"));
		// No third message arrives, so the blank one never went out.
		assertNull(teacher_inbox.nextResult(500));

		// Signed out so that the next send fails.
		utils_xmpp_client.getInstance().logout();
		text.setText("还在吗");
		send.performClick();
		waitFor(() -> chat.getString(R.string.chat_send_failed).equals(ShadowToast.getTextOfLatestToast()));
		// The failed message is not added to the list.
		assertEquals(2, lines(chat).size());
	}

	@Test
	public void aUserAddedToTheStoreSignsInWithTheOthersAsContactsAndGetsWhatCameMeanwhile() throws Exception {
		JsonObject user = new JsonObject();
		user.addProperty("userId", "1009");
		user.addProperty("userPwd", "654321");
		user.addProperty("userNickName", "周爸爸");
		server.section("users").add(user);
		// and a parent who gave no nickname, listed under "#"
		JsonObject nameless = new JsonObject();
		nameless.addProperty("userId", "1010");
		nameless.addProperty("userPwd", "123456");
		nameless.addProperty("userNickName", "");
		server.section("users").add(nameless);
		// Nobody is signed in as 1009 when this is sent, so it has to be delivered at sign-in.
		utils_xmpp_client.getInstance().logout();
		teacher_says("1009", "欢迎周爸爸");
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "user_id", "1009");
		// The wrong password fails; only the one stored above works.
		assertFalse(utils_xmpp_client.getInstance().login(RuntimeEnvironment.getApplication(), "1009", "123456"));
		assertTrue(utils_xmpp_client.getInstance().login(RuntimeEnvironment.getApplication(), "1009", "654321"));
		List<String> contacts = new ArrayList<String>();
		for (RosterEntry entry : utils_xmpp_client.getInstance().get_all_friends_entries())
			contacts.add(entry.getName());
		assertEquals(4, contacts.size());
		assertTrue(contacts.contains("李老师"));

		dbs_interaction_message messages = new dbs_interaction_message(RuntimeEnvironment.getApplication());
		// The message that came while signed out is saved for 1009 under the teacher as sender.
		waitFor(() -> messages.do_select_data("select * from t_interaction_message where owner_user_id='1009' and message_sender='1002'"
				+ " and message_content='欢迎周爸爸'").size() == 1);
		dbs_interaction_contacts saved = new dbs_interaction_contacts(RuntimeEnvironment.getApplication());
		// A blank nickname is filed under "#".
		waitFor(() -> saved.do_select_data("select * from t_interaction_contacts where owner_user_id='1009' and user_id='1010'"
				+ " and first_letter='#'").size() == 1);
		ActivityMain_ main = Robolectric.buildActivity(ActivityMain_.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// A message received before the main screen existed still counts as unread.
		assertEquals("1", badge(main.findViewById(R.id.main_menu_listview), 11).getText().toString());
	}

	@Test
	public void aPictureShowsInItsRowAndAVoicePlaysWhenTapped() throws Exception {
		// The picture is served from the uploads under the path named in the message.
		server.uploads.put("chat/9001_cup.png", Files.readAllBytes(new File("stubs/server/files/img/1/notice_4001.png").toPath()));
		String voice_url = server.url() + "/lovebaby/chat/9002_hello.amr";
		// Robolectric's player rejects a source it has no media info for; 1000 is the duration and
		// 0 the preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice_url), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityInteractionChatB chat = chat_with_teacher();
		teacher_says("1001", "[图片] chat/9001_cup.png");
		teacher_says("1001", "[语音] chat/9002_hello.amr");
		waitFor(() -> lines(chat).size() == 2);
		// A picture or voice row shows only its tag, not the path.
		assertEquals("[[图片], [语音]]", lines(chat).toString());
		// Waits until the row's image holds the downloaded picture, which is 24 pixels wide.
		waitFor(() -> ((BitmapDrawable) ((ImageView) row(chat, 0).findViewById(R.id.chat_item_imageview)).getDrawable()).getBitmap().getWidth() == 24);
		// A voice row hides the image view.
		assertEquals(View.GONE, row(chat, 1).findViewById(R.id.chat_item_imageview).getVisibility());

		ListView list = chat.findViewById(R.id.chat_messages_listview);
		list.performItemClick(row(chat, 1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		MediaPlayer player = ReflectionHelpers.getField(chat, "player");
		assertEquals(DataSource.toDataSource(voice_url), shadowOf(player).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
	}

	/** Holds the talk button while the microphone gives the sound, and lets go. */
	private static void say(ActivityInteractionChatB chat, byte[] sound) throws Exception {
		TextView voice = chat.findViewById(R.id.chat_voice_textview);
		long time = SystemClock.uptimeMillis();
		voice.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Recording has begun only once the label changes.
		waitFor(() -> voice.getText().toString().startsWith(chat.getString(R.string.chat_recording)));
		// the microphone: what the recorder would have written
		Files.write(((File) ReflectionHelpers.getField(chat, "voice_file")).toPath(), sound);
		// Released one second after the press.
		voice.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void aPictureAndAVoiceAreUploadedAndSentAsTheirServerPathsAndAFailedUploadIsToldOf() throws Exception {
		ActivityInteractionChatB chat = chat_with_teacher();
		File picture = new File(chat.getCacheDir(), "cup.png");
		Files.copy(new File("stubs/server/files/img/1/notice_4001.png").toPath(), picture.toPath());
		chat.findViewById(R.id.chat_picture_button).performClick();
		// Answers the picker with the copied file.
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		waitFor(() -> lines(chat).size() == 1);
		String sent = ((Message) teacher_inbox.nextResult(5000)).getBody();
		assertTrue(sent, sent.startsWith("[图片] chat/"));
		// The bytes stored under the sent path must equal the picture's own.
		assertArrayEquals(Files.readAllBytes(picture.toPath()), server.uploads.get(sent.substring("[图片] ".length())));

		byte[] sound = "#!AMR\n".getBytes();
		say(chat, sound);
		// After the release the label is back to its idle text.
		assertEquals(chat.getString(R.string.chat_hold_to_talk), ((TextView) chat.findViewById(R.id.chat_voice_textview)).getText().toString());
		waitFor(() -> lines(chat).size() == 2);
		sent = ((Message) teacher_inbox.nextResult(5000)).getBody();
		assertTrue(sent, sent.startsWith("[语音] chat/") && sent.endsWith(".amr"));
		assertArrayEquals(sound, server.uploads.get(sent.substring("[语音] ".length())));

		// With the server offline, the upload fails, the toast appears, and no line is added.
		offline(() -> {
			say(chat, sound);
			waitFor(() -> chat.getString(R.string.chat_send_failed).equals(ShadowToast.getTextOfLatestToast()));
		});
		assertEquals(2, lines(chat).size());
	}
}
