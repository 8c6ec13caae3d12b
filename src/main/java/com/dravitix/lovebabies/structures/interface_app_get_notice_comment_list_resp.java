/*
 * Response holding one page of notice comments in a field named comments rather than list; the
 * field is null if never filled.
 */
package com.dravitix.lovebabies.structures;

import com.dravitix.lovebabies.databases.table_interaction_notice_comment;
import java.util.List;

/** 通知的评论分页 - 返回参数 */
public class interface_app_get_notice_comment_list_resp extends interface_head_resp {

	private List<table_interaction_notice_comment> comments;

	public List<table_interaction_notice_comment> getComments() {
		return comments;
	}
}
