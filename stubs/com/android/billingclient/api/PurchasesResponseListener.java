package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Play Billing PurchasesResponseListener (com.android.billingclient:billing is not served).
 */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases);
}
