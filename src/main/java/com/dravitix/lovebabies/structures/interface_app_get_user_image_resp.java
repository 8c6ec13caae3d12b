/*
 * Response listing nickname-and-avatar rows as table objects; getList returns null if the field
 * was never filled.
 */
package com.dravitix.lovebabies.structures;

import com.dravitix.lovebabies.databases.table_interaction_user_image;
import java.util.List;

/** 用户的昵称和头像 - 返回参数 */
public class interface_app_get_user_image_resp extends interface_head_resp {

	private List<table_interaction_user_image> list;

	public List<table_interaction_user_image> getList() {
		return list;
	}
}
