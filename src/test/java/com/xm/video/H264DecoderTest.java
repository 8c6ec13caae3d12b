package com.xm.video;

import static org.junit.Assert.assertEquals;

import com.xm.NetSdk;

import org.junit.Test;

/** The decoder's splitting of an H.264 stream into NAL units. */
public class H264DecoderTest {

	@Test
	public void theDecoderSplitsTheStreamAtStartCodesFromTheFirstSps() throws Exception {
		H264Decoder decoder = new H264Decoder();
		decoder.init();
		decoder.createPixel(NetSdk.FRAME_WIDTH * NetSdk.FRAME_HEIGHT * 2);
		final int[] pictures = { 0 };
		decoder.setOnDecodeResultListener(() -> pictures[0]++);
		// NAL types, by the low five bits: 1, then SPS 7, PPS 8, IDR 5 and 1. The closing start
		// code ends the last unit.
		byte[] stream = { 0, 0, 0, 1, 0x41, 1, 0, 0, 0, 1, 0x67, 2, 0, 0, 0, 1, 0x68, 3, 0, 0, 0, 1, 0x65, 4, 0, 0, 0, 1, 0x41, 5, 0, 0, 0,
				1 };
		decoder.setSockBufUsed(0);
		decoder.inputData(0, 2, stream, stream.length);
		// the frame before the SPS is dropped; SPS, PPS, IDR and P are decoded
		assertEquals(4, pictures[0]);
	}
}
