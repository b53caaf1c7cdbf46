package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing BillingClientStateListener (com.android.billingclient:billing is not served).
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
