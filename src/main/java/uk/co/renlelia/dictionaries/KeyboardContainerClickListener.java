/*
 * Click handler for the keyboard settings row.
 */
package uk.co.renlelia.dictionaries;

import android.view.View;

/**
 * A tap anywhere on the keyboard row flips its toggle.
 */
final class KeyboardContainerClickListener implements View.OnClickListener {
    final SettingsAppearanceFragment fragment;

    KeyboardContainerClickListener(SettingsAppearanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // toggle goes through setChecked, so any check listener on the toggle is told of the
        // change.
        fragment.keyboardToggle.toggle();
    }
}
