package com.dravitix.lovebabies.commons;

import android.content.Context;

/** dp to pixels for the screen's density. */
public class utils_density_transform {

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which becomes 5
		// rather than 4.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
