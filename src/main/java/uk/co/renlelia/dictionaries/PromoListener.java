/*
 * Callback without arguments that StateObservers runs on each promotion change.
 */
package uk.co.renlelia.dictionaries;

interface PromoListener {
    void onPromoChanged();
}
