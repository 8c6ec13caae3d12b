/*
 * Gives the vaccination-record row class its own SQLite file, with dbs_single_table running the
 * queries and inserts.
 */
package com.dravitix.lovebabies.databases;

import android.content.Context;

/** The SQLite file "db_ymtx_baby_jl": the babies' vaccination records, table t_ymtx_baby_jl. */
public class dbs_ymtx_baby_jl extends dbs_single_table<table_ymtx_baby_jl>
{
	public dbs_ymtx_baby_jl(Context context)
	{
		// All ten names are read and written as text, so is_vaccinated and the other flags come
		// back as strings.
		super(context, "db_ymtx_baby_jl", table_ymtx_baby_jl.class, "t_ymtx_baby_jl", "jl_id", "baby_id", "vaccine_id",
				"vaccine_name", "vaccine_send_time", "vaccine_month_start", "is_vaccinated", "is_updated",
				"is_next_vaccine", "vaccine_age");
	}

	@Override
	protected String[] sql_create_drop()
	{
		table_ymtx_baby_jl table = new table_ymtx_baby_jl();
		return new String[] { table.sql_create(), table.sql_drop() };
	}
}
