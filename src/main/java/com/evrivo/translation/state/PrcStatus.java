/*
 * Mixed-case constants, so valueOf needs exactly "Open" or "Close".
 */
package com.evrivo.translation.state;

/**
 * Whether registration is open for a product.
 */
public enum PrcStatus {
    Open,
    Close
}
