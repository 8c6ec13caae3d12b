/*
 * Holds the outcome of one request: transport fields set by CustomHttpClient, plus the reCode,
 * note and funId that a JSON reply may carry. baseParser copies those three fields when they are
 * present. manageBaseProcess turns the fields into a yes/no answer and shows a Toast on failure.
 */
package com.dravitix.lovebaobei.http;

import android.content.Context;
import android.widget.Toast;

import com.dravitix.lovebaobei.http.json.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class HttpReturn implements Serializable {

	public static final int OK = 100;
	public static final int TIME_OUT = -100;
	public static final int ERROR = -101;
	/**
	 * Starts at 0, which is neither OK nor ERROR, so a result that was never sent counts as
	 * failed.
	 */
	public int resultCode = 0;
	public String returnString = "";
	public String errorMessage = "";
	
	public String reCode;
	public String note;
	public String funId;
	
	public void baseParser(JSONObject jsonObject) throws Exception {
		if (jsonObject.has("reCode")) {
			reCode = JsonUtils.getString("reCode", jsonObject);
		}
		if (jsonObject.has("note")) {
			note = JsonUtils.getString("note", jsonObject);
		}
		if (jsonObject.has("funId")) {
			funId = JsonUtils.getString("funId", jsonObject);
		}
	}
	
	/**
	 * 管理基本的成员，显示错误信息
	 */
	public boolean manageBaseProcess(Context context){
		// Success needs both a transport OK and reCode "000". Because this shows a Toast, call it
		// from the UI thread.
		boolean result=false;
		if (resultCode==HttpReturn.OK) {
			if (reCode != null && reCode.equals("000")) {
				result=true;
			} else {
				if (note != null) {
					Toast.makeText(context, note, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "查询失败，解析错误", Toast.LENGTH_SHORT).show();
				}
			}
		}else{
			Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
		}
		return result;
	}
	
}
