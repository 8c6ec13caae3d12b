/*
 * Lets the user pick notice receivers from a checkable tree of organisations, contacts and babies,
 * and hands the picks back to the caller as a JSON text. onCreate reads earlier picks from the
 * "selected_contacts" extra into two id-keyed maps, then setPreson starts a background fetch and
 * shows a progress dialog. network_handler gets the reply on the UI thread and builds the Node
 * tree with the recursive analysis_interface_notice_receiver_resp, which pre-checks nodes whose
 * ids are in the maps. It then installs a TreeAdapter on the list. The right header button turns
 * the checked leaves into the result, and the left one cancels.
 */
package com.dravitix.lovebabies.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.contants.global_request_codes;
import com.dravitix.lovebabies.contants.global_result_codes;
import com.dravitix.lovebabies.databases.table_album_my_baby;
import com.dravitix.lovebabies.databases.table_interaction_contacts;
import com.dravitix.lovebabies.databases.table_interaction_notice_selected_contacts;
import com.dravitix.lovebabies.structures.interface_app_get_notice_receiver_list_req;
import com.dravitix.lovebabies.structures.interface_app_get_notice_receiver_list_resp;
import com.dravitix.lovebabies.threads.thread_interaction_get_notice_receiver;
import com.dravitix.lovebabies.widgets.tree.Node;
import com.dravitix.lovebabies.widgets.tree.TreeAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityNoticeAddContacts extends Activity {
	private TreeAdapter tree_adapter;
	private ListView code_list;
	private TextView head_btn_right;
	private ImageView head_btn_left;
	private TextView head_title;
	/**
	 * Set to false while the progress dialog is up and back to true when it is closed.
	 */
	private boolean bl_show_dialog = true;
	/**
	 * Lets the anonymous Handler pass the activity to TreeAdapter, since inside the handler this
	 * would mean the handler.
	 */
	private ActivityNoticeAddContacts oThis = this;
	private String user_id;
	private Node root;
	private Dialog dialog;
	private List<table_interaction_notice_selected_contacts> selected_contacts_list;
	/**
	 * Both maps are keyed by id and used only for membership tests while building nodes, so a
	 * duplicate id in the extra simply overwrites the earlier entry.
	 */
	private Map<String,table_interaction_contacts> selected_contacts_map = new HashMap<String,table_interaction_contacts>();
	private Map<String,table_album_my_baby> selected_babies_map = new HashMap<String,table_album_my_baby>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_interaction_notice_editor_add_contacts);
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			// If the extra is absent or holds no list, nothing is pre-checked and the tree is
			// built with every box clear.
			selected_contacts_list = (List<table_interaction_notice_selected_contacts>)bundle.getSerializable("selected_contacts");
			if(selected_contacts_list!=null)
			{
				System.out.println(selected_contacts_list.size());
				for(table_interaction_notice_selected_contacts contact:selected_contacts_list)
				{
					// Type "1" goes to the contacts map and type "2" to the babies map; a null or
					// other type is ignored. For example, an entry with type "2" and id "b7" lands
					// in selected_babies_map under "b7", so the baby node with id "b7" starts
					// checked.
					if(contact.getType()!=null && contact.getType().equals("1")){
						table_interaction_contacts teacher = new table_interaction_contacts();
						teacher.setUser_id(contact.getContact_id());
						teacher.setUser_real_name(contact.getContact_name());
						selected_contacts_map.put(teacher.getUser_id(), teacher);
					}
					else if(contact.getType()!=null && contact.getType().equals("2")){
						table_album_my_baby baby = new table_album_my_baby();
						baby.setBaby_id(contact.getContact_id());
						baby.setBaby_name(contact.getContact_name());
						selected_babies_map.put(baby.getBaby_id(), baby);
					}
				}
			}
			else
			{
				System.out.println("selected_contacts_list is null");
			}
		}
		code_list = (ListView)findViewById(R.id.code_list);
		// A row tap only expands or collapses that node in the adapter.
		code_list.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				((TreeAdapter) parent.getAdapter()).ExpandOrCollapse(position);
			}
		});
		user_id = PreferencesUtils.getString(this, "user_id");
		init_top_bar();
		// code_list and the header are set up before the fetch starts because network_handler
		// writes the adapter into code_list when the reply arrives.
		setPreson();
	}

	/*初始化标题*/
	private void init_top_bar() {
		head_btn_right = (TextView)findViewById(R.id.head_right_imageview);
		head_btn_left = (ImageView)findViewById(R.id.head_left_imageview);
		head_title = (TextView)findViewById(R.id.head_title_textview);
		head_title.setText(getString(R.string.title_selecte_contact));

		head_btn_left.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				setResult(global_result_codes.RESULT_CANCEL);
				finish();
			}
		});
		head_btn_right.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				f_return_select_result();
			}
		});
	}
	
	/*返回选中的结果*/
	private void f_return_select_result()
	{
		// Nothing is returned until the tree has loaded.
		if (tree_adapter == null)
			return;
		// Only leaf nodes become entries; branch nodes are skipped even when checked.
		List<Node> nodes = ((TreeAdapter) code_list.getAdapter()).getSeletedNodes();
		String msg = "";
		String returnStr="[";
		for (int i=0;i<nodes.size();i++) {
			Node n = nodes.get(i);
			if (n.isLeaf()){
				if (!msg.equals("")){
					msg += ",";
				}
				msg += n.getText() + "(" + n.getValue() + ")";
				// A comma goes before every written leaf but the first.
				if (!returnStr.equals("["))
					returnStr += ",";
				// REMARK carries the "1" or "2" set when the node was built, the same type codes
				// the input extra used. Two checked leaves A (id u1, contact) and B (id b2, baby)
				// give
				// [{"USER_ID":"u1","REAL_NAME":"A","REMARK":"1"},{"USER_ID":"b2","REAL_NAME":"B","REMARK":"2"}];
				// with none checked the text is "[]".
				returnStr+="{\"USER_ID\":\""+n.getValue()+"\",\"REAL_NAME\":\""+n.getText()+"\",\"REMARK\":\""+n.getRemark()+"\"}";
			}
		}
		returnStr+="]";
		System.out.println("returnStr:"+returnStr);
		nodes.clear();
		Intent intent = new Intent();
		intent.putExtra("notice_contacts_ids", returnStr);
		// The result code is GET_NOTICE_CONTACTS, not a result code, and the text goes in the
		// "notice_contacts_ids" extra; the left button returns RESULT_CANCEL with no data instead.
		setResult(global_request_codes.GET_NOTICE_CONTACTS,intent);
		finish();
	}
	
	/* 设置树节点 */
	private void setPreson() {
		interface_app_get_notice_receiver_list_req req = new interface_app_get_notice_receiver_list_req();
		req.setUser_id(user_id);
		thread_interaction_get_notice_receiver obj = new thread_interaction_get_notice_receiver(this, req, network_handler);
		obj.start();
		f_show_connect_dialog();
	}
	private Handler network_handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The dialog is closed first for every message code, so it also goes away when the
			// fetch fails.
			f_close_connect_dialog();
			// Only code 28673 builds the tree. Any other code leaves tree_adapter null, so the
			// right button then does nothing.
			if(msg.what == 28673){
				interface_app_get_notice_receiver_list_resp resp = (interface_app_get_notice_receiver_list_resp)msg.obj;
				// A fresh root is made for each reply, so a later reply replaces the whole tree.
				root = new Node(getString(R.string.contact_list_root_name), "000000");
				List<interface_app_get_notice_receiver_list_resp> orgs = resp.getOrgs();
				if(orgs!=null)
				{
					for(interface_app_get_notice_receiver_list_resp org: orgs){
						analysis_interface_notice_receiver_resp(root,org);
					}
					orgs.clear();
				}
				tree_adapter = new TreeAdapter(oThis, root);
				tree_adapter.setCheckBox(true);
				tree_adapter.setExpandedCollapsedIcon(R.drawable.interaction_notice_get_contact_expanced, R.drawable.interaction_notice_get_contact_collapsed);
				tree_adapter.setExpandLevel(2);
				code_list.setAdapter(tree_adapter);
			}
			else if(msg.what == 28677){
				
			}
		}
	};
	/* 解析数据树 */
	private boolean analysis_interface_notice_receiver_resp(Node root,
			interface_app_get_notice_receiver_list_resp resp) {
		// Builds one org node with its contacts first (remark "1"), then its babies (remark "2"),
		// then its child orgs by recursion. The node is added to root only after its whole subtree
		// is built, so an exception anywhere inside prints the trace, returns false and leaves
		// this org out of root's children.
		try {
			Node me = new Node(resp.getOrg_name(), resp.getOrg_id());
			me.setParent(root);
			List<table_interaction_contacts> same = resp.getSame();
			List<interface_app_get_notice_receiver_list_resp> orgs = resp.getOrgs();
			if(same != null)
			{
				for(table_interaction_contacts contac:same)
				{
					System.out.println(root.getText()+":"+contac.getUser_real_name()+","+contac.getUser_id());
					Node child_same = new Node(contac.getUser_real_name(), contac.getUser_id());
					child_same.setRemark("1");
					// A node starts checked when its id was among the picks passed in, so
					// reopening the screen restores earlier choices.
					child_same.setChecked(selected_contacts_map.containsKey(contac.getUser_id()));
					child_same.setParent(me);
					me.add(child_same);
				}
				// The response lists are emptied once their items are copied into nodes.
				same.clear();
			}
			List<table_album_my_baby> babies = resp.getBaby();
			if(babies!=null)
			{
				for (table_album_my_baby baby:babies) {
					System.out.println(root.getText()+":"+baby.getBaby_name()+","+baby.getBaby_id());
					Node child_baby = new Node(baby.getBaby_name(), baby.getBaby_id());
					child_baby.setRemark("2");
					child_baby.setChecked(selected_babies_map.containsKey(baby.getBaby_id()));
					child_baby.setParent(me);
					me.add(child_baby);
				}
				babies.clear();
			}
			if(orgs!=null)
			{
				for (interface_app_get_notice_receiver_list_resp org:orgs) {
					analysis_interface_notice_receiver_resp(me, org);
				}
				orgs.clear();
			}
			root.add(me);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
	/*提示对话框*/
	private void f_show_connect_dialog(){
		bl_show_dialog = false;
		dialog = progressDialog(getString(R.string.wait_minite), getString(R.string.loading));
		dialog.show();
	}
	private Dialog progressDialog(String title,String msg){
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(msg);
		return dialog;
	}
	private void f_close_connect_dialog(){
		if(dialog!=null)
			dialog.dismiss();
		bl_show_dialog = true;
	}
	@Override
	protected void onDestroy() {
		// Clears the maps, the passed-in list and the adapter's data before the activity goes
		// away.
		if(selected_contacts_map!=null)
			selected_contacts_map.clear();
		if(selected_babies_map!=null)
			selected_babies_map.clear();
		if(selected_contacts_list!=null)
			selected_contacts_list.clear();
		if(tree_adapter!=null)
			tree_adapter.clearData();
		if(head_btn_left!=null)
			head_btn_left.destroyDrawingCache();
		super.onDestroy();
	}
}
