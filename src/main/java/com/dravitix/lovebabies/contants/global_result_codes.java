/*
 * Defines the integer result codes an Activity hands back to its caller to report how a call
 * ended. Each is a plain static constant with no behaviour, so matching a result depends only on
 * both sides using the same value.
 */
package com.dravitix.lovebabies.contants;

/*
 * @brief 结果码
 */
public class global_result_codes {
    // Activity之间调用的结果码
    public static final int RESULT_OK =100;
    /**
     * Negative, unlike every other code here. These values differ from Android's own
     * Activity.RESULT_OK (-1) and RESULT_CANCELED (0), so results must be compared against this
     * same set.
     */
    public static final int RESULT_CANCEL =-100;

    //添加宝贝的结果码
    public static final int ADD_MY_BABY_RESULT =10001;
    //刷新聊天窗口的结果码
    public static final int REFRESH_CHAT_DIALOG_RESULT =10002;
    //修改昵称
    public static final int RESULT_CHANGE_NICK_NAME =10003;
    //修改密码
    public static final int RESULT_CHANGE_PASSWORD =10004;
    //修改邮箱
    public static final int RESULT_CHANGE_EMAIL =10005;
    //修改绑定手机
    public static final int RESULT_CHANGE_PHONE =10006;
    //图片旋转
    public static final int RESULT_ROTATE_IMAGE =10007;
    //修改个人头像
    public static final int RESULT_EDIT_PERSONLA_ICON =10008;
    //修改个人资料
    public static final int RESULT_EDIT_PERSONLA_INFO =10009;

    //已经修改保存
    public static final int RESULT_MODIFIED =10011;
    //已经添加
    public static final int RESULT_ADDED =10010;
    //添加宝贝
    public static final int RESULT_ADD_BABY =10012;
    //修改宝贝信息
    public static final int RESULT_MODIFY_BABY_INFO =10013;


}
