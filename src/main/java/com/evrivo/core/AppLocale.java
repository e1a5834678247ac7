/*
 * Static helpers that tie the app to the device locale, the dictionary engine's lists and the
 * app's screens. The app's language comes from the device locale, and its ordinal picks dictionary
 * texts through ListInfo; direction ids come from Language. The article helpers build intents for
 * ArticleActivity, and openArticle passes them through the calling WordsActivity. Lookups such as
 * detectList work on a fresh view of the dictionary, so the caller's list and open folders stay as
 * they were.
 */
package com.evrivo.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Pair;
import android.text.TextUtils;
import android.view.View;

import com.evrivo.wrappers.engine.JNIEngine;
import com.torvibex.dictionary.ArticleActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;

import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

import uk.co.renlelia.dictionaries.ProductCatalog;
import uk.co.renlelia.dictionaries.StorePurchaseHelper;
import uk.co.renlelia.dictionaries.core.ResourceCache;

/**
 * The app's language and the places the dictionaries are read from.
 */
public final class AppLocale {
    private AppLocale() {
    }

    /** The language of the app's texts: the device language when a dictionary language, else English. */
    public static Language getLanguage() {
        // A device language of "de" gives German; a language without a constant, such as "pt",
        // yields null and falls back to English.
        Language language = Language.fromCode(Locale.getDefault().getLanguage());
        return language == null ? Language.English : language;
    }

    /** Index of the app's language, as dictionary texts are asked for by. */
    public static int getLanguageIndex() {
        // ListInfo turns this index back into a language through Language.values(), so both sides
        // depend on the enum's declaration order.
        return getLanguage().ordinal();
    }

    /** The dictionary's full title in the app's language. */
    public static String getDictionaryName(Dictionary dictionary) {
        // TITLE is a dictionary text, so getString reaches it through its fallback to the
        // dictionary's texts unless the current list has its own.
        return dictionary.getListInfo().getString(getLanguageIndex(), ListInfo.TITLE);
    }

    /** The file the app's assets are stored in; the engine reads dictionaries from it at their offset. */
    public static String getSourcePath(Context context) {
        return context.getPackageResourcePath();
    }

    /** The device's locale, e.g. "en_GB". */
    public static String getLocaleName(Context context) {
        return context.getResources().getConfiguration().locale.toString();
    }

    /** Buys the product of this edition through the store. */
    public static void startPurchase(Activity activity, String edition) {
        StorePurchaseHelper.getInstance().startPurchase(activity, ProductCatalog.getInstance().getProduct(edition));
    }

    /** True until the first call in the app's life; the first dictionary screen waits longer for the keyboard. */
    public static boolean isFirstStart() {
        // Reads and clears the flag in one step: the first call gets true and stores false, and
        // every later call, even after a restart, gets false. apply writes in the background.
        SharedPreferences prefs = LaunchApplication.getAppContext().getSharedPreferences("app_state", Context.MODE_PRIVATE);
        boolean first = prefs.getBoolean("first_start", true);
        if (first) {
            prefs.edit().putBoolean("first_start", false).apply();
        }
        return first;
    }

    /** True when the app's language is written right to left. */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /** The typeface of dictionary text, shared by the screens until they release it. */
    public static Typeface getTypeface(Context context) {
        // Every call asks the shared cache for the same sans-serif face.
        return ResourceCache.getInstance().getTypeface("sans-serif");
    }

    /** The title of the dictionary's current list, else of the dictionary, in the app's language. */
    public static String getListTitle(Dictionary dictionary) {
        // LIST_TITLE is looked up on the list first, and getString falls back to the dictionary's
        // text when the list has none.
        return dictionary.getListInfo().getString(getLanguageIndex(), ListInfo.LIST_TITLE);
    }

    /** The direction id of the language with that direction id; the app's language for an unknown one. */
    public static int toDirection(int direction) {
        Language[] languages = Language.values();
        // Because directionId equals the ordinal, an index in range comes back as itself (2 gives
        // 2, French). Anything else, such as -1 or 9, gives the direction of the app's language.
        return (direction >= 0 && direction < languages.length ? languages[direction] : getLanguage()).directionId;
    }

    /** True when word is a headword of the dictionary's current list. */
    public static boolean hasWord(Dictionary dictionary, String word) {
        // findWord compares ignoring case and diacritics, so "strasse" can match a headword
        // spelled with other case or accents.
        return dictionary.findWord(word) >= 0;
    }

