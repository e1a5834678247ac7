/*
 * Lists the catalog filter states, each with a label resource. It also decides whether a product
 * falls in a state from its new and promo flags and whether the user has access.
 */
package uk.co.renlelia.dictionaries;

import android.content.Context;

/**
 * A product's state in the catalog, as the drawer's Find dictionary entries filter it.
 */
public enum DictionaryState {
    /**
     * ALL has no test of its own and matches every product through the default branch.
     */
    ALL(R.string.state_all),
    NEW(R.string.state_new),
    PROMO(R.string.state_promo),
    NOT_BUYED(R.string.state_not_buyed),
    BUYED(R.string.state_buyed);

    final int labelRes;

    DictionaryState(int labelRes) {
        this.labelRes = labelRes;
    }

    public String getLabel(Context context) {
        return context.getString(labelRes);
    }

    /** Whether the product is in this state; new and promo count only without access. */
    public boolean matches(CatalogItem item) {
        // Access is checked once, before the switch. A new product the user already owns therefore
        // counts only as BUYED.
        boolean access = AccessType.hasAccess(item);
        switch (this) {
            case NEW:
                return item.isNew && !access;
            case PROMO:
                return item.isPromo() && !access;
            case NOT_BUYED:
                return !access;
            case BUYED:
                return access;
            default:
                return true;
        }
    }
}
