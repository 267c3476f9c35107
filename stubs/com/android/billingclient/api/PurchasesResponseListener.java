package com.android.billingclient.api;

import java.util.List;

// Stand-in for the Play Billing library (not served here; always unpaid): the listener type the callers implement.
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
