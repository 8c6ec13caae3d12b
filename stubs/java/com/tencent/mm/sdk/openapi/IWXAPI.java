/*
 * Stand-in for the WeChat SDK (see BaseReq): the app's handle on WeChat.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	boolean registerApp(String app_id);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
