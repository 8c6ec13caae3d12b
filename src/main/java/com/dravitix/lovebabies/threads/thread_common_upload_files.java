/*
 * Uploads one file described by the request on a background thread. It reports the outcome to the
 * Handler as a single message whose code depends on the file type and on the server's return
 * string. It takes no lock, so several uploads may run at once.
 */
package com.dravitix.lovebabies.threads;

import android.os.Handler;
import android.os.Message;

import cn.trinea.android.common.util.StringUtils;

import com.dravitix.lovebabies.commons.utils_network_interfaces;
import com.dravitix.lovebabies.structures.interface_app_upload_file_req;
import com.dravitix.lovebabies.structures.interface_app_upload_file_resp;

/**
 * @Comments: 上传文件
 */
public class thread_common_upload_files extends Thread
{
	
	//------------------------------数据请求 返回信息
	private utils_network_interfaces network=new utils_network_interfaces();
	private interface_app_upload_file_req req=null;
	private interface_app_upload_file_resp resp=null;
	//------------------------------运行环境
	private Handler handler=null;
	private Message message=null;
	//------------------------------上传文件初始化
	public thread_common_upload_files(Handler mmhandler,interface_app_upload_file_req mmreq)
	{
		this.handler=mmhandler;
		this.req=mmreq;
	}
	@Override
	public void run() 
	{
		try
		{
			//--------- 请求服务器
			System.out.println("-----------------thread_common_upload_files---------------");
			resp=network.ios_interface_app_upload_file(req);
			// A null response becomes an empty one so the checks below have an object to read.
			resp =resp==null?new interface_app_upload_file_resp():resp;
			//--------- 组成返回消息
			message=new Message();
			//--------- 上传的音频文件
			if(StringUtils.isEquals("voice",req.getUpload_file_type()))
			{
				// The failure code is set first and replaced by the success code only when the
				// return string matches exactly. A type that is neither voice nor picture leaves
				// what at 0, and that message is still sent.
				message.what=24598;
				if(StringUtils.isEquals(resp.getReturn_str(),"The data submitted to complete!"))
						message.what=24585;
			}
			//--------- 上传的图片文件 
			else if(StringUtils.isEquals("picture",req.getUpload_file_type()))
			{
				message.what=24597;
				if(StringUtils.isEquals(resp.getReturn_str(),"The data submitted to complete!"))
						message.what=24596;
			}
			//--------- 返回请求结果
			handler.sendMessage(message);
		}catch (Exception exception) 
		{
			
		}
	}

}
