package com.dravitix.lovebabies.structures;

/**
 * 响应体公共元素基类
 * */
public class interface_head_resp {
}
