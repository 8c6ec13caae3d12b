package com.dravitix.lovebabies.commons;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/** One-key share through ShareSDK. */
public class utils_common_share {

	/** Shares the text under the title, with an optional picture and link, to WeChat friends. */
	public static void showShare(Context context, String text, String title, String image_path, String url, utils_share share) {
		// Every value is passed as given, nulls included. No callback is set, so the caller never
		// learns the outcome.
		Platform.ShareParams params = new Platform.ShareParams();
		params.setText(text);
		params.setTitle(title);
		params.setImagePath(image_path);
		params.setUrl(url);
		new Platform(context, "WechatMoments").share(params);
	}
}
