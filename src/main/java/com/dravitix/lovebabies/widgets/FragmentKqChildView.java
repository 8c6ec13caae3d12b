/*
 * Builds one page of a seven-day strip, filling each day's two labels from a week object and
 * highlighting the days marked checked. Each day's layout carries its position as a text tag, and
 * one shared click listener uses that tag to select the day. A click tells the caller's handler to
 * restore its views, posts the index to this view's own handler, which clears every day and
 * highlights the clicked one, and sends the chosen day object to the caller's handler. getView
 * must run before restoreAllTextViews or any click, since the label arrays are filled there.
 */
package com.dravitix.lovebabies.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.databases.table_kq_rq;
import com.dravitix.lovebabies.databases.table_kq_rq_week;
import com.dravitix.lovebabies.fragments.FragmentKq;

public class FragmentKqChildView {

  private Context context = null;
  private LayoutInflater inflater = null;
  private View main_view = null;
  /**
   * Seven slots indexed by position in the week; they hold nulls until getView fills them.
   */
  private TextView[] rq_textview_array = new TextView[7];
  private TextView[] xq_textview_array = new TextView[7];
  private LinearLayout[] rq_layout_array = new LinearLayout[7];
  /**
   * Applied only to the xq labels so the seven columns line up; the rq labels and layouts keep
   * their layout-file sizes.
   */
  private int item_width = 0;
  private table_kq_rq_week kq = null;
  /**
   * The caller's handler, which receives the restore request and the checked day; it is separate
   * from this view's own change_ui_handler.
   */
  private Handler handler = null;

  public FragmentKqChildView(Context context, int item_width, table_kq_rq_week kq, Handler handler) {
    this.context = context;
    this.handler = handler;
    inflater = LayoutInflater.from(context);
    this.item_width = item_width;
    this.kq = kq;
  }

  public View getView() {
    main_view = inflater.inflate(R.layout.fragment_kq_viewpager_item, null);
    TextView rq_textview_1 = (TextView) main_view.findViewById(R.id.kq_rq_textview_1);
    TextView xq_textview_1 = (TextView) main_view.findViewById(R.id.kq_xq_textview_1);
    xq_textview_1.getLayoutParams().width = item_width;
    TextView rq_textview_2 = (TextView) main_view.findViewById(R.id.kq_rq_textview_2);
    TextView xq_textview_2 = (TextView) main_view.findViewById(R.id.kq_xq_textview_2);
    xq_textview_2.getLayoutParams().width = item_width;
    TextView rq_textview_3 = (TextView) main_view.findViewById(R.id.kq_rq_textview_3);
    TextView xq_textview_3 = (TextView) main_view.findViewById(R.id.kq_xq_textview_3);
    xq_textview_3.getLayoutParams().width = item_width;
    TextView rq_textview_4 = (TextView) main_view.findViewById(R.id.kq_rq_textview_4);
    TextView xq_textview_4 = (TextView) main_view.findViewById(R.id.kq_xq_textview_4);
    xq_textview_4.getLayoutParams().width = item_width;
    TextView rq_textview_5 = (TextView) main_view.findViewById(R.id.kq_rq_textview_5);
    TextView xq_textview_5 = (TextView) main_view.findViewById(R.id.kq_xq_textview_5);
    xq_textview_5.getLayoutParams().width = item_width;
    TextView rq_textview_6 = (TextView) main_view.findViewById(R.id.kq_rq_textview_6);
    TextView xq_textview_6 = (TextView) main_view.findViewById(R.id.kq_xq_textview_6);
    xq_textview_6.getLayoutParams().width = item_width;
    TextView rq_textview_7 = (TextView) main_view.findViewById(R.id.kq_rq_textview_7);
    TextView xq_textview_7 = (TextView) main_view.findViewById(R.id.kq_xq_textview_7);
    xq_textview_7.getLayoutParams().width = item_width;
    LinearLayout rq_layout_1 = (LinearLayout) main_view.findViewById(R.id.kq_child_layout_1);
    LinearLayout rq_layout_2 = (LinearLayout) main_view.findViewById(R.id.kq_child_layout_2);
    LinearLayout rq_layout_3 = (LinearLayout) main_view.findViewById(R.id.kq_child_layout_3);
    LinearLayout rq_layout_4 = (LinearLayout) main_view.findViewById(R.id.kq_child_layout_4);
    LinearLayout rq_layout_5 = (LinearLayout) main_view.findViewById(R.id.kq_child_layout_5);
    LinearLayout rq_layout_6 = (LinearLayout) main_view.findViewById(R.id.kq_child_layout_6);
    LinearLayout rq_layout_7 = (LinearLayout) main_view.findViewById(R.id.kq_child_layout_7);
    rq_textview_array[0] = rq_textview_1;
    rq_textview_array[1] = rq_textview_2;
    rq_textview_array[2] = rq_textview_3;
    rq_textview_array[3] = rq_textview_4;
    rq_textview_array[4] = rq_textview_5;
    rq_textview_array[5] = rq_textview_6;
    rq_textview_array[6] = rq_textview_7;
    xq_textview_array[0] = xq_textview_1;
    xq_textview_array[1] = xq_textview_2;
    xq_textview_array[2] = xq_textview_3;
    xq_textview_array[3] = xq_textview_4;
    xq_textview_array[4] = xq_textview_5;
    xq_textview_array[5] = xq_textview_6;
    xq_textview_array[6] = xq_textview_7;
    // The loop runs over the week's array, which may hold fewer than seven days but not more,
    // since only seven label slots exist; with a shorter array the remaining labels keep their
    // layout text.
    for (int i = 0; i < kq.getTable_kq_rq_array().length; i++) {
      table_kq_rq kq_rq = kq.getTable_kq_rq_array()[i];
      rq_textview_array[i].setText(kq_rq.getRq());
      xq_textview_array[i].setText(kq_rq.getXq());
      // Checked days get white text on the orange rounded shape, others black text on the
      // translucent color, the same pair that restoreAllTextViews and the click path use.
      if (kq.getTable_kq_rq_array()[i].isChecked()) {
        rq_textview_array[i].setTextColor(context.getResources().getColor(R.color.white));
        rq_textview_array[i].setBackgroundResource(R.drawable.shape_orange_solid_round);
      } else {
        rq_textview_array[i].setTextColor(context.getResources().getColor(R.color.black));
        rq_textview_array[i].setBackgroundColor(context.getResources().getColor(R.color.translucent_background));
      }
    }
    // Tags are the text positions 0 to 6, matching the array index each layout's labels were
    // stored at; the click listener parses them back.
    rq_layout_1.setTag("0");
    rq_layout_2.setTag("1");
    rq_layout_3.setTag("2");
    rq_layout_4.setTag("3");
    rq_layout_5.setTag("4");
    rq_layout_6.setTag("5");
    rq_layout_7.setTag("6");

    rq_layout_1.setOnClickListener(onclickListener);
    rq_layout_2.setOnClickListener(onclickListener);
    rq_layout_3.setOnClickListener(onclickListener);
    rq_layout_4.setOnClickListener(onclickListener);
    rq_layout_5.setOnClickListener(onclickListener);
    rq_layout_6.setOnClickListener(onclickListener);
    rq_layout_7.setOnClickListener(onclickListener);
    rq_layout_array[0] = rq_layout_1;
    rq_layout_array[1] = rq_layout_2;
    rq_layout_array[2] = rq_layout_3;
    rq_layout_array[3] = rq_layout_4;
    rq_layout_array[4] = rq_layout_5;
    rq_layout_array[5] = rq_layout_6;
    rq_layout_array[6] = rq_layout_7;
    return main_view;
  }

