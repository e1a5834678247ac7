/*
 * Saves the keyboard toggle to the settings fragment's preferences under "key_keyboard".
 */
package uk.co.renlelia.dictionaries;

import android.widget.CompoundButton;

/**
 * Stores "show the keyboard automatically" as soon as it is switched.
 */
final class KeyboardCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsAppearanceFragment fragment;

    KeyboardCheckListener(SettingsAppearanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // commit writes synchronously, so the value is stored before the call returns.
        fragment.prefs.edit().putBoolean("key_keyboard", isChecked).commit();
    }
}
