/*
 * Parses a reply that lists video monitors. After the common fields, status, returnMsg and
 * totalPage, it re-parses the videoMonitorList text as a JSONArray. Each object in that array
 * becomes a VideoMonitor collected in spjkList. Keys missing from an item leave that VideoMonitor
 * field untouched.
 */
package com.dravitix.lovebaobei.http.json;

import com.dravitix.lovebaobei.http.HttpReturn;
import com.dravitix.lovebaobei.http.json.bean.VideoMonitor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpjkJsonParser extends HttpReturn {


	public String status;
	public String returnMsg;

	public int totalPage;
	
	public List spjkList;
	
	public void parseSpData() throws Exception {

		JSONObject jsonObject = new JSONObject(this.returnString);
		if (jsonObject != null) {
			baseParser(jsonObject);
			if (jsonObject.has("status")) {
				status = JsonUtils.getString("status", jsonObject);
			}
			if (jsonObject.has("returnMsg")) {
				returnMsg = JsonUtils.getString("returnMsg", jsonObject);
			}
			if (jsonObject.has("totalPage")) {
				totalPage = JsonUtils.getInt("totalPage", jsonObject);
			}
			if (jsonObject.has("videoMonitorList")) {
				String jsonString = JsonUtils.getString("videoMonitorList", jsonObject);
				if (jsonString != null && jsonString.length() > 0) {
					// spjkList is created once the list text is non-empty, even if the array has
					// no items. Otherwise it stays null.
					spjkList = new ArrayList();
					JSONArray jsonArray = new JSONArray(jsonString);
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jo = jsonArray.getJSONObject(i);
							VideoMonitor video = new VideoMonitor();
							if (jo.has("monitorId")) {
								video.monitorId = JsonUtils.getString("monitorId", jo);
							}
							if (jo.has("ip")) {
								video.ip = JsonUtils.getString("ip", jo);
							}
							// The port stays a string as read; nothing here checks or converts it.
							if (jo.has("port")) {
								video.port = JsonUtils.getString("port",jo);
							}
							// The reply key is orgShortname with a lower-case n, and it is stored
							// in the school field.
							if (jo.has("orgShortname")) {
								video.school = JsonUtils.getString("orgShortname", jo);
							}
							if (jo.has("username")) {
								video.username = JsonUtils.getString("username", jo);
							}
							if (jo.has("password")) {
								video.password = JsonUtils.getString("password", jo);
							}
							if (jo.has("deviceName")) {
								video.deviceName = JsonUtils.getString("deviceName", jo);
							}
						
							spjkList.add(video);
						}
					}
				}
			}
		}
	}
	
	
}
