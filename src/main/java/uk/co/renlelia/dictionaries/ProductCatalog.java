/*
 * Loads the catalog data file from the assets on first use into a process-wide singleton, builds
 * one CatalogItem per entry of its products array, and answers lookups and catalog-wide settings
 * from the parsed JSON. getInstalledProducts combines the catalog with AccessType and
 * DictionaryManager to find usable dictionaries.
 */
package uk.co.renlelia.dictionaries;

import com.torvibex.dictionary.LaunchApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The products of the catalog and the catalog's settings, read once from the catalog data file
 * that ships in the app's assets.
 */
public final class ProductCatalog {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ProductCatalog instance;

    final JSONObject data;
    /**
     * Kept in the file's order; getProducts returns this list itself, so all callers share it.
     */
    private final ArrayList<CatalogItem> products = new ArrayList<CatalogItem>();

    private ProductCatalog(JSONObject data) {
        this.data = data;
        JSONArray items = data.optJSONArray("products");
        for (int i = 0; i < items.length(); i++) {
            products.add(new CatalogItem(items.optJSONObject(i)));
        }
    }

    /**
     * Synchronized so that concurrent first calls parse the file only once; a read or parse
     * failure is rethrown unchecked, and instance stays null so the next call tries again.
     */
    public static synchronized ProductCatalog getInstance() {
        if (instance == null) {
            try {
                instance = new ProductCatalog(new JSONObject(
                        AppUtils.readText(LaunchApplication.getInstance().getAssets().open("catalog.json"))));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("The catalog data file can't be read", e);
            }
        }
        return instance;
    }

    public ArrayList<CatalogItem> getProducts() {
        return products;
    }

    /**
     * Linear scan by id; returns the first match, or null when no product has that id.
     */
    public CatalogItem getProduct(String id) {
        for (CatalogItem item : products) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** The products the user has access to and whose dictionary is on the device. */
    public static LinkedList<CatalogItem> getInstalledProducts() {
        LinkedList<CatalogItem> installed = new LinkedList<CatalogItem>();
        for (CatalogItem item : getInstance().products) {
            DictionaryLocation location = DictionaryManager.getInstance().getLocation(item, DictType.DICT);
            // Both conditions are needed: access alone may leave the file missing or still
            // downloading, and a file on the device without access is left out.
            if (AccessType.hasAccess(item) && (location == DictionaryLocation.ASSETS || location == DictionaryLocation.DOWNLOADED)) {
                installed.add(item);
            }
        }
        return installed;
    }

    public String getDescription(CatalogItem item) {
        return item.data.optString("description");
    }

    public String getPartnerId() {
        // Null when the key is absent, unlike the text getters without a fallback, which give an
        // empty string.
        return data.optString("partner_id", null);
    }

    public String getLanguageCode() {
        return data.optString("language");
    }

    public String getProductName() {
        return data.optString("product_name");
    }

    public String getProductCode() {
        return data.optString("product_code");
    }

    public boolean useExtendedDrawer() {
        return data.optBoolean("extended_drawer");
    }

    /** Which dictionary variant the app runs as: "partner", "encoded" or "plain". */
    public String getVariant() {
        return data.optString("variant", "plain");
    }

    /** The last day of the special offer as yyyy-MM-dd, or null when there is none. */
    public String getSpecOfferEnd() {
        // isNull is true both for a missing key and for an explicit JSON null, so either gives
        // null.
        return data.isNull("spec_offer_end") ? null : data.optString("spec_offer_end");
    }

    public String getHelpUrl() {
        return data.optString("help_url", null);
    }

    public String getBrandWebUrl() {
        return data.optString("brand_url", null);
    }

    /** The shop's address that dictionary files are downloaded from. */
    public String getDownloadUrl() {
        return data.optString("download_url");
    }
}
