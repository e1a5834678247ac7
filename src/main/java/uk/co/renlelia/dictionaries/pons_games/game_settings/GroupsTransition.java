/*
 * Holds the transition constant SLIDE_LEFT = 1; the private constructor prevents instances.
 */
package uk.co.renlelia.dictionaries.pons_games.game_settings;

/** Transitions of the vocabulary groups: opening a group slides left. */
public final class GroupsTransition {
    public static final int SLIDE_LEFT = 1;

    private GroupsTransition() {
    }
}
