package com.dravitix.lovebabies.structures;

/** 上传文件 - 返回参数：return_str 为 "The data submitted to complete!" 表示成功，file_name 是服务器上的路径 */
public class interface_app_upload_file_resp extends interface_head_resp {

	/**
	 * Match the full sentence exactly, including case and the trailing "!".
	 */
	private String return_str;

	private String file_name;

	public String getReturn_str() {
		return return_str;
	}

	public String getFile_name() {
		return file_name;
	}
}
