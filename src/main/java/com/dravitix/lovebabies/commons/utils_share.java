package com.dravitix.lovebabies.commons;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** The app's WeChat handle: registered with WeChat, and told of what WeChat hands back. */
public class utils_share {

	public static final String WEIXIN_APP_ID = "wx_lovebaby";

	private IWXAPI weixin_api;

	/**
	 * Builds the WeChat handle for the app id, registers the app, then lets WeChat deliver the
	 * intent's result to the handler.
	 */
	public void onRegsterWeixin(Activity activity, Intent intent, IWXAPIEventHandler handler) {
		weixin_api = WXAPIFactory.createWXAPI(activity, WEIXIN_APP_ID);
		weixin_api.registerApp(WEIXIN_APP_ID);
		weixin_api.handleIntent(intent, handler);
	}
}
