/*
 * Debug routine that parses a JSON response and prints its "return" array, the array's length and
 * the ID and BABY_NAME fields of the first element.
 */
package com.dravitix.lovebabies.commons;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class utils_json_test {
	public static void get_json(String result_content) {
		try {
			System.out.println("--------------------json解析测试-------------------");
			JSONObject json_object = new JSONObject(result_content);
			if(json_object.has("return")){
				String array_string=json_object.getString("return");
				System.out.println(array_string);
				JSONArray json_array=new JSONArray(array_string);
				System.out.println(json_array.length());
				if(json_array.length()>0){
					JSONObject inner_object=json_array.getJSONObject(0);
					System.out.println("inner_object-->"+inner_object);
					System.out.println(inner_object.getString("ID"));
					System.out.println(inner_object.getString("BABY_NAME"));
				}
			}
		} catch (JSONException e) {
			// Malformed JSON or a missing ID or BABY_NAME key ends the run with a printed stack
			// trace rather than an exception.
			e.printStackTrace();
		}
	}
}
