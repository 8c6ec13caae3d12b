/*
 * Shows stored notification messages newest first, ten per page, with pull-to-refresh reloading
 * the first page and reaching the list bottom appending the next page. All loading goes through
 * one Handler. The pull listener, the bottom listener and the startup thread each send it a
 * message code. handleMessage stops both progress indicators, then queries dbs_notify_message and
 * fills the adapter. page_number is the paging state shared by those paths, tapping a row opens a
 * detail dialog, and a static flag on ActivityMain_ is true from onCreate until onDestroy.
 */
package com.dravitix.lovebabies.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.adapters.adapter_activity_notify_message_listview;
import com.dravitix.lovebabies.broadcasts.notify_message_receiver;
import com.dravitix.lovebabies.contants.global_result_codes;
import com.dravitix.lovebabies.databases.dbs_notify_message;
import com.dravitix.lovebabies.databases.table_notify_message;
import com.dravitix.lovebabies.wedget.swiptlistview.SwipeListView;
import com.dravitix.lovebaobei.activitys.ActivityMain_;

import java.util.List;

/** 消息盒子页面 */
public class ActivityNotifyMessage extends Activity {

    /** 自定义ListView对象 */
    private SwipeListView notify_message_listview;
    /**
     * Holds the rows shown by the list. refresh_notify_message_list empties it and
     * get_notify_message_list appends to it.
     */
    private adapter_activity_notify_message_listview adapter_notify_message = null;
    /**
     * A new receiver is created on every onResume and unregistered in onPause, so it only exists
     * while the screen is in front.
     */
    private notify_message_receiver notify_new_message_receiver = null;// 新消息通知接收器
    private SwipeRefreshLayout mPullToRefreshView;// 下拉刷新

    /** Button按钮组件 */
    private ImageView head_btn_left;// 左边按钮
    private ImageView head_btn_right;// 右边按钮

    private TextView head_title;// 头部标题控件
    /**
     * Refers only to the most recently opened dialog, which is the one dismiss_ad closes.
     */
    private AlertDialog notify_message_ad;
    private TextView notify_message_confirm;// 通知消息确认按钮
    private TextView notify_message_content;// 通知消息内容
    private TextView notify_message_time;// 通知消息时间
    private TextView notify_message_title;// 通知消息标题
    private ImageView notify_message_icon;

    /** 系统参数 */
    private int page_number = 1;// 页面页码，首次刷新加载的是第一页

