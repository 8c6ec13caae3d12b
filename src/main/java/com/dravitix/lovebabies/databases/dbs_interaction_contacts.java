/*
 * Ties the contacts row class to its own SQLite file, with dbs_single_table running the queries
 * and inserts.
 */
package com.dravitix.lovebabies.databases;

import android.content.Context;

/** The SQLite file "db_interaction_contacts": table t_interaction_contacts. */
public class dbs_interaction_contacts extends dbs_single_table<table_interaction_contacts>
{
	public dbs_interaction_contacts(Context context)
	{
		// If any of these names has no field in table_interaction_contacts, selects return null
		// and inserts throw.
		super(context, "db_interaction_contacts", table_interaction_contacts.class, "t_interaction_contacts", "user_id", "owner_user_id", "user_real_name", "user_nike_name", "user_icon_path", "first_letter", "user_last_session_content", "user_last_session_time");
	}

	@Override
	protected String[] sql_create_drop()
	{
		table_interaction_contacts table = new table_interaction_contacts();
		return new String[] { table.sql_create(), table.sql_drop() };
	}
}
