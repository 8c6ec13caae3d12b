package com.dravitix.lovebabies.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.commons.utils_xmpp_client;
import com.dravitix.lovebabies.databases.table_interaction_contacts;
import com.dravitix.lovebaobei.activitys.ActivityMain_;
import com.example.loveBaby.AppTestCase;
import com.example.loveBaby.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Chat: the parent (1001) signed in to the chat server, the teacher (1002) on a connection of the test's own. */
public class ChatTest extends AppTestCase {

	private XMPPConnection teacher;
	private PacketCollector teacher_inbox;

	@Before
	public void signIn() throws Exception {
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "user_id", "1001");
		assertTrue(utils_xmpp_client.getInstance().login(RuntimeEnvironment.getApplication(), "1001", "123456"));
		teacher = utils_xmpp_client.connect("127.0.0.1", "1002", "123456", "test");
		teacher_inbox = teacher.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
	}

	@After
	public void signOut() {
		teacher.disconnect();
		utils_xmpp_client.getInstance().logout();
	}

	private static ActivityInteractionChatB chat_with_teacher() {
		return Robolectric.buildActivity(ActivityInteractionChatB.class,
				new Intent().putExtra("user_id", "1002").putExtra("user_nike_name", "李老师")).setup().get();
	}

	private static List<String> lines(ActivityInteractionChatB chat) {
		ListView list = chat.findViewById(R.id.chat_messages_listview);
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			lines.add((String) list.getItemAtPosition(i));
		return lines;
	}

	private static TextView badge(ListView menu, int row) {
		return menu.getAdapter().getView(row, null, menu).findViewById(R.id.unread_count);
	}

	@Test
	public void aMessageFromTheTeacherRaisesTheContactsRowAndIsReadInHerChat() throws Exception {
		ActivityMain_ main = Robolectric.buildActivity(ActivityMain_.class).setup().get();
		ListView menu = main.findViewById(R.id.main_menu_listview);
		Message hello = new Message("1002@" + utils_xmpp_client.DOMAIN, Message.Type.chat);
		hello.setTo("1001@" + utils_xmpp_client.DOMAIN);
		hello.setBody("明天记得带水杯");
		teacher.sendPacket(hello);
		waitFor(() -> badge(menu, 11).getVisibility() == View.VISIBLE);
		assertEquals("1", badge(menu, 11).getText().toString());

		menu.performItemClick(null, 11, 11);
		shadowOf(Looper.getMainLooper()).idle();
		ListView contacts = (ListView) ((ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container).getView()).getChildAt(0);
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
		assertEquals(View.GONE, badge(menu, 11).getVisibility());

		Message more = new Message("1001@" + utils_xmpp_client.DOMAIN, Message.Type.chat);
		more.setBody("下午三点接孩子");
		teacher.sendPacket(more);
		waitFor(() -> lines(chat).size() == 2);
	}

	@Test
	public void aTextIsSentOnlyWhenNotEmptyAndAFailedSendIsToldOf() throws Exception {
		ActivityInteractionChatB chat = chat_with_teacher();
		View send = chat.findViewById(R.id.chat_send_button);
		EditText text = chat.findViewById(R.id.chat_text_edittext);
		text.setText("  ");
		send.performClick();
		text.setText("收到，谢谢老师");
		send.performClick();
		waitFor(() -> lines(chat).contains("我：收到，谢谢老师"));
		assertEquals("", text.getText().toString());
		assertEquals("收到，谢谢老师", ((Message) teacher_inbox.nextResult(5000)).getBody());
		assertNull(teacher_inbox.nextResult(500));

		utils_xmpp_client.getInstance().logout();
		text.setText("还在吗");
		send.performClick();
		waitFor(() -> chat.getString(R.string.chat_send_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, lines(chat).size());
	}

	@Test
	public void aPictureAndAVoiceAreUploadedAndSentAsTheirServerPaths() throws Exception {
		ActivityInteractionChatB chat = chat_with_teacher();
		File picture = new File(chat.getCacheDir(), "cup.png");
		Files.copy(new File("stubs/server/files/img/1/notice_4001.png").toPath(), picture.toPath());
		chat.findViewById(R.id.chat_picture_button).performClick();
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		waitFor(() -> lines(chat).size() == 1);
		String sent = ((Message) teacher_inbox.nextResult(5000)).getBody();
		assertTrue(sent, sent.startsWith("[图片] chat/"));
		assertArrayEquals(Files.readAllBytes(picture.toPath()), server.uploads.get(sent.substring("[图片] ".length())));

		TextView voice = chat.findViewById(R.id.chat_voice_textview);
		long time = SystemClock.uptimeMillis();
		voice.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
		waitFor(() -> voice.getText().toString().startsWith(chat.getString(R.string.chat_recording)));
		// the microphone: what the recorder would have written
		File recorded = ReflectionHelpers.getField(chat, "voice_file");
		byte[] sound = "#!AMR\n".getBytes();
		Files.write(recorded.toPath(), sound);
		voice.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(chat.getString(R.string.chat_hold_to_talk), voice.getText().toString());
		waitFor(() -> lines(chat).size() == 2);
		sent = ((Message) teacher_inbox.nextResult(5000)).getBody();
		assertTrue(sent, sent.startsWith("[语音] chat/") && sent.endsWith(".amr"));
		assertArrayEquals(sound, server.uploads.get(sent.substring("[语音] ".length())));
	}
}
