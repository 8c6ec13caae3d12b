/*
 * Stand-in for the birin GridListViewAdapters library (see Card): the data a card shows.
 */
package com.birin.gridlistviewadapters.dataholders;

public class CardDataHolder<T> {

	private final T data;

	public CardDataHolder(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}
}
