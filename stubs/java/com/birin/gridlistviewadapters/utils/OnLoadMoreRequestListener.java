/*
 * Stand-in for the birin GridListViewAdapters library (see Card): told when the last row is shown.
 */
package com.birin.gridlistviewadapters.utils;

public interface OnLoadMoreRequestListener {

	void onLoadMoreRequested();
}
