/*
 * Response listing the user's babies, which the album baby-list thread hands to its Handler as the
 * message object.
 */
package com.dravitix.lovebabies.structures;

import com.dravitix.lovebabies.databases.table_album_my_baby;
import java.util.List;

/** 我的宝贝列表 - 返回参数 */
public class interface_app_get_my_baby_resp extends interface_head_resp {

	private List<table_album_my_baby> list = null;

	public List<table_album_my_baby> getList() {
		return list;
	}
}
