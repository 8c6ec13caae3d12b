package com.example.loveBaby;

import android.app.Application;
import android.content.Context;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebaobei.activitys.ActivityMain;
import com.dravitix.lovebaobei.constants.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

public class BaseApplication extends Application {

	/** The server setting: scheme, host and port of the app server, e.g. http://127.0.0.1:40123 */
	public static final String SERVER_PROPERTY = "lovebaby.server";

	/** The image hosts that the code names; the server setting takes their place. */
	private static final String[] IMAGE_HOSTS = { "http://203.0.113.10:8080", "http://203.0.113.1:8080" };

	/**
	 * Null when no server setting is given; server_url then returns every url unchanged.
	 */
	private static String server = null;

	private ActivityMain activity_main = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// The setting is read once, at startup; urls set later are not rewritten.
		server = System.getProperty(SERVER_PROPERTY);
		if (server != null) {
			server = server.replaceAll("/+$", "");
			// Only this url is rewritten once; image urls are rewritten per request in the
			// downloader below.
			Constants.new_interface_url = server_url(Constants.new_interface_url);
		}
		init_image_loader(this);
		// the app's folder, which clearing the cache empties
		PreferencesUtils.putString(this, "sys_path_sd_card", getExternalFilesDir(null).getPath());
		PreferencesUtils.putString(this, "sys_path_app_folder", "/lovebaby/");
	}

	/** The url with its scheme, host and port replaced by the server setting, when one is given. */
	private static String server_url(String url) {
		if (server == null || url == null)
			return url;
		return url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
	}

	private static void init_image_loader(Context context) {
		ImageLoader image_loader = ImageLoader.getInstance();
		// ImageLoader ignores init once it has been initialised, so it is destroyed first to make
		// the new downloader take effect.
		if (image_loader.isInited())
			image_loader.destroy();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.imageDownloader(new BaseImageDownloader(context) {
					@Override
					protected InputStream getStreamFromNetwork(String image_uri, Object extra) throws IOException {
						for (String host : IMAGE_HOSTS) {
							// Only urls on the listed hosts are moved; any other host is fetched
							// as given.
							if (image_uri.startsWith(host))
								image_uri = server_url(image_uri);
						}
						return super.getStreamFromNetwork(image_uri, extra);
					}
				}).build();
		image_loader.init(config);
	}

	public ActivityMain getActivitMain() {
		return activity_main;
	}

	public void setActivitMain(ActivityMain activity_main) {
		this.activity_main = activity_main;
	}
}
