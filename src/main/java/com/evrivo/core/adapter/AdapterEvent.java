/*
 * An immutable value passed from an adapter to its listener, naming a row position and whether to
 * open it.
 */
package com.evrivo.core.adapter;

/**
 * An adapter's request to its screen: select the row at position (scrolled to the middle), and
 * open it where the screen has an article pane.
 */
public final class AdapterEvent {
    public final int position;
    public final boolean open;

    public AdapterEvent(int position, boolean open) {
        this.position = position;
        this.open = open;
    }
}
