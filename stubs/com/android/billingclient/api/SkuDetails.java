package com.android.billingclient.api;

// Stand-in for the Play Billing library (not served here; always unpaid): a product as listed.
public class SkuDetails {
    private final String sku, title, price;
    private final long priceAmountMicros;

    SkuDetails(String sku, String title, String price, long priceAmountMicros) {
        this.sku = sku;
        this.title = title;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }
}
