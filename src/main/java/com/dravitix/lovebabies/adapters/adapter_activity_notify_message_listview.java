/*
 * Lists notification messages with a title, time, content and an icon chosen by message type.
 * Messages are appended one at a time through addItem and shown in insertion order. removeAll
 * empties the list and redraws, while clearData discards the list itself. getView reads the row's
 * message before binding the recycled or newly inflated view.
 */
package com.dravitix.lovebabies.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.databases.table_notify_message;
import com.dravitix.lovebabies.structures.activity_notify_message_item;

import java.util.Vector;

@SuppressWarnings("unused")
public class adapter_activity_notify_message_listview extends BaseAdapter{
    /**
     * Created in the constructor; after clearData it is null.
     */
    private Vector<table_notify_message> list=null;
    /**
     * Scratch fields overwritten on every getView, so their values only hold inside one bind.
     */
    private table_notify_message t_notify_message=null;
    private activity_notify_message_item item=null;
    private LayoutInflater inflater=null;
    private Context context=null;
    //初始化
    public adapter_activity_notify_message_listview(Context context){
        this.context=context;
        list=new Vector<table_notify_message>();
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public void addItem(table_notify_message table){
        list.add(table);
        notifyDataSetChanged();
    }
    
    //删除所有消息
    public void removeAll(){
        // Keeps the vector so addItem can be used again, unlike clearData.
        if(list!=null){
            list.removeAllElements();
            notifyDataSetChanged();
        }
    }
    
    //清除内存
    public void clearData(){
        // Discards the vector without a redraw; no method here creates a new one.
        if(list!=null){
            list.clear();
            list=null;
        }
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        t_notify_message=list.get(position);
        if(convertView==null){
            // Inflated with no parent, so the root's layout_ attributes from XML are not applied.
            convertView=inflater.inflate(R.layout.activity_notify_message_item, null,false);
            item=new activity_notify_message_item();
            item.setNotify_message_icon((ImageView)convertView.findViewById(R.id.notify_message_imageview_icon));
            item.setNotify_message_title((TextView)convertView.findViewById(R.id.notify_message_textview_title));
            item.setNotify_message_time((TextView)convertView.findViewById(R.id.notify_message_textview_time));
            item.setNotify_message_content((TextView)convertView.findViewById(R.id.notify_message_content));
            // The holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(item);
        }else{
            item=(activity_notify_message_item) convertView.getTag();
        }
        item.getNotify_message_title().setText(t_notify_message.getNotify_title());
        item.getNotify_message_time().setText(t_notify_message.getNotify_time());
        item.getNotify_message_content().setText(t_notify_message.getNotify_content());
        //根据消息类型显示不同的图标
        if(t_notify_message.getNotify_type()!=null&&t_notify_message.getNotify_type().equals("1")){
            // Types "1", "2", "4" and "5" each map to their own icon. Any other value, for example
            // "3" or null, falls back to the launcher icon. An icon is set in every branch, so a
            // recycled row never keeps its old one.
            item.getNotify_message_icon().setImageResource(R.drawable.notify_message_broadcast_icon_1);
        }else if(t_notify_message.getNotify_type()!=null&&t_notify_message.getNotify_type().equals("2")){
            item.getNotify_message_icon().setImageResource(R.drawable.notify_message_broadcast_icon_2);
        }else if(t_notify_message.getNotify_type()!=null&&t_notify_message.getNotify_type().equals("4")){
            item.getNotify_message_icon().setImageResource(R.drawable.notify_message_broadcast_icon_4);
        }else if(t_notify_message.getNotify_type()!=null&&t_notify_message.getNotify_type().equals("5")){
            item.getNotify_message_icon().setImageResource(R.drawable.notify_message_broadcast_icon_5);
        }else{
            item.getNotify_message_icon().setImageResource(R.drawable.ic_launcher);
        }
        return convertView;
    }
}
