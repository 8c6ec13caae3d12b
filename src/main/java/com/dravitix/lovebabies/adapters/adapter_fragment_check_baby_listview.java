/*
 * Lists children in a contacts style, where a letter header appears above the first row of each
 * initial. refesh replaces the rows with a copy of the given list. For each row, getView calls
 * getPositionForSection with the row's initial to decide whether that row is the first one with
 * it, which scans the list every time. Each row also shows the child's name and a bracketed label
 * built from the getOrg_short_name and getQr_code values.
 */
package com.dravitix.lovebabies.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.databases.table_check_baby;
import com.dravitix.lovebabies.structures.fragment_check_baby_item;

import java.util.List;
import java.util.Vector;

@SuppressWarnings("unused")
public class adapter_fragment_check_baby_listview extends BaseAdapter{
    /**
     * Rows in display order. A header appears only on the first row with each initial, so a row
     * whose initial already appeared earlier, even after rows with other initials, gets no header.
     */
    private Vector<table_check_baby> list_contacts=new Vector<table_check_baby>();//幼儿联系人列表
    private table_check_baby contacts=null;
    private fragment_check_baby_item item=null;;
    private LayoutInflater inflater=null;
    private Context context;
    
    public adapter_fragment_check_baby_listview(Context context){
        super();
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list_contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return list_contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    //删除所有项目
    public void removeAll(){
        if(list_contacts!=null){
            list_contacts.removeAllElements();;
            notifyDataSetChanged();
        }
    }
    //清除内存
    public void clearData(){
        if(list_contacts!=null){
            list_contacts.clear();
            list_contacts=null;
        }
    }
    
    /**
     * Replaces the rows only for a non-empty list, but redraws in every case; any exception during
     * the copy is swallowed.
     */
    public void refesh(List<table_check_baby> baby_list){
        try{
            if(baby_list!=null&&baby_list.size()>0){
                list_contacts.removeAllElements();
                for(int i=0;i<baby_list.size();i++){
                    list_contacts.add(baby_list.get(i));
                }
                
            }
            notifyDataSetChanged();
        }catch(Exception e){
        }
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Character code of the row's first pinyin letter, compared against the upper-cased
        // initials in getPositionForSection.
        int section;
        contacts=list_contacts.get(position);
        if(convertView==null){
            convertView=inflater.inflate(R.layout.fragment_check_baby_item_new, null,false);
            item=new fragment_check_baby_item();
            TextView letters_item=(TextView) convertView.findViewById(R.id.fragment_check_contacts_item_letters);
            TextView item_name=(TextView) convertView.findViewById(R.id.fragment_check_contacts_item_name);
            TextView item_class=(TextView) convertView.findViewById(R.id.fragment_check_contacts_item_class);
            item.setContacts_letter(letters_item);
            item.setContacts_name(item_name);
            item.setContacts_class(item_class);
            convertView.setTag(item);
        }else{
            item=(fragment_check_baby_item) convertView.getTag();
        }
        try{
            // For rows "LI", "LIU" and "MA", the headers show on rows 0 and 2. An empty or null
            // baby_py throws inside the try, which skips the name and label binding for that row.
            section=(int) contacts.getBaby_py().charAt(0);
            int position_for_section=getPositionForSection((int) section);
            if(position==position_for_section){
                // The header text is the whole baby_py string, not just its first letter, shown in
                // red at size 18.
                item.getContacts_letter().setText(contacts.getBaby_py());
                item.getContacts_letter().setTextColor(Color.RED);
                item.getContacts_letter().setTextSize(18);
                item.getContacts_letter().setVisibility(View.VISIBLE);
            }else{
                // GONE rather than INVISIBLE, so rows without a header take no space for it.
                item.getContacts_letter().setVisibility(View.GONE);
            }
            item.getContacts_name().setText(contacts.getBaby_name());
            // Produces "[" + short name + code + "]"; a null part appears as the text null.
            item.getContacts_class().setText("["+contacts.getOrg_short_name()+contacts.getQr_code()+"]");
        }catch(Exception e){
            
        }
        
        
        return convertView;
    }
    
    /**
     * Scans from the top and returns the first index whose upper-cased initial equals the
     * character code passed in, or -1 when none matches. Each call costs one pass over the list.
     */
    public int getPositionForSection(int section){
        for(int i=0;i<getCount();i++){
            String sortStr=list_contacts.get(i).getBaby_py();
            final char firstChar=sortStr.toUpperCase().charAt(0);
            if(firstChar==section){
                return i;
            }
        }
        return -1;
    }
    
    
    
    
}
