/*
 * Request body for uploading check results as one list of table_check_result rows, which stays
 * null until set and is stored as the given reference.
 */
package com.dravitix.lovebabies.structures;

import com.dravitix.lovebabies.databases.table_check_result;

import java.util.List;

/**
 * 上传检测结果(请求)
 * */
public class interface_app_submit_check_result_req extends interface_head_req {
	private List<table_check_result> check_resut_list=null;

	public List<table_check_result> getCheck_resut_list() {
		return check_resut_list;
	}

	public void setCheck_resut_list(List<table_check_result> checkResutList) {
		check_resut_list = checkResutList;
	} 

}
