/*
 * Stand-in for the IP camera SDK's YUV420P decoder (a native library, not had here; see NetSdk).
 * The frames the NetSdk stand-in hands out are raw I420 pictures: one of the opened size is split
 * into its planes as it is; anything else is filled with one colour taken from its bytes.
 */
package com.xm;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class H264DecoderIF {

	private static final Map<Integer, int[]> sizes = new HashMap<Integer, int[]>();

	public static synchronized void OpenDecoder(int port, int width, int height, int rate) {
		sizes.put(port, new int[] { width, height });
	}

	/** Non-zero: closed. */
	public static synchronized int CloseDecoder(int port) {
		sizes.remove(port);
		return 1;
	}

	public static synchronized int DecodeNalYUV420PSperated(int port, byte[] data, int len, byte[] y, byte[] u, byte[] v, int[] out_width,
			int[] out_height) {
		int[] size = sizes.get(port);
		if (size == null || len <= 0)
			return -1;
		int luma = size[0] * size[1];
		if (y.length < luma || u.length < luma / 4 || v.length < luma / 4)
			return -1;
		if (len == luma * 3 / 2) {
			System.arraycopy(data, 0, y, 0, luma);
			System.arraycopy(data, luma, u, 0, luma / 4);
			System.arraycopy(data, luma + luma / 4, v, 0, luma / 4);
		} else {
			Arrays.fill(y, 0, luma, data[len / 2]);
			Arrays.fill(u, 0, luma / 4, data[len / 3]);
			Arrays.fill(v, 0, luma / 4, data[len - 1]);
		}
		out_width[0] = size[0];
		out_height[0] = size[1];
		return len;
	}
}
