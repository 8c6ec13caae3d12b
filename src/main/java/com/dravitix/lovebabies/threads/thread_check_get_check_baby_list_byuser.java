/*
 * Downloads the user's list of babies, caches each entry in the local t_check_baby table, then
 * reports to the Handler. For each entry it first fills an empty baby_py with a one-character
 * index letter. It then deletes any stored row with the same baby_id or qr_code before inserting
 * the entry. Success posts what 0x00020005 with the response; a null response or any exception
 * posts 0x00020006, even after some rows were written. A static lock serializes runs.
 */
package com.dravitix.lovebabies.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.trinea.android.common.util.StringUtils;

import com.dravitix.lovebabies.commons.utils_common_tools;
import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.databases.dbs_check_baby;
import com.dravitix.lovebabies.databases.table_check_baby;
import com.dravitix.lovebabies.structures.interface_app_get_check_baby_list_byuser_req;
import com.dravitix.lovebabies.structures.interface_app_get_check_baby_list_byuser_resp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class thread_check_get_check_baby_list_byuser extends Thread
{
	public static ReentrantLock lock = new ReentrantLock();
	private utils_network_interfaces network = new utils_network_interfaces();
	private utils_common_tools tools = new utils_common_tools();
	private Context context = null;
	private Handler handler = null;
	private interface_app_get_check_baby_list_byuser_resp resp = null;
	private interface_app_get_check_baby_list_byuser_req req = null;
	private table_check_baby t_check_baby = null;
	private dbs_check_baby db_check_baby = null;
	private Message message = null;

	public thread_check_get_check_baby_list_byuser(Context context,
			Handler handler, interface_app_get_check_baby_list_byuser_req r)
	{
		this.context = context;
		this.handler = handler;
		req = r;
	}

	@Override
	public void run()
	{
		System.out.println("--------------开启查询机构宝宝列表线程---------------");
		try
		{
			lock.lock();

			resp = network.ios_interface_app_get_baby_code_list_byuser(req);
			if (resp == null)
			{
				message = new Message();
				message.what = 0x00020006;
				handler.sendMessage(message);
			}
			else
			{
				// 将获取的数据保存到本地数据库
				List<table_check_baby> list = resp.getList();
				// A missing list is treated as empty: nothing is written and success is still
				// posted.
				if (list == null)
				{
					list = new ArrayList<table_check_baby>();
				}
				db_check_baby = new dbs_check_baby(context);

				for (int i = 0; i < list.size(); i++)
				{
					t_check_baby = list.get(i);
					// 加入name的拼音字段

					if (t_check_baby.getBaby_py() == null
							|| t_check_baby.getBaby_py().length() == 0)
					{
						// The index letter comes from the spelling of the first character of the
						// name. A blank spelling becomes "0", then only its first character is
						// kept, and anything outside A-Z becomes "#". For example, a spelling
						// starting with "L" gives "L", while one starting with a lowercase letter
						// or "0" gives "#".
						if (t_check_baby.getBaby_name() != null
								&& t_check_baby.getBaby_name().length() > 0)
						{
							String first_letter = t_check_baby.getBaby_name()
									.substring(0, 1);
							first_letter = tools
									.get_Hanzi_spell(first_letter);
							if (StringUtils.isBlank(first_letter))
							{
								first_letter = "0";
							}
							// 首字母不是大写字母时归入"#"
							Pattern pattern = Pattern.compile("[A-Z]");
							first_letter = first_letter.substring(0, 1);
							Matcher matcher = pattern.matcher(first_letter);
							if (!matcher.matches())
							{
								first_letter = "#";
							}
							System.out.println("first_letter = " + first_letter);
							t_check_baby.setBaby_py(first_letter);
						}
					}

					// Deleting first makes the insert replace an older row that shares either key
					// instead of adding a second one.
					isinDelete(t_check_baby, db_check_baby);
					db_check_baby.do_insert_data(t_check_baby);
				}

				message = new Message();
				message.what = 0x00020005;
				message.obj = resp;
				handler.sendMessage(message);
			}
		}
		catch (Exception e)
		{
			handler.sendEmptyMessage(0x00020006);
		}
		finally
		{
			lock.unlock();
		}
	}

	/**
	 * Returns true only if a matching row existed and the delete ran. When the select returns an
	 * empty list, list.get(0) throws, the exception is caught, and false is returned without
	 * deleting.
	 */
	private boolean isinDelete(table_check_baby t, dbs_check_baby d)
	{
		boolean ok = false;
		try
		{
			List<table_check_baby> list = d
					.do_select_data("select * from t_check_baby "
							+ "where (baby_id='" + escape_sql(t.getBaby_id())
							+ "' or qr_code='" + escape_sql(t.getQr_code()) + "')");// 查询
			if (list == null)
			{
				list = new ArrayList<table_check_baby>();
			}
			if (list.get(0) != null)
			{
				d.do_execute_sql("delete from t_check_baby "
						+ "where (baby_id='" + escape_sql(t.getBaby_id())
						+ "' or qr_code='" + escape_sql(t.getQr_code()) + "')");
				ok = true;
			}
		}
		catch (Exception e)
		{

		}
		return ok;
	}

	// 转义SQL字符串中的单引号
	private static String escape_sql(Object value)
	{
		// Doubles each single quote, e.g. O'Neil becomes O''Neil; a null value becomes the text
		// "null" through String.valueOf.
		return String.valueOf(value).replace("'", "''");
	}
}
