package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Part of the Play Billing stand-in, not of the real library: the purchases the stand-in reports
 * as owned. It starts empty, so billing answers unpaid; only a test's own call to {@link #own}
 * adds a purchase, and {@link #clear} takes them all back.
 */
public final class PlayStoreStandIn {
    private static final ArrayList<String[]> OWNED = new ArrayList<>();

    private PlayStoreStandIn() {
    }

    /** Marks productId (of BillingClient.ProductType INAPP or SUBS) as bought and paid. */
    public static synchronized void own(String productType, String productId) {
        OWNED.add(new String[]{productType, productId});
    }

    public static synchronized void clear() {
        OWNED.clear();
    }

    static synchronized ArrayList<Purchase> owned(String productType) {
        ArrayList<Purchase> purchases = new ArrayList<>();
        for (String[] item : OWNED) {
            if (!item[0].equals(productType)) {
                continue;
            }
            try {
                JSONObject json = new JSONObject()
                        .put("productIds", new JSONArray().put(item[1]))
                        .put("purchaseState", 0)
                        .put("purchaseToken", "stand-in-" + item[1])
                        .put("acknowledged", true);
                purchases.add(new Purchase(json.toString(), ""));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return purchases;
    }
}
