/*
 * Dialog button that opens CatalogActivity from the missing-audio dialog, so the user can download
 * the audio, and then closes the dialog.
 */
package uk.co.renlelia.dictionaries.spell_game;

import android.content.DialogInterface;
import android.content.Intent;

import uk.co.renlelia.dictionaries.CatalogActivity;

final class OpenCatalogDialogListener implements DialogInterface.OnClickListener {

    final MissingAudioListener owner;

    OpenCatalogDialogListener(MissingAudioListener outer) {
        owner = outer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The intent is built from the application context of the activity that owns the dialog.
        Intent catalogIntent = new Intent(owner.activity.getApplication(), CatalogActivity.class);

        owner.activity.startActivity(catalogIntent);
        dialog.cancel();
    }
}
