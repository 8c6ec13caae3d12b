package com.dravitix.lovebaobei.http.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Field readers for the parsers. getString gives an array or object value as its JSON text, which
 * the parsers read again with new JSONArray(...).
 */
public class JsonUtils {

	public static String getString(String key, JSONObject jsonObject) throws JSONException {
		// A missing key throws JSONException.
		return jsonObject.getString(key);
	}

	public static int getInt(String key, JSONObject jsonObject) throws JSONException {
		// A missing key, or a value that cannot be read as a number, throws JSONException.
		return jsonObject.getInt(key);
	}
}
