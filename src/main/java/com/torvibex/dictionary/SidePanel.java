/*
 * Wrapper around the words screen's drawer layout. isOpen checks the start-side drawer, and
 * addListener lets other classes attach drawer listeners without holding the layout.
 */
package com.torvibex.dictionary;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

/**
 * The navigation drawer beside the word screen.
 */
final class SidePanel {
    private final DrawerLayout drawerLayout;

    SidePanel(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    boolean isOpen() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    void addListener(DrawerLayout.DrawerListener listener) {
        drawerLayout.addDrawerListener(listener);
    }
}
