/*
 * Parses a reply that holds a list of babies. After the common fields and status/returnMsg, it
 * turns each object in the babyList array into a KqBaby and collects them in babyList. Call it
 * only once returnString holds the reply body, because the empty default makes the JSONObject
 * constructor throw.
 */
package com.dravitix.lovebaobei.http.json;

import com.dravitix.lovebaobei.http.HttpReturn;
import com.dravitix.lovebaobei.http.json.bean.KqBaby;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KqBabyJsonParser extends HttpReturn {


	public String status;
	public String returnMsg;

	public List babyList;
	
	public void parseKqBabyData() throws Exception {

		JSONObject jsonObject = new JSONObject(this.returnString);
		System.out.println("jsonObject:"+jsonObject);
		if (jsonObject != null) {
			baseParser(jsonObject);
			if (jsonObject.has("status")) {
				status = JsonUtils.getString("status", jsonObject);
			}
			if (jsonObject.has("returnMsg")) {
				returnMsg = JsonUtils.getString("returnMsg", jsonObject);
			}
			// getJSONArray throws if babyList is missing or is not an array, so such a reply fails
			// after the fields above are already set. An empty array leaves babyList null.
			JSONArray jsonArray = jsonObject.getJSONArray("babyList");
			if (jsonArray != null && jsonArray.length() > 0) {
				System.out.println("jsonArray.length()-->"+jsonArray.length());
				babyList = new ArrayList();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jo = jsonArray.getJSONObject(i);
					if (jo != null) {
						KqBaby baby = new KqBaby();
						if (jo.has("babyId")) {
							baby.babyId = JsonUtils.getString("babyId", jo);
						}
						if (jo.has("babyName")) {
							baby.babyName = JsonUtils.getString("babyName",jo);
						}
						if(jo.has("parentId")){
							baby.parentId = JsonUtils.getString("parentId",jo);
						}
						if (jo.has("orgShortName")) {
							baby.orgShortName = JsonUtils.getString("orgShortName", jo);
						}
						if (jo.has("babySex")) {
							baby.babySex = JsonUtils.getInt("babySex", jo);
						}
						
						babyList.add(baby);
					}
					
				}
				
			}
	
		}
	}
	
}
