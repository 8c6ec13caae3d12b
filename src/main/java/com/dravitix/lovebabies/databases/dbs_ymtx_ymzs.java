/*
 * Gives the vaccine-knowledge row class its own SQLite file; dbs_single_table does the reading and
 * writing.
 */
package com.dravitix.lovebabies.databases;

import android.content.Context;

/** The SQLite file "db_ymtx_ymzs": the vaccine knowledge base, table t_ymtx_ymzs. */
public class dbs_ymtx_ymzs extends dbs_single_table<table_ymtx_ymzs_item>
{
	public dbs_ymtx_ymzs(Context context)
	{
		// The names are used as they stand, vaccine_dissease included, and each must match a field
		// of table_ymtx_ymzs_item exactly.
		super(context, "db_ymtx_ymzs", table_ymtx_ymzs_item.class, "t_ymtx_ymzs", "vaccine_id", "vaccine_name",
				"vaccine_knowledge", "vaccine_attention", "vaccine_dissease", "vaccine_month_start", "free");
	}

	@Override
	protected String[] sql_create_drop()
	{
		table_ymtx_ymzs_item table = new table_ymtx_ymzs_item();
		return new String[] { table.sql_create(), table.sql_drop() };
	}
}
