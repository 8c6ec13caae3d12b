/*
 * Builds the gallery's folder list from MediaStore: a single query over external images, newest
 * first, grouped by parent folder name.
 */
package com.dravitix.lovebabies.pictures.select;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The pictures on the device, by folder. */
public class Util {

	private Context context;

	public Util(Context context) {
		this.context = context;
	}

	/** Each folder holding pictures, newest pictures first. */
	public List<FileTraversal> LocalImgFileList() {
		// LinkedHashMap keeps folders in the order first seen; with rows sorted by date added
		// descending, the folder holding the newest picture comes first.
		Map<String, FileTraversal> folders = new LinkedHashMap<String, FileTraversal>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
		// query may return null, in which case the result is an empty list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Grouping is by folder name only, so pictures in /a/Camera and /b/Camera end up
				// in one entry.
				String folder = new File(path).getParentFile().getName();
				if (!folders.containsKey(folder)) {
					folders.put(folder, new FileTraversal());
					folders.get(folder).filename = folder;
				}
				folders.get(folder).filecontent.add(path);
			}
			cursor.close();
		}
		// Copies the values in insertion order into a new list.
		return new ArrayList<FileTraversal>(folders.values());
	}
}
