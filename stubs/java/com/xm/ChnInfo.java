/*
 * Stand-in for the IP camera SDK's channel record (see NetSdk): the channel to play.
 */
package com.xm;

public class ChnInfo {
	public int ChannelNo;
}
