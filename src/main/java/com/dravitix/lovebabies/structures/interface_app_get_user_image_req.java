/*
 * Request naming users in one string; for example, ids 7 and 9 become "7,9,".
 */
package com.dravitix.lovebabies.structures;

/** 用户的昵称和头像 - 请求参数：user_id 是以逗号结尾的编号列表 */
public class interface_app_get_user_image_req extends interface_head_req {

	private String user_id;

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
