package com.dravitix.lovebabies.structures;

/** 赞成长记录 - 返回参数 */
public class interface_app_praise_baby_growth_resp extends interface_head_resp {
}
