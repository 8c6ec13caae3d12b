package com.dravitix.lovebabies.structures;

/** 修改疫苗提醒设置 - 返回参数 */
public class interface_app_set_vacc_time_setting_resp extends interface_head_resp {
}
