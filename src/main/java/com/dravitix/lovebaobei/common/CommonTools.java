/*
 * Static helpers: a date-format pass-through, a string of random digits, and a two-round MD5 hex
 * digest for request signing or passwords.
 */
package com.dravitix.lovebaobei.common;

import com.dravitix.lovebabies.commons.utils_common_date;

import java.security.MessageDigest;
import java.util.Date;
import java.util.Random;

public class CommonTools {

	/**
	 * One shared generator for all calls.
	 */
	private static final Random random = new Random();

	public static String getFormatDateStr(Date date, String format) {
		return utils_common_date.getFormatDateStr(date, format);
	}

	/** Ten random decimal digits. */
	public static String getTenRandomNumberStr() {
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			// Each digit is 0 to 9 on its own, so leading zeros are possible and the length is
			// always 10.
			digits.append(random.nextInt(10));
		}
		return digits.toString();
	}

	/** md5(md5(text)), each round as lower-case hex of the UTF-8 bytes. */
	public static String md5DoubleEncodeString(String text) {
		return md5(md5(text));
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking gives two hex characters per byte: -1 becomes "ff". Each round yields 32
				// characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Checked exceptions from the digest or encoding lookup become an unchecked one.
			throw new IllegalStateException(e);
		}
	}
}
