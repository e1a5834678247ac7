/*
 * Shows one level of the dictionary's topic hierarchy for game vocabulary settings and lets the
 * user select or deselect everything on that level at once. The level is a list of child indices
 * from the root, passed in the IERARHY extra, and moving up restarts this activity with the last
 * index dropped. Selections live in two JSON arrays, one of word entries and one of category
 * entries, and each entry carries its index path under the key ierarhy. Paths are compared as
 * dot-joined strings with a trailing dot, such as 2.5.3., to decide what lies at, above or below a
 * level. Selecting adds entries and merges a fully selected parent into one entry; deselecting
 * removes this subtree and splits any selected ancestor into its other children; both arrays are
 * then written back to their files.
 */
package uk.co.renlelia.dictionaries.pons_games.game_settings;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.AppLocale;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.renlelia.dictionaries.AppUtils;
import uk.co.renlelia.dictionaries.R;
import uk.co.renlelia.dictionaries.catalog.CatalogEntry;
import uk.co.renlelia.dictionaries.store.DictionaryStore;
import uk.co.renlelia.dictionaries.catalog.GameEntry;
import uk.co.renlelia.dictionaries.dialog.ButtonType;
import uk.co.renlelia.dictionaries.dialog.CommonDialog;
import uk.co.renlelia.dictionaries.dialog.DialogBuilder;
import uk.co.renlelia.dictionaries.dialog.OnButtonClickListener;
import uk.co.renlelia.dictionaries.flashcard.ui.FCSettingsFragment;

/**
 * The saved arrays are loaded in onCreate and reloaded from storage in onCreateOptionsMenu and at
 * the start of each select or deselect, so the files, not the fields, are the state a new instance
 * of this screen starts from.
 */
public class SettingsGamesActivityGroups extends ActionBarActivity implements OnButtonClickListener {
    /**
     * Set to NavigationMode.BACK each time this screen leaves by going up; it is static and
     * public, so it outlives the instance.
     */
    public static int navigationMode;

    /**
     * Child indices from the root to the level shown, and empty at the top level. Each index is a
     * position in the list getEntries returns for the path before it, and the navigation code
     * removes the last element in place before passing the list on.
     */
    public ArrayList<Integer> hierarchyPath;
    private Menu optionsMenu;
    String firstLanguage;
    String secondLanguage;
    private String languagePair;
    /**
     * When false, locked entries are left out of the counts in allMatched, are not added on select
     * at the top level, and keep their row look in most repaints.
     */
    boolean productState;
    /**
     * File paths the two arrays are written to: firstPrefsKey goes with firstSavedArray and
     * secondPrefsKey with secondSavedArray.
     */
    String firstPrefsKey;
    String secondPrefsKey;
    private DictionaryStore wordDictionary;
    /**
     * Holds word entries built by buildWordJson, while secondSavedArray holds category entries
     * built by buildEntryJson. An entry is removed by replacing the whole array, since removeAt
     * returns a new one.
     */
    JSONArray firstSavedArray;
    JSONArray secondSavedArray;
    /**
     * Scratch list of entries for whichever path was last queried; several branches overwrite it.
     */
    private List currentWords;
    String dictionaryName;

