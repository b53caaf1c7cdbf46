package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Play Billing PurchasesUpdatedListener (com.android.billingclient:billing is not served).
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
