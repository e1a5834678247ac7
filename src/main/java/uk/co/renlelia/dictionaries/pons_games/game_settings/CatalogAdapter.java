/*
 * Shows one level of the games' word catalog in a list. The constructor loads the children of the
 * given path from the dictionary store for the language pair, and getView draws each child as
 * either a catalog row or a word row. Before every row, two JSON arrays are reloaded from
 * settings. Catalog rows are matched against progressIndex and word rows against wordIndex, by
 * "globalindex" and by "ierarhy" path. A row is green, yellow or grey from those matches, and
 * locked entries are forced grey unless the adapter was built with locked set.
 */
package uk.co.renlelia.dictionaries.pons_games.game_settings;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import uk.co.renlelia.dictionaries.AppUtils;
import uk.co.renlelia.dictionaries.DeviceUtils;
import uk.co.renlelia.dictionaries.R;
import uk.co.renlelia.dictionaries.catalog.CatalogEntry;
import uk.co.renlelia.dictionaries.store.DictionaryStore;
import uk.co.renlelia.dictionaries.catalog.GameEntry;

public final class CatalogAdapter extends BaseAdapter {

    public static int viewCount;

    private LayoutInflater inflater;

    String fromLang;
    String toLang;
    /**
     * When true, getView skips the lock treatment for every entry.
     */
    boolean locked;
    /**
     * Child-index path of the catalog level shown. Its elements must be Integers, since
     * isPathCompleted and hasProgressBelow cast them.
     */
    ArrayList path;

    /**
     * Both index arrays start as the constructor arguments, but getView overwrites them from
     * settings keyed by languageKey before each row.
     */
    private JSONArray wordIndex;

    private JSONArray progressIndex;
    private MenuItem menuItem;

    Context context;

    /**
     * Children of path in store order. Adapter positions are these indices, and hasProgressBelow
     * relies on that when it appends a position to path.
     */
    private List entries;

    private String firstLanguage;
    private String secondLanguage;

    /**
     * Reads the entries once and closes the store right away. With no store for the pair, the list
     * is empty and getCount returns zero.
     */
    public CatalogAdapter(final Context context, final ArrayList ierarchy, final JSONArray wordIndex, final JSONArray progressIndex, final String fromLang, final String toLang, final boolean locked, final MenuItem menuItem) {

        this.context = context;
        this.fromLang = fromLang;
        this.toLang = toLang;
        this.locked = locked;
        this.menuItem = menuItem;
        this.path = ierarchy;
        this.wordIndex = wordIndex;
        this.progressIndex = progressIndex;
        // The current item's id keys every settings read in getView.
        languageKey = LaunchApplication.getCurrentItem().id;

        final DictionaryStore store = DictionaryStore.forLanguages(this.fromLang, this.toLang);
        if (null != store) {
            entries = store.getEntries(this.path);
            store.close();
        } else {
            entries = new ArrayList<CatalogEntry>();
        }

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return entries.size();
    }

