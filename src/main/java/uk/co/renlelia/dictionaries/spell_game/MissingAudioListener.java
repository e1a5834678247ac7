/*
 * Handles a tap on a language row whose audio is missing. It highlights the row as
 * ItemSelectListener does, but does not change the selected language or enable the start button.
 * Instead it shows a dialog saying the audio is missing. The positive button dismisses the dialog
 * and the negative button opens the catalog.
 */
package uk.co.renlelia.dictionaries.spell_game;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;

import com.torvibex.dictionary.LaunchApplication;

import uk.co.renlelia.dictionaries.R;

final class MissingAudioListener implements View.OnClickListener {

    final HelloActivity activity;

    int index;

    MissingAudioListener(HelloActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(final View v) {
        v.setBackgroundColor(activity.getResources().getColor(R.color.fc_blue));

        for (int i = 0; i < activity.languageViews.size(); i++) {
            if (i != index) {
                activity.languageViews.get(i).setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }

        // Each tap builds and shows a new dialog, and the dialog listeners get this object so they
        // can reach the activity.
        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        adb.setIcon(LaunchApplication.getInstance().getAppIcon(activity.getResources(), activity.getPackageName()));
        adb.setTitle("   Отсутствует озвучка!");
        adb.setMessage("Скачайте озвучку и повторите попытку!");
        adb.setPositiveButton("Ок", new DismissDialogListener(this));
        adb.setNegativeButton("Перейти к скачиванию", new OpenCatalogDialogListener(this));
        // Back or an outside tap can close the dialog; the cancel listener attached below takes no
        // action.
        adb.setCancelable(true);
        adb.setOnCancelListener(new NoOpCancelListener(this));

        adb.show();

    }
}
