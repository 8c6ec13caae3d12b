/*
 * A tree node that links both ways, so that a node's depth can be computed from its parent chain.
 * The adapter reads its checked and expanded flags.
 */
package com.dravitix.lovebabies.widgets.tree;

import java.util.ArrayList;
import java.util.List;

/** A row of a tree: its text and value, a remark for the caller's kind, its children, checked and expanded. */
public class Node {

	private String text;
	private String value;
	private String remark;
	private Node parent;
	/**
	 * Insertion order is display order.
	 */
	private List<Node> children = new ArrayList<Node>();
	private boolean checked = false;
	private boolean expanded = false;

	public Node(String text, String value) {
		this.text = text;
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Only sets the back link; the node is not added to the parent's children.
	 */
	public void setParent(Node parent) {
		this.parent = parent;
	}

	public void add(Node child) {
		children.add(child);
		// Linking back here is what makes getLevel count this child's depth.
		child.parent = this;
	}

	public List<Node> getChildren() {
		return children;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	/** 0 for the root. */
	public int getLevel() {
		// Recurses up the parents: a grandchild of the root gives 2.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
