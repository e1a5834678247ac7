/*
 * Listens to the article font size bar and reloads the settings fragment's web preview at each
 * change, at a size of progress + 50 percent (progress 0 gives 50, progress 50 gives 100). The
 * start and end of a drag do nothing, so this listener only previews the size.
 */
package uk.co.renlelia.dictionaries;

import android.widget.SeekBar;

/**
 * Shows the article font size of the seek bar (progress + 50 percent) in the web preview; it is
 * saved on leaving.
 */
final class ArticleFontSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsAppearanceFragment fragment;

    ArticleFontSeekListener(SettingsAppearanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The preview HTML is rebuilt for every progress step, including changes made from code,
        // not only by the user.
        fragment.articlePreview.loadDataWithBaseURL("shdd:/translation",
                SettingsAppearanceFragment.buildPreviewHtml(progress + 50), "text/html", null, null);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
