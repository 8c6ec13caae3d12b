/*
 * Builds the common JSON header a request starts from. The one-argument form derives a request id
 * and its digest, then delegates to the three-argument form, which only assembles and logs the
 * object.
 */
package com.dravitix.lovebaobei.common;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequestParams {
	public static final String osChannelNo = "1";
	public static JSONObject getBaseRequestJsonParams(String funId) throws JSONException{
		// The request id is the current date as yyyyMMdd followed by the string from
		// getTenRandomNumberStr.
		String requestId = CommonTools.getFormatDateStr(new Date(),
				"yyyyMMdd")
				+ CommonTools.getTenRandomNumberStr();
		
		String md5ValueSrc = requestId + "REQUEST_SALT_PLACEHOLDER";
		String md5Value = CommonTools.md5DoubleEncodeString(md5ValueSrc);
		return getBaseRequestJsonParams(funId,requestId,md5Value);
	}
	public static JSONObject getBaseRequestJsonParams(String funId,String requestId,String md5Value) throws JSONException{
		JSONObject jsonParam = new JSONObject();
		
		jsonParam.put("osChannelNo",osChannelNo );
		jsonParam.put("funId", funId);
		jsonParam.put("requestId", requestId);
		jsonParam.put("md5Value", md5Value);
		System.out.println("osChannelNo-->" + osChannelNo);
		System.out.println("funId-->" + funId);
		System.out.println("requestId-->" + requestId);
		System.out.println("md5Value-->" +md5Value);
		return jsonParam;
	}
}
