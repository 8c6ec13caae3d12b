package com.dravitix.lovebaobei.http.json.bean;

/**
 * userModuleList holds codes wrapped in commas, like ",JK,KQ,", so a lookup can match ",KQ,"
 * whole.
 */
public class UserInfo {

	/**
	 * 用户ID
	 */
	public String userId;
	/**
	 * 用户密码
	 */
	public String userPwd;
	/**
	 * 用户邮箱
	 */
	public String userEmail;
	/**
	 * 性别
	 */
	public String sex;
	/**
	 * 用户手机
	 */
	public String userPhone;
	/**
	 * 用户昵称
	 */
	public String userNickName;
	
	/**
	 * 用户小头像
	 */
	public String userPic;
	
	/**
	 * 用户大头像
	 */
	public String userSpic;

	/**
	 * 用户所需要的模块列表 逗号分隔    ,JK,KQ,XZ,VC,
	 */
	public String userModuleList;

	
	
	
}
