package com.android.billingclient.api;

// Stand-in for the Play Billing library (not served here; always unpaid): a response code.
public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
