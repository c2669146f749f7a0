/*
 * Stand-in for the Play Billing client, whose store service is not rebuilt here: the stand-in
 * store answers unpaid and nothing in it marks a purchase paid. Only the members the app calls.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
