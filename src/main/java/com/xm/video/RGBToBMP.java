/*
 * Splits an incoming H.264 byte stream into NAL units and decodes them through NetSdk. inputData
 * copies bytes into mNalBuf via MergeBuffer, which tracks the last four bytes in mTrans. When
 * those bytes form the 00 00 00 01 start code, the collected unit is decoded into mPixel and the
 * buffer restarts with a start code. init must run before inputData, and createPixel must size
 * mPixel. mDecoderLock serializes decoding with InitDecoder and UninitDecoder.
 */
package com.xm.video;

import com.xm.NetSdk;

public class RGBToBMP {

	private NetSdk mNetSdk;
	private byte[] mNalBuf;
	/**
	 * mTrans starts at 0x0f0f0f0f, so a start code is only seen after four copied bytes.
	 */
	private int mNalBufUsed = 0, mSockBufUsed = 0, mTrans = 0x0f0f0f0f;
	private boolean mbFirst, mbFindPPS;
	private byte[] mDecoderLock = new byte[1];
	private int mnalLen;
	public byte[] mPixel;
	private OnDecodeResultListener mResultLs;

	public RGBToBMP() {
		mNetSdk = NetSdk.getInstance();
	}

	public void init() {
		mNalBuf = new byte[100 * 2048];
		mNalBufUsed = 0;
		mSockBufUsed = 0;
		mTrans = 0x0f0f0f0f;
		mbFirst = true;
		mbFindPPS = true;
		mPixel = null;
	}

	public int InitDecoder(int width, int height, int rate, int port) {
		synchronized (mDecoderLock) {
			return mNetSdk.InitDecoder(width, height, rate, port);
		}
	}

	public int UninitDecoder(int port) {
		synchronized (mDecoderLock) {
			return mNetSdk.UninitDecoder(port);
		}
	}

	public void releaseDecoder() {
		mNalBuf = null;
		mPixel = null;
	}

	public void createPixel(int len) {
		if (len > 0)
			mPixel = new byte[len];
	}

	public byte[] getPixel() {
		return mPixel;
	}

	public void setSockBufUsed(int used) {
		mSockBufUsed = used;
	}

	public int getSockBufUsed() {
		return mSockBufUsed;
	}

	/**
	 * mSockBufUsed carries over between calls, so the caller resets it with setSockBufUsed for
	 * each new sockBuf. The first start code only starts the buffer. Units are then dropped until
	 * one whose fifth byte & 0x1F equals 7.
	 */
	public void inputData(int port, int playstate, byte[] sockBuf, int sockRemain) {
		int loopSockRemain = sockRemain;
		while ((loopSockRemain - mSockBufUsed) > 0 && playstate != 0) {
			mnalLen = MergeBuffer(mNalBuf, mNalBufUsed, sockBuf, mSockBufUsed, sockRemain - mSockBufUsed);
			mNalBufUsed += mnalLen;
			mSockBufUsed += mnalLen;
			if (mNalBufUsed >= mNalBuf.length && mTrans != 0x01) { // NAL larger than buffer, drop it
				mNalBuf[0] = 0;
				mNalBuf[1] = 0;
				mNalBuf[2] = 0;
				mNalBuf[3] = 1;
				mNalBufUsed = 4;
			}
			while (mTrans == 0x01) {
				mTrans = 0xffffffff;
				if (mbFirst) {
					mbFirst = false;
				} else {
					if (mbFindPPS) {
						if ((mNalBuf[4] & 0x1F) != 7) { // not SPS ,skip,wait for SPS
							mNalBuf[0] = 0;
							mNalBuf[1] = 0;
							mNalBuf[2] = 0;
							mNalBuf[3] = 1;
							mNalBufUsed = 4;
							break;
						} else {
							mbFindPPS = false;
						}
					}
					synchronized (mDecoderLock) {
						if (playstate != 0) {
							// The length excludes the four bytes of the next start code, which are
							// already copied.
							if (mNetSdk.DecoderNal(mNalBuf, mNalBufUsed - 4, mPixel, port) > 0 && mResultLs != null)
								mResultLs.onDecodeResult();
						}
					}
				}
				mNalBuf[0] = 0;
				mNalBuf[1] = 0;
				mNalBuf[2] = 0;
				mNalBuf[3] = 1;
				mNalBufUsed = 4;
			}
		}
	}

	/**
	 * Copies up to the remaining room and stops just after a start code completes; bytes 00 00 00
	 * 01 return 4 with mTrans equal to 1.
	 */
	int MergeBuffer(byte[] NalBuf, int NalBufUsed, byte[] SockBuf, int SockBufUsed, int SockRemain) {
		int i = 0;
		byte Temp;
		int room = NalBuf.length - NalBufUsed;
		int count = SockRemain < room ? SockRemain : room;
		for (; i < count; i++) {
			Temp = SockBuf[i + SockBufUsed];
			NalBuf[i + NalBufUsed] = Temp;
			mTrans <<= 8;
			mTrans |= Temp;
			if (mTrans == 0x01) {
				i++;
				break;
			}
		}
		return i;
	}

	public void setOnDecodeResultListener(OnDecodeResultListener listener) {
		mResultLs = listener;
	}

	public interface OnDecodeResultListener {
		void onDecodeResult();
	}
}
