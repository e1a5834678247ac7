/*
 * Node of the drawer tree, holding a kind, an optional icon, a title, a parent link, a child list
 * and a free tag object.
 */
package com.torvibex.dictionary;

import java.util.ArrayList;

final class DrawerItem {
	final DrawerItemKind kind;
	final Integer iconResId;
	final CharSequence title;
	DrawerItem parent;
	ArrayList children;
	Object tag;

	DrawerItem(DrawerItemKind type, Integer iconResId, CharSequence title) {
		this.kind = type;
		this.iconResId = iconResId;
		this.title = title;
		this.children = new ArrayList();
	}

	/**
	 * Links the child in both directions and returns the parent, so several addChild calls can be
	 * nested on one parent.
	 */
	static DrawerItem addChild(DrawerItem parent, DrawerItem child) {
		parent.children.add(child);
		child.parent = parent;
		return parent;
	}

	static DrawerItem setTag(DrawerItem item, Object tag) {
		item.tag = tag;
		return item;
	}
}
