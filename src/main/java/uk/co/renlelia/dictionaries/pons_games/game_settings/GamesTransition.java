/*
 * Holds the transition constant SLIDE_LEFT = 1; the private constructor prevents instances.
 */
package uk.co.renlelia.dictionaries.pons_games.game_settings;

/** Transitions of the games settings: opening the vocabulary groups slides left. */
public final class GamesTransition {
    public static final int SLIDE_LEFT = 1;

    private GamesTransition() {
    }
}
