/*
 * Constants naming the product sets a catalog view can cover.
 */
package uk.co.renlelia.dictionaries;

/**
 * Which products a catalog view covers.
 */
public enum ProductScope {
    ALL, DICTIONARY, VERBTABELLEN, AEB
}
