/*
 * Reads a login reply from returnString into public fields. baseParser fills the common fields
 * first, then status, returnMsg and each user property are read. Each field is copied only when
 * its key is present, so absent keys leave it null.
 */
package com.dravitix.lovebaobei.http.json;

import com.dravitix.lovebaobei.http.HttpReturn;

import org.json.JSONObject;

public class LoginJsonParser extends HttpReturn {


	public String status;
	public String returnMsg;
	public String userId;
	public String loginCode;
	/**
	 * Kept as the raw string from the reply; nothing here splits it into modules.
	 */
	public String userModuleList;
	public String userNickName;
	public String realName;
	public String userPic;
	public String userSpic;   // 头像小图
	public String userPhone;
	public String userEmail;
	
	public void parseLoginInfo() throws Exception {

		// Call this only after a request has filled returnString, because the empty default makes
		// this constructor throw a JSONException.
		JSONObject jsonObject = new JSONObject(this.returnString);
		if (jsonObject != null) {
			baseParser(jsonObject);
			if (jsonObject.has("status")) {
				status = JsonUtils.getString("status", jsonObject);
			}
			if (jsonObject.has("returnMsg")) {
				returnMsg = JsonUtils.getString("returnMsg", jsonObject);
			}
			if (jsonObject.has("userId")) {
				userId = JsonUtils.getString("userId", jsonObject);
			}
			if (jsonObject.has("loginCode")) {
				loginCode = JsonUtils.getString("loginCode", jsonObject);
			}
			if (jsonObject.has("userModuleList")) {
				userModuleList = JsonUtils.getString("userModuleList", jsonObject);
			}
			if (jsonObject.has("userNickName")) {
				userNickName = JsonUtils.getString("userNickName", jsonObject);
			}
			if (jsonObject.has("realName")) {
				realName = JsonUtils.getString("realName", jsonObject);
			}
			if (jsonObject.has("userPic")) {
				userPic = JsonUtils.getString("userPic", jsonObject);
			}
			if (jsonObject.has("userSpic")) {
				userSpic = JsonUtils.getString("userSpic", jsonObject);
			}
			if (jsonObject.has("userPhone")) {
				userPhone = JsonUtils.getString("userPhone", jsonObject);
			}
			if (jsonObject.has("userEmail")) {
				userEmail = JsonUtils.getString("userEmail", jsonObject);
			}
		}
	}
	
}
