/*
 * Signals the handler given at construction with a what 24616 message whenever the NOTIFY_MESSAGE
 * broadcast arrives; no extra from the intent is read.
 */
package com.dravitix.lovebabies.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

//广播：com.dravitix.lovebabies.broadcast.NOTIFY_MESSAGE
public class notify_message_receiver extends BroadcastReceiver {
    /** 行为标签 */
    public static final String ACTION_RECEIVE_NOTIFY_MESSAGE = "com.dravitix.lovebabies.broadcast.NOTIFY_MESSAGE";
    private Handler handler = null;
    /**
     * Replaced with a fresh Message on each broadcast, because a Message that has already been
     * sent cannot be reused.
     */
    private Message message = null;

    public notify_message_receiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception here is printed and swallowed, so onReceive always returns normally.
        try {
            if (ACTION_RECEIVE_NOTIFY_MESSAGE.equals(intent.getAction())) {
                System.out.println("---------------收到消息盒子新消息的广播");
                message = new Message();
                // Only what is set, so the handler gets no payload with this message.
                message.what = 24616;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
