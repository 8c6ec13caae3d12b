package com.dravitix.lovebabies.structures;

/** 手机验证码 - 返回参数 */
public class interface_app_get_verify_code_resp extends interface_head_resp {
}
