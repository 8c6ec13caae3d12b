/*
 * Receives broadcasts and posts the serializable chat message they carry to the handler given at
 * construction.
 */
package com.dravitix.lovebabies.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/** Hands a chat message that arrived (the RECEIVEMESSAGE broadcast) to the chat screen: what 24613, obj the message. */
public class fragment_interaction_dialogue_message_receiver extends BroadcastReceiver {

	public static final String ACTION_RECEIVE_MESSAGE = "com.dravitix.lovebabies.broadcast.RECEIVEMESSAGE";

	private Handler handler;

	public fragment_interaction_dialogue_message_receiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are dropped here.
		if (!ACTION_RECEIVE_MESSAGE.equals(intent.getAction()))
			return;
		Message message = new Message();
		message.what = 24613;
		// The message sits two levels deep: the Bundle extra interaction_message holds it under
		// received_interaction_message, so a broadcast without that Bundle throws at this line.
		message.obj = intent.getBundleExtra("interaction_message").getSerializable("received_interaction_message");
		handler.sendMessage(message);
	}
}
