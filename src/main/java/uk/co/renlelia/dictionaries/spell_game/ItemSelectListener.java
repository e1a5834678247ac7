/*
 * Handles a tap on a language row in HelloActivity. It records that language as the selection,
 * highlights the tapped row and clears the others, then enables the start button.
 */
package uk.co.renlelia.dictionaries.spell_game;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import uk.co.renlelia.dictionaries.R;

final class ItemSelectListener implements View.OnClickListener {

    final HelloActivity activity;

    int index;

    ItemSelectListener(HelloActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(final View v) {
        // The same index is used for both activity.languages and activity.languageViews, so the
        // two lists must be kept in the same order.
        activity.selectedLanguage = activity.languages.get(index);
        v.setBackgroundColor(activity.getResources().getColor(R.color.fc_blue));

        for (int i = 0; i < activity.languageViews.size(); i++) {
            if (i != index) {
                activity.languageViews.get(i).setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }
        // The start button becomes usable only after a language has been picked, which matches
        // StartGameListener ignoring taps while the selection is null.
        RelativeLayout startButton = (RelativeLayout) activity.findViewById(R.id.buttonStart);
        startButton.setEnabled(true);
    }
}
