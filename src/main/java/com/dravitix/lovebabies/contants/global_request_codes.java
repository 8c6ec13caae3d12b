package com.dravitix.lovebabies.contants;

/*
 * @brief 请求码
 * 从10000抹开始吧
 */
public class global_request_codes {
    // Activity之间的请求码

	//查看告示信息:回调-刷新告示-通知详情页面
    public static final int VIEW_NOTICE_INFO = 10001;
	/*
	刷新聊天窗口
	 */
    public static final int REFRESH_CHAT_DIALOG = 10002;
    // 查看班级相册信息:刷新-照片集页面
    public static final int VIEW_ALBUM_INFO = 10003;

    //添加宝贝
    public static final int ADD_MY_BABY =10004;
    //设置育目记录
    public static final int SET_YMJL =10005;

    //启动相机调用
    public static final int OPEN_CAMERA_CODE =10006;
    //启动相册调用
    public static final int OPEN_ALBUM_CODE =10007;

    //写发送通知页面
    public static final int WRITE_WORD_CODE =10008;

    //请求发送的通知人
    public static final int GET_NOTICE_CONTACTS =10009;

    //选择图片
    public static final int multi_select_pictures =10010;

    //修改宝贝信息
    public static final int REQUEST_MODIFY_BABY_INFO =10011;
    //添加宝贝
    public static final int REQUEST_ADD_BABY =10012;
    //修改昵称
    public static final int REQUEST_CHANGE_NICK_NAME =10013;
    //修改密码
    public static final int REQUEST_CHANGE_PASSWORD =10014;
    //修改邮箱
    public static final int REQUEST_CHANGE_EMAIL =10015;
    //修改绑定手机
    public static final int REQUEST_CHANGE_PHONE =10016;

    //图片旋转
    public static final int REQUEST_ROTATE_IMAGE =10017;
    //编辑个人信息
    public static final int REQUEST_EDIT_PERSON =10018;
    //请求获取健康详情
    public static final int REQUEST_GET_HEALTH_DETAIL =10019;
    //公告审核
    public static final int REQUEST_NOTICE_AUDIT =10020;

}
