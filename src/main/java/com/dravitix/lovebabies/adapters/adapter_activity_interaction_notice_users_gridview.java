/*
 * Shows the receivers of a notice in a grid, one cell per user, with the real name and a green or
 * yellow flag for whether the user has read it. The constructor and refresh_users copy the given
 * list into the adapter's own vector, so later changes to the caller's list do not reach the grid.
 * A null or empty list leaves the current rows as they are. Each cell gets a fixed width of a
 * quarter of the width passed in.
 */
package com.dravitix.lovebabies.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.databases.table_interaction_notice_history_receiver_user;
import com.dravitix.lovebabies.structures.activity_interaction_notice_audit_user_item;

import java.util.List;
import java.util.Vector;

@SuppressWarnings("unused")
public class adapter_activity_interaction_notice_users_gridview extends BaseAdapter{
    private Context context=null;
    private table_interaction_notice_history_receiver_user user_info=null;
    private activity_interaction_notice_audit_user_item item_user=null;
    private Vector<table_interaction_notice_history_receiver_user> user_list=
            new Vector<table_interaction_notice_history_receiver_user>();
    /**
     * Width in pixels supplied by the caller, used only to size each cell.
     */
    private int screen_width=0;
    public adapter_activity_interaction_notice_users_gridview(Context context,List<table_interaction_notice_history_receiver_user> user_list,int width){
        this.context=context;
        this.screen_width=width;
        // Copies element by element into the field, not into the parameter of the same name.
        if(user_list!=null&&user_list.size()>0){
            this.user_list.removeAllElements();
            for(int i=0;i<user_list.size();i++){
                System.out.println("-----"+user_list.get(i).getReal_name());
                this.user_list.add(user_list.get(i));
            }
        }
    }
    @Override
    public int getCount() {
        return user_list.size();
    }

    @Override
    public Object getItem(int index) {
        return user_list.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    //刷新用户数据
    public void refresh_users(List<table_interaction_notice_history_receiver_user> list){
        // A null or empty list neither clears the rows nor notifies the grid, so this method
        // cannot be used to empty it.
        if(list!=null&&list.size()>0){
            this.user_list.removeAllElements();
            for(int i=0;i<list.size();i++){
                System.out.println("-----"+list.get(i).getReal_name());
                this.user_list.add(list.get(i));
            }
            notifyDataSetChanged();
        }
    }
    //添加一项数据
    public void addItem(table_interaction_notice_history_receiver_user user_item){
        // Appends without checking for a duplicate user.
        this.user_list.add(user_item);
        notifyDataSetChanged();
    }
    //清理数据
    public void clearData(){
        if(user_list!=null){
            user_list.clear();
            user_list=null;
        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while inflating or binding is swallowed here instead of reaching the grid.
        try{
            LayoutInflater inflater=LayoutInflater.from(this.context);
            if(convertView==null){
                // Inflated with no parent, so the layout parameters are set explicitly before
                // returning.
                convertView=inflater.inflate(R.layout.activity_interaction_notice_audit_user_gridview_item, null);
                item_user=new activity_interaction_notice_audit_user_item();
                //用户名称
                item_user.setUsername_textview((TextView)convertView.findViewById(R.id.notice_audit_username_textview));
                //是否已读
                item_user.setState_imagecview((ImageView)convertView.findViewById(R.id.notice_audit_if_read_imageview));
                //引用布局
                item_user.setItem_layout((LinearLayout)convertView.findViewById(R.id.notice_audit_item_layout));
                convertView.setTag(item_user);
            }else{
                item_user=(activity_interaction_notice_audit_user_item) convertView.getTag();
            }
            try{
                user_info=user_list.get(position);
                System.out.println("{"+user_info.getReal_name());
                item_user.getUsername_textview().setText(user_info.getReal_name());
                // Only the string "1" counts as read; null or any other value shows the yellow
                // flag.
                if(user_info.getIs_read()!=null&&user_info.getIs_read().equals("1")){
                    //浏览过则显示绿色旗帜
                    item_user.getState_imagecview().setImageResource(R.drawable.school_dgreen);
                }else{
                    //没有浏览过则显示黄色旗帜
                    item_user.getState_imagecview().setImageResource(R.drawable.school_dyellow);
                }
            }catch(Exception e){
            }
        }catch(Exception e){
        }
        //加入布局
        AbsListView.LayoutParams params=new AbsListView.LayoutParams(screen_width/4-1,AbsListView.LayoutParams.WRAP_CONTENT);
        // With a width of 1080, each cell is 1080/4-1 = 269 pixels wide, so four cells fit in a
        // row (1076 pixels); the height follows the content.
        convertView.setLayoutParams(params);
        return convertView;
    }
}
