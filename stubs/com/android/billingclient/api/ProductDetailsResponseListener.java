package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Play Billing ProductDetailsResponseListener (com.android.billingclient:billing is not served).
 */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult result, List<ProductDetails> productDetailsList);
}
