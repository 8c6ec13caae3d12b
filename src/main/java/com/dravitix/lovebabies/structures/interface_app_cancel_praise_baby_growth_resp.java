package com.dravitix.lovebabies.structures;

/** 取消赞 - 返回参数 */
public class interface_app_cancel_praise_baby_growth_resp extends interface_head_resp {
}
