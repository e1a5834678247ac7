/*
 * Live preview of the list text size as the seek bar moves.
 */
package uk.co.renlelia.dictionaries;

import android.widget.SeekBar;

/**
 * Shows the list text size of the seek bar (progress + 12) in the preview; it is saved on leaving.
 */
final class ListTextSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsAppearanceFragment fragment;

    ListTextSeekListener(SettingsAppearanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 gives 12 and progress 4 gives 16. setTextSize with a single argument is in
        // scaled pixels.
        fragment.listTextPreview.setTextSize(progress + 12);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
