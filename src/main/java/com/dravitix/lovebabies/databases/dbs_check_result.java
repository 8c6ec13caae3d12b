/*
 * Records the outcome of each check in a dedicated SQLite database: baby, user, temperature,
 * result text, remark, time, a gr_code and an integer upload_result. Every row travels as a
 * table_check_result object. Reads map columns into new objects, and inserts copy getters into
 * ContentValues. The static lock, together with opening and closing the database inside each call,
 * keeps each operation apart from other threads using this helper.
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

public class dbs_check_result extends SQLiteOpenHelper {
	/**
	 * Static, so one lock guards all instances.
	 */
	public static ReentrantLock lock=new ReentrantLock();
	private table_check_result t_check_result = null;
	
	public dbs_check_result(Context context) {
		super(context, "db_check_result" , null ,1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建SQLite数据库
		try {
			t_check_result = new table_check_result();
			db.execSQL(t_check_result.sql_create());
		}catch(Exception exp) { }
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
		//若SQLite数据库有变更，则升级
		try {
			t_check_result = new table_check_result();
			db.execSQL(t_check_result.sql_drop());
		}catch(Exception ex) { };
	}

	/**
	 * Copies ten columns per row. upload_result is the only one read with getInt, so callers get
	 * an int for it while all the others stay strings. Returns null on error and an empty list
	 * when no rows match.
	 */
	public List<table_check_result> do_select_data(String sql) {
		List<table_check_result> results =null;
		Cursor cur = null;
		SQLiteDatabase  db = null;
		
		try {
			lock.lock();
			db = getReadableDatabase();
			cur = db.rawQuery(sql, null);
			results =new ArrayList<table_check_result>();
			while(cur.moveToNext()) {
				t_check_result = new table_check_result();
				
				t_check_result.setBaby_id(cur.getString(cur.getColumnIndex("baby_id")));
				t_check_result.setBaby_name(cur.getString(cur.getColumnIndex("baby_name")));
				t_check_result.setCheck_result(cur.getString(cur.getColumnIndex("check_result")));
				t_check_result.setGr_code(cur.getString(cur.getColumnIndex("gr_code")));
				t_check_result.setId(cur.getString(cur.getColumnIndex("id")));
				t_check_result.setRemark(cur.getString(cur.getColumnIndex("remark")));
				t_check_result.setTemperature(cur.getString(cur.getColumnIndex("temperature")));
				t_check_result.setUser_id(cur.getString(cur.getColumnIndex("user_id")));
				t_check_result.setUpload_result(cur.getInt(cur.getColumnIndex("upload_result")));
				t_check_result.setCheck_time(cur.getString(cur.getColumnIndex("check_time")));
				
				results.add(t_check_result);
			}
		}
		catch (Exception ex) {  results = null;  ex.printStackTrace(); }			
		finally { 	try { cur.close(); }catch(Exception exx) {}   
					try { db.close();  }catch (Exception exx) { }	    
					lock.unlock(); }
		
		return(results);
	}

	
	/**
	 * Stores the same ten fields that the reader maps. Keep the two sets of column names in step:
	 * a column that is written but never read is lost to callers, and a column read but missing
	 * from the table makes every select return null.
	 */
	public void do_insert_data(table_check_result msg) {
		SQLiteDatabase  db=null;
		ContentValues values = null;
		
		try {
			lock.lock();
			db = getWritableDatabase();
			values = new ContentValues();
			
			values.put("baby_id", msg.getBaby_id());
			values.put("baby_name", msg.getBaby_name());
			values.put("check_result", msg.getCheck_result());
			values.put("gr_code", msg.getGr_code());
			values.put("id", msg.getId());
			values.put("remark", msg.getRemark());
			values.put("temperature", msg.getTemperature());
			values.put("user_id", msg.getUser_id());
			values.put("upload_result", msg.getUpload_result());
			values.put("check_time", msg.getCheck_time());
			
			db.insert("t_check_result", null, values);
		}
		catch (Exception ex) {  }
		finally { try { db.close();  }catch (Exception exx) { }	lock.unlock();            }
	}
	
	/**
	 * When this returns true, the database has already been closed and the lock released; any
	 * exception gives false after the same cleanup.
	 */
	public boolean do_execute_sql(String sql) {
		SQLiteDatabase  db=null;
		
		try {
			lock.lock();
			db = getWritableDatabase();
			db.execSQL(sql);
			return(true);
		}
		catch (Exception ex) { }
		finally { try { db.close();  }catch (Exception exx) { }		   	lock.unlock();            }	
	    return(false);	
	}	
	
	

}
