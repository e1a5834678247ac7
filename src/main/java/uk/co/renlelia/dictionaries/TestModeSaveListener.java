/*
 * Save button of TestModeDialog. It stores the checkbox as KEY_NEWS_DEVEL in TEST_MODE_PREFS and
 * closes the dialog.
 */
package uk.co.renlelia.dictionaries;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.component.news.AdsManager;
import com.torvibex.dictionary.LaunchApplication;

final class TestModeSaveListener implements View.OnClickListener {
    final TestModeDialog dialog;
    final ActionBarActivity activity;

    TestModeSaveListener(TestModeDialog dialog, ActionBarActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences prefs = this.activity.getSharedPreferences ("TEST_MODE_PREFS", Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is stored before the push id is wiped.
        prefs.edit().putBoolean ("KEY_NEWS_DEVEL", this.dialog.newsCheckBox.isChecked()).commit();
        // Only saving the option as checked wipes the push registration id held by AdsManager;
        // saving it unchecked leaves that id as it is.
        if ( this.dialog.newsCheckBox.isChecked()) {
            AdsManager.getInstance (LaunchApplication.getInstance()).wipePushRegisterId();
        }
        this.dialog.dismiss();
    }
}
