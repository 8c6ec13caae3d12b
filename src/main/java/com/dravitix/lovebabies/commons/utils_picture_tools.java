package com.dravitix.lovebabies.commons;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Pictures to and from files. */
public class utils_picture_tools {

	/** Writes the bitmap as a JPEG to the path, making its folders. */
	public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		// The path must name a parent folder, or getParentFile is null and this throws.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			// JPEG at quality 90, so transparency is lost.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}

	/** The file behind a picture picked from the gallery. */
	public static String getPathByUri(Context context, Uri uri) {
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** The picture at the path, scaled down by a power of two to about width x height. */
	public static Bitmap getBitmapByPath(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds are read first, so the sample size is chosen without loading the pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// The size halves while both sides stay at least the target: 4000x3000 aimed at 1000x750
		// gives 4, because 8 would make it 500 wide. An unreadable file keeps 1 and decodes to
		// null.
		while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height)
			options.inSampleSize *= 2;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The picture behind the uri, scaled down to about size on its longer side. */
	public static Bitmap getThumbnailByUri(Context context, Uri uri, int size) throws java.io.IOException {
		java.io.InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			Bitmap picture = BitmapFactory.decodeStream(in);
			// Pictures are never scaled up: 4000x3000 with size 400 gives a scale of 0.1, so the
			// result is 400x300.
			float scale = Math.min(1f, (float) size / Math.max(picture.getWidth(), picture.getHeight()));
			// Math.max keeps a very thin picture from a zero side, which createScaledBitmap
			// rejects.
			return Bitmap.createScaledBitmap(picture, Math.max(1, (int) (picture.getWidth() * scale)),
					Math.max(1, (int) (picture.getHeight() * scale)), true);
		} finally {
			in.close();
		}
	}
}
