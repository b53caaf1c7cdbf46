package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing SKU details (com.android.billingclient:billing is not served). The
 * stand-in has no products, so it never creates one.
 */
public abstract class SkuDetails {
    public abstract String getSku();

    public abstract String getPrice();
}
