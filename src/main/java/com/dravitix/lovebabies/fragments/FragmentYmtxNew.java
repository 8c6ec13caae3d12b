/*
 * Shows a baby's vaccination records as a list and lets the user switch babies, tick the vaccines
 * given at an age, open a vaccine's details and edit the reminder settings. Every server call
 * follows one pattern: a request object is filled, a worker thread is started with
 * network_handler, a progress dialog is shown, and the reply comes back as a Message whose what
 * code picks a branch of network_handler. That branch closes the dialog and then updates the UI or
 * shows a toast. Start-up chains two calls: onCreateView asks for the baby list, the list reply
 * selects the first baby, and that starts the records request that fills the adapter. The current
 * baby id, the loaded baby list, the last birthday and the open progress dialog are shared across
 * these steps.
 */
package com.dravitix.lovebabies.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;

import com.example.loveBaby.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dravitix.lovebabies.activitys.ActivityAlbumAddMyBaby;
import com.dravitix.lovebabies.activitys.ActivityYmtxYmzs;
import com.dravitix.lovebabies.activitys.ActivityYmzsDetails;
import com.dravitix.lovebabies.adapters.adapter_fragment_ymtx_jl_listview;
import com.dravitix.lovebabies.commons.utils_common_tools;
import com.dravitix.lovebabies.contants.global_request_codes;
import com.dravitix.lovebabies.contants.global_result_codes;
import com.dravitix.lovebabies.databases.table_album_my_baby;
import com.dravitix.lovebabies.databases.table_ymtx_baby_jl;
import com.dravitix.lovebabies.databases.table_ymtx_baby_jl_item;
import com.dravitix.lovebabies.databases.table_ymtx_vacc_bymonth;
import com.dravitix.lovebabies.databases.table_ymtx_vacc_setting_item;
import com.dravitix.lovebabies.structures.interface_app_get_my_baby_req;
import com.dravitix.lovebabies.structures.interface_app_get_my_baby_resp;
import com.dravitix.lovebabies.structures.interface_app_get_vacc_by_month_req;
import com.dravitix.lovebabies.structures.interface_app_get_vacc_by_month_resp;
import com.dravitix.lovebabies.structures.interface_app_get_vacc_time_setting_req;
import com.dravitix.lovebabies.structures.interface_app_get_vacc_time_setting_resp;
import com.dravitix.lovebabies.structures.interface_app_get_ymtx_jl_req;
import com.dravitix.lovebabies.structures.interface_app_get_ymtx_jl_resp;
import com.dravitix.lovebabies.structures.interface_app_set_vacc_by_array_req;
import com.dravitix.lovebabies.structures.interface_app_set_vacc_by_array_resp;
import com.dravitix.lovebabies.structures.interface_app_set_vacc_time_setting_req;
import com.dravitix.lovebabies.threads.thread_album_get_my_baby_list;
import com.dravitix.lovebabies.threads.thread_ymtx_get_baby_jl_list;
import com.dravitix.lovebabies.threads.thread_ymtx_get_time_setting;
import com.dravitix.lovebabies.threads.thread_ymtx_get_vacc_bymonth;
import com.dravitix.lovebabies.threads.thread_ymtx_set_time_setting;
import com.dravitix.lovebabies.threads.thread_ymtx_set_vacc_byarray;
import com.dravitix.lovebabies.wedget.slideingactivity.IntentUtils;
import com.dravitix.lovebaobei.activitys.ActivityMain_;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FragmentYmtxNew extends Fragment{
	
	/**
	 * Inflated in onCreateView and null before that; init_main_page looks up its views here, and
	 * the baby picker builds its dialog from its context.
	 */
	private View main_view; 
	private boolean bl_show_dialog = true;  
	
	private ImageView myBabaies = null;
	private ListView mytx_list = null;  
	private TextView baby_name = null;
	private TextView modify_time = null; 
	private ImageView ymzs = null; 
	
	private adapter_fragment_ymtx_jl_listview ymtx_adapter;  
	
	private String user_id = null; 
	/**
	 * Replaced by each baby-list reply and stays null until the first one arrives;
	 * show_baby_select_dialog treats null or empty as having no babies and offers to add one.
	 */
	private List<table_album_my_baby> my_baby_list = null;     
	
	/**
	 * Gets one entry for every avatar the image loader finishes, so switching babies three times
	 * adds three bitmaps; onDestroy recycles them all.
	 */
	private List<Bitmap> bitmap_data = new ArrayList<Bitmap>();
	private AlertDialog ymtx_setting_dialog;
	private Dialog dialog;     
	private TimePickerDialog time_picker_dialog;
	  
	/**
	 * Set from the first baby in the list or from the picker; it is compared against to skip
	 * refetching the same baby and reused by onActivityResult to reload records.
	 */
	private String current_baby_id;    //当前显示的宝宝
	/**
	 * Set to the server value when the settings dialog opens and to an "HH:mm:00" string after
	 * each pick; submitting reads the text view, not this field.
	 */
	private String vacc_setting_morning = "";  
	/**
	 * Birthday of the baby last loaded into the header, passed to the details screen when a
	 * vaccine row is clicked.
	 */
	private String baby_birthday = "";
	/**
	 * The header refresh is posted as a message, so f_load_baby_info runs on this handler's looper
	 * after the current callback returns; only the one what code sent by this class is acted on.
	 */
	private Handler change_ui_handler = new Handler(){ 
		@Override
		public void handleMessage(Message msg) {
             if(msg.what == 589908){    //刷新界面上的宝宝信息
            	 table_album_my_baby current_my_baby = (table_album_my_baby)msg.obj;
            	 f_load_baby_info(current_my_baby); 
             } 
		} 
	};     
	 
	/**
	 * Receives the replies from the worker threads started below; each request type has its own
	 * success and failure codes, and every branch except the first closes the progress dialog
	 * before touching the UI.
	 */
	private Handler network_handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {    
	        // A reply that comes after the fragment has left its screen only closes the dialog.
	        if(getActivity() == null){
	        	f_close_connect_dialog();
	        	return;
	        }
	        // On a non-empty list the dialog is left open on purpose: the records request goes out
	        // with show_progress false, so this same dialog stays up until the records reply
	        // closes it. An empty list closes it and offers to add a baby instead.
	        if(msg.what == 65537){  //成功获取了我的宝贝列表数据 
	        	interface_app_get_my_baby_resp resp = (interface_app_get_my_baby_resp)msg.obj;
	        	if(resp != null){  
	        		my_baby_list = resp.getList();     //列表 
	                if(my_baby_list != null && my_baby_list.size() > 0){
	            	   table_album_my_baby current_my_baby = my_baby_list.get(0);   //默认显示第一个宝宝 
	            	   current_baby_id = current_my_baby.getBaby_id();    
	                   Message message = new Message();
					   message.what = 589908;
					   message.obj = current_my_baby;
					   change_ui_handler.sendMessage(message);   
					   
	            	   f_action_get_ymjl_by_baby(current_my_baby.getBaby_id(),false);   //默认后台进度条更新 
	                }else{  
	            	   f_close_connect_dialog();
	            	   goto_addbaby_dialog();
	                } 
	        	}else{
	        		f_close_connect_dialog();
	        		Toast.makeText(getActivity(),getString(R.string.query_failed),Toast.LENGTH_LONG).show();
	        	} 
	        } else if(msg.what == 65538){  //网络错误
	        	f_close_connect_dialog();
	    		Toast.makeText(getActivity(),getString(R.string.network_error),Toast.LENGTH_LONG).show();
	        } else if(msg.what == 98306){  //请求失败
	        	f_close_connect_dialog();
	    		Toast.makeText(getActivity(),getString(R.string.query_failed),Toast.LENGTH_LONG).show();
	        }else if(msg.what == 98305){  //请求成功   
	        	f_close_connect_dialog();
	        	interface_app_get_ymtx_jl_resp resp = (interface_app_get_ymtx_jl_resp) msg.obj;       
	        	if(resp != null){ 
	        		List<table_ymtx_baby_jl> jl_list = resp.getList();  //记录列表
	        		ymtx_adapter.removeAll(); 
	        		if(jl_list != null && jl_list.size() > 0){   
	        			// A header row (type 1) is added only the first time a month-start value
	        			// is seen. For example, records with starts "0","0","1" give header 0,
	        			// record, record, header 1, record, which is five rows.
	        			Set<String> age_set = new HashSet<>();
	        			int ym_index = 0;  
	        			int next_ym_index = 0; 
	        		    for(int i = 0;i<jl_list.size();i++){  
	        		    	table_ymtx_baby_jl jl = jl_list.get(i); 
	        		    	
	        		    	String vacc_start = jl.getVaccine_month_start();   
	        		    	System.out.println("vacc_start:"+vacc_start); 
	        		    	
	        		    	if(age_set.contains(vacc_start)){  
	        		    		System.out.println("已经新建了月龄的Item");  
	        		    	}else{ 
	        		    		table_ymtx_baby_jl_item item = new table_ymtx_baby_jl_item();  
	        		    		item.setItem_type(1);  
	        		    		item.setBaby_id(jl.getBaby_id());
	        		    		item.setVaccine_age(jl.getVaccine_age());
	        		    		item.setVaccine_month_start(jl.getVaccine_month_start());
	        		    		ymtx_adapter.addItem(item);
	        		    		
	        		    		age_set.add(vacc_start);
	        		    	} 
	        		    	
	        		    	//添加疫苗管理记录
	        		    	table_ymtx_baby_jl_item ym_item = new table_ymtx_baby_jl_item();  
	        		    	ym_item.setItem_type(2);   
	        		    	ym_item.setVaccine_age(jl.getVaccine_age());
	        		    	ym_item.setBaby_id(jl.getBaby_id());
	        		    	ym_item.setIs_next_vaccine(jl.getIs_next_vaccine());
	        		    	ym_item.setIs_updated(jl.getIs_updated());
	        		    	ym_item.setIs_vaccinated(jl.getIs_vaccinated());
	        		    	ym_item.setJl_id(jl.getJl_id());
	        		    	ym_item.setVaccine_id(jl.getVaccine_id());
	        		    	ym_item.setVaccine_month_start(jl.getVaccine_month_start());
	        		    	ym_item.setVaccine_name(jl.getVaccine_name());
	        		    	ym_item.setVaccine_send_time(jl.getVaccine_send_time());
	        		    	
	        		    	// ym_index counts record rows only, not headers, so records alternate
	        		    	// sides no matter where headers fall: the 1st, 3rd and 5th records are
	        		    	// shown on the left.
	        		    	if(ym_index % 2 ==0){
	        		    		ym_item.setShow_left(true); 
	        		    	}else{
	        		    		ym_item.setShow_left(false);
	        		    	}
	        		    	
	        		    	ymtx_adapter.addItem(ym_item); 
	        		    	
	        		    	// getCount() - 1 is the row just added. For the starts
	        		    	// "0","0"(next),"1" example the flagged record sits at row 2. If
	        		    	// several records are flagged, the last one wins; if none is, the list
	        		    	// scrolls to row 0.
	        		    	if(ym_item.getIs_next_vaccine() != null && ym_item.getIs_next_vaccine().equals("1")){
	        		    		next_ym_index = ymtx_adapter.getCount() - 1;  
	        		    	}
	        		    	
	        		    	ym_index++;  
	        		    }
	        		    // The scroll target is the next vaccine's position in the adapter, header rows included.
	        		    mytx_list.setSelection(next_ym_index); 
	        		    
	        		    System.out.println("age_set:"+age_set);
	        		}else{
	        			f_close_connect_dialog();
	        			Toast.makeText(getActivity(), getString(R.string.query_failed), Toast.LENGTH_LONG).show();
	        		}
	        	}else{
	        		f_close_connect_dialog();
	        		Toast.makeText(getActivity(), getString(R.string.query_failed), Toast.LENGTH_LONG).show();
	        	}
	        }else if(msg.what == 98311){ //选中宝宝的指定月龄的疫苗接种信息  
	        	f_close_connect_dialog();
	        	interface_app_get_vacc_by_month_resp resp = (interface_app_get_vacc_by_month_resp)msg.obj;
	        	if(resp != null){
	        		List<table_ymtx_vacc_bymonth> list = resp.getList();
	        		if(list != null && list.size() > 0){
	        			show_select_vaccine_dialog(list); 
	        		}else{
	        			Toast.makeText(getActivity(), getString(R.string.query_no_ymtx_data), Toast.LENGTH_LONG).show();
	        		}
	        	}else{
	        		Toast.makeText(getActivity(), getString(R.string.query_failed), Toast.LENGTH_LONG).show();
	        	}
	        }else if(msg.what == 98312){ //获取宝宝的指定月龄的疫苗接种信息失败
	        	f_close_connect_dialog();
	        	Toast.makeText(getActivity(), getString(R.string.query_failed), Toast.LENGTH_LONG).show();
	        }else if(msg.what == 98313){ //更新数据成功
	        	f_close_connect_dialog();
	        	interface_app_set_vacc_by_array_resp resp = (interface_app_set_vacc_by_array_resp)msg.obj;
	        	if(resp != null){
	        		String return_code = resp.getReturn_code();
	        		if(return_code == null){
	        			return_code = "";
	        		}
	        		if(return_code.equals("The data submitted to complete!")){
	        			Toast.makeText(getActivity(), getString(R.string.operate_success),Toast.LENGTH_LONG).show();
	        		}else{
	        			Toast.makeText(getActivity(), return_code, Toast.LENGTH_LONG).show();
	        		}
	        	}else{
	        		Toast.makeText(getActivity(), getString(R.string.operate_failed),Toast.LENGTH_LONG).show();
	        	}
	        }else if(msg.what == 98320){ //更新数据失败
	        	f_close_connect_dialog();
	        	Toast.makeText(getActivity(), getString(R.string.operate_failed),Toast.LENGTH_LONG).show();
	        }else if(msg.what == 98323){//获取设置信息成功
	        	f_close_connect_dialog();
	        	interface_app_get_vacc_time_setting_resp resp = (interface_app_get_vacc_time_setting_resp)msg.obj;
	        	if(resp != null){
	        		table_ymtx_vacc_setting_item item = resp.getSettting_item();
	        		if(item != null){  
	          			System.out.println(item.getUser_id());
	          			System.out.println(item.getMorning());
	          			System.out.println(item.getIs_receive());
	          			show_ymtx_setting_dialog(item); 
	        		}else{
	        			Toast.makeText(getActivity(), getString(R.string.query_failed), Toast.LENGTH_LONG).show();
	        		}
	        	}else{
	        		Toast.makeText(getActivity(), getString(R.string.query_failed), Toast.LENGTH_LONG).show();
	        	}
	        }else if(msg.what == 98324){ //获取设置信息失败
	        	f_close_connect_dialog();
	        	Toast.makeText(getActivity(), getString(R.string.query_failed), Toast.LENGTH_LONG).show();
	        }else if(msg.what == 98325){  //设置信息成功
	        	f_close_connect_dialog();
	        	Toast.makeText(getActivity(), getString(R.string.operate_success), Toast.LENGTH_LONG).show();
	        }else if(msg.what == 98326){  //设置信息失败
	        	f_close_connect_dialog();
	        	Toast.makeText(getActivity(), getString(R.string.operate_failed), Toast.LENGTH_LONG).show();
	        }
		}  
	};  
	
    @Override 
    public void onCreate(Bundle savedInstanceState) {   
    	super.onCreate(savedInstanceState);
    }  
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) { 
        main_view = inflater.inflate(R.layout.fragment_ymtx_new, container, false);   
        // The stored user id is sent with both the baby-list and the settings requests.
        user_id = PreferencesUtils.getString(getActivity(), "user_id");   
        
        // The action bar is set up before init_main_page, and init_main_page ends by starting the
        // first network request.
        init_action_bar();   
        init_main_page(); 
        
        return main_view;
    } 
    
    //初始化自己的Action Bar   
    private void init_action_bar(){
    	// Any exception while touching the shared action bar held by ActivityMain_ is swallowed,
    	// so view creation still finishes.
    	try{     
			ActivityMain_.main_action_bar.getCmd_textview_more().setVisibility(View.GONE);
			ActivityMain_.main_action_bar.getCmd_imagenotify_more().setVisibility(View.GONE);
			ActivityMain_.main_action_bar.getCmd_textview_title_name().setText(getString(R.string.fragment_ymtx));
			ActivityMain_.main_action_bar.getCmd_imagebutton_more().setVisibility(View.VISIBLE);
			ActivityMain_.main_action_bar.getCmd_imagebutton_more().setImageResource(R.drawable.actionbar_icon_setting);
			// The settings icon fetches the current reminder settings first; the dialog opens only
			// when that reply succeeds.
			ActivityMain_.main_action_bar.getCmd_imagebutton_more().setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View arg0) {   //设置
                    f_get_vacc_time_setting(); 
				} 
			}); 
    		 
			ActivityMain_.main_action_bar.getCmd_imageview_title_icon().setVisibility(View.INVISIBLE);  
			ActivityMain_.main_action_bar.getCmd_imageview_title_action().setVisibility(View.INVISIBLE);  
    	}catch(Exception e){}
    }       
     
    //初始化主页面
    private void init_main_page(){    
    	myBabaies = (ImageView)main_view.findViewById(R.id.myBabaies);
    	baby_name = (TextView)main_view.findViewById(R.id.baby_name); 
    	modify_time = (TextView)main_view.findViewById(R.id.modify_time);    
    	mytx_list = (ListView)main_view.findViewById(R.id.mytx_list);  
    	ymzs = (ImageView)main_view.findViewById(R.id.ymzs);       //疫苗助手
    	 
    	myBabaies.setOnClickListener(new View.OnClickListener() {  //选择宝宝 
			@Override
			public void onClick(View arg0) { 
				show_baby_select_dialog(); 
			}
		}); 
    	
    	ymzs.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View arg0) { 
				//疫苗助手
				Intent intent = new Intent();  
				intent.setClass(getActivity(),ActivityYmtxYmzs.class);
				getActivity().startActivity(intent); 
			}
		});
    	
    	ymtx_adapter = new adapter_fragment_ymtx_jl_listview(getActivity());
    	mytx_list.setAdapter(ymtx_adapter); 
    	mytx_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) { 
				// Type 1 rows are month headers and load that month's vaccines for ticking; any
				// other type is a record row that opens its detail screen.
				table_ymtx_baby_jl_item item = (table_ymtx_baby_jl_item)ymtx_adapter.getItem(position);     
				if(item.getItem_type() == 1){
					//获取宝宝的指定月龄的疫苗接种信息
					f_get_vaccine_by_month(item.getBaby_id(), item.getVaccine_month_start());
				}else{
					//显示疫苗详情
					Intent intent = new Intent();
					intent.putExtra("vaccine_id", item.getVaccine_id()); 
					intent.putExtra("vaccine_sendtime", item.getVaccine_send_time());
					intent.putExtra("if_vaccined", item.getIs_vaccinated());
					intent.putExtra("baby_id", item.getBaby_id());   
					intent.putExtra("birthday", baby_birthday);  
					intent.setClass(getActivity(), ActivityYmzsDetails.class);     
					IntentUtils.startPreviewActivity(getActivity(), intent, 10005);
				}
			} 
    	});   
    	
        // Starts the start-up chain that ends with the records list being filled.
        f_action_get_my_baby_list();  //初始化后获取宝宝列表
    }   
    
    /**
     * Lists the babies by name in the order of my_baby_list, so the index of the clicked name maps
     * straight back to that list.
     */
    private void show_baby_select_dialog(){ 
		if(my_baby_list != null && my_baby_list.size() > 0){  
			String[] items = new String[my_baby_list.size()];
			for(int i = 0;i<my_baby_list.size();i++){
				items[i] = my_baby_list.get(i).getBaby_name();  
			} 
			 
			AlertDialog.Builder builder = new AlertDialog.Builder(main_view.getContext());   
			builder.setTitle(getString(R.string.select_baby_text));     
			builder.setItems(items, new DialogInterface.OnClickListener() {   
				@Override
				public void onClick(DialogInterface dialog, int which) {
				   table_album_my_baby selected_baby =  my_baby_list.get(which); 
				   Message message = new Message();
				   message.what = 589908;
				   message.obj = selected_baby;
				   // The header is refreshed even when the same baby is picked again, but records
				   // are fetched only when the id is non-null and differs from current_baby_id.
				   change_ui_handler.sendMessage(message);  
				     
				   if(selected_baby.getBaby_id() != null && !selected_baby.getBaby_id().equals(current_baby_id)){
					   current_baby_id = selected_baby.getBaby_id();  
					   f_action_get_ymjl_by_baby(selected_baby.getBaby_id(),true);      //选中选择另一个宝宝时，提交请求
				   } 
				}
			}); 
			AlertDialog alert = builder.create(); 
			alert.show(); 
		}else{
			goto_addbaby_dialog(); 
		}
    }
    
    //选择疫苗名称
    private void show_select_vaccine_dialog(final List<table_ymtx_vacc_bymonth> list){   
    	// Snapshots the checked state as it was before the user changes anything; both sets are
    	// captured by the button handler for comparison later.
    	final Set<String> vacc_added_set = new HashSet<String>();  
    	final Set<String> vacc_deled_set = new HashSet<String>();
    	for(int i = 0;i<list.size();i++){
    		if(list.get(i).getIs_checked() != null && list.get(i).getIs_checked().equals("1")){
    			vacc_added_set.add(list.get(i).getVaccine_id());
    		}else{
    			vacc_deled_set.add(list.get(i).getVaccine_id());
    		}
    	}
    	System.out.println("vacc_added_set:"+vacc_added_set);
    	System.out.println("vacc_deled_set:"+vacc_deled_set);
    	String[] ym_name = new String[list.size()]; 
    	final boolean[] if_check = new boolean[list.size()];  
    	for(int i = 0;i<list.size();i++){ 
    		ym_name[i] = list.get(i).getVaccine_name();    
    		boolean bl_check = false;
    		if(list.get(i).getIs_checked() != null && list.get(i).getIs_checked().equals("1")){
    			bl_check = true;
    		}
    		if_check[i] = bl_check;
    	}
    	 
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());   
	    builder.setTitle(getString(R.string.select_ym_type));   
	    // Each toggle is written into the list items, so the confirm handler reads the user's
	    // choices from the list itself.
	    builder.setMultiChoiceItems(ym_name, if_check, new DialogInterface.OnMultiChoiceClickListener() {  
			@Override
			public void onClick(DialogInterface arg0, final int i,boolean isChecked) {
				System.out.println("index："+i);
				System.out.println("isChecked："+isChecked); 
				if(isChecked){
					list.get(i).setIs_checked("1");
				}else{
					list.get(i).setIs_checked("0"); 
				}
			}
		}); 
	    builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {   
			@Override
			public void onClick(DialogInterface dialog, int which) { 
				dialog.dismiss(); 
				 
				// The list is non-empty here because network_handler shows this dialog only for a
				// non-empty list; all items are taken to belong to the same baby.
				String baby_id = list.get(0).getBaby_id();
				List<String> add_vacc_id = new ArrayList<String>();  //更新数组
				List<String> del_vacc_id = new ArrayList<String>(); //删除数组 
				for(int i = 0;i<list.size();i++){
					System.out.println(list.get(i).getVaccine_name()+":"+list.get(i).getIs_checked()+"("+list.get(i).getVaccine_id()+")");
					if(list.get(i).getIs_checked() != null && list.get(i).getIs_checked().equals("1")){//要添加的疫苗
						if(!vacc_added_set.contains(list.get(i).getVaccine_id())){
							add_vacc_id.add(list.get(i).getVaccine_id());
						}
					} else{
							if(!vacc_deled_set.contains(list.get(i).getVaccine_id())){//要删除的疫苗
								del_vacc_id.add(list.get(i).getVaccine_id());
							}
					}
				}
				
				//提交请求，刷新数据
				if((add_vacc_id != null && add_vacc_id.size() > 0 )||(del_vacc_id != null && del_vacc_id.size() > 0)){
					String[] add_vacc_array = new String[add_vacc_id.size()];
					add_vacc_id.toArray(add_vacc_array);
					String[] del_vacc_array =new String[del_vacc_id.size()];
					del_vacc_id.toArray(del_vacc_array);
					System.out.println("add_vacc_array:"+add_vacc_array);
					System.out.println("del_vacc_array:"+del_vacc_array);
					f_set_vaccine_by_array(baby_id, add_vacc_array, del_vacc_array);  
				}else{
					System.out.println("没有要更新的数据");
				}
			}
		});  
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) { 
				dialog.dismiss();
			}
		});     
		builder.create().show(); 
    }
    
    //疫苗提醒的推送设置对话框
    private void show_ymtx_setting_dialog(final table_ymtx_vacc_setting_item item){
    	if(item != null){
            ymtx_setting_dialog = new AlertDialog.Builder(getActivity()).create();
    	    ymtx_setting_dialog.show();
    	    Window window = ymtx_setting_dialog.getWindow();
    	    // The custom layout is set only after show(), and the buttons below are looked up in
    	    // the window afterward.
    	    window.setContentView(R.layout.fragment_ymtx_set_time_setting_dialog);//获取本地资源下dialog的view
    	    
    	    Button positive_button = (Button)window.findViewById(R.id.ymtx_setting_sumbit_btn);
    	    Button negtive_button = (Button)window.findViewById(R.id.ymtx_setting_cancel_btn); 
    	    RelativeLayout content_layout_1 = (RelativeLayout)window.findViewById(R.id.dialogContent01);
    	    RelativeLayout content_layout_2 = (RelativeLayout)window.findViewById(R.id.dialogContent02);
    	    
    	    final CheckBox received_checkbox = (CheckBox)window.findViewById(R.id.ymtx_setting_received_checkbox);
    	    final TextView setting_time_textview = (TextView)window.findViewById(R.id.ymtx_setting_time_textview); 
    	    
    	    vacc_setting_morning = item.getMorning();
    	    System.out.println(vacc_setting_morning);
    	    setting_time_textview.setText(vacc_setting_morning); 
    	    
    	    // Only "Y" counts as receiving; null or any other value leaves the box unchecked.
    	    if(item.getIs_receive() != null && item.getIs_receive().equals("Y")){
    	    	received_checkbox.setChecked(true);
    	    }else{
    	    	received_checkbox.setChecked(false);
    	    }
    	    
    	    // Tapping anywhere on the first row toggles the checkbox, in the same way as tapping
    	    // the box itself.
    	    content_layout_1.setOnClickListener(new View.OnClickListener() { //点击第一条 
				@Override
				public void onClick(View arg0) { 
					boolean is_checked = received_checkbox.isChecked();  
					received_checkbox.setChecked(!is_checked); 
				}
			}); 
    	    
    	    content_layout_2.setOnClickListener(new View.OnClickListener() { //点击第二条 
				@Override    
				public void onClick(View arg0) { 
					// The picker always starts from the server's time, not from a time picked
					// earlier in this dialog; it opens only when that time splits on ":" into at
					// least two parts, which are parsed as hour and minute.
					String morning = item.getMorning();  
					System.out.println(morning);
					if(morning != null && morning.length() > 0){
						String[] time_array = morning.split(":");
						if(time_array != null && time_array.length >= 2){
                            int hour = Integer.parseInt(time_array[0]);
                            int minute = Integer.parseInt(time_array[1]); 
                            TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener(){
            					@Override
            					public void onTimeSet(TimePicker arg0, int hourOfDay,int minute) {
                                    System.out.println(hourOfDay+":"+minute);   
                                    String hour_str = String.valueOf(hourOfDay);
                                    String minute_str = String.valueOf(minute); 
                                    if(hour_str.length() == 1){ 
                                    	hour_str = "0"+hour_str;
                                    }  
                                    if(minute_str.length() == 1){
                                    	minute_str = "0"+minute_str;
                                    } 
                                    // Pads to two digits and adds zero seconds, so picking 9:05
                                    // gives "09:05:00".
                                    vacc_setting_morning = hour_str+":"+minute_str+":00"; 
                                    setting_time_textview.setText(vacc_setting_morning);  
            					}
                            };
                            time_picker_dialog = new TimePickerDialog(getActivity(),timeSetListener,hour, minute, true);    
                            time_picker_dialog.show(); 
						}
					}
				}
			});
    	    
    	    positive_button.setOnClickListener(new View.OnClickListener() {  
				@Override
				public void onClick(View v) {   
					// The checkbox maps to "Y" or "N", matching the values the server sends.
					boolean is_checked = received_checkbox.isChecked();
					System.out.println("is_checked:"+is_checked); 
					String is_received = "N";
					if(is_checked){
						is_received = "Y";
					}
					System.out.println("is_received:"+is_received);
					System.out.println("item.getIs_receive():"+item.getIs_receive());
					
					String time_set = setting_time_textview.getText().toString(); 
					if(time_set != null && time_set.length() > 0){    
						//判断收不收和设置时间是否一致
						if(is_received.equals(item.getIs_receive()) && time_set.equals(item.getMorning())){
							//不提交 
						}else{
					     	f_set_vacc_time_setting(is_received,time_set);  
						}
					}else{
						Toast.makeText(getActivity(), getString(R.string.please_set_push_time), Toast.LENGTH_LONG).show(); 
					}  
					// The dialog closes in every case, including after the empty-time toast.
					ymtx_setting_dialog.dismiss();
				}
			});
    	    
    	    negtive_button.setOnClickListener(new View.OnClickListener() {  
				@Override
				public void onClick(View v) { 
					ymtx_setting_dialog.dismiss();   
				}
			});
    	}
    }
    
    //跳转添加宝宝的对话框
    private void goto_addbaby_dialog(){
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  
    	builder.setMessage(getString(R.string.has_no_baby));  
    	builder.setTitle(getString(R.string.warning));  
    	builder.setPositiveButton(getString(R.string.add_baby_text), new DialogInterface.OnClickListener() {  
    		@Override  
    		public void onClick(DialogInterface dialog, int which) {  
    			dialog.dismiss();
    			         
    			System.out.println("-----------前往添加宝宝-----------");
    			Intent intent = new Intent();  
                intent.setClass(getActivity(),ActivityAlbumAddMyBaby.class); 
                // The result goes to the hosting activity's startActivityForResult with
                // ADD_MY_BABY; onActivityResult below reloads the list when it sees that code with
                // ADD_MY_BABY_RESULT.
                getActivity().startActivityForResult(intent,global_request_codes.ADD_MY_BABY);
    		}  
    	});  
    	builder.setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {  
    		public void onClick(DialogInterface dialog, int which) {  
    			dialog.dismiss(); 
    		}  
    	});  
    	builder.create().show();  
    }
    
    //从服务端获取我的宝贝列表
    private void f_action_get_my_baby_list(){
    	System.out.println("--------------------从服务端查询我的宝贝---------------------");
    	try{ 
    		interface_app_get_my_baby_req get_my_baby_req = new interface_app_get_my_baby_req();
    		get_my_baby_req.setUser_id(user_id);
    		
    		thread_album_get_my_baby_list get_my_baby_thread = new thread_album_get_my_baby_list(getActivity(),network_handler,get_my_baby_req);
    		get_my_baby_thread.start();
    		f_show_connect_dialog(); 
    	}catch(Exception e){}
    }
    
    //获取疫苗接种记录 
    private void f_action_get_ymjl_by_baby(String baby_id,boolean show_progress){
		interface_app_get_ymtx_jl_req req = new interface_app_get_ymtx_jl_req();  
		req.setBaby_id(baby_id);
		
		thread_ymtx_get_baby_jl_list get_baby_jl_thread = new thread_ymtx_get_baby_jl_list(getActivity(),network_handler,req);
		get_baby_jl_thread.start();
		
		if(show_progress){ 
		    f_show_connect_dialog(); 
		}
    }
    
    //获取宝宝的指定月龄的疫苗接种信息
    private void f_get_vaccine_by_month(String baby_id,String month){
    	interface_app_get_vacc_by_month_req req = new interface_app_get_vacc_by_month_req();
    	req.setBaby_id(baby_id);
    	req.setMonth(month);   
    	
    	thread_ymtx_get_vacc_bymonth ymtx_get_vacc_bymonth = new thread_ymtx_get_vacc_bymonth(getActivity(),network_handler,req);
    	ymtx_get_vacc_bymonth.start();
    	
    	f_show_connect_dialog();
    }
    
    //多个疫苗及更新或删除
    private void f_set_vaccine_by_array(String baby_id,String[] add_vacc_id,String[] del_vacc_id){
    	interface_app_set_vacc_by_array_req req = new interface_app_set_vacc_by_array_req();
    	req.setBaby_id(baby_id);
    	req.setAdd_vaccine_id(add_vacc_id);
    	req.setDel_vaccine_id(del_vacc_id);
    	
        thread_ymtx_set_vacc_byarray set_vacc_byarray = new thread_ymtx_set_vacc_byarray(getActivity(),network_handler,req);
        set_vacc_byarray.start();
        
        f_show_connect_dialog();
    }
    
    //获取疫苗接种设置信息 
    private void f_get_vacc_time_setting(){
    	interface_app_get_vacc_time_setting_req req = new interface_app_get_vacc_time_setting_req();
    	req.setUser_id(user_id);
    	
    	thread_ymtx_get_time_setting get_time_setting = new thread_ymtx_get_time_setting(getActivity(),network_handler,req);
    	get_time_setting.start();
    	
    	f_show_connect_dialog();
    }
    
    //设置信息 
    private void f_set_vacc_time_setting(String is_receive,String morning){
    	interface_app_set_vacc_time_setting_req req = new interface_app_set_vacc_time_setting_req();
    	req.setUser_id(user_id);
    	req.setIs_receive(is_receive); 
    	req.setMorning(morning);
    	
    	thread_ymtx_set_time_setting set_time_setting = new thread_ymtx_set_time_setting(getActivity(),network_handler,req);
    	set_time_setting.start();
    	
    	f_show_connect_dialog();
    }

    //加载宝宝信息
    private void f_load_baby_info(table_album_my_baby my_baby){ 
    	baby_name.setText(my_baby.getBaby_name());  
    	
    	baby_birthday = my_baby.getBirthday(); 
    	modify_time.setText(my_baby.getBirthday()); 
    	 
    	String baby_pic = my_baby.getBaby_pic();
		// The avatar URL is a fixed server path with the baby's picture name appended; if the name
		// is null, the literal "null" ends up in the URL.
		String imgurl = "http://203.0.113.10:8080/lovebaby/"+baby_pic;  
		utils_common_tools.f_display_Image(getActivity(), myBabaies,imgurl,
				R.drawable.default_head_icon,R.drawable.default_head_icon, 
				ImageScaleType.IN_SAMPLE_INT, new ImageLoadingListener(){ 
					@Override
					public void onLoadingStarted(String arg0, View arg1) {}
					@Override
					public void onLoadingFailed(String arg0, View arg1,FailReason arg2) {}
					@Override
					public void onLoadingComplete(String arg0,View arg1, Bitmap loadedImage) {
						// Bitmaps are kept so that onDestroy can recycle them; the other loader
						// callbacks do nothing.
						if(bitmap_data != null){
						 	bitmap_data.add(loadedImage);
						 	System.out.println("bitmap_data.size:"+bitmap_data.size());
						}
					}
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {}
		});
    } 
     
    //显示网络对话框
    private void f_show_connect_dialog(){    
      	bl_show_dialog = false; 
    	dialog = progressDialog(getString(R.string.wait_minite), getString(R.string.loading));
    	if(dialog != null){ 
    		dialog.show();
    	} 
    }  
    
    /**
     * Returns null when the fragment is detached, and the caller then shows nothing; the title
     * argument is not applied.
     */
    private Dialog progressDialog(String title,String msg) { 
        ProgressDialog dialog = null;
        if(getActivity() != null){  
        	dialog = new ProgressDialog(getActivity());
            dialog.setMessage(msg);
        }
        return dialog;
    } 
    
    /**
     * Safe to call when no dialog was ever shown, because of the null check.
     */
    private void f_close_connect_dialog(){
    	System.out.println("-----------隐藏进度条-----------");
    	if(dialog != null){
    		dialog.dismiss();
    	} 
    	bl_show_dialog = true;
    }   
    
    /**
     * Recycles every collected avatar bitmap before the fragment is destroyed, then empties the
     * list.
     */
    @Override
    public void onDestroy() {    
    	//回收掉bitmap，释放内存
    	if(bitmap_data != null && bitmap_data.size() > 0){
    		for(Bitmap bmp:bitmap_data){
    			if(bmp != null){
    				bmp.recycle();
    			}
    		}
    		bitmap_data.clear();
    	} 
    	
		super.onDestroy();
	}
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// A result code of 1 from any screen reloads the current baby's records with a progress
		// dialog; nothing happens until a baby has been chosen.
		if(resultCode == 1){ //重新刷新接种记录   
			if(current_baby_id != null && current_baby_id.length() > 0){
     		    f_action_get_ymjl_by_baby(current_baby_id, true);
			}
		}  
		
		// After a baby is added, the whole list is reloaded, which resets the screen to the first
		// baby in the new list.
		if(requestCode == global_request_codes.ADD_MY_BABY && resultCode == global_result_codes.ADD_MY_BABY_RESULT){//添加了新的宝宝 
			f_action_get_my_baby_list(); 
		}
	} 
}
