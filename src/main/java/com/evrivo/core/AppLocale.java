package com.evrivo.core;

import android.app.Activity;
import android.content.Context;

import java.util.Locale;

import uk.co.renlelia.dictionaries.ProductCatalog;
import uk.co.renlelia.dictionaries.StorePurchaseHelper;

/**
 * The app's language and the places the dictionaries are read from.
 */
public final class AppLocale {
    private AppLocale() {
    }

    /** The language of the app's texts: the device language when a dictionary language, else English. */
    public static Language getLanguage() {
        Language language = Language.fromCode(Locale.getDefault().getLanguage());
        return language == null ? Language.English : language;
    }

    /** Index of the app's language, as dictionary texts are asked for by. */
    public static int getLanguageIndex() {
        return getLanguage().ordinal();
    }

    /** The dictionary's full title in the app's language. */
    public static String getDictionaryName(Dictionary dictionary) {
        return dictionary.getInfo().getString(getLanguageIndex(), ListInfo.TITLE);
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
}
