/*
 * Opens a subgroup of the catalog when its row control is tapped. Entries are read for owner.path.
 * When owner.locked is false, a locked entry shows a purchase dialog instead. Otherwise, if the
 * level holds groups rather than words, the tapped index is appended to the path, and
 * SettingsGamesActivityGroups is started for it while the current screen finishes.
 */
package uk.co.renlelia.dictionaries.pons_games.game_settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.List;

import uk.co.renlelia.dictionaries.R;
import uk.co.renlelia.dictionaries.PurchaseDialog;
import uk.co.renlelia.dictionaries.catalog.CatalogEntry;
import uk.co.renlelia.dictionaries.store.DictionaryStore;

final class GroupOpenClickListener implements View.OnClickListener {

    int position;
    View view;
    final CatalogAdapter owner;

    GroupOpenClickListener(CatalogAdapter owner,int position,View view) {
        this.owner = owner;
        this.position = position;
        this.view= view;
    }

    @Override
    public void onClick(View v) {
        DictionaryStore ds = DictionaryStore.forLanguages(owner.fromLang, owner.toLang);

        List<CatalogEntry> pathentries = new ArrayList<>();
        pathentries.addAll(ds.getEntries(owner.path));

        if (!owner.locked && pathentries.get(position).isLocked()) {
            Dialog Pdialog = new PurchaseDialog((ActionBarActivity) owner.context);
            Pdialog.setCancelable(true);
            Pdialog.show();
        } else {
            // Only the first entry is checked: a level whose first entry is a word is treated as a
            // word list, and nothing opens.
            if (!pathentries.get(0).isWord()) {


                Intent intent = new Intent(LaunchApplication.getInstance(), SettingsGamesActivityGroups.class);
                // owner.path is the adapter's own list, changed in place before it is sent as
                // IERARHY.
                owner.path.add(position);
                intent.putIntegerArrayListExtra("IERARHY", owner.path);
                intent.putExtra("changedfirstlang", owner.fromLang);
                intent.putExtra("changedsecondlang", owner.toLang);
                intent.putExtra("stateproduct", owner.locked);
                intent.putExtra("nameheader", pathentries.get(position).getWord());


                ((Activity) owner.context).finish();
                owner.context.startActivity(intent);

                // The slide-left state is recorded, and overridePendingTransition is called after
                // finish and startActivity so that it applies to this switch.
                CatalogAdapter.viewCount = GroupsTransition.SLIDE_LEFT;

                ((Activity) owner.context).overridePendingTransition(R.anim.settings_slide_left_in, R.anim.settings_slide_left_out);
            }
        }
    }
}
