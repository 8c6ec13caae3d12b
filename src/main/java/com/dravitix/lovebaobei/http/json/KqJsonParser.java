/*
 * Turns attendance replies into table_kq_rq rows for display. Both methods parse returnString and
 * copy the common fields and status/returnMsg. They then read a list value as text, re-parse it as
 * a JSONArray and map each object to a row. Each row gets check-in and check-out times cut to
 * HH:mm, and a day string taken from check-in, or from check-out when check-in is absent.
 * parseKqData reads timeRecords, while parseListKqData reads babyList and totalPage and also fills
 * a month-day string.
 */
package com.dravitix.lovebaobei.http.json;

import com.dravitix.lovebabies.commons.utils_common_date;
import com.dravitix.lovebabies.databases.table_kq_rq;
import com.dravitix.lovebaobei.http.HttpReturn;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KqJsonParser extends HttpReturn {


	public String status;
	public String returnMsg;

	/**
	 * Only parseListKqData sets this, and it stays 0 when the key is absent.
	 */
	public int totalPage;
	
	public List<table_kq_rq> kqList;
	
	public void parseKqData() throws Exception {

		JSONObject jsonObject = new JSONObject(this.returnString);
		if (jsonObject != null) {
			baseParser(jsonObject);
			if (jsonObject.has("status")) {
				status = JsonUtils.getString("status", jsonObject);
			}
			if (jsonObject.has("returnMsg")) {
				returnMsg = JsonUtils.getString("returnMsg", jsonObject);
			}
			if (jsonObject.has("timeRecords")) {
				String jsonString = JsonUtils.getString("timeRecords", jsonObject);
				if (jsonString != null && jsonString.length() > 0) {
					// The list is created as soon as the text is non-empty, so an empty array
					// gives an empty list. A missing or empty timeRecords leaves kqList null.
					kqList = new ArrayList();
					JSONArray jsonArray = new JSONArray(jsonString);
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jo = jsonArray.getJSONObject(i);
							table_kq_rq kq = new table_kq_rq();
							if (jo.has("babyId")) {
								kq.setBabyId(JsonUtils.getString("babyId", jo));
							}
							if(jo.has("parentId")){
								kq.setParentId(JsonUtils.getString("parentId", jo));
							}
							if (jo.has("babyName")) {
								kq.setBabyName(JsonUtils.getString("babyName",
										jo));
							}
							if (jo.has("orgShortName")) {
								kq.setOrgShortName(JsonUtils.getString(
										"orgShortName", jo));
							}
							if(jo.has("parentId")){
								kq.setParentId(JsonUtils.getString("parentId", jo));
							}
							
							String indate  = null;
							String outdate  = null;
							// Here "--:--" is used only when indate is present but empty. A
							// missing key leaves the row's in time unset.
							if (jo.has("indate")) {
								indate = JsonUtils.getString("indate", jo);
								if(indate != null && indate.length() >0){
								
									// The full time stamp is parsed with the pattern yyyy-MM-dd
									// HH:mm:ss and shown as HH:mm, so a time part of 08:05:30
									// displays as 08:05.
									kq.setIndate(utils_common_date.getFormatDateStr(utils_common_date.stringToDate(indate, "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
								}else{
									kq.setIndate("--:--");
								}
							}
							if (jo.has("outdate")) {
								outdate = JsonUtils.getString("outdate", jo);
								if(outdate != null && outdate.length() >0){
									kq.setOutdate(utils_common_date.getFormatDateStr(utils_common_date.stringToDate(outdate, "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
								}else{
									kq.setOutdate("--:--");
								}
							}
							// The day comes from indate when it is set, otherwise from outdate.
							// With neither, the row has no day string.
							if(indate != null && indate.length() >0){
								
								kq.setFormatDateString(utils_common_date.getFormatDateStr(utils_common_date.stringToDate(indate, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd"));
								
							}else{
								if(outdate != null && outdate.length() >0){
									kq.setFormatDateString(utils_common_date.getFormatDateStr(utils_common_date.stringToDate(outdate, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd"));
								}
							}
						
							kqList.add(kq);
						}
					}
				}
			}
		}
	}
	
	public void parseListKqData() throws Exception {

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
			// In this method the row list sits under the key babyList rather than timeRecords, and
			// it has the same item shape as in parseKqData.
			if (jsonObject.has("babyList")) {
				String jsonString = JsonUtils.getString("babyList", jsonObject);
				if (jsonString != null && jsonString.length() > 0) {
					kqList = new ArrayList();
					JSONArray jsonArray = new JSONArray(jsonString);
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jo = jsonArray.getJSONObject(i);
							table_kq_rq kq = new table_kq_rq();
							// Unlike parseKqData, both times start as the placeholder, so a
							// missing key and an empty value both show "--:--".
							kq.setIndate("--:--");
							kq.setOutdate("--:--");
							if (jo.has("babyId")) {
								kq.setBabyId(JsonUtils.getString("babyId", jo));
							}
							if(jo.has("parentId")){
								kq.setParentId(JsonUtils.getString("parentId", jo));
							}
							if (jo.has("babyName")) {
								kq.setBabyName(JsonUtils.getString("babyName",
										jo));
							}
							if (jo.has("orgShortName")) {
								kq.setOrgShortName(JsonUtils.getString(
										"orgShortName", jo));
							}
							if(jo.has("parentId")){
								kq.setParentId(JsonUtils.getString("parentId", jo));
							}
							String indate = null;
							String outdate  = null;
							if (jo.has("indate")) {
								indate = JsonUtils.getString("indate", jo);
								if(indate != null && indate.length() >0){
									kq.setIndate(utils_common_date.getFormatDateStr(utils_common_date.stringToDate(indate, "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
								}
							}
							if (jo.has("outdate")) {
								outdate = JsonUtils.getString("outdate", jo);
								if(outdate != null && outdate.length() >0){
									kq.setOutdate(utils_common_date.getFormatDateStr(utils_common_date.stringToDate(outdate, "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
								}
							}
							if(indate != null && indate.length() >0){
								// The date is parsed once and formatted twice, as yyyy-MM-dd and
								// as MM-dd, so both strings name the same day.
								Date date = utils_common_date.stringToDate(indate, "yyyy-MM-dd HH:mm:ss");
								kq.setFormatDateString(utils_common_date.getFormatDateStr(date, "yyyy-MM-dd"));
								kq.setFormatDateStringMd(utils_common_date.getFormatDateStr(date, "MM-dd"));
							}else{
								if(outdate != null && outdate.length() >0){
									Date date = utils_common_date.stringToDate(outdate, "yyyy-MM-dd HH:mm:ss");
									kq.setFormatDateString(utils_common_date.getFormatDateStr(date, "yyyy-MM-dd"));
									kq.setFormatDateStringMd(utils_common_date.getFormatDateStr(date, "MM-dd"));
								}
							}
						
							kqList.add(kq);
						}
					}
				}
			}
		}
	}

	
}
