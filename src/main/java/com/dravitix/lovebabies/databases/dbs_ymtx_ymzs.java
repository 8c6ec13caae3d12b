package com.dravitix.lovebabies.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Owns the SQLite file "db_ymtx_ymzs" with the table t_ymtx_ymzs; all access is serialized on the static lock.
 */
public class dbs_ymtx_ymzs extends SQLiteOpenHelper
{
	public static ReentrantLock lock = new ReentrantLock();

	public dbs_ymtx_ymzs(Context context)
	{
		super(context, "db_ymtx_ymzs", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(new table_ymtx_ymzs_item().sql_create());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL(new table_ymtx_ymzs_item().sql_drop());
		onCreate(db);
	}

	/** The rows the SQL selects, or null on an error. */
	public List<table_ymtx_ymzs_item> do_select_data(String sql)
	{
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try
		{
			lock.lock();
			db = this.getReadableDatabase();
			cursor = db.rawQuery(sql, null);
			List<table_ymtx_ymzs_item> rows = new ArrayList<table_ymtx_ymzs_item>();
			while (cursor.moveToNext())
			{
				table_ymtx_ymzs_item row = new table_ymtx_ymzs_item();
				row.setVaccine_id(cursor.getString(cursor.getColumnIndex("vaccine_id")));
				row.setVaccine_name(cursor.getString(cursor.getColumnIndex("vaccine_name")));
				row.setVaccine_knowledge(cursor.getString(cursor.getColumnIndex("vaccine_knowledge")));
				row.setVaccine_attention(cursor.getString(cursor.getColumnIndex("vaccine_attention")));
				row.setVaccine_dissease(cursor.getString(cursor.getColumnIndex("vaccine_dissease")));
				row.setVaccine_month_start(cursor.getString(cursor.getColumnIndex("vaccine_month_start")));
				row.setFree(cursor.getString(cursor.getColumnIndex("free")));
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

	public void do_insert_data(table_ymtx_ymzs_item row)
	{
		ContentValues cv = new ContentValues();
		cv.put("vaccine_id", row.getVaccine_id());
		cv.put("vaccine_name", row.getVaccine_name());
		cv.put("vaccine_knowledge", row.getVaccine_knowledge());
		cv.put("vaccine_attention", row.getVaccine_attention());
		cv.put("vaccine_dissease", row.getVaccine_dissease());
		cv.put("vaccine_month_start", row.getVaccine_month_start());
		cv.put("free", row.getFree());
		SQLiteDatabase db = null;
		try
		{
			lock.lock();
			db = this.getWritableDatabase();
			db.insert("t_ymtx_ymzs", null, cv);
		}
		finally
		{
			if (db != null)
				db.close();
			lock.unlock();
		}
	}

	/** False when the SQL fails. */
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
			return false;
		}
		finally
		{
			if (db != null)
				db.close();
			lock.unlock();
		}
	}
}
