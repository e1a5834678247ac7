/*
 * Decides, when a game in the list is tapped, whether that game may start. It loads the two saved
 * selection arrays for the owner's language key, has the owner build the game list from them, and
 * checks the list's size against a minimum that depends on the tapped position. A playable game is
 * launched in GameActivity with its class, the languages and the sample type packed as extras.
 * Otherwise a GameLanguageDialog is shown, with its lock flag set to the inverse of
 * SettingsGamesActivity.showLocks.
 */
package uk.co.renlelia.dictionaries.pons_games.game_settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import org.json.JSONArray;

import uk.co.renlelia.dictionaries.GameLanguageDialog;
import uk.co.renlelia.dictionaries.DeviceUtils;
import uk.co.renlelia.dictionaries.AppUtils;
import uk.co.renlelia.dictionaries.pons_games.GameActivity;

final class GameItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsGamesActivity owner;

    GameItemClickListener(SettingsGamesActivity owner) {
        this.owner = owner;
    }

        @Override
        public void onItemClick(AdapterView parent, final View view, final int position, final long id) {
            Boolean lockState = SettingsGamesActivity.showLocks;
            JSONArray firstArray = (JSONArray) AppUtils.loadSettingsPair(owner.languageKey).first;
            Boolean secondLockState = SettingsGamesActivity.showLocks;
            JSONArray secondArray = (JSONArray) AppUtils.loadSettingsPair(owner.languageKey).second;
            SettingsGamesActivity.showLocks.booleanValue();
            Object firstFileName = AppUtils.getSettingsFilePaths(owner.languageKey).first;
            SettingsGamesActivity.showLocks.booleanValue();
            Object secondFileName = AppUtils.getSettingsFilePaths(owner.languageKey).second;
            Boolean activate = true;
            List<?> gameList = owner.buildGameList(firstArray, secondArray);
            // Minimum list size for the first games: 12 on a tablet, 6 on other devices.
            int maxArrayLength = DeviceUtils.isTablet() ? 12 /*3 * 4*/ : 6;
            // On API 11 and up, positions 0 and 1 need the full minimum and later positions need
            // one item. Below API 11, only position 0 needs the minimum. Example: a phone on API
            // 21 with 4 items blocks positions 0 and 1 but lets position 2 start.
            if (Build.VERSION.SDK_INT >= 11) {
                if (position == 0 || position == 1) {
                    if (gameList.size() < maxArrayLength) activate = false;
                }
                if (position > 1) {
                    if (gameList.size() == 0) activate = false;
                }
            } else {
                if (position == 0) {
                    if (gameList.size() < maxArrayLength) activate = false;
                }
                if (position > 0) {
                    if (gameList.size() == 0) activate = false;
                }
            }

            if (activate) {
                Intent intent = new Intent(owner,GameActivity.class);
                Bundle b = new Bundle();
                // position also indexes owner.fragmentClasses, so the list order must match that
                // array. fromLanguage is sent under changedLangTo and toLanguage under
                // changedLangFrom.
                b.putString("gameClass", owner.fragmentClasses[position].getCanonicalName());
                b.putString("changedLangTo", owner.fromLanguage);
                b.putString("changedLangFrom", owner.toLanguage);
                b.putBoolean ("stateproduct", SettingsGamesActivity.showLocks);
                b.putInt("typeofsample",owner.sampleType);
                intent.putExtras(b);
                intent.putExtra("curgamenum", position);
                owner.startActivity(intent);
            } else {
                Boolean bLock;
                // showLocks is a Boolean that is unboxed here and in the extras above, so it must
                // not be null.
                if (SettingsGamesActivity.showLocks) {
                    bLock = false;
                } else bLock = true;
                Dialog dialog = new GameLanguageDialog(owner,owner.fromLanguage, owner.toLanguage, bLock,position);
                dialog.setCancelable(true);
                dialog.show();
            }
        }
    }
