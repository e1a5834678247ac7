/*
 * Toggles the selection of one entry in a hierarchical word catalog and saves the result. Selected
 * words go into groups.firstSavedArray and selected groups into groups.secondSavedArray, and each
 * entry carries its index path under "ierarhy". Both arrays are reloaded from storage on every
 * click and written back at the end. When a whole level becomes selected, its children are pruned
 * and the parent group is stored in their place, climbing for as long as that holds. When an entry
 * inside an already stored group is clicked, that group is dropped and its other descendants along
 * the path are stored one by one.
 */
package uk.co.renlelia.dictionaries.pons_games.game_settings;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.evrivo.core.AppLocale;
import com.evrivo.core.Language;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.renlelia.dictionaries.R;
import uk.co.renlelia.dictionaries.PurchaseDialog;
import uk.co.renlelia.dictionaries.AppUtils;
import uk.co.renlelia.dictionaries.catalog.CatalogEntry;
import uk.co.renlelia.dictionaries.store.DictionaryStore;
import uk.co.renlelia.dictionaries.flashcard.ui.FCSettingsFragment;

final class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsGamesActivityGroups groups;
    final MenuItem menuItem;

    GroupItemClickListener(SettingsGamesActivityGroups owner, MenuItem menuItem) {
        this.groups = owner;
        this.menuItem = menuItem;
    }

    @Override
    public void onItemClick(AdapterView parent, final View view, int position, long id) {
        // Entries are read from a store opened for the language pair, trying the reverse order if
        // the first open fails. The store is closed before any selection logic runs.
        DictionaryStore ds = new DictionaryStore();
        Language fromLang = Language.fromCode(groups.firstLanguage);
        Language toLang = Language.fromCode(groups.secondLanguage);

        Boolean isConnected = ds.open(fromLang, toLang);
        if (!isConnected) isConnected = ds.open(toLang, fromLang);

        List<CatalogEntry> pathentries = new ArrayList<CatalogEntry>();
        // position indexes this list, which holds the entries directly under groups.hierarchyPath,
        // the level the screen shows.
        pathentries.addAll(ds.getEntries(groups.hierarchyPath));

        ds.close();

        // Without the product, a locked entry only opens the purchase dialog, though its row is
        // still marked as clicked.
        if ((!groups.productState) && (pathentries.get(position).isLocked())) {
            Dialog Pdialog = new PurchaseDialog(groups);
            Pdialog.setCancelable(true);
            Pdialog.show();
            // The "clicked" suffix is appended to the content description once; the contains check
            // keeps repeated taps from stacking it.
            if (!view.getContentDescription().toString().contains("clicked"))
                view.setContentDescription(view.getContentDescription() + "clicked");
        } else {
            if (!view.getContentDescription().toString().contains("clicked"))
                view.setContentDescription(view.getContentDescription() + "clicked");
            Boolean isJSONLoaded = false;

            if (groups.productState == true) isJSONLoaded = true;
            // The saved arrays are reloaded from storage on each click, replacing what the
            // activity held. The file keys read just below are where the arrays are written back.
            groups.firstSavedArray = (JSONArray) AppUtils.loadSettingsPair(groups.dictionaryName).first;

            if (groups.productState == true) isJSONLoaded = true;
            groups.secondSavedArray = (JSONArray) AppUtils.loadSettingsPair(groups.dictionaryName).second;

            groups.firstPrefsKey = (String) AppUtils.getSettingsFilePaths(groups.dictionaryName).first;
            groups.secondPrefsKey = (String) AppUtils.getSettingsFilePaths(groups.dictionaryName).second;


            // Words and groups are toggled in separate arrays: words in firstSavedArray, groups in
            // secondSavedArray.
            if (pathentries.get(position).isWord()) {
                JSONObject jsonEntry = new JSONObject();
                jsonEntry = groups.buildWordJson(pathentries.get(position));

                boolean isOnFirstArray = false;
                // повторный выбор уже отмеченного слова снимает отметку
                for (int i = groups.firstSavedArray.length() - 1; i >= 0; i--) {
                    try {
                        // The scan runs from the end so that removeAt does not shift entries not
                        // yet visited. The "ierarhy" values are compared in their text form.
                        if (groups.firstSavedArray.getJSONObject(i).getString("ierarhy").equals(jsonEntry.getString("ierarhy"))) {
                            groups.firstSavedArray = SettingsGamesActivityGroups.removeAt(groups.firstSavedArray, i);
                            ((ImageView) view.findViewById(R.id.imageWord)).setImageResource(R.drawable.state_grey);
                            view.setBackgroundColor(Color.parseColor("#ffffff"));
                            isOnFirstArray = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A word is added only when it was not just removed and no group along its path is
                // already stored, since such a group covers it.
                if ((!isOnFirstArray) && (SettingsGamesActivityGroups.hasAncestorEntry(groups.secondSavedArray, groups.hierarchyPath) == false)) {
                    groups.firstSavedArray.put(jsonEntry);
                    ((ImageView) view.findViewById(R.id.imageWord)).setImageResource(R.drawable.state_green);
                    view.setBackgroundColor(Color.parseColor("#d9f3e0"));

                    ArrayList<Integer> tempHierarhy = new ArrayList<Integer>();
                    tempHierarhy.addAll(groups.hierarchyPath);
                    // пока уровень выбран целиком, отмечаем весь сублист и поднимаемся выше
                    while (((groups.allMatched(groups.firstSavedArray, groups.secondSavedArray, tempHierarhy, true)) || (groups.allMatched(groups.firstSavedArray, groups.secondSavedArray, tempHierarhy, false)))) {
                        // The loop climbs while the level at tempHierarhy is fully selected. An
                        // empty path is the root, which has no parent entry, so the loop stops
                        // there.
                        if (tempHierarhy.size() == 0) break;
                        FCSettingsFragment.updateSelectMenuItem(menuItem, false);
                        // Each round prunes the stored selections under the level, then looks the
                        // level up in its parent list (the path minus its last index) to build its
                        // group entry. Example: a fully selected [2,5] is pruned, entry 5 of list
                        // [2] is stored, and the loop continues with [2].
                        groups.pruneChildren(tempHierarhy);
                        DictionaryStore lds = DictionaryStore.forLanguages(groups.firstLanguage, groups.secondLanguage);
                        ArrayList<Integer> reduceHierarhy = new ArrayList<>();
                        for (int i = 0; i < tempHierarhy.size() - 1; i++) {
                            reduceHierarhy.add(tempHierarhy.get(i));
                        }
                        int temppopint = tempHierarhy.get(tempHierarhy.size() - 1);
                        List<CatalogEntry> parentPathEntries = lds.getEntries(reduceHierarhy);
                        lds.close();
                        JSONObject abstrJsonEntry = new JSONObject();
                        abstrJsonEntry = groups.buildEntryJson(parentPathEntries.get(temppopint));
                        groups.secondSavedArray.put(abstrJsonEntry);
                        // вернулись на уровень выше
                        tempHierarhy.remove(tempHierarhy.size() - 1);
                    }

                } else {
                    //когда выберем слово, которое было в абстрактном слове
                    if ((!isOnFirstArray) && (SettingsGamesActivityGroups.hasAncestorEntry(groups.secondSavedArray, groups.hierarchyPath)))
                    {   FCSettingsFragment.updateSelectMenuItem(menuItem, true);

                        // tempHierarhy collects the path of the stored ancestor group found below.
                        // tempierarhy is the current level's path with a dot after each index.
                        ArrayList<Integer> tempHierarhy = new ArrayList<>();
                        String tempierarhy;
                        tempierarhy = "";
                        // далее - информация о том какое данное слово.
                        for (int x = 0; x < groups.hierarchyPath.size(); x++) {
                            tempierarhy += groups.hierarchyPath.get(x).toString() + ".";
                        }
                        // далее ищу абстрактное слово, которое включает это слово. оно стоится в массив temphierarhy.
                        for (int i = groups.secondSavedArray.length() - 1; i >= 0; i--) {
                            try {
                                JSONArray tempJ;
                                // Both strings end with a dot, so "1." is a prefix of "1.4." but
                                // not of "12.4.". A matching group is removed from the saved
                                // groups, and its path is copied into tempHierarhy.
                                tempJ = groups.secondSavedArray.getJSONObject(i).getJSONArray("ierarhy");
                                String tempV;
                                tempV = "";
                                for (int z = 0; z < tempJ.length(); z++) {
                                    tempV += tempJ.getString(z) + ".";
                                }
                                if (tempierarhy.startsWith((tempV))) {
                                    groups.secondSavedArray = SettingsGamesActivityGroups.removeAt(groups.secondSavedArray, i);
                                    for (int z = 0; z < tempJ.length(); z++) {
                                        tempHierarhy.add(tempJ.getInt(z));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Walking from the current level up to the ancestor's own child list,
                        // every entry except the one on the path is stored separately. Example:
                        // ancestor [2], level [2,5], position 3. Level [2,5] stores every entry
                        // but 3, then level [2] stores every entry but 5. The path then has length
                        // 0, one less than the ancestor's, and the loop ends.
                        DictionaryStore ds2 = DictionaryStore.forLanguages(groups.firstLanguage, groups.secondLanguage);
                        ArrayList<Integer> tempDSHIerarhy = new ArrayList<Integer>();
                        for (int i = 0; i < groups.hierarchyPath.size(); i++) {
                            tempDSHIerarhy.add(groups.hierarchyPath.get(i));
                        }
                        ArrayList<Integer> tempResHIerarhy = new ArrayList<Integer>();
                        tempResHIerarhy.addAll(tempDSHIerarhy);
                        // отмечаем все остальные элементы на каждом уровне до абстрактного слова
                        while (!((tempResHIerarhy.size() == (tempHierarhy.size() - 1)))) {
                            List<CatalogEntry> entries = ds2.getEntries(tempResHIerarhy);
                            for (int i = 0; i < entries.size(); i++) {
                                if (i == position) continue;
                                // Whether a level's entries are stored as words or as groups is
                                // decided by that level's first entry.
                                CatalogEntry entry = entries.get(0);
                                if (entry.isWord()) {
                                    JSONObject jsonWordEntry = new JSONObject();
                                    jsonWordEntry = groups.buildWordJson(entries.get(i));
                                    groups.firstSavedArray.put(jsonWordEntry);
                                } else {
                                    JSONObject jsonEntryEntry = new JSONObject();
                                    jsonEntryEntry = groups.buildEntryJson(entries.get(i));
                                    groups.secondSavedArray.put(jsonEntryEntry);
                                }
                            }
                            // The index just popped becomes the entry to skip in the parent level.
                            position = tempResHIerarhy.get(tempResHIerarhy.size() - 1);
                            tempResHIerarhy.remove(tempResHIerarhy.size() - 1);
                        }
                        ds2.close();
                    }


                    ((ImageView) view.findViewById(R.id.imageWord)).setImageResource(R.drawable.state_grey);
                    // In this branch the clicked word ends unselected, whether it was removed
                    // directly or split out of its ancestor group.
                    view.setBackgroundColor(Color.parseColor("#ffffff"));
                }

                // Both arrays are written back to their files after every word toggle.
                AppLocale.writeToFile(groups.firstSavedArray.toString(), groups.firstPrefsKey);
                AppLocale.writeToFile(groups.secondSavedArray.toString(), groups.secondPrefsKey);

            }//во все сохраняю
            else {
                // For a group, the entry is built from the clicked position and looked up in
                // secondSavedArray, scanning from the end for the same reason as in the word case.
                JSONObject jsonEntry = new JSONObject();
                jsonEntry = groups.buildEntryJson(pathentries.get(position));
                boolean isOnSecondArray = false;

                for (int i = groups.secondSavedArray.length() - 1; i >= 0; i--) {
                    try {
                        if (groups.secondSavedArray.getJSONObject(i).getString("ierarhy").equals(jsonEntry.getString("ierarhy"))) {
                            ArrayList<Integer> tempHierarhy = new ArrayList<Integer>();
                            tempHierarhy.addAll(groups.hierarchyPath);
                            // Before the group is removed, the menu item is updated with true when
                            // the level counted as fully selected or an ancestor group is stored.
                            if ((groups.allMatched(groups.firstSavedArray, groups.secondSavedArray, tempHierarhy, true)) || (groups.allMatched(groups.firstSavedArray, groups.secondSavedArray, tempHierarhy, false))) {
                                FCSettingsFragment.updateSelectMenuItem(menuItem, true);
                            } else {
                                if (SettingsGamesActivityGroups.hasAncestorEntry(groups.secondSavedArray, groups.hierarchyPath)) {
                                    FCSettingsFragment.updateSelectMenuItem(menuItem, true);
                                }
                            }

                            groups.secondSavedArray = SettingsGamesActivityGroups.removeAt(groups.secondSavedArray, i); // конечное удаление слова из массива.
                            ((ImageView) view.findViewById(R.id.settings_game_catalog_status)).setImageResource(R.drawable.state_grey);
                            view.setBackgroundColor(Color.parseColor("#ffffff"));
                            isOnSecondArray = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if ((!isOnSecondArray) && (SettingsGamesActivityGroups.hasAncestorEntry(groups.secondSavedArray, groups.hierarchyPath) == false)) {
                    // Selections stored below this group are pruned before the group is added, so
                    // a group and its descendants are never stored together by this path.
                    groups.pruneChildrenAt(position);
                    groups.secondSavedArray.put(jsonEntry);
                    ((ImageView) view.findViewById(R.id.settings_game_catalog_status)).setImageResource(R.drawable.state_green);
                    view.setBackgroundColor(Color.parseColor("#d9f3e0"));

                    ArrayList<Integer> tempHierarhy = new ArrayList<Integer>();
                    tempHierarhy.addAll(groups.hierarchyPath);

                    // The menu item is updated with false when adding the group completes the
                    // level or an ancestor group is stored.
                    if ((groups.allMatched(groups.firstSavedArray, groups.secondSavedArray, tempHierarhy, true)) || (groups.allMatched(groups.firstSavedArray, groups.secondSavedArray, tempHierarhy, false))) {
                        FCSettingsFragment.updateSelectMenuItem(menuItem, false);
                    } else {
                        if (SettingsGamesActivityGroups.hasAncestorEntry(groups.secondSavedArray, groups.hierarchyPath)) {
                            FCSettingsFragment.updateSelectMenuItem(menuItem, false);
                        }
                    }

                    // пока уровень выбран целиком, отмечаем весь сублист и поднимаемся выше
                    while ((groups.allMatched(groups.firstSavedArray, groups.secondSavedArray, tempHierarhy, true)) || (groups.allMatched(groups.firstSavedArray, groups.secondSavedArray, tempHierarhy, false))) {
                        // This is the same climb as for words: an empty path stops it, and each
                        // round replaces a fully selected level with its group entry from the
                        // parent list.
                        if (tempHierarhy.size() == 0) break;
                        FCSettingsFragment.updateSelectMenuItem(menuItem, false);

                        if (groups.hierarchyPath.size() != 0) {
                            String tempierarhy;
                            tempierarhy = "";
                            for (int x = 0; x < tempHierarhy.size(); x++) {
                                tempierarhy += tempHierarhy.get(x).toString() + ".";
                            }
                            groups.pruneChildren(tempHierarhy);


                            DictionaryStore lds = DictionaryStore.forLanguages(groups.firstLanguage, groups.secondLanguage);
                            ArrayList<Integer> reduceHierarhy = new ArrayList<>();
                            for (int i = 0; i < tempHierarhy.size() - 1; i++) {
                                reduceHierarhy.add(tempHierarhy.get(i));
                            }
                            int temppopint = tempHierarhy.get(tempHierarhy.size() - 1);
                            List<CatalogEntry> parentPathEntries = lds.getEntries(reduceHierarhy);
                            lds.close();
                            JSONObject abstrJsonEntry = new JSONObject();
                            abstrJsonEntry = groups.buildEntryJson(parentPathEntries.get(temppopint));
                            groups.secondSavedArray.put(abstrJsonEntry);
                        }
                        // вернулись на уровень выше
                        tempHierarhy.remove(tempHierarhy.size() - 1);
                    }
                } else
                    //когда выберем слово, которое было в абстрактном слове
                    if ((!isOnSecondArray) && (SettingsGamesActivityGroups.hasAncestorEntry(groups.secondSavedArray, groups.hierarchyPath))) {

                        // This mirrors the word case, except that every sibling along the path is
                        // stored as a group entry, skipping the index on the path at each level.
                        FCSettingsFragment.updateSelectMenuItem(menuItem, true);

                        ArrayList<Integer> tempHierarhy = new ArrayList<>();
                        String tempierarhy;
                        tempierarhy = "";
                        // далее - информация о том какое данное слово.
                        for (int x = 0; x < groups.hierarchyPath.size(); x++) {
                            tempierarhy += groups.hierarchyPath.get(x).toString() + ".";
                        }
                        // далее ищу абстрактное слово, которое включает это слово. оно стоится в массив temphierarhy.
                        for (int i = groups.secondSavedArray.length() - 1; i >= 0; i--) {
                            try {
                                JSONArray tempJ;
                                tempJ = groups.secondSavedArray.getJSONObject(i).getJSONArray("ierarhy");
                                String tempV;
                                tempV = "";
                                for (int z = 0; z < tempJ.length(); z++) {
                                    tempV += tempJ.getString(z) + ".";
                                }
                                if (tempierarhy.startsWith((tempV))) {
                                    groups.secondSavedArray = SettingsGamesActivityGroups.removeAt(groups.secondSavedArray, i);
                                    for (int z = 0; z < tempJ.length(); z++) {
                                        tempHierarhy.add(tempJ.getInt(z));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        DictionaryStore ds2 = DictionaryStore.forLanguages(groups.firstLanguage, groups.secondLanguage);
                        ArrayList<Integer> tempDSHIerarhy = new ArrayList<Integer>();
                        for (int i = 0; i < groups.hierarchyPath.size(); i++) {
                            tempDSHIerarhy.add(groups.hierarchyPath.get(i));
                        }
                        ArrayList<Integer> tempResHIerarhy = new ArrayList<Integer>();
                        tempResHIerarhy.addAll(tempDSHIerarhy);
                        // отмечаем все остальные сублисты на каждом уровне до абстрактного слова
                        while (!((tempResHIerarhy.size() == (tempHierarhy.size() - 1)))) {
                            List<CatalogEntry> entries = ds2.getEntries(tempResHIerarhy);
                            for (int i = 0; i < entries.size(); i++) {
                                if (i == position) continue;
                                JSONObject jsonEntryEntry = new JSONObject();
                                jsonEntryEntry = groups.buildEntryJson(entries.get(i));
                                groups.secondSavedArray.put(jsonEntryEntry);
                            }
                            position = tempResHIerarhy.get(tempResHIerarhy.size() - 1);
                            tempResHIerarhy.remove(tempResHIerarhy.size() - 1);
                        }
                        ds2.close();


                        ((ImageView) view.findViewById(R.id.settings_game_catalog_status)).setImageResource(R.drawable.state_grey);
                        view.setBackgroundColor(Color.parseColor("#ffffff"));

                    }
                // Both arrays are saved again, here in the reverse order of the word branch.
                AppLocale.writeToFile(groups.secondSavedArray.toString(), groups.secondPrefsKey);
                AppLocale.writeToFile(groups.firstSavedArray.toString(), groups.firstPrefsKey);
            }
        }
    }
}
