package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Play Billing product details (com.android.billingclient:billing is not
 * served). The stand-in has no products, so it never creates one.
 */
public abstract class ProductDetails {
    public abstract String getProductId();

    public abstract String getProductType();

    public abstract OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails();

    public abstract List<SubscriptionOfferDetails> getSubscriptionOfferDetails();

    public abstract static class OneTimePurchaseOfferDetails {
        public abstract String getFormattedPrice();
    }

    public abstract static class SubscriptionOfferDetails {
        public abstract String getOfferToken();

        public abstract PricingPhases getPricingPhases();
    }

    public abstract static class PricingPhases {
        public abstract List<PricingPhase> getPricingPhaseList();
    }

    public abstract static class PricingPhase {
        public abstract String getBillingPeriod();

        public abstract String getFormattedPrice();
    }
}
