/*
 * Stores notification messages in SQLite and adds two helpers on top of raw access: a check for
 * unread messages and a bulk mark-as-read. Both go through do_select_data or do_execute_sql,
 * which, like the insert, take the static lock, open the database, close it and unlock in finally.
 * Failed reads, inserts and statements print their stack traces.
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

public class dbs_notify_message extends SQLiteOpenHelper
{
	private table_notify_message t_notify_message = null;

	public dbs_notify_message(Context context)
	{
		super(context, "db_notify_message", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		try
		{
			t_notify_message = new table_notify_message();
			db.execSQL(t_notify_message.sql_create());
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
			t_notify_message = new table_notify_message();
			db.execSQL(t_notify_message.sql_drop());
		}
		catch (Exception ex)
		{

		}
	}

	public static ReentrantLock lock = new ReentrantLock();

	/**
	 * Each row becomes a new message; notify_id is read as an int, the other columns as strings.
	 * Returns an empty list for no rows and null if anything throws.
	 */
	public List<table_notify_message> do_select_data(String sql)
	{
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try
		{
			lock.lock();
			db = this.getReadableDatabase();
			cursor = db.rawQuery(sql, null);
			List<table_notify_message> notify_messages = new ArrayList<table_notify_message>();
			while (cursor.moveToNext())
			{
				t_notify_message = new table_notify_message();
				t_notify_message.setNotify_id(cursor.getInt(cursor.getColumnIndex("notify_id")));
				t_notify_message.setNotify_title(cursor.getString(cursor.getColumnIndex("notify_title")));
				t_notify_message.setNotify_content(cursor.getString(cursor.getColumnIndex("notify_content")));
				t_notify_message.setNotify_time(cursor.getString(cursor.getColumnIndex("notify_time")));
				t_notify_message.setNotify_type(cursor.getString(cursor.getColumnIndex("notify_type")));
				t_notify_message.setRead_status(cursor.getString(cursor.getColumnIndex("read_status")));
				notify_messages.add(t_notify_message);
			}
			return notify_messages;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// cursor or db may still be null after an early failure; the empty catches let the
			// unlock run regardless.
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
	 * Loads every unread row just to test for one; false covers both no unread rows and a failed
	 * query, since null counts as none.
	 */
	public boolean if_has_unread_notify(){
		String sql = "select * from t_notify_message where read_status=0";
		List<table_notify_message> rets = do_select_data(sql);
		if (rets != null && rets.size() > 0) {
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Only five columns are put; notify_id is left out of the insert.
	 */
	public void do_insert_data(table_notify_message message)
	{
		SQLiteDatabase db = null;
		try
		{
			lock.lock();
			db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("notify_title", message.getNotify_title());
			cv.put("notify_content", message.getNotify_content());
			cv.put("notify_time", message.getNotify_time());
			cv.put("notify_type", message.getNotify_type());
			cv.put("read_status", message.getRead_status());
			db.insert("t_notify_message", null, cv);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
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
	 * Marks every message with read_status '0' as '1' in one statement; returns do_execute_sql's
	 * result, true when it ran without throwing.
	 */
	public boolean do_update_unread_data(){
		String sql = "update t_notify_message set read_status='1' where read_status='0'";
		return do_execute_sql(sql);
		
	}

	/**
	 * Prints the stack trace on failure and returns false; true once execSQL completes.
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
			ex.printStackTrace();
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
