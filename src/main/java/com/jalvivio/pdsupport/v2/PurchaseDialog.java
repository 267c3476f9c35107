/*
 * Declares the callbacks for confirming a chosen SkuDetails and for cancelling.
 */
package com.jalvivio.pdsupport.v2;

import com.android.billingclient.api.SkuDetails;

public class PurchaseDialog {

    public interface SingleChoiceListener {
        void onPositiveButtonClicked(SkuDetails sku);

        void onNegativeButtonClicked();
    }
}
