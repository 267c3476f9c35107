/*
 * Builds a full-width, title-less dialog offering an in-app purchase from a list of Play Billing
 * SkuDetails, themes it black or white from the stored dark-mode setting, and forwards the user's
 * choice to an RBSelectedListener. onCreate inflates the layout, finds the views, applies the
 * theme, then wires the OK button to pass the SKU at index to onPositiveClicked and the cancel
 * text to onNegativeClicked.
 */
package com.jalvivio.pdsupport.v2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.jalvivio.pdsupport.DataStore;
import com.jalvivio.pdsupport.R;

import java.util.List;

public class CustomPurchaseDialog extends Dialog {
    private Activity activity;
    RelativeLayout rlMain;
    TextView tv1, tv2, tv3, tv4, tvCancel;
    RBSelectedListener mListener;

    public CustomPurchaseDialog(Activity activity, List<SkuDetails> mSkuList, RBSelectedListener listener) {
        super(activity);
        this.activity = activity;
        this.mSkuList = mSkuList;
        mListener = listener;
    }

    List<SkuDetails> mSkuList;
    /**
     * Position in mSkuList of the SKU sent on OK; it starts at 0, so unless changed, the first SKU
     * is chosen.
     */
    int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_purchase);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        Button btOk = findViewById(R.id.btOk);

        rlMain = findViewById(R.id.rlMain);
        tvCancel = findViewById(R.id.tvCancel);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);

        // Runs only after every themed view is assigned, because changeTheme reads those fields
        // and would hit null otherwise.
        changeTheme();

        // The size check guards get(0) on an empty list; the price is prefixed to the button label
        // only when the first SKU has this product ID, else the layout's text stays.
        if (mSkuList.size() > 0) {
            if (mSkuList.get(0).getSku().equals("nvgh051518")) {
                btOk.setText("(" + mSkuList.get(0).getPrice() + ") " + activity.getString(R.string.remove_ads_button));
            }
        }
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list or out-of-range index throws here; the exception is printed and
                // swallowed, so the listener is not called.
                try {
                    SkuDetails item = mSkuList.get(index);
                    mListener.onPositiveClicked(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onNegativeClicked();
            }
        });
    }

    private void changeTheme() {
        // The setting is read each time the dialog is created: dark mode gives a black background
        // with white text, otherwise white with black.
        if (DataStore.getDarkmode(activity)) {
            rlMain.setBackgroundColor(activity.getResources().getColor(R.color.black));
            tv1.setTextColor(activity.getResources().getColor(R.color.white));
            tv2.setTextColor(activity.getResources().getColor(R.color.white));
            tv3.setTextColor(activity.getResources().getColor(R.color.white));
            tv4.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            rlMain.setBackgroundColor(activity.getResources().getColor(R.color.white));
            tv1.setTextColor(activity.getResources().getColor(R.color.black));
            tv2.setTextColor(activity.getResources().getColor(R.color.black));
            tv3.setTextColor(activity.getResources().getColor(R.color.black));
            tv4.setTextColor(activity.getResources().getColor(R.color.black));
        }
    }

    public interface RBSelectedListener {
        void onPositiveClicked(SkuDetails skuDetails);

        void onNegativeClicked();
    }
}
