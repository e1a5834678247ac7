/*
 * Names the three dialog button slots and keeps each one's caption as mutable state on the shared
 * constants. ok() and yesNo() load captions from string resources and return the set to pass to
 * DialogBuilder.setButtons. getText works only after such a call has set that constant's caption.
 */
package uk.co.renlelia.dictionaries.dialog;

import com.torvibex.dictionary.LaunchApplication;

import java.util.EnumSet;

import uk.co.renlelia.dictionaries.R;

public enum ButtonType {
    POSITIVE, NEGATIVE, NEUTRAL;
    private String text;

    public static EnumSet ok() {
        // Captions live on the shared constants, so a later yesNo() call changes POSITIVE's
        // caption to "yes" for dialogs built afterwards.
        POSITIVE.text = LaunchApplication.getAppContext().getString(R.string.ok);
        return EnumSet.of(POSITIVE);
    }

    public static EnumSet yesNo() {
        POSITIVE.text = LaunchApplication.getAppContext().getString(R.string.yes);
        NEGATIVE.text = LaunchApplication.getAppContext().getString(R.string.no);
        return EnumSet.of(POSITIVE, NEGATIVE);
    }

    public final String getText() {
        if (text == null) {
            throw new IllegalStateException("You must set text to enum value " + getClass().getCanonicalName() + " before using it");
        }

        return text;
    }
}
