/*
 * Response listing the praises on a growth record, together with a flag for the asking user.
 */
package com.dravitix.lovebabies.structures;

import com.dravitix.lovebabies.databases.table_album_growth_praise;
import java.util.List;

/** 成长记录的赞 - 返回参数：is_praised 为 "1" 表示本人已赞 */
public class interface_app_get_baby_growth_praise_resp extends interface_head_resp {

	private List<table_album_growth_praise> list;

	/**
	 * A string flag, not a boolean, so compare it with "1" using equals.
	 */
	private String is_praised;

	public List<table_album_growth_praise> getList() {
		return list;
	}

	public String getIs_praised() {
		return is_praised;
	}
}
