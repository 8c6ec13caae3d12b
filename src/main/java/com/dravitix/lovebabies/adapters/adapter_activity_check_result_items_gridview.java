/*
 * Backs a grid of check items held in a Vector. Each cell shows the item's name and an icon
 * fetched from the server: the abnormal picture when the item is flagged as selected, the normal
 * one otherwise. Callers fill and empty the grid through addItem, removeItem and removeAll, which
 * each trigger a redraw, or read the live vector through getDatas. Every icon that finishes
 * loading is appended to the bitmap list the caller passed in, so that list is shared state
 * between the adapter and its owner. The static height helper lets the owner size the grid for up
 * to three rows of three.
 */
package com.dravitix.lovebabies.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.loveBaby.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dravitix.lovebabies.commons.utils_common_tools;
import com.dravitix.lovebabies.databases.table_check_item;
import com.dravitix.lovebabies.structures.activity_check_items_gridview_item;

import java.util.List;
import java.util.Vector;

//体检结果选择界面的体检项目适配
@SuppressWarnings("unused")
public class adapter_activity_check_result_items_gridview extends BaseAdapter{
    /**
     * View holder from the latest getView call; it is reassigned on every call, so it only has
     * meaning inside one bind.
     */
    private activity_check_items_gridview_item item=null;
    private Vector<table_check_item> check_items=new Vector<table_check_item>();
    private LayoutInflater inflater=null;
    private Context context=null;
    /**
     * Owned by the caller and filled with one entry per completed icon load; passing null turns
     * the collection off.
     */
    private List<Bitmap> bitmap_data = null;
    //定义gridview中的图片显示高度
    private static final int SINGLE_PIC_HEIGHT=80;
    /**
     * The gap is counted above, below and between rows, so rows+1 times in total.
     */
    private static final int PIC_MARGIN=4;
    
    //初始化
    public adapter_activity_check_result_items_gridview(Context context,List<Bitmap> bmp_data){
        this.context=context;
        inflater=LayoutInflater.from(context);
        this.bitmap_data=bmp_data;
    }

    @Override
    public int getCount() {
        return check_items.size();
    }

    @Override
    public table_check_item getItem(int position) {
        return check_items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    /**
     * Returns the adapter's own vector rather than a copy, so edits made through it change the
     * grid's data but are not redrawn until notifyDataSetChanged runs.
     */
    public Vector<table_check_item> getDatas(){
        return check_items;
    }
    
    //移除项目
    public void removeItem(int position){
        check_items.remove(position);
        notifyDataSetChanged();
    }
    
    
    
    //删除所有项目名称
    public void removeAll(){
        if(check_items!=null){
            check_items.removeAllElements();
            notifyDataSetChanged();
        }
    }
    /**
     * Recreates the vector if clearData has set it to null, then appends at the end.
     */
    public void addItem(table_check_item abnormal_photo_path){
        if(check_items==null){
            check_items=new Vector<table_check_item>();
        }
        check_items.add(abnormal_photo_path);
        notifyDataSetChanged();
    }
    //清除内存
    public void clearData(){
        // Drops the vector without a redraw; addItem is the only method here that creates it
        // again.
        if(check_items!=null){
            check_items.clear();
            check_items=null;
        }
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView=inflater.inflate(R.layout.activity_check_result_gridview_item, parent, false);
            item=new activity_check_items_gridview_item();
            item.setItem_icon((ImageView)convertView.findViewById(R.id.check_items_icon_imageview));
            item.setItem_name((TextView)convertView.findViewById(R.id.check_items_name_textview));
            // The tag keeps the holder so recycled cells skip the findViewById lookups.
            convertView.setTag(item);
        }else{
            item=(activity_check_items_gridview_item) convertView.getTag();
        }
        table_check_item check_item=(table_check_item) getItem(position);
        item.getItem_name().setText(check_item.getName());
        // The selected flag decides which picture path is joined to the server base path.
        String photo_path="";
        //加载体检项目小图标
        if(check_item.isIs_selected()){//如果项目存在异常则显示异常图标
            photo_path="http://203.0.113.10:8080/lovebaby/"+check_item.getAbnormal_pic_path();
        }else{
            photo_path="http://203.0.113.10:8080/lovebaby/"+check_item.getNormal_pic_path();
        }
        // Loads asynchronously with IN_SAMPLE_INT scaling; only the completion callback does any
        // work.
        utils_common_tools.f_display_Image(context, item.getItem_icon(), photo_path, ImageScaleType.IN_SAMPLE_INT, new ImageLoadingListener() {
            
            @Override
            public void onLoadingStarted(String arg0, View arg1) {
                
            }
            
            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                
            }
            
            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {
                // Runs for every finished load, including repeats when a recycled cell loads the
                // same icon again.
                if(bitmap_data!=null){
                    bitmap_data.add(loadedImage);
                    System.out.println("bitmap_data.size:"+bitmap_data.size());
                }
            }
            
            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
                
            }
        });
        return convertView;
    }
    //根据项目数量来设置gridview的总高度
    public static int getGridViewHeight(int all_check_item_size){
        // Three cells per row: 5 items give 2 rows, 2*80+4*3 = 172; 9 or 20 items both give
        // 3*80+4*4 = 256, so the height stops growing after three rows. A count of zero or less
        // gives 0.
        if(all_check_item_size>0&&all_check_item_size<=3){
            return SINGLE_PIC_HEIGHT+PIC_MARGIN*2;
        }else if(all_check_item_size>3&&all_check_item_size<=6){
            return 2*SINGLE_PIC_HEIGHT+PIC_MARGIN*3;
        }else if(all_check_item_size>6){
            return 3*SINGLE_PIC_HEIGHT+PIC_MARGIN*4;
        }else{
            return 0;
        }
    }
}
