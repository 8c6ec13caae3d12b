package com.dravitix.lovebabies.adapters;

/** The album list's rule for a record's photo grid. */
public class adapter_fragment_album_listview {

	/** The grid's height in dp for that many photos, three to a row. */
	public static int getGridViewHeight(int picture_count) {
		// The height grows by rows of three and stops at three rows: 1–3 photos give 100, 4–6 give
		// 190, and 7 or more give 280.
		if (picture_count <= 0)
			return 0;
		if (picture_count <= 3)
			return 100;
		if (picture_count <= 6)
			return 190;
		return 280;
	}
}
