package com.dravitix.lovebabies.structures;

/** 取消关注宝宝 - 返回参数 */
public class interface_app_delete_baby_relations_resp extends interface_head_resp {
}
