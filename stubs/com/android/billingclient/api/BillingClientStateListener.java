package com.android.billingclient.api;

// Stand-in for the Play Billing library (not served here; always unpaid): the listener type the callers implement.
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