  private View.OnClickListener onclickListener = new View.OnClickListener() {

    @Override
    public void onClick(View view) {
      try {
        // A layout without a tag throws here, and the exception is caught below and only printed.
        String index = view.getTag().toString();
        System.out.println("index:" + index);
        if (index != null) {
          //恢复所有控件的UI样式
          handler.sendEmptyMessage(FragmentKq.RESTORE_TEXTVIEW);
          // The index goes as a separate message to this view's own handler, so the local reset
          // and highlight run in a later queue pass, after this method returns.
          Message restoreMsg = new Message();
          restoreMsg.what = FragmentKq.RESTORE_TEXTVIEW;
          restoreMsg.obj = index;
          change_ui_handler.sendMessage(restoreMsg);
          // A tag that does not parse as a number throws NumberFormatException, which is caught
          // below.
          int i = Integer.parseInt(index);
          // The local restore, which clears every checked flag, runs later from the queue and
          // checks this day again.
          kq.getTable_kq_rq_array()[i].setChecked(true);
          //发送消息到父界面
          Message message = new Message();
          // The parent receives the week's day object itself, the same instance whose checked flag
          // was just set.
          message.what = FragmentKq.KQ_RQ_CHECKED;
          message.obj = kq.getTable_kq_rq_array()[i];
          handler.sendMessage(message);
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }

    }
  };

  /**
   * 恢复所有TextView
   */
  public void restoreAllTextViews() {
    // Loops over all seven label slots and clears the same positions in the week array, so that
    // array needs at least seven entries and getView must already have run.
    for (int i = 0; i < rq_textview_array.length; i++) {
      rq_textview_array[i].setTextColor(context.getResources().getColor(R.color.black));
      rq_textview_array[i].setBackgroundColor(context.getResources().getColor(R.color.translucent_background));
      kq.getTable_kq_rq_array()[i].setChecked(false);
    }
  }

  /**
   * Bound to the constructing thread's looper, so its work runs on that thread in queue order.
   */
  private Handler change_ui_handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == FragmentKq.RESTORE_TEXTVIEW) {
        //恢复所有控件的UI样式
        restoreAllTextViews();
        // The index arrives as text from the click; after every day is cleared, only that one is
        // checked and highlighted again.
        String index = msg.obj.toString();
        int i = Integer.parseInt(index);
        kq.getTable_kq_rq_array()[i].setChecked(true);
        rq_textview_array[i].setTextColor(context.getResources().getColor(R.color.white));
        rq_textview_array[i].setBackgroundResource(R.drawable.shape_orange_solid_round);
      }
    }
  };
}
