package com.android.billingclient.api;

import java.util.List;

// Stand-in for the Play Billing library (not served here; always unpaid): the listener type the callers implement.
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
