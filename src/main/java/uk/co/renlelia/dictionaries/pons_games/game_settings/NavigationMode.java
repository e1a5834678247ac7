/*
 * Holds the transition constant BACK = 2; the private constructor prevents instances.
 */
package uk.co.renlelia.dictionaries.pons_games.game_settings;

/** Transitions of the vocabulary groups screens: going up a level slides right. */
public final class NavigationMode {
    public static final int BACK = 2;

    private NavigationMode() {
    }
}
