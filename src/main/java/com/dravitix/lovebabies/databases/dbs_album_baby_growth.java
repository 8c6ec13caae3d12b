/*
 * Binds the growth-record row class to its own SQLite file; dbs_single_table does every read and
 * write.
 */
package com.dravitix.lovebabies.databases;

import android.content.Context;

/** The SQLite file "db_album_baby_growth": the growth records kept on this device, table t_album_baby_growth. */
public class dbs_album_baby_growth extends dbs_single_table<table_album_baby_growth>
{
	public dbs_album_baby_growth(Context context)
	{
		// These names must match both the row class's fields and the create statement's columns;
		// pic_list is not among them, so it is never stored or read back.
		super(context, "db_album_baby_growth", table_album_baby_growth.class, "t_album_baby_growth", "record_id", "baby_id",
				"record_time", "age_true", "word_record", "locations", "height", "weight", "s_pic_name", "pic_name",
				"create_user_id");
	}

	@Override
	protected String[] sql_create_drop()
	{
		table_album_baby_growth table = new table_album_baby_growth();
		return new String[] { table.sql_create(), table.sql_drop() };
	}
}
