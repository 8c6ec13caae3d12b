/*
 * Stand-in for the IP camera SDK's audio manager (see com.xm.NetSdk): keeps the audio state each
 * window asks for; no sound is played.
 */
package com.xm.audio;

public class MyAudioMenager {

	private static final MyAudioMenager instance = new MyAudioMenager();

	private int state = 0;

	public static MyAudioMenager getInstance() {
		return instance;
	}

	public void setAudioCtrl(int type, int position, int state) {
		this.state = state;
	}

	public int getAudioState() {
		return state;
	}
}
