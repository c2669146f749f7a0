/*
 * Stand-in for the Play Billing client, whose store service is not rebuilt here: the stand-in
 * store answers unpaid and nothing in it marks a purchase paid. Only the members the app calls.
 */
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    private AcknowledgePurchaseParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** The stand-in store acknowledges every purchase, so the token is not kept. */
    public static final class Builder {
        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
