/*
 * Stand-in for ShareSDK's Platform, a share service that is not rebuilt here: written from this
 * app's calls. Sharing hands the text, title and link to Android's own share sheet.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;

public class Platform {

	public static class ShareParams {
		private String text;
		private String title;
		private String image_path;
		private String url;

		public void setText(String text) {
			this.text = text;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setImagePath(String image_path) {
			this.image_path = image_path;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	private final Context context;
	private final String name;

	public Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Drops the image path, which ShareSDK itself shares with the post.
	 */
	public void share(ShareParams params) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, params.title)
				.putExtra(Intent.EXTRA_TEXT, params.url == null || params.url.isEmpty() ? params.text : params.text + " " + params.url);
		Intent chooser = Intent.createChooser(send, params.title);
		if (!(context instanceof android.app.Activity))
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
