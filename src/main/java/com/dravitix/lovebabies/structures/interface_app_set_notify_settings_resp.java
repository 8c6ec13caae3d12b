package com.dravitix.lovebabies.structures;

/** 修改推送设置 - 返回参数 */
public class interface_app_set_notify_settings_resp extends interface_head_resp {
}
