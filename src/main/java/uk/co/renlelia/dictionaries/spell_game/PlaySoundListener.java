/*
 * Replays the current word when the prompt is tapped by calling PlayFragment.playSound; its false
 * result is ignored, so without a clip nothing changes.
 */
package uk.co.renlelia.dictionaries.spell_game;

import android.view.View;

/**
 * Plays the current word's sound again.
 */
final class PlaySoundListener implements View.OnClickListener {

    final PlayFragment fragment;

    PlaySoundListener(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.playSound();
    }
}
