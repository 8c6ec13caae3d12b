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
 * Owns the SQLite file "db_ymtx_baby_jl" with the table t_ymtx_baby_jl; all access is serialized on the static lock.
 */
public class dbs_ymtx_baby_jl extends SQLiteOpenHelper
{
	public static ReentrantLock lock = new ReentrantLock();

	public dbs_ymtx_baby_jl(Context context)
	{
		super(context, "db_ymtx_baby_jl", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(new table_ymtx_baby_jl().sql_create());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL(new table_ymtx_baby_jl().sql_drop());
		onCreate(db);
	}

	/** The rows the SQL selects, or null on an error. */
	public List<table_ymtx_baby_jl> do_select_data(String sql)
	{
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try
		{
			lock.lock();
			db = this.getReadableDatabase();
			cursor = db.rawQuery(sql, null);
			List<table_ymtx_baby_jl> rows = new ArrayList<table_ymtx_baby_jl>();
			while (cursor.moveToNext())
			{
				table_ymtx_baby_jl row = new table_ymtx_baby_jl();
				row.setJl_id(cursor.getString(cursor.getColumnIndex("jl_id")));
				row.setBaby_id(cursor.getString(cursor.getColumnIndex("baby_id")));
				row.setVaccine_id(cursor.getString(cursor.getColumnIndex("vaccine_id")));
				row.setVaccine_name(cursor.getString(cursor.getColumnIndex("vaccine_name")));
				row.setVaccine_send_time(cursor.getString(cursor.getColumnIndex("vaccine_send_time")));
				row.setVaccine_month_start(cursor.getString(cursor.getColumnIndex("vaccine_month_start")));
				row.setIs_vaccinated(cursor.getString(cursor.getColumnIndex("is_vaccinated")));
				row.setIs_updated(cursor.getString(cursor.getColumnIndex("is_updated")));
				row.setIs_next_vaccine(cursor.getString(cursor.getColumnIndex("is_next_vaccine")));
				row.setVaccine_age(cursor.getString(cursor.getColumnIndex("vaccine_age")));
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

	public void do_insert_data(table_ymtx_baby_jl row)
	{
		ContentValues cv = new ContentValues();
		cv.put("jl_id", row.getJl_id());
		cv.put("baby_id", row.getBaby_id());
		cv.put("vaccine_id", row.getVaccine_id());
		cv.put("vaccine_name", row.getVaccine_name());
		cv.put("vaccine_send_time", row.getVaccine_send_time());
		cv.put("vaccine_month_start", row.getVaccine_month_start());
		cv.put("is_vaccinated", row.getIs_vaccinated());
		cv.put("is_updated", row.getIs_updated());
		cv.put("is_next_vaccine", row.getIs_next_vaccine());
		cv.put("vaccine_age", row.getVaccine_age());
		SQLiteDatabase db = null;
		try
		{
			lock.lock();
			db = this.getWritableDatabase();
			db.insert("t_ymtx_baby_jl", null, cv);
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
