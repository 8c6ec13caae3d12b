/*
 * Shows and sends the conversation between the signed-in user and one contact, read from the local
 * message table, with text, gallery pictures and hold-to-talk voice. Pictures and voice go in two
 * steps. First f_upload sends the file on a background thread and the shared handler receives the
 * server file name. Then f_send sends a message whose content is the type's mark from TYPE_MARKS
 * followed by that name. A confirmed send is stored locally and the list reloads; incoming
 * messages reach the same handler through a broadcast receiver that onDestroy unregisters.
 * Recording voice also starts a polling thread that feeds amplitude updates to the handler until a
 * static flag is cleared.
 */
package com.dravitix.lovebabies.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.broadcasts.fragment_interaction_dialogue_message_receiver;
import com.dravitix.lovebabies.broadcasts.fragment_interaction_unread_count_clear_receiver;
import com.dravitix.lovebabies.commons.utils_common_tools;
import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.commons.utils_picture_tools;
import com.dravitix.lovebabies.commons.utils_xmpp_client;
import com.dravitix.lovebabies.contants.global_request_codes;
import com.dravitix.lovebabies.databases.dbs_interaction_message;
import com.dravitix.lovebabies.databases.table_interaction_message;
import com.dravitix.lovebabies.structures.activity_chat_inside_image_item;
import com.dravitix.lovebabies.structures.interface_app_upload_file_req;
import com.dravitix.lovebabies.structures.interface_app_upload_file_resp;
import com.dravitix.lovebabies.threads.thread_interaction_update_voice_amp_indicator;
import com.dravitix.lovebabies.threads.thread_interaction_xmpp_send_text_message;
import com.dravitix.lovebabies.threads.thread_upload_chat_image_files;
import com.dravitix.lovebabies.threads.thread_upload_media_files;
import com.example.loveBaby.R;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天：与一位联系人（intent 的 user_id 和 user_nike_name）的消息，发送文字、图片和语音，收到的新消息即时显示
 */
public class ActivityInteractionChatB extends Activity {

