/*
 * A callback for observers of AppSettings, called when the settings change.
 */
package uk.co.renlelia.dictionaries;

interface AppListener {
    void onSettingsChanged();
}
