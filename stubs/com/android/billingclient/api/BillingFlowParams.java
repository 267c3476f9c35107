package com.android.billingclient.api;

// Stand-in for the Play Billing library (not served here; always unpaid): the product to buy (the stand-in flow buys nothing).
public class BillingFlowParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
