/*
 * Builds request bodies and hands them to CustomHttpClient. A body is either a JSON object sent as
 * an application/json string or a multipart form of text fields. The form can also carry files
 * under one control name, or several values under one field name. Each method catches what body
 * building throws and returns an ERROR HttpReturn instead.
 */
package com.dravitix.lovebaobei.http;

import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

public class HttpUtils {

	public static HttpReturn commonPostRequest(HttpReturn back,
			JSONObject jsonParam, String url) {
		try {

			// The JSON text is encoded as UTF-8 bytes, and the content type and encoding headers
			// are set separately on the entity.
			StringEntity nvps = new StringEntity(jsonParam.toString(), "utf-8");
			nvps.setContentEncoding("UTF-8");
			nvps.setContentType("application/json");
			back = CustomHttpClient.postByHttpURLConnection(back, url, nvps);
		} catch (Exception ex) {
			// On this path a new plain HttpReturn replaces back, so a parser subclass passed in is
			// not what comes back. Callers should use the returned object.
			back = new HttpReturn();
			back.resultCode = HttpReturn.ERROR;
			back.errorMessage = "查询失败，网络出问题啦";
			ex.printStackTrace();
		}
		return back;
	}

	public static HttpReturn commonPostRequest(Map<String, String> maps,
			String url) {
		HttpReturn back;
		MultipartEntity entity = new MultipartEntity();
		try {
			EntityUtils.addTextPart(maps, entity);
			back = CustomHttpClient.postByHttpURLConnection(url, entity);
		} catch (Exception ex) {
			back = new HttpReturn();
			back.resultCode = HttpReturn.ERROR;
			back.errorMessage = ex.getLocalizedMessage();
			ex.printStackTrace();
		}
		return back;
	}

	public static HttpReturn commonPostRequest(Map<String, String> maps,
			List<String> filePaths, String fileControlName, String url) {
		HttpReturn back;
		MultipartEntity entity = new MultipartEntity();
		try {
			EntityUtils.addTextPart(maps, entity);
			// The text fields are added before the files, so they come first in the multipart
			// body.
			EntityUtils.addFilePart(fileControlName, filePaths, entity);
			back = CustomHttpClient.postByHttpURLConnection(url, entity);
		} catch (Exception ex) {
			back = new HttpReturn();
			back.resultCode = HttpReturn.ERROR;
			back.errorMessage = ex.getLocalizedMessage();
			ex.printStackTrace();
		}
		return back;
	}

	public static HttpReturn arrayPostRequest(Map<String, String> maps,
			List<String> inputList, String inputControlName, String url) {
		HttpReturn back;
		MultipartEntity entity = new MultipartEntity();
		try {
			EntityUtils.addTextPart(maps, entity);
			// All of the list's values go under inputControlName, after the map's fields.
			EntityUtils.addTextPart(inputControlName, inputList, entity);
			back = CustomHttpClient.postByHttpURLConnection(url, entity);
		} catch (Exception ex) {
			back = new HttpReturn();
			back.resultCode = HttpReturn.ERROR;
			back.errorMessage = ex.getLocalizedMessage();
			ex.printStackTrace();
		}
		return back;
	}

}
