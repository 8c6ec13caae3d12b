/*
 * Response carrying version information: version code, explanation, upgrade type, publish time and
 * package file name, each a string left null until its setter runs.
 */
package com.dravitix.lovebabies.structures;

/**
 * 获取版本信息(响应)
 * */
public class interface_app_version_info_resp extends interface_head_resp {
	private String version_code=null;  //版本号
	private String version_explain=null;  //版本说明
	/**
	 * The upgrade type is a raw string, and this class defines no set of allowed values for it.
	 */
	private String version_type=null;   //升级类型
	/**
	 * The publish time is also a string, so this class does no date parsing or format checking.
	 */
	private String publish_time=null;  //发布时间
	private String file_name=null;   //安装包地址
	
	public String getVersion_code() {
		return version_code;
	}
	public void setVersion_code(String versionCode) {
		version_code = versionCode;
	}
	public String getVersion_explain() {
		return version_explain;
	}
	public void setVersion_explain(String versionExplain) {
		version_explain = versionExplain;
	}
	public String getVersion_type() {
		return version_type;
	}
	public void setVersion_type(String versionType) {
		version_type = versionType;
	}
	public String getPublish_time() {
		return publish_time;
	}
	public void setPublish_time(String publishTime) {
		publish_time = publishTime;
	}
	public String getFile_name() {
		return file_name;
	}
	public void setFile_name(String fileName) {
		file_name = fileName;
	}
	
}
