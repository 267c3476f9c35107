/*
 * Shows a grid of sample pictures with a banner below them. onCreate inflates the layout, binds
 * the views with ButterKnife, builds a fixed list of 30 ImageEntity items and hands it to
 * ImageGridAdapter for the GridView. It then sets the title and colors the root layout and banner
 * black or white from DataStore's dark-mode flag. If the ad-removal preference is set, it finally
 * detaches the banner and disables automatic interstitials. Each entry is built from a sequential
 * id, a full image URL, the same URL with crop, width and quality query parameters added, and a
 * profile page URL.
 */
package com.jalvivio.pdsupport;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends AppCompatActivity {
    /**
     * ButterKnife fills these three views only when ButterKnife.bind runs in onCreate; until then
     * they are null.
     */
    @BindView(R.id.gvImage) GridView gvImage;
    @BindView(R.id.rlMain) RelativeLayout rlMain;
    @BindView(R.id.adView) Banner adView;

    /**
     * Stays null until initImage creates it; a new adapter replaces the old one each time
     * initImage runs.
     */
    private ImageGridAdapter imageGridAdapter = null;
    /**
     * Owned by this activity and passed directly to the adapter, which then reads from this same
     * list.
     */
    private List<ImageEntity> _imgEntities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        // Must run before initImage and changeTheme, since both use the bound views gvImage,
        // rlMain and adView and would hit null fields if called earlier.
        ButterKnife.bind(this);

        // Fills the grid before the title and theme are set; the theme step affects only
        // background colors, so this order does not change which items appear.
        initImage();
        setTitle(getString(R.string.model_title));
        changeTheme();

        // Reads a boolean through Common.getBoolInPref with the "myPref" name and the ad-removal
        // key; when it is true, the banner leaves the layout and automatic interstitials are
        // disabled.
        if (Common.getBoolInPref(this, "myPref", Constant.ITEM_SKU_ADREMOVEL)) {
            // changeTheme has already colored adView by this point; once the view is removed from
            // rlMain, that background is no longer shown.
            rlMain.removeView(adView);
            StartAppAd.disableAutoInterstitial();
        }
    }

    /**
     * Applies the same color to both rlMain and adView, so the banner area matches the page
     * background. DataStore.getDarkmode defaults to false, so white is used until dark mode is
     * turned on.
     */
    private void changeTheme() {
        if (DataStore.getDarkmode(this)) {
            rlMain.setBackgroundColor(getResources().getColor(R.color.black));
            adView.setBackgroundColor(getResources().getColor(R.color.black));
        }
        else {
            rlMain.setBackgroundColor(getResources().getColor(R.color.white));
            adView.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Creates a new list and a new adapter on every call, so calling it again replaces the grid
     * contents instead of adding to them.
     */
    private void initImage() {
        _imgEntities = new ArrayList<ImageEntity>();

        // Ids run 1 to 30 in insertion order. The second URL is the first URL with crop, width 200
        // and quality parameters appended.
        _imgEntities.add(new ImageEntity(1, "https://images.unsplash.com/photo-1546538994-4f15d0aa966f?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9", "https://images.unsplash.com/photo-1546538994-4f15d0aa966f?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_01"));
        _imgEntities.add(new ImageEntity(2, "https://images.unsplash.com/photo-1528892952291-009c663ce843?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9", "https://images.unsplash.com/photo-1528892952291-009c663ce843?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_02"));
        _imgEntities.add(new ImageEntity(3, "https://images.unsplash.com/photo-1506794778202-cad84cf45f1d?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9", "https://images.unsplash.com/photo-1506794778202-cad84cf45f1d?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_03"));
        _imgEntities.add(new ImageEntity(4, "https://images.unsplash.com/photo-1523913507744-1970fd11e9ff?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9", "https://images.unsplash.com/photo-1523913507744-1970fd11e9ff?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_03"));
        _imgEntities.add(new ImageEntity(5, "https://images.unsplash.com/photo-1503593245033-a040be3f3c82?ixlib=rb-1.2.1", "https://images.unsplash.com/photo-1503593245033-a040be3f3c82?ixlib=rb-1.2.1&auto=format&fit=crop&w=200&q=10", "https://unsplash.com/@photographer_04"));
        _imgEntities.add(new ImageEntity(6, "https://images.unsplash.com/photo-1533075377664-f5c0cbc5a91c?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9", "https://images.unsplash.com/photo-1533075377664-f5c0cbc5a91c?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_05"));
        _imgEntities.add(new ImageEntity(7, "https://images.unsplash.com/photo-1566725760636-1954edb69c8f?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9", "https://images.unsplash.com/photo-1566725760636-1954edb69c8f?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_05"));
        _imgEntities.add(new ImageEntity(8, "https://images.unsplash.com/photo-1472066719480-ecc7314ed065?ixlib=rb-1.2.1", "https://images.unsplash.com/photo-1472066719480-ecc7314ed065?ixlib=rb-1.2.1&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_06"));
        _imgEntities.add(new ImageEntity(9, "https://images.unsplash.com/photo-1498757581981-8ddb3c0b9b07?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9", "https://images.unsplash.com/photo-1498757581981-8ddb3c0b9b07?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_07"));
        _imgEntities.add(new ImageEntity(10, "https://images.unsplash.com/photo-1501718598661-95ba18faa0b0?ixlib=rb-1.2.1", "https://images.unsplash.com/photo-1501718598661-95ba18faa0b0?ixlib=rb-1.2.1&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_08"));
        // Entries 10 to 12 share one profile page URL, but each entry keeps its own id and image
        // URLs, so the list holds them as separate items.
        _imgEntities.add(new ImageEntity(11, "https://images.unsplash.com/photo-1472011689970-4997845847f6?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9", "https://images.unsplash.com/photo-1472011689970-4997845847f6?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_08"));
        _imgEntities.add(new ImageEntity(12, "https://images.unsplash.com/photo-1518927497260-7ac7de6fabf4?ixlib=rb-1.2.1", "https://images.unsplash.com/photo-1518927497260-7ac7de6fabf4?ixlib=rb-1.2.1&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_08"));
        _imgEntities.add(new ImageEntity(13, "https://images.unsplash.com/photo-1536766768598-e09213fdcf22?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9", "https://images.unsplash.com/photo-1536766768598-e09213fdcf22?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_07"));
        _imgEntities.add(new ImageEntity(14, "https://images.unsplash.com/photo-1482849737880-498de71dda8d?ixlib=rb-1.2.1", "https://images.unsplash.com/photo-1482849737880-498de71dda8d?ixlib=rb-1.2.1&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_09"));
        _imgEntities.add(new ImageEntity(15, "https://images.unsplash.com/photo-1504568758572-1c648768a420?ixlib=rb-1.2.1", "https://images.unsplash.com/photo-1504568758572-1c648768a420?ixlib=rb-1.2.1&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_10"));
        _imgEntities.add(new ImageEntity(16, "https://images.unsplash.com/photo-1544124094-8aea0374da93?ixlib=rb-1.2.1", "https://images.unsplash.com/photo-1544124094-8aea0374da93?ixlib=rb-1.2.1&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_11"));
        _imgEntities.add(new ImageEntity(17, "https://images.unsplash.com/photo-1567436868551-2ee46376a85a?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9", "https://images.unsplash.com/photo-1567436868551-2ee46376a85a?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_11"));
        _imgEntities.add(new ImageEntity(18, "https://images.unsplash.com/photo-1522075469751-3a6694fb2f61?ixlib=rb-1.2.1&", "https://images.unsplash.com/photo-1522075469751-3a6694fb2f61?ixlib=rb-1.2.1&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_12"));
        _imgEntities.add(new ImageEntity(19, "https://images.unsplash.com/photo-1506697084665-7f7d652308af?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9", "https://images.unsplash.com/photo-1506697084665-7f7d652308af?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_13"));
        _imgEntities.add(new ImageEntity(20, "https://images.unsplash.com/photo-1566920964463-21cc5e7295e9?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9", "https://images.unsplash.com/photo-1566920964463-21cc5e7295e9?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_13"));
        _imgEntities.add(new ImageEntity(21, "https://images.unsplash.com/photo-1521572267360-ee0c2909d518?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9", "https://images.unsplash.com/photo-1521572267360-ee0c2909d518?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_14"));
        _imgEntities.add(new ImageEntity(22, "https://images.unsplash.com/photo-1514846117827-513efb7aa48a?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9", "https://images.unsplash.com/photo-1514846117827-513efb7aa48a?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_15"));
        _imgEntities.add(new ImageEntity(23, "https://images.unsplash.com/photo-1521314443955-f10961bf479b?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9", "https://images.unsplash.com/photo-1521314443955-f10961bf479b?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_16"));
        _imgEntities.add(new ImageEntity(24, "https://images.unsplash.com/photo-1532561566109-6d16632e2961?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9", "https://images.unsplash.com/photo-1532561566109-6d16632e2961?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_17"));
        _imgEntities.add(new ImageEntity(25, "https://images.unsplash.com/photo-1515469446389-74ef48ae90b2?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9", "https://images.unsplash.com/photo-1515469446389-74ef48ae90b2?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_18"));
        // Entries 26 to 29 share one profile page URL but have distinct image URLs and ids.
        _imgEntities.add(new ImageEntity(26, "https://images.unsplash.com/photo-1560885255-dd885d46bf47?ixlib=rb-1.2.1", "https://images.unsplash.com/photo-1560885255-dd885d46bf47?ixlib=rb-1.2.1&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_19"));
        _imgEntities.add(new ImageEntity(27, "https://images.unsplash.com/photo-1560885255-cd15107426ff?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9", "https://images.unsplash.com/photo-1560885255-cd15107426ff?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_19"));
        _imgEntities.add(new ImageEntity(28, "https://images.unsplash.com/photo-1560885314-bb6047995854?ixlib=rb-1.2.1", "https://images.unsplash.com/photo-1560885314-bb6047995854?ixlib=rb-1.2.1&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_19"));
        _imgEntities.add(new ImageEntity(29, "https://images.unsplash.com/photo-1560885314-4b2e2f5fe6f8?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9", "https://images.unsplash.com/photo-1560885314-4b2e2f5fe6f8?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_19"));
        // Entry 30 is the last one; the list is complete before the adapter is created below.
        _imgEntities.add(new ImageEntity(30, "https://images.unsplash.com/photo-1441886367417-1c946b32a980?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9", "https://images.unsplash.com/photo-1441886367417-1c946b32a980?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=200&q=80", "https://unsplash.com/@photographer_20"));

        // The adapter gets this activity as its context and the finished list, so all 30 items are
        // in place before the GridView receives its adapter.
        imageGridAdapter = new ImageGridAdapter(this, _imgEntities);
        // Attaching the adapter here, inside initImage, is why initImage must run after
        // ButterKnife.bind has set gvImage.
        gvImage.setAdapter(imageGridAdapter);
    }
}
