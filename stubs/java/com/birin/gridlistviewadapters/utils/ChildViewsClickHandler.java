/*
 * Stand-in for the birin GridListViewAdapters library (see Card): handed to an adapter with each
 * new card, for the card's child views that report their own clicks. This app registers none.
 */
package com.birin.gridlistviewadapters.utils;

public class ChildViewsClickHandler {
}
