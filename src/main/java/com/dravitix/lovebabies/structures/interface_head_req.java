package com.dravitix.lovebabies.structures;

/**
 * 请求体公共元素基类
 * */
public class interface_head_req {
}
