package com.torvibex.vending.store;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app store's billing service, which this machine lacks. It knows no prices
 * and completes no purchase: a purchase flow always ends unpaid. Only a test's own call to
 * recordPurchase or setPrice gives it a purchase or a price to answer with.
 */
public final class StoreService {
    private static final Map<String, JSONObject> purchases = new LinkedHashMap<String, JSONObject>();
    private static final Map<String, String> prices = new LinkedHashMap<String, String>();

    private StoreService() {
    }

    /** For tests only: the store now holds a completed purchase of the product. */
    public static synchronized void recordPurchase(String productId) {
        try {
            purchases.put(productId, new JSONObject()
                    .put("productId", productId)
                    .put("orderId", "order-" + (purchases.size() + 1))
                    .put("purchaseState", "0")
                    .put("purchaseTime", String.valueOf(System.currentTimeMillis()))
                    .put("purchaseToken", "token-" + productId));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** For tests only: the store now lists the product at this price. */
    public static synchronized void setPrice(String productId, String price) {
        prices.put(productId, price);
    }

    /** For tests only: forgets every purchase and price. */
    public static synchronized void reset() {
        purchases.clear();
        prices.clear();
    }

    /** The prices of the listed products the store knows. */
    public static synchronized Map<String, String> getPrices(List<String> productIds) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        for (String productId : productIds) {
            if (prices.containsKey(productId)) {
                result.put(productId, prices.get(productId));
            }
        }
        return result;
    }

    /** The purchase flow: the recorded purchase as JSON, or null when the product stays unpaid. */
    public static synchronized String purchase(String packageName, String productId, String developerPayload) {
        JSONObject purchase = purchases.get(productId);
        return purchase == null ? null : withOwner(purchase, packageName, developerPayload);
    }

    /** The purchases the store holds for this app, as JSON. */
    public static synchronized List<String> getPurchases(String packageName) {
        List<String> result = new ArrayList<String>();
        for (JSONObject purchase : purchases.values()) {
            result.add(withOwner(purchase, packageName, purchase.optString("developerPayload")));
        }
        return result;
    }

    private static String withOwner(JSONObject purchase, String packageName, String developerPayload) {
        try {
            return new JSONObject(purchase.toString()).put("packageName", packageName)
                    .put("developerPayload", developerPayload).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
