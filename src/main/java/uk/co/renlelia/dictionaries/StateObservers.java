/*
 * Singleton registry of PromoListeners built on Observers; notifyPromoChanged calls each
 * registered listener in turn, on the caller's thread.
 */
package uk.co.renlelia.dictionaries;

/**
 * Tells listeners when a promotion starts or ends.
 */
final class StateObservers extends Observers<PromoListener> {
    private static final StateObservers instance = new StateObservers();

    static StateObservers getInstance() {
        return instance;
    }

    void notifyPromoChanged() {
        for (PromoListener listener : listeners()) {
            listener.onPromoChanged();
        }
    }
}
