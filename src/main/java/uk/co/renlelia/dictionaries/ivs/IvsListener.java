/*
 * Declares one callback that receives raw ArrayLists of users and serials; the signature does not
 * fix the types of their elements.
 */
package uk.co.renlelia.dictionaries.ivs;

import java.util.ArrayList;

/**
 * Told when the signed-in IVS users or their activated serials change.
 */
public interface IvsListener {
    void onDataChanged(ArrayList users, ArrayList serials);
}
