/*
 * Gives the chat-message row class its own SQLite file; dbs_single_table reads and writes the
 * rows.
 */
package com.dravitix.lovebabies.databases;

import android.content.Context;

/** The SQLite file "db_interaction_message": table t_interaction_message. */
public class dbs_interaction_message extends dbs_single_table<table_interaction_message>
{
	public dbs_interaction_message(Context context)
	{
		super(context, "db_interaction_message", table_interaction_message.class, "t_interaction_message", "message_sender", "message_receiver", "message_content", "message_type", "message_occurrence_time", "owner_user_id", "is_read");
	}

	@Override
	protected String[] sql_create_drop()
	{
		table_interaction_message table = new table_interaction_message();
		// Create comes first and drop second, because onCreate runs index 0 and onUpgrade runs
		// index 1 before it recreates the table.
		return new String[] { table.sql_create(), table.sql_drop() };
	}
}
