/*
 * Stores rows of baby id, parent id, short org name, baby name, date and in and out values in a
 * local SQLite table. Each read, insert or raw statement takes a static lock, opens the database,
 * does one operation, closes it and unlocks in finally, so all instances share one lock.
 * do_save_datas builds on the other three: it takes the month of the first record, deletes that
 * month's rows for the same baby and parent if any exist, then inserts the new records one by one.
 */
package com.dravitix.lovebabies.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravitix.lovebabies.commons.utils_common_date;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class dbs_kq_rq extends SQLiteOpenHelper
{

	public dbs_kq_rq(Context context)
	{
		// Opens or creates the database file db_kq_rq at schema version 1; the framework calls
		// onCreate or onUpgrade when the database is first opened.
		super(context, "db_kq_rq", null, 1);
	}

	/**
	 * Scratch field reassigned on create, upgrade and every read row; each list entry is a fresh
	 * object, so entries never share state.
	 */
	private table_kq_rq t_kq_rq = null;

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		try
		{
			t_kq_rq = new table_kq_rq();
			db.execSQL(t_kq_rq.sql_create());
		}
		catch (Exception ex)
		{

		}

	}

	/**
	 * Drops and recreates the table, so stored rows are lost on a version change; failures are
	 * swallowed.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		try
		{
			t_kq_rq = new table_kq_rq();
			db.execSQL(t_kq_rq.sql_drop());
			db.execSQL(t_kq_rq.sql_create());
		}
		catch (Exception ex)
		{

		}

	}

	/**
	 * Static, so every instance of this helper in the process uses the same lock; each method
	 * unlocks in its finally block.
	 */
	public static ReentrantLock lock = new ReentrantLock();

	/**
	 * Maps each result row to a new object; returns an empty list when no row matches and null
	 * when opening, querying or reading throws.
	 */
	public List<table_kq_rq> do_select_data(String sql)
	{
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try
		{
			lock.lock();
			db = this.getReadableDatabase();
			cursor = db.rawQuery(sql, null);
			List<table_kq_rq> saved_rqs = new ArrayList<table_kq_rq>();
			while (cursor.moveToNext())
			{
				t_kq_rq = new table_kq_rq();
				t_kq_rq.setBabyId(cursor.getString(cursor.getColumnIndex("babyId")));
				t_kq_rq.setParentId(cursor.getString(cursor.getColumnIndex("parentId")));
				t_kq_rq.setOrgShortName(cursor.getString(cursor.getColumnIndex("orgShortName")));
				t_kq_rq.setBabyName(cursor.getString(cursor.getColumnIndex("babyName")));
				t_kq_rq.setFormatDateString(cursor.getString(cursor.getColumnIndex("formatDateString")));
				t_kq_rq.setIndate(cursor.getString(cursor.getColumnIndex("indate")));
				t_kq_rq.setOutdate(cursor.getString(cursor.getColumnIndex("outdate")));
				saved_rqs.add(t_kq_rq);
			}
			return saved_rqs;

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{

			// cursor or db is still null if an earlier step threw; the empty catches absorb that
			// so the unlock below still runs.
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

	// Replaces the stored records of the first record's month for that baby and parent
	public void do_save_datas(List<table_kq_rq> kq_rqs)
	{
		// Null or empty input does nothing. Only the first record picks the month, baby and
		// parent; later records are inserted as they are.
		if (kq_rqs != null && kq_rqs.size() > 0)
		{
			// A yyyy-MM-dd value is cut to its yyyy-MM prefix, so the LIKE pattern with a trailing
			// % matches every day of that month.
			String str_format_date = utils_common_date.getFormatDateStr(
					utils_common_date.stringToDate(kq_rqs.get(0).getFormatDateString(), "yyyy-MM-dd"), "yyyy-MM");
			// Single quotes are doubled so the id stays inside the SQL string literal, e.g. O'B
			// becomes O''B.
			String baby_id = String.valueOf(kq_rqs.get(0).getBabyId()).replace("'", "''");
			String parent_id = String.valueOf(kq_rqs.get(0).getParentId()).replace("'", "''");
			List<table_kq_rq> saved_kq_rqs = do_select_data("select * from t_kq_rq where babyId='"
					+ baby_id + "' and parentId='" + parent_id
					+ "' and formatDateString like '" + str_format_date + "%'");
			System.out.println("select * from t_kq_rq where babyId='"
					+ baby_id + "' and parentId='" + parent_id
					+ "' and formatDateString like '" + str_format_date + "%'");
			// The delete runs only when the select found rows; a null from a failed select also
			// skips it. Select, delete and each insert take and release the lock separately.
			if (saved_kq_rqs != null && saved_kq_rqs.size() > 0)
			{
				do_execute_sql("delete from t_kq_rq where babyId='"
						+ baby_id + "' and parentId='" + parent_id
						+ "' and formatDateString like '" + str_format_date + "%'");
				System.out.println("delete from t_kq_rq where babyId='"
						+ baby_id + "' and parentId='" + parent_id
						+ "' and formatDateString like '" + str_format_date + "%'");
			}
			for (int i = 0; i < kq_rqs.size(); i++)
			{
				do_insert_data(kq_rqs.get(i));
			}
		}
	}

	/**
	 * Writes one row; exceptions are swallowed and insert's row id is not returned, so callers
	 * cannot tell whether it was stored.
	 */
	public void do_insert_data(table_kq_rq kq_rq)
	{
		SQLiteDatabase db = null;
		try
		{
			lock.lock();
			db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("babyId", kq_rq.getBabyId());
			cv.put("parentId", kq_rq.getParentId());
			cv.put("orgShortName", kq_rq.getOrgShortName());
			cv.put("babyName", kq_rq.getBabyName());
			cv.put("formatDateString", kq_rq.getFormatDateString());
			cv.put("indate", kq_rq.getIndate());
			cv.put("outdate", kq_rq.getOutdate());
			db.insert("t_kq_rq", null, cv);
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
	 * Returns true only when execSQL finished without throwing; false for any failure.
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
