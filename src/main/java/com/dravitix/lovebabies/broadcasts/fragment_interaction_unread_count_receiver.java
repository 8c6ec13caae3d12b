/*
 * Receives INTERACTION_UNREADCOUNT broadcasts and passes their unread_type extra, 0 when absent,
 * to the handler given at construction as arg1 of a what 24615 message.
 */
package com.dravitix.lovebabies.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/** 用于接收提醒公告未读的广播 */
public class fragment_interaction_unread_count_receiver extends BroadcastReceiver {
    /** 行为标签 */
    public static final String ACTION_RECEIVE_INTERACTION_UNREAD_COUNT = "com.dravitix.lovebabies.broadcast.INTERACTION_UNREADCOUNT";
    private Handler handler = null;
    /**
     * Holds the last Message sent; each broadcast builds a new one, because a Message that has
     * already been sent cannot be sent again.
     */
    private Message message = null;

    public fragment_interaction_unread_count_receiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Failures, for example from a handler passed in as null, are printed and are not thrown
        // out of onReceive.
        try {
            if (ACTION_RECEIVE_INTERACTION_UNREAD_COUNT.equals(intent.getAction())) {
                int type = intent.getIntExtra("unread_type", 0);
                System.out.println("---------------收到提醒公告未读的广播" + type);
                message = new Message();
                message.what = 24615;
                message.arg1 = type;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
