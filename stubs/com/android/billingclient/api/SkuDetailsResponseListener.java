package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Play Billing SkuDetailsResponseListener (com.android.billingclient:billing is not served).
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList);
}
