/*
 * Holds the endpoint URL that FragmentSpjk posts its requests to.
 */
package com.dravitix.lovebaobei.constants;

public class Constants {
	public static String new_interface_url = "http://203.0.113.81:8752/lovebaby/jsoninterface/dealprocess.htm";
}
