package com.dravitix.lovebabies.structures;

/** 评论成长记录 - 返回参数 */
public class interface_app_add_baby_growth_comment_resp extends interface_head_resp {
}
