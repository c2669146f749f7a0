/*
 * Stand-in for the Play Billing client, whose store service is not rebuilt here: the stand-in
 * store answers unpaid and nothing in it marks a purchase paid. Only the members the app calls.
 */
package com.android.billingclient.api;

public final class BillingFlowParams {
    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** The stand-in store starts no purchase, so the product is not kept. */
    public static final class Builder {
        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails details) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
