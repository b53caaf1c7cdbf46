package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing AcknowledgePurchaseResponseListener (com.android.billingclient:billing is not served).
 */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult result);
}
