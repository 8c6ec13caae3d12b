/*
 * Stores baby records in a single-table SQLite database on the device, mapping each row to and
 * from a table_check_baby object. onCreate runs the table's SQL from table_check_baby once, when
 * the database file is first made. Each public call takes the class-wide lock, opens the database,
 * does its work, then closes the database and releases the lock. Calls from different threads
 * therefore run one at a time, and no connection stays open between calls.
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

public class dbs_check_baby extends SQLiteOpenHelper {
	/**
	 * Static, so every instance of this helper shares one lock, and reads, inserts and raw
	 * statements from any thread wait on it.
	 */
	public static ReentrantLock lock=new ReentrantLock();
	private table_check_baby t_check_baby = null;
	
	public dbs_check_baby(Context context) {
		super(context, "db_check_baby" , null ,1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建SQLite数据库
		try {
			t_check_baby = new table_check_baby();
			db.execSQL(t_check_baby.sql_create());
		}catch(Exception exp) { }
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
		//若SQLite数据库有变更，则升级
		try {
			 t_check_baby = new table_check_baby();
			db.execSQL(t_check_baby.sql_drop());
		}catch(Exception ex) { };
	}

	/**
	 * Runs the caller's full SQL text and copies six named text columns from each row into a new
	 * object. Returns an empty list when nothing matches and null when anything fails. A result
	 * lacking one of those columns also gives null, since getColumnIndex then returns -1 and
	 * getString throws.
	 */
	public List<table_check_baby> do_select_data(String sql) {
		List<table_check_baby> results =null;
		Cursor cur = null;
		SQLiteDatabase  db = null;
		
		try {
			lock.lock();
			db = getReadableDatabase();
			cur = db.rawQuery(sql, null);
			results =new ArrayList<table_check_baby>();
			while(cur.moveToNext()) {
				t_check_baby = new table_check_baby();
				t_check_baby.setBaby_id(cur.getString(cur.getColumnIndex("baby_id")));
				t_check_baby.setBaby_name(cur.getString(cur.getColumnIndex("baby_name")));
				t_check_baby.setBaby_py(cur.getString(cur.getColumnIndex("baby_py")));
				t_check_baby.setOrg_id(cur.getString(cur.getColumnIndex("org_id")));
				t_check_baby.setOrg_short_name(cur.getString(cur.getColumnIndex("org_short_name")));
				t_check_baby.setQr_code(cur.getString(cur.getColumnIndex("qr_code")));
				
				results.add(t_check_baby);
			}
		}
		catch (Exception ex) {  results = null;  ex.printStackTrace(); }			
		finally { 	try { cur.close(); }catch(Exception exx) {}   
					// The cursor close just above has its own try because cur is still null if
					// opening or querying threw. Closing the database means the next call reopens
					// it.
					try { db.close();  }catch (Exception exx) { }	    
					// Unlocking comes after both closes, so no other thread reaches the database
					// while this one is still closing it.
					lock.unlock(); }
		
		return(results);
	}

	
	/**
	 * Adds one row built from the six getters. A null msg or any database error is caught here,
	 * and the caller gets no result either way.
	 */
	public void do_insert_data(table_check_baby msg) {
		SQLiteDatabase  db=null;
		ContentValues values = null;
		
		try {
			lock.lock();
			db = getWritableDatabase();
			values = new ContentValues();
			
			values.put("baby_id", msg.getBaby_id());
			values.put("baby_name", msg.getBaby_name());
			values.put("baby_py", msg.getBaby_py());
			values.put("org_short_name", msg.getOrg_short_name());
			values.put("org_id", msg.getOrg_id());
			values.put("qr_code", msg.getQr_code());
			
			
			db.insert("t_check_baby", null, values);
		}
		catch (Exception ex) {  }
		finally { try { db.close();  }catch (Exception exx) { }	lock.unlock();            }
	}
	
	/**
	 * Returns true only when execSQL completes. The finally block still closes the database and
	 * unlocks before that value reaches the caller, and any exception yields false.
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
