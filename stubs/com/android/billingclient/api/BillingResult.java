/*
 * Stand-in for the Play Billing client, whose store service is not rebuilt here: the stand-in
 * store answers unpaid and nothing in it marks a purchase paid. Only the members the app calls.
 */
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    /** A BillingClient.BillingResponseCode. */
    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
