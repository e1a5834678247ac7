/*
 * Parses a store price string into its original text, a digits-only amount and a non-numeric
 * currency label, which AccessType uses to compare prices between syncs. Listed separator
 * characters are stripped, so the amount ignores the decimal point.
 */
package uk.co.renlelia.dictionaries;

import java.text.NumberFormat;

/**
 * Contains price representation
 *
 */
public final class Price {
	/**
	 * Shared instance that of() returns for null or empty input; callers detect a missing price by
	 * comparing against it with ==.
	 */
	public static final Price ZERO = new Price("0.0");
	
	public final String text;
	public final double amount;
	public final String label;
	
	public static Price of(final String text) {
        if (text == null || text.length() == 0) {
            return ZERO;
        }

        return new Price(text);
	}
	
	private Price(String text) {
        this.text = text;

        String priceNumeric = "";
        String priceString = "";
        
        int length = text.length();
        // Example: "$1,299.99" collects digits "129999" (amount 129999.0), skips ',' and '.', and
        // leaves the label "$".
        for (int i = 0; i < length; i++) {
            Character c = text.charAt(i);

            if (Character.isDigit(c)) {
                priceNumeric += c;
            } else if ("\u066b\u066c'\u00a0./,:\u200e\u200f \u2019".indexOf(c) != -1) {
                // skip
            } else {
                priceString += c;
            }
        }

        amount = parseAmount(priceNumeric);
        label = priceString.trim();
	}

	private double parseAmount(String priceNumeric) {
		double amountValue;
		
		try {
			amountValue = Double.parseDouble(priceNumeric);
	    } catch (Exception e) {
	    	try {
	    		// Used when the digit string cannot be parsed, e.g. when it is empty. The full
	    		// text is tried as a default-locale currency, and the amount becomes 0 if that
	    		// also fails.
	    		amountValue = NumberFormat.getCurrencyInstance().parse(text).doubleValue();
		    } catch (Exception e2) {
		    	amountValue = 0;
		    }
		}
		return amountValue;
	}
}
