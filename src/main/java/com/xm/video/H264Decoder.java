/*
 * Splits an incoming H.264 byte stream into NAL units at 00 00 00 01 start codes and passes each
 * completed unit to NetSdk's decoder, writing output into mPixel. The expected order is init,
 * createPixel and InitDecoder, then repeated inputData calls. State carries across calls, so a
 * unit split between two input buffers is joined. Decoding does not start until an SPS unit is
 * seen. The listener is told of each positive decode result.
 */
package com.xm.video;

import com.xm.NetSdk;

class H264Decoder {
	private int mNalBufUsed = 0;// mNalBuf中已使用的字节数，遇到起始码时内容发送给解码器
	private int mSockBufUsed = 0;// 数据流索引值
	/**
	 * mTrans holds the last four bytes read. It starts at a value that cannot equal 1, so the
	 * first bytes cannot fake a start code.
	 */
	private int mTrans = 0xf0f0f0f;// 最近4字节，为00 00 00 01起始码时等于1
	private byte[] mNalBuf;// 视频流
	private boolean mbFirst;
	private boolean mbFindPPS;
	/**
	 * Held around InitDecoder, UninitDecoder and DecoderNal, so NetSdk's decoder is never set up
	 * or torn down during a decode.
	 */
	private byte[] mDecoderLock = new byte[1];
	public byte[] mPixel;// 图片数据流
	private int mnalLen;
	private OnDecodeResultListener mResultLs;
	private NetSdk mNetSdk;

	public H264Decoder() {
		mNetSdk = NetSdk.getInstance();
	}

	/**
	 * 重置解码状态
	 * */

	public void init() {
		mNalBuf = new byte[200 * 1024];
		mNalBufUsed = 0;
		mSockBufUsed = 0;
		mTrans = 0xf0f0f0f;
		mbFirst = true;
		mbFindPPS = true;
		mPixel = null;
	}

	/**
	 * 初始化解码器
	 * x,y:视频流的width和height
	 * */
	public int InitDecoder(int x, int y, int mode, int handlerId) {
		synchronized (mDecoderLock) {
			return mNetSdk.InitDecoder(x, y, mode, handlerId);
		}
	}

	public int UninitDecoder(int handlerId) {
		synchronized (mDecoderLock) {
			return mNetSdk.UninitDecoder(handlerId);
		}
	}

	public void releaseDecoder() {
		mNalBuf = null;
		mPixel = null;
	}

	/**
	 * 创建存放解码后数据的缓冲
	 * */
	public void createPixel(int len) {
		if (len > 0)
			mPixel = new byte[len];
	}

	public byte[] getPixel() {
		return mPixel;
	}

	/**
	 * 输入缓冲中已处理的字节数
	 * */
	public void setSockBufUsed(int sockbufused) {
		mSockBufUsed = sockbufused;
	}

	public int getSockBufUsed() {
		return mSockBufUsed;
	}

	/**
	 * 完成数据的读取，所有数据存放在mNalBuf中，遇到起始码时调用解码函数，
	 * 解码成功后通知监听者
	 * */

	public void inputData(int handlerId, int mPlayStatus, byte[] tempBuffer,
			int bufferSize) {
		int len = bufferSize;
		int remainlen = 0;
		// mSockBufUsed is not reset here and stays at bufferSize when the loop ends. Before the
		// next buffer is passed, it must be set back with setSockBufUsed, or the new data is
		// skipped.
		while (len - mSockBufUsed > 0 && mPlayStatus != 0) {
			remainlen = len - mSockBufUsed;
			mnalLen = MergeBuffer(mNalBuf, mNalBufUsed, tempBuffer,
					mSockBufUsed, remainlen);
			mNalBufUsed += mnalLen;
			mSockBufUsed += mnalLen;
			// A buffer that fills exactly as a start code completes is still decoded below; only a
			// full buffer without one is dropped.
			if (mTrans != 1 && mNalBufUsed >= mNalBuf.length) {
				// NAL单元超出缓冲大小，丢弃并等待下一个SPS重新同步
				mNalBuf[0] = 0;
				mNalBuf[1] = 0;
				mNalBuf[2] = 0;
				mNalBuf[3] = 1;
				mNalBufUsed = 4;
				mbFindPPS = true;
			}
			while (mTrans == 1) {
				mTrans = -1;
				// Bytes before the very first start code are not a complete unit, so they are
				// dropped by the reset below.
				if (mbFirst) { // first
					mbFirst = false;
				} else { // decoder file
					if (mbFindPPS) { // 丢弃数据，直到遇到类型为7（SPS）的NAL单元
						if ((mNalBuf[4] & 0x1f) != 7) {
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
						if (mPlayStatus != 0
								&& mNetSdk.DecoderNal(mNalBuf, mNalBufUsed - 4,
										mPixel, handlerId) > 0
								&& mResultLs != null) {
							mResultLs.onDecodeResult();
						}
					}
				}

				// The trailing start code becomes the prefix of the next unit, so mNalBuf[4] is
				// always that unit's header byte.
				mNalBuf[0] = 0;
				mNalBuf[1] = 0;
				mNalBuf[2] = 0;
				mNalBuf[3] = 1;
				mNalBufUsed = 4;
			}
		}
	}

	/**
	 * 拷贝数据到NalBuf，遇到起始码00 00 00 01时停止，返回拷贝的字节数
	 * */
	
	int MergeBuffer(byte[] NalBuf, int NalBufUsed, byte[] SockBuf,
			int SockBufUsed, int SockRemain) {
		int i = 0;
		byte Temp;

		// Copying stops at the end of the input or when NalBuf is full. When the last four bytes
		// form a start code, i is advanced past the final 01 before breaking, so the caller skips
		// it in the input. For example, input "AA 00 00 00 01 BB" returns 5.
		for (i = 0; i < SockRemain && i + NalBufUsed < NalBuf.length; i++) {
			Temp = SockBuf[i + SockBufUsed];
			NalBuf[i + NalBufUsed] = Temp;

			mTrans <<= 8;
			// Temp is sign-extended, but the three following shifts push those extra bits out, so
			// a match still requires exactly 00 00 00 01.
			mTrans |= Temp;
			if (mTrans == 1) {
				i++;
				break;
			}
		}
		return i;
	}

	public void setOnDecodeResultListener(OnDecodeResultListener resultls) {
		mResultLs = resultls;
	}

	public interface OnDecodeResultListener {
		public void onDecodeResult();
	}
}
