/*
 * Catalog list entry used as a language header row.
 */
package uk.co.renlelia.dictionaries;

/**
 * A header row of the catalog list: "lang_not_found", or the results for a language
 * ("_all_languages" for all of them).
 */
final class LanguageHeaderItem extends CatalogItem {
    LanguageHeaderItem(String id, String language) {
        super(id, language, null);
    }
}
