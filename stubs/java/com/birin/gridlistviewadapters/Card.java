/*
 * Stand-in for the birin GridListViewAdapters library (Apache-2.0), which no registry serves:
 * written from this app's calls. A card: its view and the holder of that view's children.
 */
package com.birin.gridlistviewadapters;

import android.view.View;

public class Card<CVH> {

	final View view;
	final CVH holder;

	public Card(View view, CVH holder) {
		this.view = view;
		this.holder = holder;
	}
}
