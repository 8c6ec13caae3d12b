/*
 * Flattens a Node tree into the visible rows by a depth-first walk. The walk descends only into
 * expanded nodes, and it is rebuilt after every expand or collapse change. getView indents each
 * row by its depth and wires a checkbox that cascades down the subtree. The checkbox and icon
 * settings take effect on the next redraw.
 */
package com.dravitix.lovebabies.widgets.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.loveBaby.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a tree that are shown: the root and the children of expanded nodes, each indented by
 * its level. Ticking a node's box ticks or clears its whole subtree.
 */
public class TreeAdapter extends BaseAdapter {

	private Context context;
	private Node root;
	/**
	 * Positions the ListView uses are indexes into this list. It is the tree's pre-order, skipping
	 * the children of collapsed nodes.
	 */
	private List<Node> shown = new ArrayList<Node>();
	private boolean has_checkbox = false;
	/**
	 * -1 means no icons are set; every row's icon slot is then left blank.
	 */
	private int expanded_icon = -1;
	private int collapsed_icon = -1;

	public TreeAdapter(Context context, Node root) {
		this.context = context;
		this.root = root;
		f_refresh_shown();
	}

	public void setCheckBox(boolean has_checkbox) {
		this.has_checkbox = has_checkbox;
	}

	public void setExpandedCollapsedIcon(int expanded_icon, int collapsed_icon) {
		this.expanded_icon = expanded_icon;
		this.collapsed_icon = collapsed_icon;
	}

	/** Expands the nodes above that level, so that the rows down to it show, and collapses the others. */
	public void setExpandLevel(int level) {
		// Example: level 1 expands only the root (level 0). The rows are then the root and its
		// direct children.
		f_expand(root, level);
		f_refresh_shown();
	}

	private void f_expand(Node node, int level) {
		node.setExpanded(node.getLevel() < level);
		for (Node child : node.getChildren())
			f_expand(child, level);
	}

	public void ExpandOrCollapse(int position) {
		// The position must come from the current shown list, as it was when the row was clicked.
		Node node = shown.get(position);
		if (node.isLeaf())
			return;
		// Toggling only this node keeps its descendants' own expanded flags. Reopening it restores
		// their previous state.
		node.setExpanded(!node.isExpanded());
		f_refresh_shown();
	}

	/** Every ticked node, shown or not, in tree order. */
	public List<Node> getSeletedNodes() {
		// The walk covers the whole tree, so collapsed ticked nodes are included.
		List<Node> selected = new ArrayList<Node>();
		f_collect_checked(root, selected);
		return selected;
	}

	private static void f_collect_checked(Node node, List<Node> selected) {
		if (node.isChecked())
			selected.add(node);
		for (Node child : node.getChildren())
			f_collect_checked(child, selected);
	}

	public void clearData() {
		// Empties the rows only; the tree is untouched. The next expand change rebuilds them.
		shown.clear();
		notifyDataSetChanged();
	}

	private void f_refresh_shown() {
		shown.clear();
		f_add_shown(root);
		notifyDataSetChanged();
	}

	private void f_add_shown(Node node) {
		// Parent before children gives the on-screen order.
		shown.add(node);
		if (node.isExpanded()) {
			for (Node child : node.getChildren())
				f_add_shown(child);
		}
	}

	private static void f_check(Node node, boolean checked) {
		// Sets the whole subtree to one value, whatever each node held before.
		node.setChecked(checked);
		for (Node child : node.getChildren())
			f_check(child, checked);
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.tree_node_item, parent, false);
		final Node node = shown.get(position);
		// Indent is 20dp per level: level 2 at density 1.5 gives 60px.
		int indent = (int) (node.getLevel() * 20 * context.getResources().getDisplayMetrics().density);
		// Only the left padding is replaced. A recycled row keeps its other paddings.
		convertView.setPadding(indent, convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingBottom());
		ImageView icon = (ImageView) convertView.findViewById(R.id.tree_node_icon);
		if (node.isLeaf() || expanded_icon == -1) {
			// INVISIBLE keeps the icon's space, so text lines up whether a row has an icon or not.
			icon.setVisibility(View.INVISIBLE);
		} else {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(node.isExpanded() ? expanded_icon : collapsed_icon);
		}
		CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.tree_node_checkbox);
		checkbox.setVisibility(has_checkbox ? View.VISIBLE : View.GONE);
		checkbox.setChecked(node.isChecked());
		// The listener is rebound on each call because recycled views carry the previous row's
		// node.
		checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// By onClick the box has already toggled, so its new state is cascaded. The redraw
				// then shows the children's boxes in step.
				f_check(node, ((CheckBox) v).isChecked());
				notifyDataSetChanged();
			}
		});
		((TextView) convertView.findViewById(R.id.tree_node_text)).setText(node.getText());
		return convertView;
	}
}
