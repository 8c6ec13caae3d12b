/*
 * Holds item definitions in a separate SQLite database, each with an id, type and name plus a
 * result text and picture path for both the normal and the abnormal case. Rows move in and out as
 * table_check_item objects, and the table's SQL comes from that class when the database file is
 * first created. All three public methods take the same static lock and open, use and close the
 * database within it, so concurrent callers wait their turn.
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

public class dbs_check_item extends SQLiteOpenHelper {
	/**
	 * Shared across every dbs_check_item instance because it is static.
	 */
	public static ReentrantLock lock=new ReentrantLock();
	private table_check_item t_check_item = null;
	
	public dbs_check_item(Context context) {
		super(context, "db_check_item" , null ,1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建SQLite数据库
		try {
			t_check_item = new table_check_item();
			db.execSQL(t_check_item.sql_create());
		}catch(Exception exp) { }
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
		//若SQLite数据库有变更，则升级
		try {
			t_check_item = new table_check_item();
			db.execSQL(t_check_item.sql_drop());
		}catch(Exception ex) { };
	}

	/**
	 * Maps seven text columns per row into fresh objects. The query must select each of them by
	 * those exact names, or the call returns null. No matching rows gives an empty list.
	 */
	public List<table_check_item> do_select_data(String sql) {
		List<table_check_item> results =null;
		Cursor cur = null;
		SQLiteDatabase  db = null;
		
		try {
			lock.lock();
			// Opening the database for the first time runs onCreate, so the table exists before
			// the query runs.
			db = getReadableDatabase();
			cur = db.rawQuery(sql, null);
			results =new ArrayList<table_check_item>();
			while(cur.moveToNext()) {
				t_check_item = new table_check_item();
				
				t_check_item.setId(cur.getString(cur.getColumnIndex("id")));
				t_check_item.setType(cur.getString(cur.getColumnIndex("type")));
				t_check_item.setName(cur.getString(cur.getColumnIndex("name")));
				t_check_item.setNormal_result(cur.getString(cur.getColumnIndex("normal_result")));
				t_check_item.setNormal_pic_path(cur.getString(cur.getColumnIndex("normal_pic_path")));
				t_check_item.setAbnormal_result(cur.getString(cur.getColumnIndex("abnormal_result")));
				t_check_item.setAbnormal_pic_path(cur.getString(cur.getColumnIndex("abnormal_pic_path")));

				
				results.add(t_check_item);
			}
		}
		catch (Exception ex) {  results = null;  ex.printStackTrace(); }			
		finally { 	try { cur.close(); }catch(Exception exx) {}   
					try { db.close();  }catch (Exception exx) { }	    
					lock.unlock(); }
		
		return(results);
	}

	
	/**
	 * Inserts one item with all seven fields copied from msg. A null msg or any database error is
	 * caught and dropped.
	 */
	public void do_insert_data(table_check_item msg) {
		SQLiteDatabase  db=null;
		ContentValues values = null;
		
		try {
			lock.lock();
			db = getWritableDatabase();
			values = new ContentValues();
			
			
			values.put("id", msg.getId());
			values.put("type", msg.getType());
			values.put("name", msg.getName());
			values.put("normal_result", msg.getNormal_result());
			values.put("normal_pic_path", msg.getNormal_pic_path());
			values.put("abnormal_result", msg.getAbnormal_result());
			values.put("abnormal_pic_path", msg.getAbnormal_pic_path());
			
			db.insert("t_check_item", null, values);
		}
		catch (Exception ex) {  }
		finally { try { db.close();  }catch (Exception exx) { }	lock.unlock();            }
	}
	
	/**
	 * True means execSQL finished without throwing. False covers both a statement error and a
	 * failure to open the database.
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
