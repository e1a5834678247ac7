/*
 * Lets the pen reader show and hide its view on the hosting screen.
 */
package com.torvibex.dictionary;

/**
 * A screen that shows the handwriting pen reader over its list.
 */
public interface PenReaderHost {
    void showPenReaderView();

    void hidePenReader();
}
