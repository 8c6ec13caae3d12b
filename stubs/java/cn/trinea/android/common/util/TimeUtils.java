/*
 * Stand-in for the trinea android-common library's TimeUtils, which no registry serves: written
 * from this app's calls, with only the members they use.
 */
package cn.trinea.android.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	/** Now, in the format. */
	public static String getCurrentTimeInString(SimpleDateFormat format) {
		return format.format(new Date());
	}
}
