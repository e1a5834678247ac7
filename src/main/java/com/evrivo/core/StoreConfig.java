/*
 * Holds one process-wide, mutable market setting, GOOGLE unless code assigns another.
 */
package com.evrivo.core;

/**
 * The app store this build is sold through.
 */
public final class StoreConfig {
    public enum Market {
        GOOGLE, SAMSUNG
    }

    public static Market market = Market.GOOGLE;

    private StoreConfig() {
    }
}
