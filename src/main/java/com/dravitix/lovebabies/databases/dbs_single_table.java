/*
 * Maps the rows of one SQLite table to row-class instances by reflection. Each call takes the
 * shared lock, opens the database, and copies each listed column to or from the String field of
 * the same name. It then closes the database and releases the lock. Subclasses supply the file,
 * table and column names and the create and drop statements, which onCreate and onUpgrade run.
 */
package com.dravitix.lovebabies.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * An SQLite file with one table, whose columns are the row class's String fields of the same
 * names; all access is serialized on the static lock.
 */
public abstract class dbs_single_table<T> extends SQLiteOpenHelper
{
	/**
	 * The lock is static, so it orders the calls of every subclass and every file together, not
	 * those of just one database.
	 */
	public static ReentrantLock lock = new ReentrantLock();

	private final Class<T> row_class;
	private final String table;
	private final String[] columns;

	protected dbs_single_table(Context context, String file, Class<T> row_class, String table, String... columns)
	{
		// The version is 1; raising it runs onUpgrade, which drops the table and all its rows
		// before creating it again.
		super(context, file, null, 1);
		this.row_class = row_class;
		this.table = table;
		this.columns = columns;
	}

	/** The table's create and drop statements. */
	protected abstract String[] sql_create_drop();

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(sql_create_drop()[0]);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL(sql_create_drop()[1]);
		onCreate(db);
	}

	/** The rows the SQL selects, its ? bound to args, or null on an error. */
	public List<T> do_select_data(String sql, String... args)
	{
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try
		{
			lock.lock();
			db = this.getReadableDatabase();
			cursor = db.rawQuery(sql, args);
			List<T> rows = new ArrayList<T>();
			while (cursor.moveToNext())
			{
				// The row class needs a no-argument constructor that the reflection can reach; if
				// it has none, the catch returns null.
				T row = row_class.newInstance();
				for (String column : columns)
					field(column).set(row, cursor.getString(cursor.getColumnIndex(column)));
				rows.add(row);
			}
			return rows;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
		finally
		{
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
			lock.unlock();
		}
	}

	public void do_insert_data(T row)
	{
		SQLiteDatabase db = null;
		try
		{
			lock.lock();
			ContentValues cv = new ContentValues();
			for (String column : columns)
				cv.put(column, (String) field(column).get(row));
			db = this.getWritableDatabase();
			db.insert(table, null, cv);
		}
		catch (ReflectiveOperationException ex)
		{
			// A listed name with no matching field reaches the caller here as an unchecked
			// exception.
			throw new IllegalStateException(ex);
		}
		finally
		{
			if (db != null)
				db.close();
			lock.unlock();
		}
	}

	/** False when the SQL, its ? bound to args, fails. */
	public boolean do_execute_sql(String sql, Object... args)
	{
		SQLiteDatabase db = null;
		try
		{
			lock.lock();
			db = this.getWritableDatabase();
			db.execSQL(sql, args);
			return true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		finally
		{
			if (db != null)
				db.close();
			lock.unlock();
		}
	}

	private Field field(String column) throws NoSuchFieldException
	{
		// getDeclaredField sees only the row class's own fields, not inherited ones, and
		// setAccessible opens the private ones.
		Field field = row_class.getDeclaredField(column);
		field.setAccessible(true);
		return field;
	}
}
