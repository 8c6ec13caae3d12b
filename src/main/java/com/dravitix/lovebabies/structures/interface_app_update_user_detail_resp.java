package com.dravitix.lovebabies.structures;

/** 修改个人资料 - 返回参数 */
public class interface_app_update_user_detail_resp extends interface_head_resp {
}