    /**
     * Returns a copy of arr without the element at target and only reads arr, so callers must
     * assign the result back. Example: [a, b, c] with target 1 gives [a, c]. A target outside 0 to
     * length-1 throws IndexOutOfBoundsException, and on an empty array every target does.
     */
    public static JSONArray removeAt(JSONArray arr, int target) throws JSONException{
        if (target < 0 || target > arr.length()-1) {
            throw new IndexOutOfBoundsException();
        }
        else {
            JSONArray out = new JSONArray();
            int length = arr.length();
            for (int i = 0; i < length; ++i) {
                if(i != target)
                    out.put(arr.get(i));
            }
            return out;
        }
    }
 /**
  * Builds the saved form of a category entry: its word under name, its global index, its path from
  * the engine under ierarhy, and its blob as a string. A native engine is opened on the dictionary
  * asset for this one call and closed before returning. Caught exceptions are printed and building
  * goes on, so the object may lack some keys.
  */
 JSONObject buildEntryJson(CatalogEntry catalogEntry) {
        JSONObject category;
        AssetFileDescriptor afd = null;
        DictionaryStore store = DictionaryStore.forLanguages(firstLanguage, secondLanguage);
        String foldername = DictionaryStore.getAssetFolder();
        try {
            // The descriptor is used only for its start offset, which is passed to engine.open
            // along with the source path; it is closed right after.
            afd = LaunchApplication.getAppContext().getAssets().openFd(foldername+"/"+store.getFileName());
        } catch (IOException e) {
            e.printStackTrace();
        }
        JNIEngine engine = new JNIEngine();
        try{
            engine.open(AppLocale.getSourcePath(LaunchApplication.getAppContext()), afd.getStartOffset());
            afd.close();
            // getHierarchy and getBlob below both run against list 0, which is selected here.
            engine.selectList(0);

        }catch (Exception e)
        {
            e.printStackTrace();
        }

        category = new JSONObject();
        LinkedList hierarchy;
        hierarchy = new LinkedList();
        // This path is what the prune, match and ancestor methods compare with hierarchyPath, so
        // its indices must follow the same child order as getEntries.
        hierarchy.addAll(engine.getHierarchy(catalogEntry.getGlobalIndex()));
        try {
            category.put("name", catalogEntry.getWord().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            category.put("globalindex", catalogEntry.getGlobalIndex());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray hierarchyJson = new JSONArray();
        for (int i = 0; i < hierarchy.size(); i++) {
            hierarchyJson.put(hierarchy.get(i));
        }
        try {
            // The key ierarhy is the one every path comparison in this class reads, so both
            // builders must use the same spelling.
            category.put("ierarhy", hierarchyJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        byte[] blobFields = null;
        try {
            blobFields = engine.getBlob(catalogEntry.getGlobalIndex());
        } catch (Exception e) {
            e.printStackTrace();
        }
        engine.close();

        // Bytes are joined as signed decimal numbers with no separator, so {1, -2, 3} becomes
        // 1-23; a null blob leaves the string empty.
        String bStr = "";
        for(int i=0;blobFields != null && i<blobFields.length;i++){
            bStr = bStr+  Byte.toString(blobFields[i]);
        }
        try {
            category.put("Blob", bStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return category;
  }

    /**
     * Removes from both arrays every entry strictly below child index of the current level, and
     * keeps an entry for that child itself. Example: hierarchyPath [2, 5] and index 3 give the
     * prefix 2.5.3.; an entry with path [2, 5, 3] has length 3, which is not above 3, so it stays,
     * while [2, 5, 3, 0] is removed.
     */
    void pruneChildrenAt(int index){
        int k;
        String currentPath = "";

        for(k = 0; k < hierarchyPath.size(); ++k) {
            currentPath += this.hierarchyPath.get(k).toString() + ".";
        }

        currentPath += index + ".";

        // Walks backwards, so removing element k, which shifts only the later elements down, never
        // skips an element still to be checked.
        for(k = this.firstSavedArray.length() - 1; k >= 0; --k) {
            try {
                JSONObject h = this.firstSavedArray.getJSONObject(k);
                JSONArray entireHierarchy = h.getJSONArray("ierarhy");
                String thepath = "";

                for (int j = 0; j < entireHierarchy.length(); ++j) {
                    thepath += entireHierarchy.getString(j) + ".";
                }

                // Because every segment ends with a dot, the prefix 2.5.3. does not match a path
                // such as 2.5.31.
                if (thepath.startsWith(currentPath) && entireHierarchy.length() > this.hierarchyPath.size() + 1) {
                    firstSavedArray = removeAt(this.firstSavedArray, k);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        for(k = this.secondSavedArray.length() - 1; k >= 0; --k) {
            try {
                JSONObject h = this.secondSavedArray.getJSONObject(k);
                JSONArray entireHierarchy = h.getJSONArray("ierarhy");
                String thepath = "";

                for (int j = 0; j < entireHierarchy.length(); ++j) {
                    thepath += entireHierarchy.getString(j) + ".";
                }

                if (thepath.startsWith(currentPath) && entireHierarchy.length() > this.hierarchyPath.size() + 1) {
                    secondSavedArray = removeAt(this.secondSavedArray, k);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes from both arrays the entry at givenPath and every entry below it. A path string that
     * starts with the prefix has at least givenPath.size() segments, so the length test holds
     * whenever the prefix matches. With an empty path the prefix is empty, and every entry in both
     * arrays is removed.
     */
    void pruneChildren(ArrayList givenPath) {
        int k;

        String currentPath = "";

        for (k = 0; k < givenPath.size(); ++k) {
            currentPath = currentPath + ((Integer) givenPath.get(k)).toString() + ".";
        }

        for (k = this.firstSavedArray.length() - 1; k >= 0; --k) {
            try {
                JSONObject h = this.firstSavedArray.getJSONObject(k);
                JSONArray entireHierarchy = h.getJSONArray("ierarhy");
                String thepath = "";

                for (int j = 0; j < entireHierarchy.length(); ++j) {
                    thepath = thepath + entireHierarchy.getString(j) + ".";
                }

                if (thepath.startsWith(currentPath) && entireHierarchy.length() > givenPath.size() - 1) {
                    firstSavedArray = removeAt(this.firstSavedArray, k);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        for (k = this.secondSavedArray.length() - 1; k >= 0; --k) {
            try {
                JSONObject h = this.secondSavedArray.getJSONObject(k);
                JSONArray entireHierarchy = h.getJSONArray("ierarhy");
                String thepath = "";

                for (int j = 0; j < entireHierarchy.length(); ++j) {
                    thepath = thepath + entireHierarchy.getString(j) + ".";
                }

                if (thepath.startsWith(currentPath) && entireHierarchy.length() > givenPath.size() - 1) {
                    secondSavedArray = removeAt(this.secondSavedArray, k);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tells whether every child of currentPath has its own entry in the chosen array: firstSaved
     * when firstOrSecond is true, secondSaved otherwise. Only entries whose path extends
     * currentPath by exactly one index are counted. Example: three children, one of them locked,
     * with productState false, need two matching entries. A level with no children and no matching
     * entries returns true, since 0 equals 0.
     */
    final boolean allMatched(JSONArray firstSaved, JSONArray secondSaved, List currentPath,boolean firstOrSecond) {

        DictionaryStore store = DictionaryStore.forLanguages(firstLanguage, secondLanguage);
        ArrayList dummyPath = new ArrayList();

        for (int k = 0; k < currentPath.size(); ++k) {
            dummyPath.add(currentPath.get(k));
        }

        String entirePath = "";

        for (int k = 0; k < dummyPath.size(); ++k){
            entirePath = entirePath + ((Integer) dummyPath.get(k)).toString() + ".";
        }

        List<CatalogEntry> dummyList = store.getEntries(dummyPath);
        int countEntries = 0;
        // With productState true every child is expected; otherwise only unlocked children are.
        if(productState==true){
            countEntries=dummyList.size();
        }else {
            for(CatalogEntry index:dummyList){
                if(index.isLocked()==false){
                    countEntries++;
                }
            }
        }
        int k;
        int counter = 0;
        if(firstOrSecond==true){
        for (k = 0; k < firstSaved.length(); ++k) {
            try {
                JSONObject h = firstSaved.getJSONObject(k);
                JSONArray entireHierarchy = h.getJSONArray("ierarhy");
                String thepath = "";

                for (int j = 0; j < entireHierarchy.length(); ++j) {
                    thepath = thepath + entireHierarchy.getString(j) + ".";
                }

                // Entries deeper or shallower than one level below currentPath fail the size test
                // and are ignored.
                if (thepath.startsWith(entirePath) && dummyPath.size() == entireHierarchy.length() - 1 && productState==true) {
                    ++counter;
                }
                else if(thepath.startsWith(entirePath) && dummyPath.size() == entireHierarchy.length() - 1 && productState==false && !(dummyList.get(Integer.parseInt((String)entireHierarchy.getString(entireHierarchy.length() - 1))).isLocked())) {
                    ++counter;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
            if (counter == countEntries) {
                return true;
            } else {
                return false;
            }
        }else{


            for (k = 0; k < secondSaved.length(); ++k) {
                try {
                    JSONObject h = secondSaved.getJSONObject(k);
                    JSONArray entireHierarchy = h.getJSONArray("ierarhy");
                    String thepath = "";

                    for (int j = 0; j < entireHierarchy.length(); ++j) {
                        thepath = thepath + entireHierarchy.getString(j) + ".";
                    }

                    if (thepath.startsWith(entirePath) && dummyPath.size() == entireHierarchy.length() - 1 && productState==true) {
                        ++counter;
                    }
                    else if(thepath.startsWith(entirePath) && dummyPath.size() == entireHierarchy.length() - 1 && productState==false && !(dummyList.get(Integer.parseInt((String)entireHierarchy.getString(entireHierarchy.length() - 1))).isLocked())) {
                        ++counter;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (counter == countEntries) {
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Builds the saved form of a word entry the same way buildEntryJson does, but stores the text
     * under word and adds the translations under wordtranslates. Path and blob use the same keys
     * and encoding, so the prune and match methods treat word and category entries alike.
     */
    final JSONObject buildWordJson(CatalogEntry wordEntry) {
        DictionaryStore store = DictionaryStore.forLanguages(firstLanguage, secondLanguage);
        AssetFileDescriptor afd = null;
        String foldername = DictionaryStore.getAssetFolder();
        try {
            afd = LaunchApplication.getAppContext().getAssets().openFd(foldername + "/" + store.getFileName());
        } catch (IOException e) {
            e.printStackTrace();
        }
        JNIEngine engine = new JNIEngine();
        try {

            engine.open(AppLocale.getSourcePath(LaunchApplication.getAppContext()), afd.getStartOffset());
            afd.close();
        }catch (Exception e) {
            e.printStackTrace();
        }
        engine.selectList(0);
        JSONObject word = new JSONObject();
        LinkedList hierarchy;
        hierarchy = new LinkedList();
        hierarchy.addAll(engine.getHierarchy(wordEntry.getGlobalIndex()));
        try {
            word.put("word", wordEntry.getWord().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            word.put("globalindex", wordEntry.getGlobalIndex());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        JSONArray wordTranslates = new JSONArray();

        try {
            // wordEntry must be a GameEntry; any other entry fails the cast with a
            // ClassCastException, which the JSONException handler here does not catch.
            for (int j = 0; j < ((GameEntry) wordEntry).getTranslations().size(); j++) {
                wordTranslates.put((String) ((GameEntry) wordEntry).getTranslations().get(j));
            }
            word.put("wordtranslates", wordTranslates);

            JSONArray hierarchyJson = new JSONArray();
            for (int i = 0; i < hierarchy.size(); i++) {
                hierarchyJson.put(hierarchy.get(i));
            }
            word.put("ierarhy", hierarchyJson);

            byte[] blobFields = null;
            try {
                blobFields = engine.getBlob(wordEntry.getGlobalIndex());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The engine is closed only after the blob is read, because getHierarchy and getBlob
            // both need it open.
            engine.close();

            String bStr = "";
            for (int i = 0; blobFields != null && i < blobFields.length; i++) {
                bStr = bStr + Byte.toString(blobFields[i]);
            }
            word.put("Blob", bStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return word;
    }

    // True if the array holds an entry whose path is the given path or one of its ancestors
    static boolean hasAncestorEntry(JSONArray thisHierarchy, ArrayList givenPath){
        int k;

        String currentPath = "";
        for (k = 0; k < givenPath.size(); k++) {
            currentPath = currentPath + ((Integer) givenPath.get(k)).toString() + ".";
        }

        boolean growten = false;

        for (k = 0; k < thisHierarchy.length(); ++k) {

            try {
                JSONObject h = thisHierarchy.getJSONObject(k);
                JSONArray subHierarchy = h.getJSONArray("ierarhy");
                String thepath = "";

                for (int j = 0; j < subHierarchy.length(); ++j) {
                    thepath = thepath + subHierarchy.getString(j) + ".";
                }

                // This is the prune test reversed: here the stored path is the prefix. Example:
                // for the given path [2, 5, 3], entries with paths [2, 5] and [2, 5, 3] match, but
                // [2, 5, 3, 1] does not. An empty array gives false.
                if (currentPath.startsWith(thepath)) {
                    growten = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return growten;
    }


        @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When finishIfSpecExpired returns true, none of the setup below runs and all the fields
        // stay null.
        if (!AppUtils.finishIfSpecExpired((Activity) this)) {
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setIcon(R.drawable.ic_arrow_back_white);
            setContentView(R.layout.settings_category);
            Intent intentData = getIntent();
            hierarchyPath = new ArrayList();
            // The empty list on the line before is replaced, so a missing IERARHY extra leaves
            // hierarchyPath null.
            hierarchyPath =  intentData.getIntegerArrayListExtra("IERARHY");
            dictionaryName = LaunchApplication.getCurrentItem().id;
            firstLanguage = getIntent().getExtras().getString("changedfirstlang");
            secondLanguage = getIntent().getExtras().getString("changedsecondlang");
            productState = getIntent().getExtras().getBoolean("stateproduct");
            getSupportActionBar().setTitle(getResources().getString(R.string.settings_game_vocabulary));
            // The nameheader extra is optional. When it is absent, getString gives null, length
            // throws, the exception is ignored and the default title set above stays; an empty
            // string also keeps the default.
            try {
                String nameHeader = getIntent().getExtras().getString("nameheader");
                if(nameHeader.length() != 0)
                    getSupportActionBar().setTitle(nameHeader);
            }catch (Exception ignored){

            }

            languagePair = firstLanguage+secondLanguage;
            boolean isPaidVersion = productState;
            // The saved arrays and their file paths are looked up by the current dictionary's id.
            firstSavedArray = (JSONArray) AppUtils.loadSettingsPair(dictionaryName).first;
            isPaidVersion = productState;
            secondSavedArray = (JSONArray) AppUtils.loadSettingsPair(dictionaryName).second;
            isPaidVersion = productState;
            firstPrefsKey = (String) AppUtils.getSettingsFilePaths(dictionaryName).first;
            isPaidVersion = productState;
            secondPrefsKey = (String) AppUtils.getSettingsFilePaths(dictionaryName).second;

    }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // wordDictionary, which the menu handlers use, is opened on each start and closed in
        // onStop.
        wordDictionary = DictionaryStore.forLanguages(firstLanguage, secondLanguage);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (wordDictionary != null) {
            wordDictionary.close();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings_menu, menu);
        optionsMenu = menu;
        final MenuItem selectDeselect = menu.findItem(R.id.select_deselect_items);
        CatalogAdapter adapter = new CatalogAdapter(this, hierarchyPath, firstSavedArray, secondSavedArray, firstLanguage, secondLanguage, productState, menu.findItem(R.id.select_deselect_items));
        ListView catalogList = (ListView) findViewById(R.id.settings_listview_categories);
        catalogList.setAdapter(adapter);
        catalogList.setOnItemClickListener(new GroupItemClickListener(this, selectDeselect));
        boolean isPaidVersion = productState;
        // The arrays are reloaded from storage just before the check, so the menu item reflects
        // the saved state.
        firstSavedArray = (JSONArray) AppUtils.loadSettingsPair(dictionaryName).first;
        isPaidVersion = productState;
        secondSavedArray = (JSONArray) AppUtils.loadSettingsPair(dictionaryName).second;

        ArrayList currentPath = new ArrayList();
        currentPath.addAll(hierarchyPath);
        boolean thisLevelCheck;
        // True only when neither array covers every child of this level and no category entry sits
        // at this path or above it. The select handler treats the opposite of this as fully
        // selected.
        thisLevelCheck = !allMatched(firstSavedArray, secondSavedArray, currentPath,true) && !allMatched(firstSavedArray, secondSavedArray, currentPath,false);
        thisLevelCheck = thisLevelCheck && !hasAncestorEntry(secondSavedArray, hierarchyPath);
        FCSettingsFragment.updateSelectMenuItem(selectDeselect, thisLevelCheck);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
            // Back goes up one level by starting this activity again with the last index removed
            // and finishing the current one; at the top level it only finishes. No nameheader is
            // passed, so the new screen shows the default title.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if(hierarchyPath.size() != 0) {
                    Intent settingsIntent = new Intent(getApplication(), SettingsGamesActivityGroups.class);
                    int lastItem = hierarchyPath.size();
                    // The index is removed from hierarchyPath itself before the list is sent, so
                    // this instance's path changes as well.
                    hierarchyPath.remove(lastItem - 1);
                    settingsIntent.putIntegerArrayListExtra("IERARHY", hierarchyPath);
                    settingsIntent.putExtra("changedfirstlang", firstLanguage);
                    settingsIntent.putExtra("changedsecondlang", secondLanguage);
                    settingsIntent.putExtra("stateproduct", productState);
                    startActivity(settingsIntent);
                    finish();
                    navigationMode = NavigationMode.BACK;
                    overridePendingTransition(R.anim.settings_slide_right_in, R.anim.settings_slide_right_out);
                }
                else{
                    finish();
                    navigationMode = NavigationMode.BACK;
                    overridePendingTransition(R.anim.settings_slide_right_in, R.anim.settings_slide_right_out);
                    hierarchyPath.clear();
                }
                handled = true;
            } else {
                handled = super.onKeyDown(keyCode, event);
            }
            return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            // Home has no handling of its own and breaks to the code after the switch.
            case android.R.id.home:
                break;
            case R.id.action_help:
                CommonDialog
                        .create(
                                this,
                                new DialogBuilder()
                                        .setMessage(Html.fromHtml(getString(R.string.description_topics_and_words)))
                                        .setTitle(getString(R.string.flashcard_dialog_what_to_do))
                                        .setCancelable()
                                        .setButtons(ButtonType.ok()))
                        .showWithTitle("games_settings_help");
                return true;
            case R.id.action_back:
                // Same as the back key, except that at the top level SettingsGamesActivity is
                // started before this screen finishes.
                if (hierarchyPath.size() != 0) {
                    Intent settingsIntent = new Intent(getApplication(), SettingsGamesActivityGroups.class);
                    int lastItem = hierarchyPath.size();
                    hierarchyPath.remove(lastItem - 1);
                    settingsIntent.putIntegerArrayListExtra("IERARHY", hierarchyPath);
                    settingsIntent.putExtra("changedfirstlang", firstLanguage);
                    settingsIntent.putExtra("changedsecondlang", secondLanguage);
                    settingsIntent.putExtra("stateproduct", productState);
                    startActivity(settingsIntent);
                    finish();
                    navigationMode = NavigationMode.BACK;
                    overridePendingTransition(R.anim.settings_slide_right_in, R.anim.settings_slide_right_out);

                } else {
                    Intent settingsIntent = new Intent(getApplication(), SettingsGamesActivity.class);

                    startActivity(settingsIntent);
                    finish();
                    navigationMode = NavigationMode.BACK;
                    overridePendingTransition(R.anim.settings_slide_right_in, R.anim.settings_slide_right_out);
                    hierarchyPath.clear();
                }
                break;
            // Toggles the whole level: if it already reads as fully selected it is deselected,
            // otherwise it is selected. Both branches start from the arrays as stored, change
            // them, and write both files back.
            case R.id.select_deselect_items: {
                ArrayList currentPath = new ArrayList();
                currentPath.addAll(hierarchyPath);
                currentWords = wordDictionary.getEntries(hierarchyPath);

                // wordsList keeps this level's entries for the repaint below, since the sibling
                // loop overwrites currentWords.
                ArrayList wordsList = new ArrayList();
                wordsList.addAll(wordDictionary.getEntries(hierarchyPath));

                secondSavedArray = new JSONArray();
                firstSavedArray = new JSONArray();
                boolean isPaidVersion = productState;
                firstSavedArray = (JSONArray) AppUtils.loadSettingsPair(dictionaryName).first;
                isPaidVersion = productState;
                secondSavedArray = (JSONArray) AppUtils.loadSettingsPair(dictionaryName).second;
                boolean thisLevelCheck;
                // The level counts as selected when either array has an entry for every child, or
                // when a category entry exists for this path or for an ancestor.
                thisLevelCheck = allMatched(firstSavedArray, secondSavedArray, currentPath,true) || allMatched(firstSavedArray, secondSavedArray, currentPath,false);
                thisLevelCheck = thisLevelCheck || hasAncestorEntry(secondSavedArray, hierarchyPath);

                if (thisLevelCheck) { //all hierarchy leaves match for this

                    FCSettingsFragment.updateSelectMenuItem(menuItem, true);
                    int k;
                    String currentPathStr;
                    currentPathStr = "";

                    for (k = 0; k < hierarchyPath.size(); ++k) {
                        currentPathStr += ((Integer) hierarchyPath.get(k)).toString() + ".";
                    }

                    // Removes this node and everything under it from both arrays, which empties
                    // them at the top level; the pruneChildrenAt calls then strip anything still
                    // below each child index.
                    pruneChildren(hierarchyPath);
                    for(int i =0;i<currentWords.size();i++){
                        pruneChildrenAt(i);
                    }

                    // A category entry still at or above this path would keep this level selected,
                    // so it is split: the entry is removed, and every sibling along the branch
                    // down to this level is added back as its own entry. At the top level
                    // pruneChildren has already emptied the array, so nothing is visited. Walking
                    // backwards keeps k valid, since new entries are appended after k.
                    for (k = secondSavedArray.length() - 1; k >= 0; --k) {
                        try {
                            JSONObject h = secondSavedArray.getJSONObject(k);
                            JSONArray entireHierarchy = h.getJSONArray("ierarhy");
                            String thepath = "";

                            for (int j = 0; j < entireHierarchy.length(); ++j) {
                                thepath = thepath + entireHierarchy.getString(j) + ".";
                            }

                            if (currentPathStr.startsWith(thepath)) {
                                JSONObject remover = secondSavedArray.getJSONObject(k);
                                JSONArray ierarhy = new JSONArray();
                                ierarhy = remover.getJSONArray("ierarhy");
                                ArrayList list = new ArrayList();
                                for(int j=0;j<ierarhy.length();j++){
                                    // Only the size of this list is used, as the depth of the
                                    // removed entry; the stored path values must be Integer for
                                    // the cast.
                                    list.add(Integer.valueOf((int) ierarhy.get(j)));
                                }
                                // The ancestor entry is removed first, and the siblings added
                                // below take its place.
                                secondSavedArray = removeAt(secondSavedArray, k);
                                ArrayList dummyPath = new ArrayList();
                                ArrayList dummyCurrent = new ArrayList();
                                for (int j = 0; j < hierarchyPath.size(); ++j) {
                                    dummyCurrent.add(hierarchyPath.get(j));
                                }
                                dummyPath.addAll(dummyCurrent);
                                // Example: entry [1] is removed while the path is [1, 4, 2]. The
                                // first pass lists the children of [1, 4] and adds all but index
                                // 2; the second pass lists the children of [1] and adds all but
                                // index 4. dummyPath is then empty, which equals the entry's depth
                                // minus one, and the loop stops, so everything under [1] stays
                                // selected except the branch to [1, 4, 2].
                                int currentIndex = ((Integer) dummyPath.get(dummyPath.size() - 1)).intValue();
                                dummyPath.remove(dummyPath.size() - 1);

                                // Re-add the siblings on each level between the removed ancestor entry and this level
                                while(dummyPath.size() != list.size()-1){

                                    currentWords = new ArrayList();
                                    currentWords.addAll(wordDictionary.getEntries(dummyPath));

                                    // Every sibling except the one on the branch toward this level
                                    // is added, with no lock check.
                                    for (int j = 0; j < currentWords.size(); ++j) {
                                        if (j != currentIndex) {
                                            // The first entry of a level decides whether the whole
                                            // level is saved as words into firstSavedArray or as
                                            // categories into secondSavedArray.
                                            if (((CatalogEntry) currentWords.get(0)).isWord()) {
                                                JSONObject remove = new JSONObject();
                                                remove = buildWordJson((CatalogEntry) currentWords.get(j));
                                                firstSavedArray.put(remove);
                                            } else {
                                                JSONObject remove = new JSONObject();
                                                remove = buildEntryJson((CatalogEntry) currentWords.get(j));
                                                secondSavedArray.put(remove);
                                            }
                                        }

                                    }

                                    // Moves up one level: the index just skipped becomes the index
                                    // to skip at the parent's level.
                                    currentIndex = ((Integer) dummyPath.get(dummyPath.size() - 1)).intValue();
                                    dummyPath.remove(dummyPath.size()-1);

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Visible rows are repainted with the unselected look, and row i is matched to
                    // the entry at its list position. When productState is false, locked rows are left as
                    // they are.
                    if (((CatalogEntry) wordsList.get(0)).isWord() == true) {
                        ListView lv = (ListView) findViewById(R.id.settings_listview_categories);
                        int noOfRows = lv.getChildCount();

                        for (int i = 0; i < noOfRows; i++) {
                            View elCurent = lv.getChildAt(i);

                            if (productState) {
                                ((ImageView) (elCurent.findViewById(R.id.imageWord))).setImageResource(R.drawable.state_grey);
                                elCurent.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            } else {
                                if (!((CatalogEntry) wordsList.get(lv.getFirstVisiblePosition() + i)).isLocked()) {
                                    ((ImageView) (elCurent.findViewById(R.id.imageWord))).setImageResource(R.drawable.state_grey);
                                    elCurent.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                }
                            }
                        }
                    } else {
                        ListView lv = (ListView) findViewById(R.id.settings_listview_categories);
                        int noOfRows = lv.getChildCount();

                        for (int i = 0; i < noOfRows; i++) {
                            View elCurent = lv.getChildAt(i);

                            if (productState) {
                                ((ImageView) (elCurent.findViewById(R.id.settings_game_catalog_status))).setImageResource(R.drawable.state_grey);
                                elCurent.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            } else {
                                if (!((CatalogEntry) wordsList.get(lv.getFirstVisiblePosition() + i)).isLocked()) {
                                    ((ImageView) (elCurent.findViewById(R.id.settings_game_catalog_status))).setImageResource(R.drawable.state_grey);
                                    elCurent.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                }
                            }
                        }
                    }


                    // Both arrays are saved under their file paths, so the next load, in this
                    // screen or a new one, sees the change.
                    AppLocale.writeToFile("" + this.secondSavedArray.toString(), secondPrefsKey);
                    AppLocale.writeToFile("" + this.firstSavedArray.toString(), firstPrefsKey);
                } else {
                    FCSettingsFragment.updateSelectMenuItem(menuItem, false);
                    // Select branch: the level's children, used below as the entries to add at the
                    // top level and for the lock checks in the repaint.
                    List entriesToRemove = this.wordDictionary.getEntries(this.hierarchyPath);

                    isPaidVersion = productState;
                    firstSavedArray = (JSONArray) AppUtils.loadSettingsPair(dictionaryName).first;
                    isPaidVersion = productState;
                    secondSavedArray = (JSONArray) AppUtils.loadSettingsPair(dictionaryName).second;
                    int k;
                    String currentPathStr;

                    currentPathStr = "";

                    for (k = 0; k < hierarchyPath.size(); ++k) {
                        currentPathStr += ((Integer) hierarchyPath.get(k)).toString() + ".";
                    }

                    // Clearing the subtree first means the entries added below replace any earlier
                    // partial selection under it rather than join it.
                    pruneChildren(hierarchyPath);

                    for(int i =0;i<entriesToRemove.size();i++){
                        pruneChildrenAt(i);
                        }


                    // At the top level there is no parent entry to add, so each child becomes its
                    // own category entry, and locked children are skipped when productState is
                    // false. Both files are written after each child.
                    if(hierarchyPath.size() == 0) {
                        for (int i = 0; i < entriesToRemove.size(); i++) {
                            if (productState) {
                                JSONObject write = new JSONObject();
                                write = buildEntryJson((CatalogEntry) entriesToRemove.get(i));
                                secondSavedArray.put(write);
                            } else if (!((CatalogEntry) entriesToRemove.get(i)).isLocked()) {
                                JSONObject write = new JSONObject();
                                write = buildEntryJson((CatalogEntry) entriesToRemove.get(i));
                                secondSavedArray.put(write);
                            }

                            AppLocale.writeToFile("" + this.secondSavedArray.toString(), secondPrefsKey);
                            AppLocale.writeToFile("" + this.firstSavedArray.toString(), firstPrefsKey);

                        }
                        ListView lv = (ListView) findViewById(R.id.settings_listview_categories);
                        int noOfRows = lv.getChildCount();

                        for (int i = 0; i < noOfRows; i++) {
                            View elCurent = lv.getChildAt(i);
                            if (productState) {
                                ((ImageView) (elCurent.findViewById(R.id.settings_game_catalog_status))).setImageResource(R.drawable.state_green);
                                elCurent.setBackgroundColor(Color.parseColor("#d9f3e0"));
                            } else {
                                // Locked rows keep their look when productState is false; the
                                // lookup uses the row's list position, getFirstVisiblePosition() +
                                // i.
                                if (!((CatalogEntry) entriesToRemove.get(lv.getFirstVisiblePosition() + i)).isLocked()) {
                                    ((ImageView) (elCurent.findViewById(R.id.settings_game_catalog_status))).setImageResource(R.drawable.state_green);
                                    elCurent.setBackgroundColor(Color.parseColor("#d9f3e0"));
                                }
                            }
                        }
                    }else if(hierarchyPath.size() != 0){

                        // Below the top level, one category entry for this node stands for all its
                        // children. Example: the path [3, 1] lists the children of [3] and saves
                        // the entry at index 1.
                        ArrayList parentPath = new ArrayList();
                        parentPath.addAll(hierarchyPath);

                        int currentIndex = ((Integer) parentPath.get(parentPath.size() - 1)).intValue();
                        parentPath.remove(parentPath.size()-1);

                        List nameList = this.wordDictionary.getEntries(parentPath);
                        JSONObject subCategory = new JSONObject();
                        subCategory = buildEntryJson((CatalogEntry) nameList.get(currentIndex));

                        secondSavedArray.put(subCategory);

                        ArrayList ancestorPath = new ArrayList();
                        ancestorPath.addAll(hierarchyPath);
                        currentIndex =  ((Integer) ancestorPath.get(ancestorPath.size() - 1)).intValue();
                        ancestorPath.remove(ancestorPath.size()-1);


                        // While the parent level reads as fully selected, its subtree is replaced
                        // by a single entry for the parent itself. Java's && binds tighter than
                        // ||, so the empty-path test guards only the second-array check.
                        while(allMatched(firstSavedArray, secondSavedArray, ancestorPath,true) || allMatched(firstSavedArray, secondSavedArray, ancestorPath,false) && ancestorPath.size() != 0){
                            secondSavedArray = new JSONArray();
                            firstSavedArray = new JSONArray();
                            isPaidVersion = productState;
                            // Each pass reloads the arrays from storage, so it works from the last
                            // written state.
                            firstSavedArray = (JSONArray) AppUtils.loadSettingsPair(dictionaryName).first;
                            isPaidVersion = productState;
                            secondSavedArray = (JSONArray) AppUtils.loadSettingsPair(dictionaryName).second;
                            String currentPathStr2;
                            currentPathStr2 = "";

                            for (k = 0; k < ancestorPath.size(); ++k) {
                                currentPathStr2 += ((Integer) ancestorPath.get(k)).toString() + ".";
                            }

                            // The parent's own entry and everything under it are cleared before
                            // the single parent entry is added.
                            pruneChildren(ancestorPath);

                            ArrayList dummyPath = new ArrayList();

                            for (k = 0; k < ancestorPath.size()-1; ++k) {
                                dummyPath.add(ancestorPath.get(k));
                            }

                            // The parent's entry is taken from the grandparent's children at the
                            // parent's index; dummyPath is ancestorPath without its last element.
                            currentIndex =  ((Integer) ancestorPath.get(ancestorPath.size() - 1)).intValue();

                            nameList = this.wordDictionary.getEntries(dummyPath);
                            subCategory = new JSONObject();
                            subCategory = buildEntryJson((CatalogEntry) nameList.get(currentIndex));

                            secondSavedArray.put(subCategory);

                        }
                        // In this branch every visible row is repainted as selected, with no lock
                        // check.
                        if (((CatalogEntry) this.wordDictionary.getEntries(hierarchyPath).get(0)).isWord() == true) {
                            ListView lv = (ListView) findViewById(R.id.settings_listview_categories);
                            int noOfRows = lv.getChildCount();

                            for (int i = 0; i < noOfRows; i++) {

                                View elCurent = lv.getChildAt(i);
                                    ((ImageView) (elCurent.findViewById(R.id.imageWord))).setImageResource(R.drawable.state_green);
                                    elCurent.setBackgroundColor(Color.parseColor("#d9f3e0"));
                            }
                        } else {
                            ListView lv = (ListView) findViewById(R.id.settings_listview_categories);
                            int noOfRows = lv.getChildCount();

                            for (int i = 0; i < noOfRows; i++) {
                                View elCurent = lv.getChildAt(i);
                                    ((ImageView) (elCurent.findViewById(R.id.settings_game_catalog_status))).setImageResource(R.drawable.state_green);
                                    elCurent.setBackgroundColor(Color.parseColor("#d9f3e0"));

                            }
                        }
                    }
                    // Both arrays are written once more, whichever select path ran.
                    AppLocale.writeToFile("" + this.secondSavedArray.toString(), secondPrefsKey);
                    AppLocale.writeToFile("" + this.firstSavedArray.toString(), firstPrefsKey);
                }
                return true;
            }
            default:
                return true;
        }

        // Navigate one level up in the hierarchy
        if (hierarchyPath.size() != 0) {
            // Reached only by the cases that break out of the switch, home and action_back.
            Intent settingsIntent = new Intent(getApplication(), SettingsGamesActivityGroups.class);
            int lastItem = hierarchyPath.size();
            hierarchyPath.remove(lastItem - 1);
            settingsIntent.putIntegerArrayListExtra("IERARHY", hierarchyPath);
            settingsIntent.putExtra("changedfirstlang", firstLanguage);
            settingsIntent.putExtra("changedsecondlang", secondLanguage);
            settingsIntent.putExtra("stateproduct", productState);

            // When the shorter path is not empty, the new screen's title is the word of the node
            // the path now ends at, found among its parent's children by the last index.
            if(hierarchyPath.size() != 0) {
                int currentId = ((Integer) hierarchyPath.get(hierarchyPath.size() - 1)).intValue();
                ArrayList headerPath = new ArrayList();
                headerPath.addAll(hierarchyPath);
                headerPath.remove(headerPath.size()-1);
                currentWords = wordDictionary.getEntries(headerPath);
                settingsIntent.putExtra("nameheader", ((CatalogEntry) this.currentWords.get(currentId)).getWord());
            }

            startActivity(settingsIntent);
            finish();
            navigationMode = NavigationMode.BACK;
            overridePendingTransition(R.anim.settings_slide_right_in, R.anim.settings_slide_right_out);

        } else {
            finish();
            navigationMode = NavigationMode.BACK;
            overridePendingTransition(R.anim.settings_slide_right_in, R.anim.settings_slide_right_out);
            hierarchyPath.clear();
        }

        return true;
    }

    /** OK of the help closes it. */
    @Override
    public void onButtonClick(CommonDialog dialog, ButtonType buttonType) {
        dialog.dismiss();
    }
}
