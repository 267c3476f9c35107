/*
 * Builds a five-column grid of colour swatches from the int array in the launching intent, with
 * this activity as the adapter's click listener. The screen and banner backgrounds follow the
 * dark-mode setting. The banner is removed when the ad-removal preference flag is set.
 */
package com.jalvivio.pdsupport.v2;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvivio.pdsupport.Common;
import com.jalvivio.pdsupport.Constant;
import com.jalvivio.pdsupport.DataStore;
import com.jalvivio.pdsupport.R;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the colours of the "Colors" extra as swatches; a tap shows the colour's #RRGGBB code.
 */
public class AllColorActivity extends AppCompatActivity implements AllColorAdapter.ColorAdapterListener {
    @BindView(R.id.rvColors) RecyclerView rvColors;
    @BindView(R.id.adView) Banner adView;
    @BindView(R.id.rlMain) RelativeLayout rlMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_color);
        ButterKnife.bind(this);

        // One colour is used for both the layout and the banner, so the banner matches the page.
        int color = getResources().getColor(DataStore.getDarkmode(this) ? R.color.black : R.color.white);
        rlMain.setBackgroundColor(color);
        adView.setBackgroundColor(color);

        List<Integer> colors = new ArrayList<>();
        // The intent must carry a "Colors" int array; without it, the loop throws a
        // NullPointerException.
        for (int c : getIntent().getIntArrayExtra("Colors")) colors.add(c);
        rvColors.setLayoutManager(new GridLayoutManager(this, 5));
        rvColors.setAdapter(new AllColorAdapter(colors, this));

        // As in ImageActivity: the banner goes when the purchase flag is set.
        if (Common.getBoolInPref(this, "myPref", Constant.ITEM_SKU_ADREMOVEL)) {
            rlMain.removeView(adView);
            StartAppAd.disableAutoInterstitial();
        }
    }

    @Override
    public void ColorOnClick(Integer color, int position) {
        // The mask drops alpha and %06X pads to six hex digits: 0xFF0000FF shows as #0000FF.
        Toast.makeText(this, String.format("#%06X", 0xFFFFFF & color), Toast.LENGTH_SHORT).show();
    }
}
