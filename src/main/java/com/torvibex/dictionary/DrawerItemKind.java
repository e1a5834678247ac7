/*
 * Each kind holds its row layout and inflates rows for the drawer list. A row is reused only when
 * its tag shows it was made for the same kind. Group rows and child rows share this logic, and the
 * child's item plays no part in choosing the row.
 */
package com.torvibex.dictionary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.renlelia.dictionaries.R;

/**
 * The kinds of entry in the share screen's drawer, each shown in a row layout of its own.
 */
enum DrawerItemKind {
    /** The group of the installed dictionaries. */
    MY_DICTIONARIES(R.layout.share_drawer_group),
    /** An installed dictionary; its tag is the product's CatalogItem. */
    PRODUCT(R.layout.share_drawer_child);

    private final int layout;

    DrawerItemKind(int layout) {
        this.layout = layout;
    }

    View inflateGroup(LayoutInflater inflater, View convertView, ViewGroup parent) {
        return inflate(inflater, convertView, parent);
    }

    /** The row for a child entry, item being the entry it will show. */
    View inflateChild(LayoutInflater inflater, View convertView, ViewGroup parent, DrawerItem item) {
        return inflate(inflater, convertView, parent);
    }

    /** A row made for this kind is used again; any other is replaced. */
    private View inflate(LayoutInflater inflater, View convertView, ViewGroup parent) {
        // A tag of another kind, or any other tag, means the row may have the wrong layout, so a
        // fresh row is inflated and tagged with this kind.
        if (convertView != null && convertView.getTag() == this) {
            return convertView;
        }
        View view = inflater.inflate(layout, parent, false);
        view.setTag(this);
        return view;
    }
}
