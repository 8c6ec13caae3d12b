/*
 * Keeps records that pair a mac value with a code in their own SQLite database, converting rows to
 * and from table_check_gun objects. onCreate builds the table from the SQL that table_check_gun
 * supplies. Each public method takes the class-wide lock, opens the database, does its work, then
 * closes it and unlocks, so only one call runs at a time.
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

public class dbs_check_gun extends SQLiteOpenHelper {
	/**
	 * One lock per class, shared by all instances of this helper.
	 */
	public static ReentrantLock lock=new ReentrantLock();
	private table_check_gun t_check_gun = null;
	
	public dbs_check_gun(Context context) {
		super(context, "db_check_gun" , null ,1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建SQLite数据库
		try {
			t_check_gun = new table_check_gun();
			db.execSQL(t_check_gun.sql_create());
		}catch(Exception exp) { }
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
		//若SQLite数据库有变更，则升级
		try {
			t_check_gun = new table_check_gun();
			db.execSQL(t_check_gun.sql_drop());
		}catch(Exception ex) { };
	}

	/**
	 * Reads the mac and code columns of every row the given query returns. Gives an empty list for
	 * no rows and null on any error, such as a query that does not select both columns.
	 */
	public List<table_check_gun> do_select_data(String sql) {
		List<table_check_gun> results =null;
		Cursor cur = null;
		SQLiteDatabase  db = null;
		
		try {
			lock.lock();
			db = getReadableDatabase();
			cur = db.rawQuery(sql, null);
			results =new ArrayList<table_check_gun>();
			while(cur.moveToNext()) {
				t_check_gun = new table_check_gun();
				
				t_check_gun.setMac(cur.getString(cur.getColumnIndex("mac")));
				t_check_gun.setCode(cur.getString(cur.getColumnIndex("code")));
				
				results.add(t_check_gun);
			}
		}
		catch (Exception ex) {  results = null;  ex.printStackTrace(); }			
		finally { 	try { cur.close(); }catch(Exception exx) {}   
					try { db.close();  }catch (Exception exx) { }	    
					lock.unlock(); }
		
		return(results);
	}

	
	/**
	 * Writes both fields as one row of t_check_gun; exceptions are caught and dropped.
	 */
	public void do_insert_data(table_check_gun msg) {
		SQLiteDatabase  db=null;
		ContentValues values = null;
		
		try {
			lock.lock();
			db = getWritableDatabase();
			values = new ContentValues();
			
			values.put("mac", msg.getMac());
			values.put("code", msg.getCode());
			
			db.insert("t_check_gun", null, values);
		}
		catch (Exception ex) {  }
		finally { try { db.close();  }catch (Exception exx) { }	lock.unlock();            }
	}
	
	/**
	 * Runs SQL passed in whole and reports true only if execSQL completed without throwing.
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
