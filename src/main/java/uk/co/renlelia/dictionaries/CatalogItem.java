/*
 * Wraps one JSON entry of the catalog and exposes its fields and lookups. Header rows are made
 * through the second constructor with an empty JSON object, so every lookup falls back to its
 * default for them. Fields read in the constructor stay fixed, while title, icon, flags and
 * settings are read from the JSON on each call.
 */
package uk.co.renlelia.dictionaries;

import android.content.res.Resources;
import android.text.TextUtils;

import com.evrivo.core.ProductType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

/**
 * One product of the catalog, read from the catalog data file.
 */
public class CatalogItem {
    public final String id;
    public final String productId;
    public final String languageFrom;
    public final String languageTo;
    /** The language a catalog row is listed under; a header row's language. */
    public final String primaryLanguage;
    public final String secondaryLanguage;
    public final boolean isNew;
    public final boolean highlighted;
    /**
     * Raw type text; null for header rows, which getType maps to DICTIONARY.
     */
    final String type;
    final JSONObject data;

    CatalogItem(JSONObject data) {
        this.data = data;
        this.id = data.optString("id");
        this.productId = data.optString("product_id");
        // An entry without a type counts as a dictionary.
        this.type = data.optString("type", "dictionary");
        // Missing language codes stay null rather than becoming empty strings.
        this.languageFrom = data.optString("from", null);
        this.languageTo = data.optString("to", null);
        this.primaryLanguage = languageFrom;
        this.secondaryLanguage = languageTo;
        this.isNew = data.optBoolean("new");
        this.highlighted = data.optBoolean("highlighted");
    }

    /** A header row: not a product. */
    CatalogItem(String id, String primaryLanguage, String secondaryLanguage) {
        this.data = new JSONObject();
        this.id = id;
        // A header row uses its id as its product id too.
        this.productId = id;
        this.type = null;
        this.languageFrom = primaryLanguage;
        this.languageTo = secondaryLanguage;
        this.primaryLanguage = primaryLanguage;
        this.secondaryLanguage = secondaryLanguage;
        this.isNew = false;
        this.highlighted = false;
    }

    public final int getIconResId(Resources resources, String packageName) {
        // Falls back to a drawable named icon; getIdentifier returns 0 when no such drawable
        // exists.
        return resources.getIdentifier(data.optString("icon", "icon"), "drawable", packageName);
    }

    /** The title lines joined by the separator, e.g. "&lt;br/&gt;" for a two-line name. */
    public final String getTitle(String separator) {
        JSONArray titles = data.optJSONArray("titles");
        // Without a titles array the result is an empty string.
        String[] lines = new String[titles == null ? 0 : titles.length()];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = titles.optString(i);
        }
        return TextUtils.join(separator, lines);
    }

    /** A product in promotion offers its full dictionary without a purchase. */
    public final boolean isPromo() {
        return data.optBoolean("promo");
    }

    public final boolean isEmbedded() {
        return data.optBoolean("embedded");
    }

    public final boolean isPaid() {
        // Whether the product is paid for is decided by AccessType, not by the catalog data.
        return AccessType.hasAccess(this);
    }

    final boolean hasSound(int number) {
        // Keys are sound1 and sound2, matching DictType's SOUND1 and SOUND2.
        return data.optBoolean("sound" + number);
    }

    public final boolean matchesLocale(Locale locale) {
        JSONArray locales = data.optJSONArray("locales");
        for (int i = 0; locales != null && i < locales.length(); i++) {
            // Compares language codes only, so a locale for any country of that language matches.
            if (locales.optString(i).equals(locale.getLanguage())) {
                return true;
            }
        }
        return false;
    }

    /** The product's type as the catalog names it; a dictionary when it names none known. */
    public final ProductType getType() {
        for (ProductType productType : ProductType.values()) {
            // Case-insensitive, so a catalog type written in lower case matches the enum constant.
            if (productType.name().equalsIgnoreCase(type)) {
                return productType;
            }
        }
        return ProductType.DICTIONARY;
    }

    public final JSONObject getSettings(String name) {
        JSONObject settings = data.optJSONObject("settings");
        JSONObject result = settings == null ? null : settings.optJSONObject(name);
        // Never null: a missing settings block or entry yields an empty object.
        return result == null ? new JSONObject() : result;
    }

    @Override
    public String toString() {
        return getTitle(" ");
    }
}
