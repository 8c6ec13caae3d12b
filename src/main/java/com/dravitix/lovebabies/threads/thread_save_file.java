/*
 * Writes a bitmap to target_path + "/" + img_url on a background thread through the picture
 * helper. A null bitmap is skipped and an IOException is only printed, so the caller is told of
 * neither outcome.
 */
package com.dravitix.lovebabies.threads;

import android.graphics.Bitmap;

import com.dravitix.lovebabies.commons.utils_picture_tools;

import java.io.IOException;

public class thread_save_file extends Thread {

	private Bitmap						bitmap;		// 	要保存的图片

	private String					img_url;		//	图片文件名
	
	private String					target_path;		//	文件根目录
	
	/**
	 * 描述 ：
	 * 构造函数
	 */
	public thread_save_file( Bitmap bitmap, String img_url, String target_path ){

		this.bitmap = bitmap;
		this.img_url = img_url;
		this.target_path = target_path;
	}

	@Override
	public void run() {

		if(bitmap != null){
			try {
				
				String filepath = target_path +"/"+img_url;
				System.out.println("filepath-->"+filepath);
				utils_picture_tools.saveBitmap(bitmap,filepath);
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		super.run();
	}
}