    /**
     * The headword list to search the query in after switching direction: the first list of another
     * direction holding the query, else the first list of another direction; -1 when there is none.
     */
    public static int detectList(Dictionary dictionary, int currentList, String query) {
        // A separate view keeps the caller's dictionary at its list and folders while this loop
        // selects every list.
        Dictionary view = dictionary.openList(-1);
        view.selectList(currentList);
        int direction = view.getDirection();
        int other = -1;
        // Example: current list 0 is searched in English, and lists 1 and 2 in German with the
        // query only in 2; list 1 is remembered as other and list 2 is returned. Without the query
        // anywhere, 1 is returned. An empty query skips the search and gives the first list of
        // another direction.
        for (int i = 0; i < dictionary.getListCount(); ++i) {
            view.selectList(i);
            if (view.getListInfo().getType() == JNIEngine.eWordListType.DICTIONARY && view.getDirection() != direction) {
                if (!TextUtils.isEmpty(query) && view.findWord(query) >= 0) {
                    return i;
                }
                if (other < 0) {
                    other = i;
                }
            }
        }
        return other;
    }

    /** The pen reader's settings of the product in use. */
    public static JSONObject getPenReaderSettings(Context context) {
        return LaunchApplication.getCurrentItem().getSettings("penreader");
    }

    /** Handwriting needs a touch screen and a product that configures the pen reader. */
    public static boolean isPenReaderSupported(Context context) {
        // The checks short-circuit in order, so getSettings is reached only once a current item
        // exists. A settings object with no keys counts as unsupported.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
                && LaunchApplication.getCurrentItem() != null
                && LaunchApplication.getCurrentItem().getSettings("penreader").length() > 0;
    }

    /** A request to show the article an item reference points at ({@link WordItem#getReference}). */
    public static Intent articleRequest(String reference) {
        return new Intent(LaunchApplication.getAppContext(), ArticleActivity.class)
                .putExtra(ArticleActivity.EXTRA_REFERENCE, reference);
    }

    /** A request to show the article of a headword in the lists of that direction. */
    public static Intent articleRequest(String word, int direction) {
        return new Intent(LaunchApplication.getAppContext(), ArticleActivity.class)
                .putExtra(ArticleActivity.EXTRA_WORD, word).putExtra(ArticleActivity.EXTRA_DIRECTION, direction);
    }

    /** A request to show an item's article, at its anchor and with its query marked. */
    public static Intent articleRequest(WordItem item) {
        // Builds on the reference request, so all three extras travel together: the reference, the
        // anchor and the query to mark.
        return articleRequest(item.getReference()).putExtra(ArticleActivity.EXTRA_ANCHOR, item.getAnchor())
                .putExtra(ArticleActivity.EXTRA_QUERY, item.getQuery());
    }

    /** Opens the article of an item reference on a screen of its own, in the dictionary screen's dictionary. */
    public static void openArticle(Activity activity, String reference) {
        // The activity must be a WordsActivity or the cast throws ClassCastException.
        // forArticleScreen gets the request before it is started.
        activity.startActivity(((WordsActivity) activity).forArticleScreen(articleRequest(reference)));
    }

    /** Opens the article of a headword of that direction on a screen of its own, in the dictionary screen's dictionary. */
    public static void openArticle(Activity activity, String word, int direction) {
        activity.startActivity(((WordsActivity) activity).forArticleScreen(articleRequest(word, direction)));
    }

    /** Writes a settings text to the file at path, replacing what it held. */
    public static void writeToFile(String text, String path) {
        // FileOutputStream empties an existing file and creates a missing one; try-with-resources
        // closes it even when the write fails.
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failure is only printed, and the caller gets no sign that the file was not
            // written.
            e.printStackTrace();
        }
    }

    /**
     * The text of a string resource with each placeholder (e.g. "$Check$") drawn as its icon: the
     * pair's first drawable at size pixels square; the second, the icon's background colour, is
     * not drawn.
     */
    public static Spanned buildSpannedWithIcons(Context context, int textRes, int size,
                                                Map<String, Pair<Integer, Integer>> icons) {
        SpannableStringBuilder text = new SpannableStringBuilder(context.getString(textRes));
        for (Map.Entry<String, Pair<Integer, Integer>> icon : icons.entrySet()) {
            // Each search runs on the builder's current text, which spans never change, so
            // positions stay valid; restarting at at + 1 finds the next occurrence. Example: "Tap
            // $Check$ to save" puts the icon over characters 4 to 11.
            for (int at = text.toString().indexOf(icon.getKey()); at >= 0;
                 at = text.toString().indexOf(icon.getKey(), at + 1)) {
                // Each occurrence gets a drawable of its own, with its own bounds.
                Drawable drawable = context.getResources().getDrawable(icon.getValue().first);
                drawable.setBounds(0, 0, size, size);
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the icon's span.
                text.setSpan(new ImageSpan(drawable), at, at + icon.getKey().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }
}
