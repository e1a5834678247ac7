/*
 * Reset button of TestModeDialog. It removes every entry in TEST_MODE_PREFS with a synchronous
 * commit and closes the dialog.
 */
package uk.co.renlelia.dictionaries;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.torvibex.ActionBarActivity;

final class TestModeResetListener implements View.OnClickListener {
    final TestModeDialog dialog;
    final ActionBarActivity activity;

    TestModeResetListener(TestModeDialog dialog, ActionBarActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences prefs = this.activity.getSharedPreferences ("TEST_MODE_PREFS", Context.MODE_PRIVATE);
        // The next TestModeDialog therefore reads KEY_NEWS_DEVEL as missing and shows it
        // unchecked.
        prefs.edit().clear().commit();
        this.dialog.dismiss();
    }
}
