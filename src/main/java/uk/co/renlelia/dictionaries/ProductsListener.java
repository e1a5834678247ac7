/*
 * Callback with the user's new list of products, passed as a raw LinkedList.
 */
package uk.co.renlelia.dictionaries;

import java.util.LinkedList;

/**
 * Told when the products the user has changed, e.g. after a purchase or an activation code.
 */
public interface ProductsListener {
    void onProductsChanged(LinkedList products);
}
