package com.dravitix.lovebaobei.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/** Fills a multipart body: text parts in UTF-8 and file parts. */
public class EntityUtils {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	public static void addTextPart(Map<String, String> maps, MultipartEntity entity)
			throws UnsupportedEncodingException {
		// A null map or list adds no part, and so does an empty one.
		if (maps == null)
			return;
		for (Map.Entry<String, String> entry : maps.entrySet()) {
			// A null value is sent as an empty part instead of failing.
			entity.addPart(entry.getKey(), new StringBody(entry.getValue() == null ? "" : entry.getValue(), UTF_8));
		}
	}

	/** Every value goes under the same part name. */
	public static void addTextPart(String name, List<String> values, MultipartEntity entity)
			throws UnsupportedEncodingException {
		if (values == null)
			return;
		for (String value : values) {
			// Values are passed as they are, with no null check as in the map form.
			entity.addPart(name, new StringBody(value, UTF_8));
		}
	}

	/** Every file goes under the same part name. */
	public static void addFilePart(String name, List<String> paths, MultipartEntity entity) {
		if (paths == null)
			return;
		for (String path : paths) {
			// The path is not checked here, so a missing file shows only once the entity is
			// written.
			entity.addPart(name, new FileBody(new File(path)));
		}
	}
}
