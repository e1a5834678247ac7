/*
 * Holds two mutable static ints shared by all screens; both start as NavigationMode.BACK and can
 * be reassigned by any code that uses them.
 */
package uk.co.renlelia.dictionaries.pons_games.game_settings;

/**
 * How the games' screens were left: a game screen going back to the settings slides right.
 */
public final class GameSettings {
    /** The transition of leaving a game's start screen. */
    public static int exitSetting = NavigationMode.BACK;
    /** The transition of leaving a word game back to the games settings. */
    public static int settingsMode = NavigationMode.BACK;

    private GameSettings() {
    }
}
