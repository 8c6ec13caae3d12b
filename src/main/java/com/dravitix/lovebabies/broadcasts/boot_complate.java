/*
 * A receiver whose onReceive is empty, so every broadcast it gets is ignored.
 */
package com.dravitix.lovebabies.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**开机启动*/
public class boot_complate extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
