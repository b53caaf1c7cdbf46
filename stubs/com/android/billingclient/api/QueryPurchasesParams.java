/*
 * Keeps only the product type, read back through the package-private field.
 */
package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing owned-purchases query (com.android.billingclient:billing is not
 * served).
 */
public final class QueryPurchasesParams {
    final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams(productType);
        }
    }
}
