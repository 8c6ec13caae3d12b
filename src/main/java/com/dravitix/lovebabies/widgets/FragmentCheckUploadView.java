/*
 * Shows the current user's locally stored check records and uploads the ones not yet accepted.
 * getView inflates the screen, wires the clear and submit buttons and queues a one-time purge of
 * older uploaded rows. The list itself is loaded only when refresh_data_when_blank is called, or
 * after a clear or a finished upload. Every change to screen state goes through one Handler: the
 * buttons and the upload thread post messages, and the handler reads the database, redraws the
 * list, opens confirm dialogs and updates the progress counters. The counters hold meaning only
 * between a submit and the finish message, which resets them and reloads the list.
 */
package com.dravitix.lovebabies.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.adapters.adapter_view_check_result_upload_item_listview;
import com.dravitix.lovebabies.commons.utils_common_tools;
import com.dravitix.lovebabies.databases.dbs_check_result;
import com.dravitix.lovebabies.databases.table_check_result;
import com.dravitix.lovebabies.structures.interface_app_submit_check_result_req;
import com.dravitix.lovebabies.structures.interface_app_submit_check_result_resp;
import com.dravitix.lovebabies.threads.thread_check_submit_check_result;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FragmentCheckUploadView {

  private Activity context = null;
  private LayoutInflater inflater = null;
  /**
   * Read once in the constructor from shared preferences; every query and delete that filters by
   * user quotes this value.
   */
  private String user_id = null;
  private Dialog dialog = null;// 显示的进度条弹出框
  private boolean bl_show_dialog = true;// 是否显示网络连接的弹出框,默认显示
  private View cmd_view_container = null;
  private ListView result_listview = null;
  private Button clear_btn = null;
  private Button submit_btn = null;
  private TextView result_count_textview = null;
  private LinearLayout progress_layout = null;
  private TextView progress_textview = null;
  private dbs_check_result db_check_result = null;
  /**
   * Rows last loaded from the database for this user, highest id first; the refresh and submit
   * branches read it, and it stays null until the first load.
   */
  private List<table_check_result> resut_list = null;
  private adapter_view_check_result_upload_item_listview adapter_result_listview = null;
  /**
   * Upload progress counters: the pending count is set when a submit begins and drops by one per
   * result message, and all three are zeroed when the finish message arrives.
   */
  private int to_be_upload_count = 0;
  private int upload_failed_count = 0;
  private int upload_success_count = 0;
  /**
   * Being static, the flag is shared by every instance in the process, and it is cleared only when
   * the delete statement reports success, so a failed purge is tried again on the next getView.
   */
  private static boolean del_history_datas = true;// 只在本次程序运行的时候，删除一次已经上传的历史数据

  /**
   * Must run on a thread with a Looper, normally the main thread, because the handler field is
   * created during construction and binds to that thread's looper.
   */
  public FragmentCheckUploadView(Activity context) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    this.user_id = PreferencesUtils.getString(context, "user_id");
  }

  /** 获取上传界面 */
  public View getView() {
    // Any exception while inflating or wiring is swallowed, and the method then returns whatever
    // container was assigned, possibly null.
    try {
      this.cmd_view_container = inflater.inflate(R.layout.fragment_check_upload_new, null);
      result_listview = (ListView) cmd_view_container.findViewById(R.id.check_result_listview);
      result_count_textview = (TextView) cmd_view_container.findViewById(R.id.check_result_counts_textview);
      clear_btn = (Button) cmd_view_container.findViewById(R.id.check_result_clear_btn);
      submit_btn = (Button) cmd_view_container.findViewById(R.id.check_result_submit_btn);
      progress_layout = (LinearLayout) cmd_view_container.findViewById(R.id.check_result_upload_progress_layout);
      progress_textview = (TextView) cmd_view_container.findViewById(R.id.check_result_upload_progress_counts_textview);
      progress_layout.setVisibility(View.GONE);// 初始进来的时候隐藏进度条
      adapter_result_listview = new adapter_view_check_result_upload_item_listview(context);
      result_listview.setAdapter(adapter_result_listview);
      clear_btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Clearing is not done here; the handler first opens a confirmation dialog.
          handler.sendEmptyMessage(589857);
        }
      });
      submit_btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The progress layout doubles as the busy flag: it is visible from submit until the
          // finish message, and a tap during that time only shows a toast.
          if (progress_layout.getVisibility() == View.GONE) {
            handler.sendEmptyMessage(589858);
          } else {
            Toast.makeText(context, context.getString(R.string.processing_wait_minite), Toast.LENGTH_SHORT)
                .show();
          }
        }
      });
      // Queues the purge of older uploaded rows only; it does not load the list, so the list stays
      // empty until refresh_data_when_blank runs.
      handler.sendEmptyMessage(589860);
    } catch (Exception e) {
    }
    return cmd_view_container;
  }

  // 处理子线程中发送过来的消息
  private Handler handler = new Handler() {
    // Runs on the thread the handler was bound to, so button messages and the upload thread's
    // result messages are applied one at a time in arrival order.
    public void handleMessage(Message msg) {
      if (msg.what == 589856) {// 刷新列表
        adapter_result_listview.removeAll();// 先清空所有数据
        // Rows with upload_result 0 add only to the total; for example, results 1, 0, -1, -1 give
        // a total of 4, with 1 succeeded and 2 failed.
        int success_count = 0;
        int failed_count = 0;
        int total_count = 0;
        if (resut_list != null && resut_list.size() > 0) {
          for (int i = 0; i < resut_list.size(); i++) {
            table_check_result item = resut_list.get(i);
            if (item.getUpload_result() == 1) {// 已经上传成功了的数据
              success_count++;
            }
            if (item.getUpload_result() == -1) {// 上传失败的数据
              failed_count++;
            }
            adapter_result_listview.addItem(item);
            total_count++;
          }
        }
        // 显示记录条数
        String html_str = context.getString(R.string.data_upload_result_html, total_count, success_count, failed_count);
        // The formatted string is parsed with Html.fromHtml so any markup in the resource is
        // rendered rather than shown as text.
        result_count_textview.setText(Html.fromHtml(html_str));
      } else if (msg.what == 589849) {// 从数据库获取数据
        f_get_data_from_db();
      } else if (msg.what == 589857) {// 清空数据库中的数据
        f_clear_datas();
      } else if (msg.what == 589860) {// 删除数据库中已上传的历史数据
        del_history_datas();
      } else if (msg.what == 589858) {// 提交晨检数据
        f_show_alert_dialog(context.getString(R.string.confirm_upload_datas), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int arg1) {
            dialog.dismiss();
            //只上传需要的（upload_result=0 or -1）
            List<table_check_result> list_temp = new ArrayList<table_check_result>();
            // Rows at 1 are skipped, and a null or empty list falls through to the no-data toast.
            if (resut_list != null && resut_list.size() > 0) {
              for (int i = 0; i < resut_list.size(); i++) {
                if (resut_list.get(i).getUpload_result() == 0 || resut_list.get(i).getUpload_result() == -1) {
                  list_temp.add(resut_list.get(i));
                }
              }
            }
            if (list_temp.size() > 0) {
              // The upload runs on its own thread; the progress text shown right after uses the
              // count that f_submit_data has just set.
              f_submit_data(list_temp);
              // 显示等待进度
              progress_layout.setVisibility(View.VISIBLE);
              progress_textview.setText(context.getString(R.string.upload_to_be_upload_count,
                  to_be_upload_count));
            } else {
              Toast.makeText(context, context.getString(R.string.no_data_tobe_upload), Toast.LENGTH_SHORT).show();
            }
          }
        }, new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int arg1) {
            dialog.dismiss();
          }
        });
      } else if (msg.what == 131088) {// 上传失败
        // A failed send still counts as one processed row, so the pending count drops exactly as
        // it does for a returned response.
        to_be_upload_count--;
        upload_failed_count++;
        // 配置进度
        progress_textview.setText(context.getString(R.string.upload_to_be_upload_count,
            to_be_upload_count));
      } else if (msg.what == 131081) {// 上传返回结果
        to_be_upload_count--;
        // A null response lowers the pending count but adds to neither the success nor the failure
        // counter.
        interface_app_submit_check_result_resp resp = (interface_app_submit_check_result_resp) msg.obj;
        if (resp != null) {
          // Only a return code equal to the exact string "[1]" counts as success; any other code,
          // including null, counts as a failure.
          if (resp.getReturn_code() != null && resp.getReturn_code().equals("[1]")) {
            upload_success_count++;
          } else {
            upload_failed_count++;
          }
        }
        // 配置进度
        progress_textview.setText(context.getString(R.string.upload_to_be_upload_count,
            to_be_upload_count));
      } else if (msg.what == 589859) {// 上传完成
        Toast.makeText(context, context.getString(R.string.operate_success), Toast.LENGTH_SHORT).show();
        // Counters are reset before the reload so the next submit starts from zero.
        to_be_upload_count = 0;
        upload_failed_count = 0;
        upload_success_count = 0;
        // 隐藏进度条
        progress_layout.setVisibility(View.GONE);
        // 重新显示上传结果
        f_get_data_from_db();
      }
    }
  };

  // 从数据库中获取当前用户的晨检数据
  private void f_get_data_from_db() {
    try {
      // A new database helper is created on every call and stored in the shared field, replacing
      // the previous one.
      db_check_result = new dbs_check_result(context);
      // Single quotes in the user id are doubled so it stays one SQL string literal; a null id
      // becomes the text null through String.valueOf.
      String sql = "select * from t_check_result where user_id='" + String.valueOf(user_id).replace("'", "''")
          + "' order by id desc";
      System.out.println("---------\u67e5\u8be2\u7b49\u5f85\u4e0a\u4f20\u7684\u6570\u636e---------");
      System.out.println(sql);
      resut_list = db_check_result.do_select_data(sql);
      // The list is drawn in a later handler pass, not in this call, so the new rows appear only
      // once the queue reaches the refresh message.
      handler.sendMessage(handler.obtainMessage(589856));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 删除今天之前已经上传成功的历史晨检数据
   */
  private void del_history_datas() {
    if (del_history_datas) {
      boolean execute_result = false;
      try {
        // check_time is compared as text against today's yyyy-MM-dd date, so a value starting with
        // an earlier date in the same format sorts lower and is removed, while one starting with
        // today's date is equal or longer and is kept. The statement has no user_id condition, so
        // it covers every user's uploaded rows.
        String current_date = utils_common_tools.getFormatDate(new Date(), "yyyy-MM-dd");
        db_check_result = new dbs_check_result(context);
        String sql = "delete from t_check_result"
            + " where check_time<'"
            + current_date
            + "' and upload_result=1";
        System.out.println("---------\u5220\u9664\u5386\u53f2\u6668\u68c0\u6570\u636e---------");
        System.out.println(sql);
        execute_result = db_check_result.do_execute_sql(sql);
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (execute_result) {
        del_history_datas = false;
      }
    }
  }

  /**
   * Posts the load message instead of querying directly, so the query and the redraw run on the
   * handler's thread.
   */
  public void refresh_data_when_blank() {
    handler.sendEmptyMessage(589849);
  }

  // 上传晨检数据
  private void f_submit_data(List<table_check_result> list_temp) {
    // The pending count comes from the adapter's own count rather than from the size of list_temp;
    // each result or failure message then lowers it by one.
    this.to_be_upload_count = adapter_result_listview.getToBeUploadCount();
    interface_app_submit_check_result_req req = new interface_app_submit_check_result_req();
    req.setCheck_resut_list(list_temp);
    // The thread is handed this handler, which holds the branches for per-row results, send
    // failures and the finish message that hides the progress.
    new thread_check_submit_check_result(context, handler, req).start();
  }

  // 清空所有数据
  private void f_clear_datas() {
    f_show_alert_dialog(context.getString(R.string.confirm_clear_caches),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            try {
              db_check_result = new dbs_check_result(context);
              String sql = "delete from t_check_result"
                  + " where user_id='" + String.valueOf(user_id).replace("'", "''") + "'";
              System.out.println(sql);
              db_check_result.do_execute_sql(sql);
              Toast.makeText(context, context.getString(R.string.operate_success), Toast.LENGTH_SHORT).show();
              handler.sendEmptyMessage(589849);

            } catch (Exception e) {
              // On failure the list is not reloaded, so the screen keeps showing the old rows.
              Toast.makeText(context, context.getString(R.string.operate_failed), Toast.LENGTH_SHORT)
                  .show();
              e.printStackTrace();
            }
          }
        }, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
  }

  /**
   * 显示选择提示框
   */
  private void f_show_alert_dialog(String message,
                                   DialogInterface.OnClickListener positive_listener, DialogInterface.OnClickListener nagativeListener) {
    // The caller's positive listener carries the action, and each caller here passes a negative
    // listener that only dismisses.
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(context.getString(R.string.warning));// 提示的标题
    builder.setMessage(message);// 设置显示的信息
    builder.setPositiveButton(context.getString(R.string.confirm), positive_listener);
    builder.setNegativeButton(context.getString(R.string.cancel), nagativeListener);
    AlertDialog dialog = builder.create();
    dialog.show();

  }

  /**
   * 显示进度对话框
   */
  private void f_show_connect_dialog(String title, String message) {
    // bl_show_dialog stays false while this progress dialog is up and is set back to true in
    // f_close_connect_dialog.
    bl_show_dialog = false;
    dialog = progressDialog(title, message);
    dialog.show();
  }

  /**
   * Only builds the dialog; showing it is left to the caller.
   */
  private Dialog progressDialog(String title, String msg) {
    ProgressDialog dialog = new ProgressDialog(context);
    dialog.setMessage(msg);
    dialog.setTitle(title);
    return dialog;
  }

  /**
   * Skips the dismiss when no dialog was ever created, but resets the flag in either case.
   */
  private void f_close_connect_dialog() {
    System.out.println("-----------\u9690\u85cf\u8fdb\u5ea6\u6761-----------");
    if (dialog != null) {
      dialog.dismiss();
    }
    bl_show_dialog = true;
  }
}
