package com.obriBex.sdk.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents an inventory of product details and purchases.
 */
public class Inventory {

    Map<String, SkuDetails> details;
    Map<String, Purchase> purchases;

    Inventory() {
        details = new HashMap<String, SkuDetails>();
        purchases = new HashMap<String, Purchase>();
    }

    /**
     * Returns the listing details for an in-app product.
     */
    public SkuDetails getDetails(String sku) {
        return details.get(sku);
    }

    /**
     * Returns purchase information for a given token.
     */
    public Purchase getPurchase(String token) {
        return purchases.get(token);
    }

    /**
     * Returns whether there is a purchase for the given token.
     */
    public boolean hasPurchase(String token) {
        return purchases.containsKey(token);
    }

    /**
     * Returns whether there is details data for a given product.
     */
    public boolean hasDetails(String sku) {
        return details.containsKey(sku);
    }

    /**
     * Erase a purchase (locally) from the inventory, given its token. This just
     * modifies the Inventory object locally.
     */
    public void removePurchase(String token) {
        if (purchases.containsKey(token)) {
            purchases.remove(token);
        }
    }

    /**
     * Returns a list of all purchase tokens.
     */
    List<String> getAllTokens() {
        return new ArrayList<String>(purchases.keySet());
    }

    /**
     * Returns a list of all purchase tokens of a given type
     */
    List<String> getTokensByType(String itemType) {
        List<String> result = new ArrayList<String>();
        for (Purchase purchase : purchases.values()) {
            if (purchase.getItemType().equals(itemType)) {
                result.add(purchase.getToken());
            }
        }
        return result;
    }

    /**
     * Returns a list of all purchases.
     */
    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(purchases.values());
    }

    void addDetails(SkuDetails d) {
        details.put(d.getProductId(), d);
    }

    void addPurchase(Purchase p) {
        purchases.put(p.getToken(), p);
    }
}
