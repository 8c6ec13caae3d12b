/*
 * Uploads morning-check results one at a time and records each outcome in the local t_check_result
 * table. The caller supplies the results in the request. run holds the class-wide static lock,
 * sends each result to the server, posts one message per item to the Handler, then writes 1 or -1
 * into that row's upload_result through update_check_result_state. After the loop a single 589859
 * message marks the batch finished. A null result list sends no message at all, and an exception
 * ends the loop, skipping the remaining items and the final message.
 */
package com.dravitix.lovebabies.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.databases.dbs_check_result;
import com.dravitix.lovebabies.databases.table_check_result;
import com.dravitix.lovebabies.structures.interface_app_submit_check_result_req;
import com.dravitix.lovebabies.structures.interface_app_submit_check_result_resp;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class thread_check_submit_check_result extends Thread
{
	/**
	 * Shared by all instances, so two batches never upload at the same time.
	 */
	public static ReentrantLock lock=new ReentrantLock();
	
	//------------------------------运行线程 网络 数据库 handler
	private utils_network_interfaces network=new utils_network_interfaces();
	private dbs_check_result db_check_result;
	private Context context=null;
	private Handler  handler=null;
	//------------------------------请求数据	返回结果信息
	private interface_app_submit_check_result_resp resp=null;
	private interface_app_submit_check_result_req  req=null;
	private List<table_check_result> check_resut_list=null;
	//------------------------------查询结果信息
	private  Message message=null;
	//------------------------------初始化
	public thread_check_submit_check_result(Context mcontext,Handler  mhandler,interface_app_submit_check_result_req mreq)
	{
		this.context=mcontext;
		this.handler=mhandler;
		this.req=mreq;
	}
	@Override
	public void run() 
	{
		System.out.println("--------------开启上传晨检结果线程---------------");
		try 
		{
			lock.lock();
			//----------获取需要上传的晨检数据
			check_resut_list=req.getCheck_resut_list();
			if(check_resut_list !=null)
			{
				for(int i=0;i<check_resut_list.size();i++)
				{
					table_check_result check_result=check_resut_list.get(i);
					//---------组成上传数据 请求服务器网络
					resp=network.ios_interface_app_submit_check_result(check_result);
					//---------本地更新 上传状态
					int state;
					// No response means the item is marked failed and 131088 is sent without data.
					if (resp == null)
					{
						state =-1;
						message = new Message();
						message.what = 131088;
						handler.sendMessage(message);
					} 
					else 
					{
						// The response is sent before its return code is checked, so the handler
						// receives it whether or not the upload succeeded.
						message = new Message();
						message.what = 131081;
						message.obj = resp;
						handler.sendMessage(message);
						
						// Only a return code of exactly "[1]" counts as success, as on the upload page. A null code or any
						// other value stores -1.
						if(resp.getReturn_code()!=null && resp.getReturn_code().equals("[1]"))
							state=1;//成功
						else
							state=-1;//失败
					} 
					db_check_result=new  dbs_check_result(context);
					update_check_result_state(check_result,db_check_result,state);
				}
				handler.sendEmptyMessage(589859);//全部上传完毕
			}
		}catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			lock.unlock();
		}
	}
	
	//更新某条数据上传是否成功的标志
	private void update_check_result_state(table_check_result check_result,dbs_check_result db_check_result,int state)
	{
		try {
			db_check_result=new dbs_check_result(context);
			// The state and id are joined straight into the statement; for state 1 and id 7 this
			// runs update t_check_result set upload_result=1 where id=7.
			String SQL="update t_check_result set upload_result="+state+" where id="+check_result.getId();
			System.out.println("---------更新上传的晨检记录的状态---------");
			System.out.println(SQL);
			db_check_result.do_execute_sql(SQL);
		} catch (Exception e) {
			// The error is only printed, so a failed update does not stop the upload of later
			// items.
			e.printStackTrace();
		}
	}
}
