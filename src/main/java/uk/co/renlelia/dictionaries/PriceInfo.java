/*
 * Holds a product's current and historic price and works out a whole-number discount once, at
 * construction.
 */
package uk.co.renlelia.dictionaries;

/**
 * A product's stored price and its historic (highest) price; the discount is how far the price
 * lies below the historic one in the same currency.
 */
public final class PriceInfo {
    public final Price price;
    public final Price historic;
    public final int discountPercent;

    /**
     * The discount stays 0 for a ZERO price, for a historic price not above the price, and for
     * prices with different currency labels.
     */
    PriceInfo(Price price, Price historic) {
        this.price = price;
        this.historic = historic;
        // e.g. a historic 499 and a price of 299 give 40 percent
        this.discountPercent = price != Price.ZERO && historic.amount > price.amount && historic.label.equals(price.label)
                ? (int) Math.round(100 * (1 - price.amount / historic.amount))
                : 0;
    }
}
