/*
 * Plain holder of a label, a bitmap and a click listener, all public fields.
 */
package com.dravitix.lovebabies.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public String label;
	public Bitmap logo;
	public View.OnClickListener listener;
}
