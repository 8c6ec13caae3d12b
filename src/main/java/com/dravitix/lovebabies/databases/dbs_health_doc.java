/*
 * Keeps health document rows in a dedicated SQLite database: user, baby, baby_sex, temperature and
 * temperature_code, check result, is_normal, remark and check time. Rows are exchanged as
 * table_health_doc objects. onCreate runs the table SQL from table_health_doc, and onUpgrade drops
 * the table and then calls onCreate, so the schema is rebuilt empty. Every public method waits on
 * one static lock and opens and closes the database inside each call.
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

public class dbs_health_doc extends SQLiteOpenHelper {
	/**
	 * Static, so all instances of this helper wait on the same lock.
	 */
	public static ReentrantLock lock=new ReentrantLock();
	private table_health_doc t_health_doc = null;
	
	public dbs_health_doc(Context context) {
		super(context, "db_health_doc" , null ,1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建SQLite数据库
		try {
			t_health_doc = new table_health_doc();
			db.execSQL(t_health_doc.sql_create());
		}catch(Exception exp) { }
	}

	/**
	 * Runs only when the version given to the constructor, 1 here, is raised above the version
	 * stored in the file. All existing rows are lost.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
		//若SQLite数据库有变更，则升级
		try {
			t_health_doc = new table_health_doc();
			// The table is dropped and made again in the new version's form.
			db.execSQL(t_health_doc.sql_drop());
			// Without this call the table would be gone after an upgrade, and every later read or
			// insert would fail.
			onCreate(db);
		}catch(Exception ex) { };
	}

	/**
	 * Copies eleven text columns per row, with is_normal kept as a string. An empty list means no
	 * matches; null means the query or a column lookup failed.
	 */
	public List<table_health_doc> do_select_data(String sql) {
		List<table_health_doc> results =null;
		Cursor cur = null;
		SQLiteDatabase  db = null;
		
		try {
			lock.lock();
			db = getReadableDatabase();
			cur = db.rawQuery(sql, null);
			results =new ArrayList<table_health_doc>();
			while(cur.moveToNext()) {
				t_health_doc = new table_health_doc();
				
				t_health_doc.setId(cur.getString(cur.getColumnIndex("id")));
				t_health_doc.setUser_id(cur.getString(cur.getColumnIndex("user_id")));
				t_health_doc.setBaby_id(cur.getString(cur.getColumnIndex("baby_id")));
				t_health_doc.setBaby_name(cur.getString(cur.getColumnIndex("baby_name")));
				t_health_doc.setCheck_result(cur.getString(cur.getColumnIndex("check_result")));
				t_health_doc.setCheck_time(cur.getString(cur.getColumnIndex("check_time")));
				t_health_doc.setIs_normal(cur.getString(cur.getColumnIndex("is_normal")));
				t_health_doc.setRemark(cur.getString(cur.getColumnIndex("remark")));
				t_health_doc.setTemperature(cur.getString(cur.getColumnIndex("temperature")));
				t_health_doc.setBaby_sex(cur.getString(cur.getColumnIndex("baby_sex")));
				t_health_doc.setTemperature_code(cur.getString(cur.getColumnIndex("temperature_code")));
				
				results.add(t_health_doc);
			}
		}
		catch (Exception ex) {  results = null;  ex.printStackTrace(); }			
		finally { 	try { cur.close(); }catch(Exception exx) {}   
					try { db.close();  }catch (Exception exx) { }	    
					lock.unlock(); }
		
		return(results);
	}

	
	/**
	 * Adds one document row. The fields are put in a different order than the reader uses, but
	 * ContentValues is keyed by column name, so order has no effect. Errors, including a null msg,
	 * are caught and dropped.
	 */
	public void do_insert_data(table_health_doc msg) {
		SQLiteDatabase  db=null;
		ContentValues values = null;
		
		try {
			lock.lock();
			db = getWritableDatabase();
			values = new ContentValues();
			
			values.put("id", msg.getId());
			values.put("check_time", msg.getCheck_time());
			values.put("baby_id", msg.getBaby_id());
			values.put("user_id", msg.getUser_id());
			values.put("is_normal", msg.getIs_normal());
			values.put("baby_name", msg.getBaby_name());
			values.put("temperature", msg.getTemperature());
			values.put("check_result", msg.getCheck_result());
			values.put("remark", msg.getRemark());
			values.put("baby_sex", msg.getBaby_sex());
			values.put("temperature_code", msg.getTemperature_code());
			
			
			db.insert("t_health_doc", null, values);
		}
		catch (Exception ex) {  }
		finally { try { db.close();  }catch (Exception exx) { }	lock.unlock();            }
	}
	
	/**
	 * Returns true once execSQL finishes. Any exception, from opening the database or from running
	 * the statement, gives false after the database is closed and the lock released.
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
