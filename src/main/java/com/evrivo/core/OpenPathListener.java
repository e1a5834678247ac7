/*
 * A single-method callback that is handed the path info to open.
 */
package com.evrivo.core;

import com.evrivo.translation.OpenPathInfo;

/**
 * Opens a path of a dictionary (a list, or an entry in it) on a word screen.
 */
public interface OpenPathListener {
    void openPath(OpenPathInfo info);
}