    /** 数据库相关变量 */
    private dbs_notify_message db_notify_message = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_notify_message);
        ActivityMain_.notify_message_list_opened = true;//通知主页面消息盒子列表已经打开了
        this.init_top_bar();// 头部按钮初始化
        this.init_main_page();// 初始化界面组件
        // The database object must exist before the thread starts, because the handler queries it
        // as soon as the first message arrives.
        db_notify_message = new dbs_notify_message(ActivityNotifyMessage.this);// 消息盒子数据库连接对象
        // The thread only posts code 589896. The query itself runs later in handleMessage on the
        // main thread.
        new Thread(refresh_notify_message_runnable).start();// 刷新新消息首页列表
        // Shows the spinner for the first load. handleMessage turns it off when that message is
        // handled.
        mPullToRefreshView.setRefreshing(true);
    }

    private void init_top_bar() {
        head_btn_right = (ImageView) findViewById(R.id.head_right_imageview);
        head_btn_left = (ImageView) findViewById(R.id.head_left_imageview);
        head_title = (TextView) findViewById(R.id.head_title_textview);
        head_title.setText(getString(R.string.title_notify_message_box));
        head_btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(global_result_codes.RESULT_CANCEL);
                ActivityNotifyMessage.this.finish();
            }
        });
        head_btn_right.setVisibility(View.GONE);
    }

    /** 初始化界面组件 */
    private void init_main_page() {
        mPullToRefreshView = (SwipeRefreshLayout) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        notify_message_listview = (SwipeListView) findViewById(R.id.activity_notify_message_list);
        adapter_notify_message = new adapter_activity_notify_message_listview(ActivityNotifyMessage.this);
        notify_message_listview.setAdapter(adapter_notify_message);
        mPullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resets paging, so the next bottom load asks for page 2 again.
                page_number = 1;
                handler.sendEmptyMessage(589896);
            }
        });
        notify_message_listview.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // page_number advances before sending, so the first bottom load after a refresh
                // requests page 2, which is rows 11 to 20.
                page_number = page_number + 1;
                Message msg = new Message();
                msg.what = 589897;
                msg.arg1 = page_number;
                handler.sendMessage(msg);
            }
        });
        notify_message_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                table_notify_message message = (table_notify_message) adapter_notify_message.getItem(position);
                show_ad(message);
            }
        });
    }

    /** 获取分页消息盒子列表 */
    private void get_notify_message_list(int page_num) {
        // A page of 0 is treated as page 1. For example, page 3 gives origin_index 20, so the
        // query returns rows 21 to 30 counted in descending notify_id order.
        if (page_num == 0) page_num = 1;
        int origin_index = (page_num - 1) * 10;
        // The inner select orders newest first by notify_id, and the outer LIMIT offset,count
        // takes ten rows from that order.
        String sql = "select * from (select * from t_notify_message order by notify_id desc) limit " + origin_index + ",10";
        List<table_notify_message> list = db_notify_message.do_select_data(sql);
        // A null or empty result adds nothing and leaves the rows already loaded in place.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                table_notify_message message = list.get(i);
                System.out.println(message.getNotify_id() + "||||" + message.getNotify_title() + "||||" + message.getNotify_content() + "||||" + message.getRead_status());
                adapter_notify_message.addItem(message);
            }
        }
    }

    /** 刷新消息盒子列表 */
    private void refresh_notify_message_list() {
        String sql = "select * from (select * from t_notify_message order by notify_id desc) limit 0,10";
        List<table_notify_message> list = db_notify_message.do_select_data(sql);
        // The adapter is cleared after the query returns, so earlier pages vanish and the list
        // restarts from the first ten rows, whatever page_number holds.
        adapter_notify_message.removeAll();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                table_notify_message message = list.get(i);
                System.out.println(message.getNotify_id() + "||||" + message.getNotify_title() + "||||" + message.getNotify_content() + "||||" + message.getRead_status());
                adapter_notify_message.addItem(message);
            }
        }
        // Runs after every full refresh, and its boolean result is only logged.
        boolean update_result = db_notify_message.do_update_unread_data();
        System.out.println("更新消息盒子状态结果：" + update_result);
    }

    /** 刷新消息盒子列表方法 */
    private Runnable refresh_notify_message_runnable = new Runnable() {

        @Override
        public void run() {
            handler.sendEmptyMessage(589896);
        }
    };

    /**
     * Created as a field during construction on the main thread, so handleMessage runs there and
     * may touch views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Both indicators stop for every message code before any work. Codes other than the
            // three below load nothing.
            notify_message_listview.onBottomComplete();
            mPullToRefreshView.setRefreshing(false);
            // Resets paging like a pull and then reloads the first page.
            if (msg.what == 24616) {// 收到新消息通知
                System.out.println("-----------一个消息盒子新提醒");
                page_number = 1;
                refresh_notify_message_list();
            } else if (msg.what == 589896) {// 刷新消息盒子列表
                refresh_notify_message_list();
            } else if (msg.what == 589897) {// 加载下一页消息盒子列表
                // The page to load travels in arg1, set by the bottom listener.
                int page_num = msg.arg1;
                get_notify_message_list(page_num);
            }
        };
    };

    /** 通知消息弹窗 */
    public void show_ad(table_notify_message message) {
        notify_message_ad = new AlertDialog.Builder(ActivityNotifyMessage.this).create();
        // show() comes before setContentView, so the custom layout replaces the content the dialog
        // installs when it is first shown. Views are then looked up in the dialog's window.
        notify_message_ad.show();
        Window window = notify_message_ad.getWindow();
        window.setContentView(R.layout.activity_show_notify_message_dialog);
        notify_message_confirm = (TextView) window.findViewById(R.id.notify_message_confirm_textview);
        notify_message_content = (TextView) window.findViewById(R.id.notify_message_content_textview);
        notify_message_time = (TextView) window.findViewById(R.id.notify_message_time_textview);
        notify_message_title = (TextView) window.findViewById(R.id.notify_message_title_textview);
        notify_message_icon = (ImageView) window.findViewById(R.id.notify_message_icon_imageview);
        // Types "1", "2", "4" and "5" pick their own icons. A null type or any other value, such
        // as "3", falls back to ic_launcher.
        if (message.getNotify_type() != null && message.getNotify_type().equals("1")) {
            notify_message_icon.setImageResource(R.drawable.notify_message_broadcast_icon_1);
        } else if (message.getNotify_type() != null && message.getNotify_type().equals("2")) {
            notify_message_icon.setImageResource(R.drawable.notify_message_broadcast_icon_2);
        } else if (message.getNotify_type() != null && message.getNotify_type().equals("4")) {
            notify_message_icon.setImageResource(R.drawable.notify_message_broadcast_icon_4);
        } else if (message.getNotify_type() != null && message.getNotify_type().equals("5")) {
            notify_message_icon.setImageResource(R.drawable.notify_message_broadcast_icon_5);
        } else {
            notify_message_icon.setImageResource(R.drawable.ic_launcher);
        }
        notify_message_content.setText(message.getNotify_content());
        notify_message_time.setText(message.getNotify_time());
        notify_message_title.setText(message.getNotify_title());
        notify_message_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss_ad();
            }
        });
    }

    /** 关闭通知消息弹窗 */
    public void dismiss_ad() {
        // Handles the case where no dialog has been opened yet.
        if (notify_message_ad != null) {
            notify_message_ad.dismiss();
        }
    }

    /** 注册消息盒子接收器 */
    private void register_message_broadcast_receiver() {
        try {
            // Any exception during registration is printed and swallowed, leaving the screen
            // without broadcast updates.
            notify_new_message_receiver = new notify_message_receiver(handler);
            IntentFilter notify_filter = new IntentFilter();
            notify_filter.addAction("com.dravitix.lovebabies.broadcast.NOTIFY_MESSAGE");
            registerReceiver(notify_new_message_receiver, notify_filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 注销消息盒子接收器 */
    private void unregister_message_broadcast_receiver() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is printed here and ignored.
            unregisterReceiver(notify_new_message_receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        register_message_broadcast_receiver();
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregister_message_broadcast_receiver();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cleared here rather than in onPause, so the flag ignores pauses and tracks the
        // activity's whole lifetime.
        ActivityMain_.notify_message_list_opened = false;//通知主页面消息盒子列表已经关掉了
        super.onDestroy();
    }
}
