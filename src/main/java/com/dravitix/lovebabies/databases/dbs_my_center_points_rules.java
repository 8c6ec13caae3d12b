/*
 * Stores point rules in a local SQLite table with the same open, operate, close pattern as the
 * other helpers. Each read, insert or raw statement takes the class's static lock, opens the
 * database, closes it afterwards and unlocks in finally, so instances of this class never run
 * operations at once.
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

public class dbs_my_center_points_rules extends SQLiteOpenHelper
{
	/**
	 * Scratch field replaced on create, upgrade and every read row.
	 */
	private table_my_center_record_rules t_my_center_point_rules = null;

	public dbs_my_center_points_rules(Context context)
	{
		super(context, "db_my_center_point_rules", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		try
		{
			t_my_center_point_rules = new table_my_center_record_rules();
			db.execSQL(t_my_center_point_rules.sql_create());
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
			t_my_center_point_rules = new table_my_center_record_rules();
			// The table is dropped and made again in the new version's form.
			db.execSQL(t_my_center_point_rules.sql_drop());
			// Reusing onCreate keeps the create statement in one place; its own errors are
			// swallowed there.
			onCreate(db);
		}
		catch (Exception ex)
		{

		}
	}

	public static ReentrantLock lock = new ReentrantLock();

	/**
	 * Maps each result row to a new rule object; empty list when nothing matches, null if any step
	 * throws. All six columns are read as strings, including integral_count and count_limit.
	 */
	public List<table_my_center_record_rules> do_select_data(String sql)
	{
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try
		{
			lock.lock();
			db = this.getReadableDatabase();
			cursor = db.rawQuery(sql, null);
			List<table_my_center_record_rules> my_center_point_rules = new ArrayList<table_my_center_record_rules>();
			while (cursor.moveToNext())
			{
				t_my_center_point_rules = new table_my_center_record_rules();
				t_my_center_point_rules.setRule_id(cursor.getString(cursor.getColumnIndex("rule_id")));
				t_my_center_point_rules.setRule_code(cursor.getString(cursor.getColumnIndex("rule_code")));
				t_my_center_point_rules.setIntegral_reason(cursor.getString(cursor
						.getColumnIndex("integral_reason")));
				t_my_center_point_rules.setIntegral_count(cursor.getString(cursor.getColumnIndex("integral_count")));
				t_my_center_point_rules.setCount_limit(cursor.getString(cursor.getColumnIndex("count_limit")));
				t_my_center_point_rules.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
				my_center_point_rules.add(t_my_center_point_rules);
			}
			return my_center_point_rules;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// These close calls can meet a null cursor or db when an earlier step failed; the
			// empty catches let the unlock still run.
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
	 * Writes one rule into t_my_center_points_rules; failures are swallowed, so callers get no
	 * signal.
	 */
	public void do_insert_data(table_my_center_record_rules rules)
	{
		SQLiteDatabase db = null;
		try
		{
			lock.lock();
			db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("rule_id", rules.getRule_id());
			cv.put("rule_code", rules.getRule_code());
			cv.put("integral_count", rules.getIntegral_count());
			cv.put("integral_reason", rules.getIntegral_reason());
			cv.put("count_limit", rules.getCount_limit());
			cv.put("remark", rules.getRemark());
			db.insert("t_my_center_points_rules", null, cv);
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
	 * Returns true only when the statement ran without throwing, false otherwise.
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
