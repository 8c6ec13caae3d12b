/*
 * Lists vaccines, each row showing an icon for free or paid, the vaccine name and the age in
 * months at which it starts. Rows are appended through addItem in order and emptied through
 * removeAll, both of which redraw; clearData drops the backing vector without a redraw.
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
import com.dravitix.lovebabies.databases.table_ymtx_ymzs_item;
import com.dravitix.lovebabies.structures.fragment_ymtx_ymzs_item;

import java.util.Vector;

public class adapter_activity_ymzs_listview extends BaseAdapter{
    private fragment_ymtx_ymzs_item item=null;
    private table_ymtx_ymzs_item ymtx_info=null;
    private LayoutInflater inflater=null;
    /**
     * Created in the constructor; clearData sets it to null, and nothing here creates it again.
     */
    private Vector<table_ymtx_ymzs_item> list_ymtx_jl=null;
    private Context context=null;
    //根据输入参数的设置是否显示左侧的图标
    public boolean show_left_vacc=true;
    
    public adapter_activity_ymzs_listview(Context context){
        super();
        list_ymtx_jl=new Vector<table_ymtx_ymzs_item>();
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list_ymtx_jl.size();
    }

    @Override
    public Object getItem(int position) {
        return list_ymtx_jl.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    public void addItem(table_ymtx_ymzs_item ymtx_info){
        list_ymtx_jl.add(ymtx_info);
        notifyDataSetChanged();
    }
    
    //删除所有项目名称
    public void removeAll(){
        // Keeps the vector so later addItem calls still work.
        if(list_ymtx_jl!=null){
            list_ymtx_jl.removeAllElements();
            notifyDataSetChanged();
        }
    }
    //清除内存
    public void clearData(){
        // Sets the field to null even when it already was, with no redraw.
        if(list_ymtx_jl!=null){
            list_ymtx_jl.clear();
        }
        list_ymtx_jl=null;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row's data is read before the view is bound, from the same position.
        ymtx_info=(table_ymtx_ymzs_item) getItem(position);
        if(convertView==null){
            convertView=inflater.inflate(R.layout.activity_ymzs_item, parent, false);
            item=new fragment_ymtx_ymzs_item();
            ImageView textview_vacc_icon=(ImageView) convertView.findViewById(R.id.ymzs_title_icon_imageview);
            TextView textview_vacc_name=(TextView) convertView.findViewById(R.id.ymzs_name_textview);
            TextView textview_vacc_time=(TextView) convertView.findViewById(R.id.ymzs_age_textview);
            item.setImage_icon(textview_vacc_icon);
            item.setTextview_vacc_name(textview_vacc_name);
            item.setTextview_vacc_time(textview_vacc_time);
            // The holder in the tag avoids repeated findViewById calls on recycled rows.
            convertView.setTag(item);
        }else{
            item=(fragment_ymtx_ymzs_item) convertView.getTag();
        }
        //显示免费或者收费疫苗的不同图标
        if(ymtx_info.getFree()!=null&&ymtx_info.getFree().equals("1")){
            // Only the string "1" means free; null or any other value shows the paid icon.
            item.getImage_icon().setImageResource(R.drawable.mf);//免费
        }else{
            item.getImage_icon().setImageResource(R.drawable.sf);//收费
        }
        item.getTextview_vacc_name().setText(ymtx_info.getVaccine_name());
        String vacc_time="";
        // A null or "0" start month shows the at-birth label 出生时. Otherwise the value is followed
        // by 月龄, so "2" becomes "2月龄".
        if(ymtx_info.getVaccine_month_start()==null||ymtx_info.getVaccine_month_start().equals("0")){
            vacc_time="出生时";
        }else{
            vacc_time=ymtx_info.getVaccine_month_start()+"月龄";
        }
        item.getTextview_vacc_time().setText(vacc_time);
        return convertView;
    }
}
