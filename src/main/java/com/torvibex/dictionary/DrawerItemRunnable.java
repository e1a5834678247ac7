package com.torvibex.dictionary;

import uk.co.renlelia.dictionaries.CatalogItem;

final class DrawerItemRunnable implements Runnable {
	final DrawerItem item;
	final DrawerController owner;

	DrawerItemRunnable(DrawerController owner, DrawerItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void run() {
		// The tag must hold a CatalogItem, or the cast throws ClassCastException.
		DrawerController.openCatalogItem(owner, (CatalogItem)item.tag);
	}
}
