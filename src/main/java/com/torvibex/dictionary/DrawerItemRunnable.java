/*
 * Deferred action that opens, in the given ShareActivity, the catalog item stored as the drawer
 * item's tag; the tag must be a CatalogItem.
 */
package com.torvibex.dictionary;

import uk.co.renlelia.dictionaries.CatalogItem;

final class DrawerItemRunnable implements Runnable {
	final DrawerItem item;
	final ShareActivity owner;

	DrawerItemRunnable(ShareActivity owner, DrawerItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void run() {
		ShareActivity.openCatalogItem(owner, (CatalogItem)item.tag);
	}
}
