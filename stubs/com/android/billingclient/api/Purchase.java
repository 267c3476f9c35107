package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the Play Billing library (not served here; always unpaid): the getters callers read from a purchase.
// The stand-in client never makes one; this class holds nothing that buys.
public class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
    }

    public List<String> getSkus() {
        return new ArrayList<>();
    }

    public int getPurchaseState() {
        return 0;
    }

    public boolean isAcknowledged() {
        return false;
    }

    public String getPurchaseToken() {
        return "";
    }
}
