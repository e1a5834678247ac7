/*
 * Adds to ProductUpdateListener a callback that receives the new materials and groups lists.
 */
package uk.co.renlelia.dictionaries;

import java.util.ArrayList;

/**
 * Told when the catalog's product lists, or one product, change.
 */
interface ProductListListener extends ProductUpdateListener {
    void onProductListsChanged(ArrayList materials, ArrayList groups);
}
