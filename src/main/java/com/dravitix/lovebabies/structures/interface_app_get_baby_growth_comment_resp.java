/*
 * Response holding one page of growth-record comments as a list of table rows; getList returns
 * null if the field was never filled.
 */
package com.dravitix.lovebabies.structures;

import com.dravitix.lovebabies.databases.table_album_growth_comment;
import java.util.List;

/** 成长记录的评论分页 - 返回参数 */
public class interface_app_get_baby_growth_comment_resp extends interface_head_resp {

	private List<table_album_growth_comment> list;

	public List<table_album_growth_comment> getList() {
		return list;
	}
}