	private String user_id;
	/**
	 * The contact comes from the intent's user_id extra, while user_id above is the signed-in user
	 * read from preferences.
	 */
	private String contact_id;
	private EditText text_edittext;
	private TextView voice_textview;
	private ArrayAdapter<table_interaction_message> messages_adapter;
	private dbs_interaction_message db_messages;
	private fragment_interaction_dialogue_message_receiver message_receiver;
	private MediaRecorder recorder;
	private File voice_file;
	/**
	 * Set by f_upload and read when that upload's success arrives. Only one value is kept, so it
	 * holds the type of the most recent upload started.
	 */
	private String sending_type = "1";
	/**
	 * Kept so that a new playback, or onDestroy, can release the previous player.
	 */
	private MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_interaction_chat);
		user_id = PreferencesUtils.getString(this, "user_id");
		contact_id = getIntent().getStringExtra("user_id");
		db_messages = new dbs_interaction_message(this);
		((TextView) findViewById(R.id.head_title_textview)).setText(getIntent().getStringExtra("user_nike_name"));
		findViewById(R.id.head_right_imageview).setVisibility(View.GONE);
		findViewById(R.id.head_left_imageview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		text_edittext = (EditText) findViewById(R.id.chat_text_edittext);
		voice_textview = (TextView) findViewById(R.id.chat_voice_textview);
		messages_adapter = new ArrayAdapter<table_interaction_message>(this, R.layout.activity_interaction_chat_item) {
			@Override
			public View getView(int position, View row, ViewGroup parent) {
				// Rows are reused, so the holder is created only for new rows; f_show_message
				// relies on finding it in the tag.
				if (row == null) {
					row = getLayoutInflater().inflate(R.layout.activity_interaction_chat_item, parent, false);
					activity_chat_inside_image_item holder = new activity_chat_inside_image_item();
					holder.setCmd_imageview_inside_image((ImageView) row.findViewById(R.id.chat_item_imageview));
					row.setTag(holder);
				}
				return f_show_message(getItem(position), row);
			}
		};
		ListView messages_listview = (ListView) findViewById(R.id.chat_messages_listview);
		messages_listview.setAdapter(messages_adapter);
		messages_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only voice rows, type "3", react to a tap; they play the file at the server
				// address built from the message.
				if ("3".equals(messages_adapter.getItem(position).getMessage_type()))
					f_play(f_file_url(messages_adapter.getItem(position)));
			}
		});
		findViewById(R.id.chat_send_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = text_edittext.getText().toString().trim();
				// Blank text is ignored and nothing is sent.
				if (text.length() == 0)
					return;
				f_send("1", text);
			}
		});
		findViewById(R.id.chat_picture_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), global_request_codes.multi_select_pictures);
			}
		});
		voice_textview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true for ACTION_DOWN keeps the later events of the touch coming here,
				// so ACTION_UP arrives to stop the recording.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					f_start_voice();
				else if (event.getAction() == MotionEvent.ACTION_UP)
					f_stop_voice();
				return true;
			}
		});
		// The stored messages are loaded before the receiver is registered; after that, new ones
		// arrive through handler.
		f_show_messages();
		message_receiver = new fragment_interaction_dialogue_message_receiver(handler);
		registerReceiver(message_receiver, new IntentFilter(fragment_interaction_dialogue_message_receiver.ACTION_RECEIVE_MESSAGE));
	}

	/** The messages with the contact, oldest first; those that came in are read now. */
	private void f_show_messages() {
		// Selects the user's own copies of messages where the contact is the sender or the
		// receiver, ordered by occurrence time as text. The yyyy-MM-dd HH:mm:ss format written in
		// f_send sorts in time order as plain text.
		List<table_interaction_message> messages = db_messages.do_select_data("select * from t_interaction_message where owner_user_id=?"
				+ " and (message_sender=? or message_receiver=?) order by message_occurrence_time", user_id, contact_id, contact_id);
		messages_adapter.clear();
		messages_adapter.addAll(messages);
		// Only the contact's incoming messages are marked read. The broadcast afterwards tells the
		// unread counter to clear.
		db_messages.do_execute_sql("update t_interaction_message set is_read='1' where owner_user_id=? and message_sender=?", user_id, contact_id);
		sendBroadcast(new Intent(fragment_interaction_unread_count_clear_receiver.ACTION_RECEIVE_UNREAD_COUNT_CLEAR).putExtra("unread_type", 11));
	}

	/** A row: the text; a picture's image; a voice's mark, which plays it when tapped. */
	private View f_show_message(table_interaction_message message, View row) {
		// The stored type text is parsed both to pick the row's layout and to index TYPE_MARKS.
		int type = Integer.parseInt(message.getMessage_type());
		((TextView) row.findViewById(R.id.chat_item_textview)).setText((message.getMessage_sender().equals(user_id) ? "我：" : "")
				+ (type == 1 ? message.getMessage_content() : utils_xmpp_client.TYPE_MARKS[type].trim()));
		ImageView image = ((activity_chat_inside_image_item) row.getTag()).getCmd_imageview_inside_image();
		// Visibility is set on every bind because rows are reused; otherwise a recycled picture
		// row would keep its image under a text message.
		image.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
		if (type == 2)
			utils_common_tools.f_display_Image(this, image, f_file_url(message), R.drawable.default_image_position,
					R.drawable.default_image_position, ImageScaleType.EXACTLY);
		return row;
	}

	/** Where the server keeps a picture's or voice's file. */
	private static String f_file_url(table_interaction_message message) {
		// Content is the type's mark followed by the server file name, so cutting off the mark's
		// length gives the name back. With a 5-character mark followed by x.jpg, substring(5)
		// yields x.jpg.
		return utils_network_interfaces.f_file_url(
				message.getMessage_content().substring(utils_xmpp_client.TYPE_MARKS[Integer.parseInt(message.getMessage_type())].length()));
	}

	private void f_play(String url) {
		// Only one player exists at a time, so starting a new voice stops the previous one.
		if (player != null)
			player.release();
		player = new MediaPlayer();
		try {
			player.setDataSource(url);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer prepared) {
					prepared.start();
				}
			});
			// Preparing asynchronously keeps loading the stream off the UI thread, and playback
			// starts in the prepared listener.
			player.prepareAsync();
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.operate_failed), Toast.LENGTH_SHORT).show();
		}
	}

	/** Sends a text, or (type 2, 3) the server path of a picture or voice just uploaded. */
	private void f_send(String type, String content) {
		final table_interaction_message message = new table_interaction_message();
		message.setMessage_sender(user_id);
		message.setMessage_receiver(contact_id);
		message.setMessage_type(type);
		// The same prefixing is undone by f_file_url when the message is shown or played.
		message.setMessage_content(utils_xmpp_client.TYPE_MARKS[Integer.parseInt(type)] + content);
		message.setOwner_user_id(user_id);
		// Marked read at once because the message is the user's own.
		message.setIs_read("1");
		// each confirmation stores the message that it confirms
		new thread_interaction_xmpp_send_text_message(message, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 24601 is the success code. The time is taken when the confirmation arrives, and
				// the text box is cleared even for picture and voice sends. Every other code goes
				// to the shared handler, where failures show their toast.
				if (msg.what == 24601) {
					message.setMessage_occurrence_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					db_messages.do_insert_data(message);
					text_edittext.setText("");
					f_show_messages();
				} else {
					handler.handleMessage(msg);
				}
			}
		}).start();
	}

	private void f_upload(String type, String path) {
		interface_app_upload_file_req req = new interface_app_upload_file_req();
		req.setUser_id(user_id);
		req.setUpload_file_type(type.equals("2") ? "picture" : "voice");
		req.setFile_path(path);
		sending_type = type;
		// Picture and voice files use different upload threads, and both report their result on
		// handler.
		if (type.equals("2"))
			new thread_upload_chat_image_files(handler, req).start();
		else
			new thread_upload_media_files(handler, req).start();
	}

	private void f_start_voice() {
		try {
			// A name built from the current milliseconds gives each recording its own file in the
			// cache folder.
			voice_file = new File(getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(voice_file.getPath());
			recorder.prepare();
			recorder.start();
			// The static flag must be set before the polling thread starts; f_stop_voice and
			// onDestroy clear it to end that thread.
			thread_interaction_update_voice_amp_indicator.thread_status = true;
			new thread_interaction_update_voice_amp_indicator(handler).start();
		} catch (Exception e) {
			// Leaving recorder null makes f_stop_voice return early, so a recording that never
			// started is not uploaded.
			recorder = null;
			Toast.makeText(this, getString(R.string.operate_failed), Toast.LENGTH_SHORT).show();
		}
	}

	private void f_stop_voice() {
		thread_interaction_update_voice_amp_indicator.thread_status = false;
		voice_textview.setText(getString(R.string.chat_hold_to_talk));
		if (recorder == null)
			return;
		try {
			// A failure to stop is ignored here; the recorder is still released and the file still
			// uploaded.
			recorder.stop();
		} catch (RuntimeException e) {
		}
		recorder.release();
		recorder = null;
		f_upload("3", voice_file.getPath());
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 24608) {
				Toast.makeText(ActivityInteractionChatB.this, getString(R.string.chat_send_failed), Toast.LENGTH_SHORT).show();
			} else if (msg.what == 24613) {
				// 24613 is an incoming message; the list reloads only when the sender is this
				// contact.
				if (contact_id.equals(((table_interaction_message) msg.obj).getMessage_sender()))
					f_show_messages();
			} else if (msg.what == 24612) {
				// The amplitude is divided by 3000 and shown after the recording label, so 9000
				// shows 3 and anything below 3000 shows 0.
				voice_textview.setText(getString(R.string.chat_recording) + (recorder == null ? 0 : recorder.getMaxAmplitude() / 3000));
			} else if (msg.what == 24596 || msg.what == 24585) {
				// 24596 and 24585 are upload successes. The server file name is sent with the type
				// remembered in sending_type.
				f_send(sending_type, ((interface_app_upload_file_resp) msg.obj).getFile_name());
			} else if (msg.what == 24597 || msg.what == 24598) {
				Toast.makeText(ActivityInteractionChatB.this, getString(R.string.chat_send_failed), Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == global_request_codes.multi_select_pictures && resultCode == RESULT_OK && data != null)
			f_upload("2", utils_picture_tools.getPathByUri(this, data.getData()));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate. The polling flag is cleared and the player
		// released so that nothing keeps running after the screen is gone.
		unregisterReceiver(message_receiver);
		thread_interaction_update_voice_amp_indicator.thread_status = false;
		if (player != null)
			player.release();
		super.onDestroy();
	}
}
