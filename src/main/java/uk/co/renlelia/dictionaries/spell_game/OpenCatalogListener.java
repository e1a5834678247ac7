/*
 * Opens CatalogActivity when the attached view in HelloActivity is tapped. The activity is started
 * on top of HelloActivity, which stays open.
 */
package uk.co.renlelia.dictionaries.spell_game;

import android.content.Intent;
import android.view.View;

import uk.co.renlelia.dictionaries.CatalogActivity;

final class OpenCatalogListener implements View.OnClickListener {

    final HelloActivity activity;

    OpenCatalogListener(HelloActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent catalogIntent = new Intent(activity.getApplication(), CatalogActivity.class);
        activity.startActivity(catalogIntent);
    }
}
