/*
 * Shared helpers: picture display through Universal Image Loader's singleton, date formatting and
 * comparison, and Chinese text to upper-case pinyin. The image overloads build display options on
 * each call, cache in memory and on disk, and need the loader initialised beforehand.
 */
package com.dravitix.lovebabies.commons;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class utils_common_tools {

	/** Shows the image at uri (http://, file://, drawable://...) with the stub and fail images. */
	public static void f_display_Image(Context context, ImageView image_view, String uri, int stub_res, int fail_res,
			ImageScaleType scale_type) {
		// A null listener means no load callbacks.
		f_display_Image(context, image_view, uri, stub_res, fail_res, scale_type, null);
	}

	public static void f_display_Image(Context context, ImageView image_view, String uri, int stub_res, int fail_res,
			ImageScaleType scale_type, ImageLoadingListener listener) {
		// The fail image also covers an empty or null uri, so a missing path still shows
		// something.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(stub_res)
				.showImageForEmptyUri(fail_res).showImageOnFail(fail_res).imageScaleType(scale_type)
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(uri, image_view, options, listener);
	}

	public static void f_display_Image(Context context, ImageView image_view, String uri, ImageScaleType scale_type,
			ImageLoadingListener listener) {
		// With no placeholders the view keeps what it showed until the picture arrives.
		DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(scale_type)
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(uri, image_view, options, listener);
	}

	public static String getFormatDate(Date date, String format) {
		return utils_common_date.getFormatDateStr(date, format);
	}

	/** True when d1 is after d2 ("yyyy-MM-dd"); a date that cannot be read throws. */
	public static boolean compareDateShort(String d1, String d2) throws ParseException {
		// Equal dates give false; a new formatter per call, as SimpleDateFormat must not be shared
		// across threads.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.parse(d1).after(df.parse(d2));
	}

	/** The upper-case pinyin of each Chinese character; other characters upper-cased as they are. */
	public String get_Hanzi_spell(String text) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder spell = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] pinyins = null;
			try {
				// Null for a character that is not Chinese; several readings for one with more
				// than one, of which the first is kept.
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// e.g. "a1" gives "A1"; an exception from the library falls back the same way. A null
			// text throws.
			spell.append(pinyins != null && pinyins.length > 0 ? pinyins[0] : String.valueOf(c).toUpperCase());
		}
		return spell.toString();
	}
}
