package com.dravitix.lovebabies.structures;

/**
 * 
 * 获取记录分类接口-请求参数
 *
 */
public class interface_app_get_record_rules_req extends interface_head_req {

	// 参数在基类传入
}
