/*
 * Stand-in for the birin GridListViewAdapters library (Apache-2.0), which no registry serves:
 * written from this app's calls. A list adapter that lays its items out as cards, a given number to
 * a row; a tap on a card goes to onCardClicked, and showing the last row asks for more, once for
 * each number of items.
 */
package com.birin.gridlistviewadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.birin.gridlistviewadapters.dataholders.CardDataHolder;
import com.birin.gridlistviewadapters.utils.ChildViewsClickHandler;
import com.birin.gridlistviewadapters.utils.OnLoadMoreRequestListener;

import java.util.ArrayList;
import java.util.List;

public abstract class ListGridAdapter<T, CVH> extends BaseAdapter {

	private final Context context;
	private final int cards_in_row;
	private final List<T> items = new ArrayList<T>();
	private OnLoadMoreRequestListener load_more_listener;
	private int asked_more_at = -1;

	public ListGridAdapter(Context context, int totalCardsInRow) {
		this.context = context;
		this.cards_in_row = totalCardsInRow;
	}

	protected abstract void setRowView(View rowView, int rowNumber);

	protected abstract Card<CVH> getNewCard(int cardwidth);

	protected abstract void setCardView(CardDataHolder<T> cardDataHolder, CVH cardViewHolder);

	protected abstract void onCardClicked(T cardData);

	protected abstract void registerChildrenViewClickEvents(CVH cardViewHolder, ChildViewsClickHandler childViewsClickHandler);

	protected abstract void onChildViewClicked(View clickedChildView, T cardData, int eventId);

	public LayoutInflater getLayoutInflater() {
		return LayoutInflater.from(context);
	}

	public void setOnLoadMoreRequestListener(OnLoadMoreRequestListener listener) {
		load_more_listener = listener;
	}

	public T getCardData(int absoluteCardPosition) {
		return items.get(absoluteCardPosition);
	}

	public void addItemsInGrid(List<T> new_items) {
		items.addAll(new_items);
		notifyDataSetChanged();
	}

	public void clearList() {
		items.clear();
		asked_more_at = -1;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (items.size() + cards_in_row - 1) / cards_in_row;
	}

	@Override
	public Object getItem(int position) {
		return items.subList(position * cards_in_row, Math.min(items.size(), (position + 1) * cards_in_row));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < cards_in_row; i++) {
				Card<CVH> card = getNewCard(parent.getWidth() / cards_in_row);
				registerChildrenViewClickEvents(card.holder, new ChildViewsClickHandler());
				card.view.setTag(card);
				row.addView(card.view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			}
		}
		setRowView(row, position);
		for (int i = 0; i < cards_in_row; i++) {
			View card_view = row.getChildAt(i);
			int index = position * cards_in_row + i;
			if (index >= items.size()) {
				card_view.setVisibility(View.INVISIBLE);
				continue;
			}
			final T data = items.get(index);
			card_view.setVisibility(View.VISIBLE);
			setCardView(new CardDataHolder<T>(data), ((Card<CVH>) card_view.getTag()).holder);
			card_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onCardClicked(data);
				}
			});
		}
		if (position == getCount() - 1 && load_more_listener != null && asked_more_at != items.size()) {
			asked_more_at = items.size();
			load_more_listener.onLoadMoreRequested();
		}
		return row;
	}
}
