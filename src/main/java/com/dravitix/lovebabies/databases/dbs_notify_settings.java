/*
 * Stores per-user push notification settings in a SQLite table. Reads, inserts and raw statements
 * each take the class's static lock, open the database, run one operation, then close it and
 * unlock in finally, so instances never overlap. Callers build the SQL for reads and other
 * statements themselves.
 */
package com.dravitix.lovebabies.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class dbs_notify_settings extends SQLiteOpenHelper
{
	/**
	 * Scratch field replaced on create, upgrade and each read row.
	 */
	private table_notify_settings t_notify_settings = null;

	public dbs_notify_settings(Context context)
	{
		super(context, "db_notify_settings", null, 1);
	}

	/**
	 * Builds the table from table_notify_settings' create statement the first time the database is
	 * opened; a failure is swallowed.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		try
		{
			t_notify_settings = new table_notify_settings();
			db.execSQL(t_notify_settings.sql_create());
		}
		catch (Exception ex)
		{

		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		try
		{
			t_notify_settings = new table_notify_settings();
			db.execSQL(t_notify_settings.sql_drop());
		}
		catch (Exception ex)
		{

		}
	}

	public static ReentrantLock lock = new ReentrantLock();

	/**
	 * Maps rows to new settings objects with all five columns as strings; empty list for no
	 * matches, null when any step throws.
	 */
	public List<table_notify_settings> do_select_data(String sql)
	{
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try
		{
			lock.lock();
			db = this.getReadableDatabase();
			cursor = db.rawQuery(sql, null);
			List<table_notify_settings> notify_settings = new ArrayList<table_notify_settings>();
			while (cursor.moveToNext())
			{
				t_notify_settings = new table_notify_settings();
				t_notify_settings.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
				t_notify_settings.setPtype_id(cursor.getString(cursor.getColumnIndex("ptype_id")));
				t_notify_settings.setPush_condition(cursor.getString(cursor.getColumnIndex("push_condition")));
				t_notify_settings.setPush_title(cursor.getString(cursor.getColumnIndex("push_title")));
				t_notify_settings.setPush_set(cursor.getString(cursor.getColumnIndex("push_set")));
				notify_settings.add(t_notify_settings);
			}
			return notify_settings;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// Either handle may be null if opening or querying failed; the empty catches keep the
			// unlock reachable.
			try
			{
				cursor.close();
			}
			catch (Exception ex)
			{
			}
			try
			{
				db.close();
			}
			catch (Exception ex)
			{
			}
			lock.unlock();
		}
		return null;
	}

	/**
	 * Inserts one settings row; exceptions are swallowed, so a failed insert is silent.
	 */
	public void do_insert_data(table_notify_settings settings)
	{
		SQLiteDatabase db = null;
		try
		{
			lock.lock();
			db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("user_id", settings.getUser_id());
			cv.put("ptype_id", settings.getPtype_id());
			cv.put("push_condition", settings.getPush_condition());
			cv.put("push_title", settings.getPush_title());
			cv.put("push_set", settings.getPush_set());
			db.insert("t_notify_settings", null, cv);
		}
		catch (Exception ex)
		{

		}
		finally
		{
			try
			{
				db.close();
			}
			catch (Exception ex)
			{
			}
			lock.unlock();
		}
	}

	/**
	 * Returns true only if execSQL finished without throwing; failures return false with nothing
	 * logged.
	 */
	public boolean do_execute_sql(String sql)
	{
		SQLiteDatabase db = null;
		try
		{
			lock.lock();
			db = this.getWritableDatabase();
			db.execSQL(sql);
			return true;
		}
		catch (Exception ex)
		{

		}
		finally
		{
			try
			{
				db.close();
			}
			catch (Exception ex)
			{
			}
			lock.unlock();
		}
		return false;
	}
}
