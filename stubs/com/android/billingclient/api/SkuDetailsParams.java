/*
 * Both builder setters drop their argument, unlike Play Billing's.
 */
package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Play Billing SKU query (com.android.billingclient:billing is not served).
 */
public final class SkuDetailsParams {
    private SkuDetailsParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setSkusList(List<String> skus) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams();
        }
    }
}
