package com.xm.utils;

/** Conversions for the device's network data. */
public class DataUtils {

	/** "0x0B01A8C0" (the address's bytes, lowest first) to "192.168.1.11". */
	public static String HexParse(String hex) {
		// Parsed as a long so that values from 0x80000000 up do not overflow as int would. A
		// string that is not hex throws NumberFormatException.
		long value = Long.parseLong(hex.replaceFirst("^0[xX]", ""), 16);
		return (value & 0xff) + "." + (value >> 8 & 0xff) + "." + (value >> 16 & 0xff) + "." + (value >> 24 & 0xff);
	}

	/** "3132333435" to "12345": each pair of hex digits is one character. */
	public static String asciiToString(String hex) {
		StringBuilder text = new StringBuilder();
		// A trailing odd digit is dropped: "31323" gives "12".
		for (int i = 0; i + 1 < hex.length(); i += 2)
			text.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
		return text.toString();
	}
}
