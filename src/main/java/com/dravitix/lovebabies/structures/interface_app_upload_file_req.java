/*
 * Request describing a file upload: the user, the kind of file, and a path on the local device.
 */
package com.dravitix.lovebabies.structures;

/** 上传文件 - 请求参数：upload_file_type "picture" 或 "voice"，file_path 是本机文件（不发送） */
public class interface_app_upload_file_req extends interface_head_req {

	private String user_id;

	private String upload_file_type;

	/**
	 * The transient modifier keeps Java serialization, and any serializer that honors the
	 * modifier, from writing this field, so the path stays local.
	 */
	private transient String file_path;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUpload_file_type() {
		return upload_file_type;
	}

	public void setUpload_file_type(String upload_file_type) {
		this.upload_file_type = upload_file_type;
	}

	public String getFile_path() {
		return file_path;
	}

	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}
}
