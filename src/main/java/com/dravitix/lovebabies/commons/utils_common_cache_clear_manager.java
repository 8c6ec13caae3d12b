package com.dravitix.lovebabies.commons;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Clears what the app keeps: the files in its folder and the rows of its SQLite tables. */
public class utils_common_cache_clear_manager {

	/** Deletes the files and folders inside the folder; a missing folder leaves nothing to do. */
	public static void deleteAllFiles(File folder) {
		// This is null when the path is not a folder or cannot be read.
		File[] files = folder.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			if (file.isDirectory())
				deleteAllFiles(file);
			// A failed delete is ignored and the loop goes on.
			file.delete();
		}
	}

	/** Empties every table of every database the app has; the tables stay. */
	public static void deleteDBDatas(Context context) {
		for (String name : context.databaseList()) {
			// Journal, WAL and shared-memory files belong to a database and are not databases of
			// their own.
			if (name.endsWith("-journal") || name.endsWith("-wal") || name.endsWith("-shm"))
				continue;
			SQLiteDatabase db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
			try {
				List<String> tables = new ArrayList<String>();
				// SQLite's own tables and android_metadata, which Android keeps for the locale,
				// are left as they are.
				Cursor cursor = db.rawQuery("select name from sqlite_master where type='table'"
						+ " and name not like 'sqlite_%' and name<>'android_metadata'", null);
				while (cursor.moveToNext())
					tables.add(cursor.getString(0));
				// Names are collected and the cursor is closed before any rows are deleted.
				cursor.close();
				for (String table : tables)
					db.delete(table, null, null);
			} finally {
				db.close();
			}
		}
	}
}
