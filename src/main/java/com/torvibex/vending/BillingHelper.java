/*
 * Wraps StoreService calls into plain result types. Prices come back as ProductDetails and
 * purchases as PurchaseInfo parsed from the store's JSON text. Every call that needs the app's
 * identity passes context.getPackageName(). The class has only static members, and its private
 * constructor keeps it from being instantiated.
 */
package com.torvibex.vending;

import android.content.Context;

import com.torvibex.vending.store.StoreService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Talks to the app store's billing service: product details, the purchase flow and the
 * purchases the store holds.
 */
public final class BillingHelper {
    private BillingHelper() {
    }

    /** A product as the store lists it, with its price text. */
    public static final class ProductDetails {
        /**
         * The price stays the store's display text exactly as delivered and is not parsed into a
         * number.
         */
        public final String productId;
        public final String price;

        ProductDetails(String productId, String price) {
            this.productId = productId;
            this.price = price;
        }
    }

    /** A purchase as the store reports it; state "0" is a completed purchase. */
    public static final class PurchaseInfo {
        public final String productId;
        public final String packageName;
        public final String developerPayload;
        public final String orderId;
        public final String purchaseState;
        public final String purchaseTime;
        public final String purchaseToken;

        /**
         * optString yields "" for a key the JSON lacks, so no field is ever null, only empty.
         */
        PurchaseInfo(JSONObject json) {
            productId = json.optString("productId");
            packageName = json.optString("packageName");
            developerPayload = json.optString("developerPayload");
            orderId = json.optString("orderId");
            purchaseState = json.optString("purchaseState");
            purchaseTime = json.optString("purchaseTime");
            purchaseToken = json.optString("purchaseToken");
        }

        /**
         * A null string or text that is not a JSON object gives null instead of throwing, so
         * callers must check the result for null.
         */
        public static PurchaseInfo parse(String json) {
            try {
                return json == null ? null : new PurchaseInfo(new JSONObject(json));
            } catch (JSONException e) {
                return null;
            }
        }
    }

    /**
     * Builds one entry per price the store returns, so ids the store has no price for are absent
     * from the result, and the order follows the order in which the map is iterated.
     */
    public static ArrayList<ProductDetails> getProductDetails(List<String> productIds) {
        ArrayList<ProductDetails> details = new ArrayList<ProductDetails>();
        for (Map.Entry<String, String> price : StoreService.getPrices(productIds).entrySet()) {
            details.add(new ProductDetails(price.getKey(), price.getValue()));
        }
        return details;
    }

    /** Runs the store's purchase flow; null when the product was not paid for. */
    public static PurchaseInfo purchase(Context context, String productId, String developerPayload) {
        // The store's answer goes through parse, so both a null answer and unreadable JSON come
        // back as null.
        return PurchaseInfo.parse(StoreService.purchase(context.getPackageName(), productId, developerPayload));
    }

    public static ArrayList<PurchaseInfo> getPurchases(Context context) {
        ArrayList<PurchaseInfo> purchases = new ArrayList<PurchaseInfo>();
        for (String json : StoreService.getPurchases(context.getPackageName())) {
            // Entries are added without a null check, so a purchase whose JSON fails to parse
            // appears as a null element at its position in the list.
            purchases.add(PurchaseInfo.parse(json));
        }
        return purchases;
    }
}
