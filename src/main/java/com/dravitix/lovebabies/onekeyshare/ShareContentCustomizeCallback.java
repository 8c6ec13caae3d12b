/*
 * Single-method callback given a ShareSDK Platform along with its share parameters.
 */
package com.dravitix.lovebabies.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