    @Override
    public final Object getItem(final int position) {
        return entries.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    private String languageKey;

    /**
     * A new row is inflated on every call and convertView is not used, so each row and its
     * listener are built from scratch.
     */
    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {

        // first feeds wordIndex, which is checked for word rows, and second feeds progressIndex,
        // which is checked for catalog rows.
        wordIndex = (JSONArray) AppUtils.loadSettingsPair(languageKey).first;
        progressIndex = (JSONArray) AppUtils.loadSettingsPair(languageKey).second;
        firstLanguage = (String) AppUtils.getSettingsFilePaths(languageKey).first;
        secondLanguage = (String) AppUtils.getSettingsFilePaths(languageKey).second;

        final CatalogEntry entry = (CatalogEntry) getItem(position);

        View view;

        // Catalog rows get a status icon and a button that opens the subcatalog. Word rows get the
        // word, its translations and a level label.
        if (!entry.isWord()) {
            if (DeviceUtils.isTablet()) {

                view = inflater.inflate(R.layout.settings_catalog_row, parent, false);
            } else {
                view = inflater.inflate(R.layout.settings_catalog_row_mini, parent, false);
            }
            ((TextView) view.findViewById(R.id.settings_game_catalog_name)).setText(entry.getWord());
            boolean done = false;
            // Scans every item without stopping early. "globalindex" is read as a string and
            // parsed with Integer.parseInt, so it must be a decimal number.
            for (int i = 0; i < progressIndex.length(); i++) {
                try {
                    if ((entry).getGlobalIndex() == Integer.parseInt(progressIndex.getJSONObject(i).getString("globalindex")))
                        done = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Green when this catalog's globalindex is listed, or when the shown path lies at or
            // under a listed ierarhy. Yellow when a listed item in either array lies inside this
            // catalog. Grey otherwise.
            if (!done && !isPathCompleted(progressIndex, path)) {
                if (hasProgressBelow(wordIndex, progressIndex, position, path)) {
                    ((ImageView) view.findViewById(R.id.settings_game_catalog_status))
                            .setImageResource(R.drawable.state_yellow);
                    view.setBackgroundColor(Color.parseColor("#fffdf0"));
                } else {
                    ((ImageView) view
                            .findViewById(R.id.settings_game_catalog_status))
                            .setImageResource(R.drawable.state_grey);
                    view.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            } else {
                ((ImageView) view
                        .findViewById(R.id.settings_game_catalog_status))
                        .setImageResource(R.drawable.state_green);
                view.setBackgroundColor(Color.parseColor("#d9f3e0"));
            }

            ((ImageView) view
                    .findViewById(R.id.settings_go_to_subcatalog))
                    .setOnClickListener(new GroupOpenClickListener(this, position, view));
        } else {
            if (DeviceUtils.isTablet()) {
                view = inflater.inflate(R.layout.settings_wordlist_item, parent, false);
            } else {
                view = inflater.inflate(R.layout.settings_wordlist_item_mini, parent, false);
            }
            GameEntry wordEntry = (GameEntry) entry;
            // An empty annotation shows the bare word; otherwise the annotation follows in
            // brackets, e.g. "Haus" with "n" gives "Haus (n)".
            if (!((GameEntry) entry).getAnnotation().equals("")) {
                ((TextView) view.findViewById(R.id.textView4)).setText(((GameEntry) entry).getWord() + " (" + ((GameEntry) entry).getAnnotation() + ")");
            } else {
                ((TextView) view.findViewById(R.id.textView4)).setText(entry.getWord());
            }
            // Translations are joined with " - " and nothing follows the last one, e.g. [a, b, c]
            // gives "a - b - c". An empty list leaves the text empty.
            String tags = "";
            for (int i = 0; i < wordEntry.getTranslations().size(); i++) {

                if (i != wordEntry.getTranslations().size() - 1) {
                    tags = tags + wordEntry.getTranslations().get(i) + " - ";
                } else {
                    tags = tags + wordEntry.getTranslations().get(i);
                }
            }
            ((TextView) view.findViewById(R.id.textView9)).setText(tags);
            // Any level containing the character 1 counts as basic, so "1" and "10" both do.
            // Everything else, including an empty level, is labelled advanced.
            if (wordEntry.getLevel().contains("1")) {
                ((TextView) view.findViewById(R.id.textView10)).setText(LaunchApplication.getInstance().getResources().getString(R.string.word_difficulty_basic));
                ((TextView) view.findViewById(R.id.textView10)).setTextColor(Color.parseColor("#81d797"));
            } else {
                ((TextView) view.findViewById(R.id.textView10)).setText(LaunchApplication.getInstance().getResources().getString(R.string.word_difficulty_advanced));
                ((TextView) view.findViewById(R.id.textView10)).setTextColor(Color.parseColor("#6c8fa8"));
            }
            // Word rows are matched against wordIndex, but the path check still uses
            // progressIndex. Words have no yellow state.
            boolean done = false;
            for (int i = 0; i < wordIndex.length(); i++) {
                try {
                    if (wordEntry.getGlobalIndex() == Integer.parseInt(wordIndex.getJSONObject(i).getString("globalindex")))
                        done = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!done && !isPathCompleted(progressIndex, path)) {
                ((ImageView) view.findViewById(R.id.imageWord)).setImageResource(R.drawable.state_grey);
                view.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                ((ImageView) view.findViewById(R.id.imageWord)).setImageResource(R.drawable.state_green);
                view.setBackgroundColor(Color.parseColor("#d9f3e0"));
            }
        }


        // Runs after the status is set so it can override it. A locked entry shows grey with its
        // icon disabled unless the adapter's locked flag is true. Word rows keep the background
        // chosen above.
        if (!entry.isLocked() || locked) {
            view.setContentDescription(context.getResources().getString(R.string.unlockcategory));
        } else {//Layer is locked

            if (!entry.isWord()) {
                final ImageView iView = (ImageView) view.findViewById(R.id.settings_game_catalog_status);
                iView.setImageResource(R.drawable.state_grey);
                iView.setEnabled(false);

                ((ImageView) view.findViewById(R.id.settings_go_to_subcatalog)).setBackgroundResource(R.drawable.icon_lock);
                view.setBackgroundColor(Color.parseColor("#ffffff"));
                view.setContentDescription(context.getResources().getString(R.string.lockcategory));
            } else {
                final ImageView iView = (ImageView) view.findViewById(R.id.imageWord);
                iView.setImageResource(R.drawable.state_grey);
                iView.setEnabled(false);
                view.setContentDescription(context.getResources().getString(R.string.lockcategory));
            }

        }

        return view;
    }

    /**
     * Joins path into a dotted key with a trailing dot, e.g. [2, 5] gives "2.5.", and builds the
     * same kind of key from each item's "ierarhy". Returns true when the path key starts with an
     * item's key, so items [2] and [2, 5] both match path [2, 5]. The trailing dot keeps [1] from
     * matching [12], because "12." does not start with "1.". An empty path matches only an item
     * with an empty ierarhy.
     */
    private static boolean isPathCompleted(JSONArray array, List path) {
        String key1 = "";
        for (int idx = 0; idx < path.size(); idx++)
            key1 += ((Integer) path.get(idx)).toString() + ".";
        boolean res = false;
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONArray catalogs = array.getJSONObject(i).getJSONArray("ierarhy");
                String key2 = "";
                for (int j = 0; j < catalogs.length(); j++)
                    key2 += catalogs.getString(j) + ".";
                if (key1.equals(key2) || key1.startsWith(key2))
                    res = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return res;
    }

    /**
     * Builds the key of the child at position under path, e.g. path [2] and position 3 give
     * "2.3.". Returns true when any item in either array has an ierarhy key starting with it, such
     * as [2, 3] or [2, 3, 0]. An item [2] alone does not count. Both arrays are scanned in full.
     */
    private static boolean hasProgressBelow(JSONArray wordArray, JSONArray progressArray, int position, ArrayList path) {
        String key = "";
        List keys = new ArrayList();
        for (int i = 0; i < path.size(); i++) {
            keys.add(path.get(i));
        }
        keys.add(position);
        for (int i = 0; i < keys.size(); i++) {
            key += ((Integer) keys.get(i)).toString() + ".";
        }
        boolean res = false;
        for (int i = 0; i < progressArray.length(); i++) {
            try {
                JSONArray catalogs = progressArray.getJSONObject(i).getJSONArray("ierarhy");
                String key2 = "";
                for (int j = 0; j < catalogs.length(); j++)
                    key2 += catalogs.getString(j) + ".";
                if (key2.startsWith(key)) {
                    res = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        for (int i = 0; i < wordArray.length(); i++) {
            try {
                JSONArray catalogs = wordArray.getJSONObject(i).getJSONArray("ierarhy");
                String key2 = "";
                for (int j = 0; j < catalogs.length(); j++)
                    key2 += catalogs.getString(j) + ".";
                if (key2.startsWith(key)) {
                    res = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return res;
    }
}
