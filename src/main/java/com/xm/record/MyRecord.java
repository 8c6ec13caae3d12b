/*
 * Records a video stream through a numbered state: the constructor creates the directory (1),
 * onInitRecord stores frame rate and size (2), onStartRecord names a file from the current time
 * and starts the NetSdk H.264 conversion into it (3), and onStopRecord marks the end (5) and
 * closes the conversion. onStartRecord only acts when onInitRecord ran since the last start.
 */
package com.xm.record;

import com.xm.NetSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyRecord {
	// 录像状态
	// 0：未初始化，1：已创建目录，2：已设置录像参数未开始，3：录像中，5.设置录像结束
	private int mRecordState = 0;
	private FileOutputStream mFos = null;
	File mFile = null;
	private int fps;
	private int width;
	private int height;
	private int mRecordId;
	private NetSdk mNetSdk;
	private String mPath;
	private boolean mbwithoutaudio = true;
	
	public MyRecord(String path) {
		mPath = path;
		mNetSdk = NetSdk.getInstance();
		makeRootDirectory(path);
		mRecordState = 1;
	}

	/**
	 * 此函数用于写入录像数据，录像结束时关闭文件
	 * stm：数据
	 * datalen：数据大小
	 * */
	
	private boolean onWriteFile(byte[] stm, int datalen) {
		boolean ret = false;
		if (mFos != null && stm != null) {
			// Writing is allowed in states 2 and 3, and the first write moves state 2 to 3. In
			// state 5 the call writes nothing and closes the stream instead, returning false.
			if (mRecordState == 2 || mRecordState == 3) {
				try {
					mFos.write(stm, 0, datalen);
					mFos.flush();
				} catch (IOException e) {
					e.printStackTrace();
					return ret;
				}

				mRecordState = 3;
				ret = true;
			} else if (mRecordState == 5) {
				try {
					mFos.close();
					mFos = null;
					mFile = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * 录像参数初始化
	 * recordId：录像ID
	 * mfps：帧率
	 * mwidth：视频宽度
	 * mheight：视频高度
	 */
	public void onInitRecord(int recordId, int mfps, int mwidth, int mheight) {
		fps = mfps;
		width = mwidth;
		height = mheight;
		mRecordId = recordId;
		System.out.println("fps:" + fps);
		System.out.println("width:" + width);
		System.out.println("height:" + height);
		mRecordState = 2;
	}

	 /**开始录像
	 * 设置录像名称 格式为  系统时间.avi格式,并存放在指定的目录下
	 * 创建该视频文件，准备写入视频流
	 */
	public File onStartRecord(int recordId) {
		String filename = String.valueOf(System.currentTimeMillis()) + ".avi";
		File tmpFile = null;
		// A file is created only in state 2. Any other state returns null, so a second start
		// without a new onInitRecord yields no file.
		if (mRecordState == 2) {
			mFile = new File(mPath + "/" + filename);
			mNetSdk.H264CONVERTInit(recordId, mFile.getPath().toString(), fps,
					width, height, mbwithoutaudio);
			mRecordState = 3;
			tmpFile = mFile;
		}
		return tmpFile;
	}
	
	/** 停止录像
	 * 结束录像转换
	 */
	public boolean onStopRecord(int recordId){
		// The state is set to 5 before the conversion is closed, so a later onWriteFile takes the
		// closing branch. The result is true only when H264CONVERTClose returns a positive value.
		mRecordState=5;
			return mNetSdk.H264CONVERTClose(recordId) > 0;
		
	}

	public int getRecordState() {
		return mRecordState;
	}
	
	public static void makeRootDirectory(String filePath) {  
        File file = null;  
        String newPath = null;  
        if(filePath!=null){  
        	// File.mkdir creates one level only, so each prefix is created in turn. For example,
        	// "/a/b" splits to "", "a", "b", giving the prefixes "", "/a" and "/a/b"; the empty
        	// first part keeps the later prefixes absolute.
        	String[] path = filePath.split("/");
              for(int i=0;i<path.length;i++){
            	  if(newPath==null){
            		  newPath = path[i];
            	  }else{
            		  newPath += "/"+path[i];
            	  }
            	  file = new File(newPath); 
                   if(!file.exists()){
                       file.mkdir();
            	  }
              }
        }     
  }  
}
