package com.xm.utils;

/** Checks on what the user types. */
public class VerificationUtils {

	/** Only hex digits, as a WEP key of 10 or 26 characters must be. */
	public static boolean isHexDigits(String text) {
		// Null and the empty string give false. The length is not checked here.
		return text != null && text.matches("[0-9A-Fa-f]+");
	}
}
