package com.dravitix.lovebabies.commons;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** The picture cache that the image views load through: Universal Image Loader, set up once. */
public class utils_picture_caches {

	/**
	 * Made when the class loads, so getInstance never returns null.
	 */
	private static final utils_picture_caches instance = new utils_picture_caches();

	public static utils_picture_caches getInstance() {
		return instance;
	}

	/** Sets the loader up with its defaults unless the application already has. */
	public void init(Context context) {
		// The check keeps a configuration the application set earlier. The application context
		// keeps the loader from holding an activity.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
	}
}
