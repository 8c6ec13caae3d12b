/*
 * Shows a paged, pull-to-refresh list of video monitors and opens the video screen for a tapped
 * one. initViews wires a bottom listener that loads the next page and a refresh listener that
 * restarts at page 1. get_spjk_data posts the request on a background thread, then parseSpjkData
 * merges the result into adapter_spjk on the UI thread. pageNumber and totalPage are shared by the
 * listeners and both fetch steps.
 */
package com.dravitix.lovebaobei.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.wedget.swiptlistview.SwipeListView;
import com.dravitix.lovebaobei.activitys.ActivityMain_;
import com.dravitix.lovebaobei.activitys.ActivityVideoMonitor_;
import com.dravitix.lovebaobei.adapters.adapter_fragment_spjk;
import com.dravitix.lovebaobei.common.BaseRequestParams;
import com.dravitix.lovebaobei.constants.Constants;
import com.dravitix.lovebaobei.http.HttpUtils;
import com.dravitix.lovebaobei.http.json.SpjkJsonParser;
import com.dravitix.lovebaobei.http.json.bean.VideoMonitor;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.fragment_spjk)
public class FragmentSpjk extends Fragment {
	@ViewById(R.id.spjk_listview)
	protected SwipeListView listview;
	@ViewById(R.id.main_pull_refresh_view)
	protected SwipeRefreshLayout mPullToRefreshView;
	@Bean
	adapter_fragment_spjk adapter_spjk;
	private String user_id;
	/**
	 * One-based page being requested; the bottom listener increments it before fetching, and a
	 * refresh resets it to 1.
	 */
	private int pageNumber = 1;
	/**
	 * A value of -1 means no response has reported a page count yet, so the bottom listener keeps
	 * fetching.
	 */
	private int totalPage = -1;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@AfterViews
	void initViews(){
		user_id = PreferencesUtils.getString(getActivity(), "user_id");
		init_action_bar();
		mPullToRefreshView.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
		listview.setAdapter(adapter_spjk);
		listview.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With totalPage 3, pageNumber 3 shows the toast and stops paging, while
				// pageNumber 2 becomes 3 and page 3 is requested.
				if(totalPage != -1 && pageNumber >= totalPage){
					showToast(getActivity().getString(R.string.nomore_data));
					listview.setHasMore(false);
				}
				else{
					pageNumber++;
					get_spjk_data();
				}
			}
		});
		mPullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageNumber = 1;
				listview.setHasMore(true);
				get_spjk_data();
			}
		});
		get_spjk_data();
		// setRefreshing does not call onRefresh, so the first load is started directly above and
		// only the spinner is shown here.
		mPullToRefreshView.setRefreshing(true);
	}
	private void init_action_bar(){
		// Any exception from the shared action bar is ignored, and the fragment still loads.
		try{
			ActivityMain_.main_action_bar.getCmd_textview_title_name().setText(getString(R.string.fragment_spjk));
			ActivityMain_.main_action_bar.getCmd_textview_more().setVisibility(View.GONE);
			ActivityMain_.main_action_bar.getCmd_imagenotify_more().setVisibility(View.GONE);
			ActivityMain_.main_action_bar.getCmd_imagebutton_more().setVisibility(View.INVISIBLE);
			ActivityMain_.main_action_bar.getCmd_imageview_title_icon().setVisibility(View.INVISIBLE);
			ActivityMain_.main_action_bar.getCmd_imageview_title_action().setVisibility(View.INVISIBLE);
		}
		catch(Exception ex){
			
		}
	}
	@ItemClick(R.id.spjk_listview)
	void itemClick(VideoMonitor vm){
		Intent itent=new Intent();
	    itent.setClass(getActivity(), ActivityVideoMonitor_.class);
	    itent.putExtra("ip", vm.ip);
	    itent.putExtra("port", vm.port);
	    itent.putExtra("deviceName", vm.deviceName);
	    
	    getActivity().startActivity(itent);
	    adapter_spjk.setSelected(vm);
	}
	private void showToast(String message){
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Runs off the UI thread and posts the request synchronously. An exception is printed and
	 * skips parseSpjkData.
	 */
	@Background
	protected void get_spjk_data(){
		try{
			  try {
				  String loginCode = PreferencesUtils.getString(getActivity(), "loginCode");
				  SpjkJsonParser spjkJsonParser = new SpjkJsonParser();
				  String funcId = "getPageOrgVideoMonitorList";
				  JSONObject jsonParam = BaseRequestParams.getBaseRequestJsonParams(funcId);
				  jsonParam.put("userId", user_id);
				  jsonParam.put("loginCode", loginCode);
				  jsonParam.put("pageSize", "20");
				  jsonParam.put("pageNo", pageNumber+"");
				  // Later pages send the first shown row's monitorId as maxId; page 1 and an empty
				  // list send none.
				  if(pageNumber != 1 && adapter_spjk.getCount() >0){
					  VideoMonitor vm = (VideoMonitor)adapter_spjk.getItem(0);
					  jsonParam.put("maxId", vm.monitorId);
					  System.out.println("maxId-->" + vm.monitorId);
				  }
				  	System.out.println("userId-->" + user_id);
					System.out.println("pageSize-->20");
					System.out.println("pageNo-->" + pageNumber+"");
				  HttpUtils.commonPostRequest(spjkJsonParser,jsonParam,Constants.new_interface_url);
				  parseSpjkData(spjkJsonParser);
			  }
			  catch (Exception ex) {
				  ex.printStackTrace();
	    	  }
		}
		finally{
			
		}
		
	}
	/**
	 * The spinners stop before parsing so they clear even if parseSpData throws; the finally block
	 * then applies the result.
	 */
	@UiThread
	void parseSpjkData(SpjkJsonParser spjkJsonParser){
		try{
			listview.onBottomComplete();
			System.out.println("listview onBottomComplete .");
			mPullToRefreshView.setRefreshing(false);
			spjkJsonParser.parseSpData();
		  }
		  catch (Exception ex) {
			  ex.printStackTrace();
  		}
		finally{
			  // Nothing below is applied unless manageBaseProcess returns true.
			  if(spjkJsonParser.manageBaseProcess(getActivity())){
				  totalPage = spjkJsonParser.totalPage;
				  // For example, totalPage 3 with pageNumber 3 turns off further bottom loads.
				  if(totalPage == pageNumber){
					  System.out.println("没有更多。。。。。");
					  listview.setHasMore(false);
				  }
				  if(spjkJsonParser.status != null && spjkJsonParser.status.equals("1")){
					  if(spjkJsonParser.spjkList != null && spjkJsonParser.spjkList.size() >0){
						  // Page 1 replaces old rows only when it brings data; later pages append.
						  if(pageNumber == 1){
							  adapter_spjk.removeAll();//移除全部数据
						  }
						  adapter_spjk.refreshData(spjkJsonParser.spjkList);
					  }
					  else{
						  Toast.makeText(getActivity(), getString(R.string.nomore_data), Toast.LENGTH_SHORT).show();
						  listview.setHasMore(false);
					  }
				  }
				  else if(spjkJsonParser.status != null && spjkJsonParser.status.equals("0")){
					  Toast.makeText(getActivity(), getString(R.string.nomore_data), Toast.LENGTH_SHORT).show();
					  listview.setHasMore(false);
					  System.out.println("listview set has more false");
				  }
				  else {
					// Any other or missing status shows returnMsg and leaves paging unchanged.
					Toast.makeText(getActivity(), spjkJsonParser.returnMsg, Toast.LENGTH_SHORT).show();
				  }
			  }
		  }
	}
}
