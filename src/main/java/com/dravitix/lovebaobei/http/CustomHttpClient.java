/*
 * Sends HTTP POST requests with Apache HttpClient and returns the outcome as an HttpReturn instead
 * of throwing. Each call builds a fresh DefaultHttpClient with connect and read timeouts and
 * HTTP/1.1, then executes the post. On status 200 the body becomes the result text, and any other
 * status or exception becomes an ERROR result with a message. One overload creates its own
 * HttpReturn for multipart bodies. The other fills the HttpReturn it is given, so a parser
 * subclass can be passed in and later parse its own returnString.
 */
package com.dravitix.lovebaobei.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class CustomHttpClient {

	/**
	 * Both timeouts are in milliseconds: 60 * 1000 is 60 seconds, one for opening the connection
	 * and one for waiting on data.
	 */
	private final static int timeoutConnection = 60 * 1000;
	private final static int timeoutSocket = 60 * 1000;

	/**
	 * Creates and returns a new HttpReturn. Every exception, timeouts included, ends in the single
	 * catch below and carries the exception's localized message.
	 */
	public static HttpReturn postByHttpURLConnection(String url,
			MultipartEntity nvps) {
		HttpReturn httpReturn = new HttpReturn();
		try {
			HttpParams http_params = new BasicHttpParams();
			// 设置连接超时和 Socket 超时
			HttpConnectionParams.setConnectionTimeout(http_params,
					timeoutConnection);
			HttpConnectionParams.setSoTimeout(http_params, timeoutSocket);
			HttpClient client = new DefaultHttpClient(http_params);
			client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
					HttpVersion.HTTP_1_1);
			HttpPost post = new HttpPost(url);
			post.setEntity(nvps);

			HttpResponse response = client.execute(post);
			int result_code = response.getStatusLine().getStatusCode();
			System.out.println("result_code=" + result_code);
			if (result_code == HttpStatus.SC_OK) {
				// The gateway answers in UTF-8, also when its content type names no charset.
				String result_content = org.apache.http.util.EntityUtils
						.toString(response.getEntity(), "UTF-8");
				System.out.println(result_content);
				httpReturn.returnString = result_content;
				httpReturn.resultCode = HttpReturn.OK;
			} else {
				httpReturn.resultCode = HttpReturn.ERROR;
				// For a non-200 reply the message is just the status number, so 404 gives "404",
				// and returnString keeps whatever it held before.
				httpReturn.errorMessage = String.valueOf(result_code);

			}

		} catch (Exception e) {
			e.printStackTrace();
			httpReturn.resultCode = HttpReturn.ERROR;
			httpReturn.errorMessage = e.getLocalizedMessage();
		}

		return httpReturn;
	}
	/**
	 * Writes into the passed httpReturn and returns that same object, so fields set earlier stay
	 * unless they are overwritten here.
	 */
	public static HttpReturn postByHttpURLConnection(HttpReturn httpReturn,
			String url, StringEntity nvps) {
		try {
			HttpParams http_params = new BasicHttpParams();
			// 设置连接超时和 Socket 超时
			HttpConnectionParams.setConnectionTimeout(http_params,
					timeoutConnection);
			HttpConnectionParams.setSoTimeout(http_params, timeoutSocket);
			HttpClient client = new DefaultHttpClient(http_params);
			client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
					HttpVersion.HTTP_1_1);
			HttpPost post = new HttpPost(url);
			post.setEntity(nvps);

			HttpResponse response = client.execute(post);
			int result_code = response.getStatusLine().getStatusCode();
			System.out.println("result_code=" + result_code);
			if (result_code == HttpStatus.SC_OK) {
				// The gateway answers in UTF-8, also when its content type names no charset.
				String result_content = org.apache.http.util.EntityUtils
						.toString(response.getEntity(), "UTF-8");
				System.out.println(result_content);
				httpReturn.returnString = result_content;
				httpReturn.resultCode = HttpReturn.OK;
			} else {
				httpReturn.resultCode = HttpReturn.ERROR;
				httpReturn.errorMessage = String.valueOf(result_code);

			}

		} catch (IOException ie) {
			ie.printStackTrace();
			httpReturn.resultCode = HttpReturn.ERROR;
			httpReturn.errorMessage = "网络连接超时";
		}catch (Exception e) {
			e.printStackTrace();
			httpReturn.resultCode = HttpReturn.ERROR;
			httpReturn.errorMessage = e.getLocalizedMessage();
		}

		return httpReturn;
	}

}
