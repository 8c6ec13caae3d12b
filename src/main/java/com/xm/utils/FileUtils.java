/*
 * Static and instance helpers for files: reading a whole file into bytes, writing a string to a
 * file, formatting a byte count with a unit, parsing the time span out of a ".h264" file name, and
 * checking whether external storage is mounted with at least 50 MB free.
 */
package com.xm.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtils {

	public byte[] readSDFile(String fileName) throws IOException {

		File file = new File(fileName);

		FileInputStream fis = new FileInputStream(file);

		// The buffer is sized from available() and filled by a single read call.
		int length = fis.available();

		byte[] buffer = new byte[length];
		fis.read(buffer);

		fis.close();
		return buffer;
	}

	public void writeSDFile(String fileName, String write_str)
			throws IOException {

		File file = new File(fileName);

		FileOutputStream fos = new FileOutputStream(file);

		// getBytes uses the platform default charset, and the FileOutputStream replaces any
		// existing file content.
		byte[] bytes = write_str.getBytes();

		fos.write(bytes);
		fos.close();
	}

	public static String FormetFileSize(long fileS) {// 转换文件大小
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		// The thresholds are 1024, 1024² and 1024³. For example, 1536 falls in the second band and
		// gives 1536/1024 = 1.5, which "#.00" formats as "1.50K".
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";// 原始单位字节
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";// 转成KB
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";// 转成MB
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";// 转成GB
		}
		return fileSizeString;
	}

	/**
	 * 对音视频文件名解析，得到起始时间和结束时间（秒）
	 * */

	public static int[] fileNameToTime(String filename) {
		if (!filename.endsWith(".h264")) {
			return null;
		}

		int start;
		int stop;
		int[] times = null;

		times = new int[2];

		int pos = filename.indexOf(".h264");

		// The name must end in "HH:MM:SS-HH:MM:SS" just before ".h264", with all five separators
		// checked by offset from pos. For example, "x10:20:30-11:00:05.h264" gives a start of
		// 10*3600+20*60+30 = 37230 and a stop of 11*3600+0+5 = 39605.
		if (pos > 17 && filename.substring(pos - 15, pos - 14).equals(":")
				&& filename.substring(pos - 12, pos - 11).equals(":")
				&& filename.substring(pos - 9, pos - 8).equals("-")
				&& filename.substring(pos - 6, pos - 5).equals(":")
				&& filename.substring(pos - 3, pos - 2).equals(":")) {
			String sh1 = filename.substring(pos - 17, pos - 15);
			String sm1 = filename.substring(pos - 14, pos - 12);
			String ss1 = filename.substring(pos - 11, pos - 9);
			String sh2 = filename.substring(pos - 8, pos - 6);
			String sm2 = filename.substring(pos - 5, pos - 3);
			String ss2 = filename.substring(pos - 2, pos);
			try {
				start = Integer.parseInt(sh1) * 3600
						+ Integer.parseInt(sm1) * 60 + Integer.parseInt(ss1);
				stop = Integer.parseInt(sh2) * 3600 + Integer.parseInt(sm2)
						* 60 + Integer.parseInt(ss2);

				times[0] = start;
				times[1] = stop;
			} catch (Exception e) {
				e.printStackTrace();
				times = null;
			}
		} else {
			times = null;
		}

		return times;
	}

	/**
	 * 若SD卡剩余空间大于50M，则返回true，否者返回false
	 * */
	public static boolean readSDSurplusSpace() {
		String sdStatus = Environment.getExternalStorageState();
		boolean ret = false;
		if (sdStatus.equals(android.os.Environment.MEDIA_MOUNTED)) {
			File pathFile = Environment.getExternalStorageDirectory();
			android.os.StatFs statfs = new android.os.StatFs(pathFile.getPath());
			// The block count is cast to long before multiplying, so large cards do not overflow
			// int arithmetic.
			long nAvailableCount = (long) statfs.getAvailableBlocks()
					* statfs.getBlockSize();
			// 50*1024*1024 = 52428800 bytes. When storage is not mounted, the method returns false
			// without querying it.
			if (nAvailableCount >= 50 * 1024 * 1024) {// 50M
				ret = true;
			}
			return ret;
		}
		return ret;
	}
}
