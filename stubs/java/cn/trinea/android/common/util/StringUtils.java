/*
 * Stand-in for the trinea android-common library's StringUtils, which no registry serves: written
 * from this app's calls, with only the members they use.
 */
package cn.trinea.android.common.util;

public class StringUtils {

	/** Null, empty, or only white space. */
	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}

	/** Both null, or equal. */
	public static boolean isEquals(String one, String other) {
		return one == null ? other == null : one.equals(other);
	}
}
