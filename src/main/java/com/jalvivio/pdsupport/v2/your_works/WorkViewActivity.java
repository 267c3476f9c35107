/*
 * Shows one saved work full screen and lets a pro user save or share it. The launching intent
 * supplies the file path and a target size. The file is shown as is, and when a same-named image
 * exists in the PDSupport folder, both are scaled and joined into a composite in a second view
 * that the checkbox switches to. Save and share first check a stored pro flag; without it, a
 * dialog offers an upgrade that connects to billing, shows the in-app product, and sets the flag
 * when a purchase completes.
 */
package com.jalvivio.pdsupport.v2.your_works;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.jalvivio.pdsupport.Common;
import com.jalvivio.pdsupport.DataStore;
import com.jalvivio.pdsupport.R;
import com.jalvivio.pdsupport.v2.CustomPurchaseDialog;
import com.jalvivio.pdsupport.v2.PurchaseDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WorkViewActivity extends AppCompatActivity implements PurchasesUpdatedListener, PurchaseDialog.SingleChoiceListener, CustomPurchaseDialog.RBSelectedListener {

    // in-app product id, also used as the preference key for the pro state
    private static final String KEY_SHOW_ADS = "nvgh051518";

    @BindView(R.id.ivImage)
    PhotoView ivImage;

    @BindView(R.id.ivImagePair)
    PhotoView ivImagePair;

    @BindView(R.id.cbShow)
    CheckBox cbShow;

    @BindView(R.id.ibShared)
    ImageButton ibShared;

    @BindView(R.id.ibSave)
    ImageButton ibSave;

    @BindView(R.id.rlMain)
    RelativeLayout rlMain;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;

    /**
     * Target size for the scaled bitmaps, read from the intent with defaults of 600 by 800 when
     * the extras are absent.
     */
    int mWidth = 0, mHeight = 0;

    private BillingClient billingClient;
    /**
     * Product ids passed to the product query; setupBilling adds the product key to this list
     * before connecting.
     */
    private List skuList = new ArrayList<>();
    /**
     * Kept in a field so the dialog callbacks can dismiss it; it stays null until a product query
     * returns results.
     */
    CustomPurchaseDialog customPurchaseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_work_view);
        ButterKnife.bind(this);

        getSupportActionBar().hide();

        changeTheme();

        // Installs a VM policy built with no detections enabled, which replaces any policy set
        // earlier. The share handler below passes file Uris to other apps.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Intent i = getIntent();
        mWidth = i.getIntExtra("img_width", 600);
        mHeight = i.getIntExtra("img_height", 800);

        // The intent must carry a path, because new File with a null path throws a
        // NullPointerException.
        final String path = i.getStringExtra("filepath");
        final Uri uri = Uri.fromFile(new File(path));

        // Holds the enter transition until Picasso finishes. Both callbacks restart it, so a
        // failed load does not leave the transition waiting.
        supportPostponeEnterTransition();
        // Sets the minimum, medium and maximum zoom of each PhotoView, so the user can zoom from
        // 1x up to 400x.
        ivImage.setScaleLevels(1f, 200f, 400f);
        ivImagePair.setScaleLevels(1f, 200, 400f);

        Picasso.with(this)
                .load(new File(path))
                .fit()
                .noFade()
                .centerInside()
                .into(ivImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        supportStartPostponedEnterTransition();
                    }

                    @Override
                    public void onError() {
                        supportStartPostponedEnterTransition();
                    }
                });


        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inScaled off, the decoded pixels keep the file's own size and get no density
        // scaling.
        options.inScaled = false;
        Bitmap bitmapMain = BitmapFactory.decodeFile(path, options);
        // When the file cannot be decoded, both derived bitmaps stay null; saveImg then returns
        // early for whichever one is chosen.
        final Bitmap bitmapMainResized = bitmapMain == null ? null : Bitmap.createScaledBitmap(bitmapMain, mWidth, mHeight, true);
        // returnBitmap also returns null when no same-named file exists in the PDSupport folder,
        // so the paired view may stay empty.
        final Bitmap bitmap = bitmapMain == null ? null : returnBitmap(path);

        if (bitmap != null) {
            // Encodes the composite to JPEG at quality 100 and gives the bytes to Glide. The
            // bitmap itself is kept for saving and sharing.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();


            Glide.with(this)
                    .load(byteArray)
                    .asBitmap()
                    .error(R.drawable.placeholder)
                    .into(ivImagePair);

        }

        // Sets the first visibility from the checkbox's layout state before the listener exists,
        // so exactly one of the two views is shown.
        Boolean isChecked = cbShow.isChecked();
        ivImage.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        ivImagePair.setVisibility(!isChecked ? View.GONE : View.VISIBLE);

        cbShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ivImage.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                ivImagePair.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        ibShared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the pro flag from the "myPref" preferences; handlePurchase sets it to true
                // once a purchase is in the purchased state.
                if (Common.getBoolInPref(WorkViewActivity.this, "myPref", KEY_SHOW_ADS)) {

                    File file = new File(path);
                    if (file.exists()) {

                        // Writes the bitmap now on screen without a toast, then looks for a file
                        // of the same name under DCIM in external storage. Sharing happens only if
                        // that file exists.
                        saveImg(cbShow.isChecked() ? bitmap : bitmapMainResized, file.getName(), false);

                        String p = Environment.getExternalStorageDirectory() + File.separator + "DCIM/" + file.getName();
                        File f = new File(p);
                        if (f.exists()) {
                            Uri uriSave = Uri.fromFile(f);
                            // With the checkbox on, the DCIM file is shared; otherwise the Uri of
                            // the original work file built in onCreate is shared, not the resized
                            // bitmap.
                            shareImageUri(cbShow.isChecked() ? uriSave : uri);
                        }


                    }
                } else {
                    // Without the flag nothing is saved or shared, and the dialog's positive
                    // button starts billing.
                    new AlertDialog.Builder(WorkViewActivity.this)
                            .setTitle(getString(R.string.msg_title))
                            .setMessage(getString(R.string.msg_update_pro))
                            .setPositiveButton("Go Pro", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    setupBilling();

                                }
                            })
                            .setNegativeButton("Cancel", null)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
        });

        ibSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Common.getBoolInPref(WorkViewActivity.this, "myPref", KEY_SHOW_ADS)) {
                    File file = new File(path);
                    if (file.exists()) {
                        // Chooses the bitmap the same way as sharing does, with the Saved toast
                        // turned on.
                        saveImg(cbShow.isChecked() ? bitmap : bitmapMainResized, file.getName(), true);
                    }

                } else {
                    new AlertDialog.Builder(WorkViewActivity.this)
                            .setTitle(getString(R.string.msg_title))
                            .setMessage(getString(R.string.msg_update_pro))
                            .setPositiveButton("Go Pro", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    setupBilling();

                                }
                            })
                            .setNegativeButton("Cancel", null)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
        });

    }

    /**
     * Sets only the root background, black in dark mode and white otherwise, and is called once
     * during creation.
     */
    private void changeTheme() {
        if(DataStore.getDarkmode(this)) {
            rlMain.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            rlMain.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }


    /**
     * A null bitmap comes from a failed decode or a missing paired file, and nothing is written
     * then. The name is the work file's name whichever bitmap is saved.
     */
    private void saveImg(Bitmap mergedImages, String imageName, Boolean isNotify) {
        if (mergedImages == null) return;

        Common.saveImageToSDCard(this, mergedImages, imageName);
        if (isNotify) Toast.makeText(this, "Saved", Toast.LENGTH_LONG).show();
    }

    /**
     * Builds a new client on every call, with this activity as purchase listener so results reach
     * onPurchasesUpdated. Products are loaded only when setup reports OK, and a disconnect is
     * ignored.
     */
    private void setupBilling() {
        skuList.add(KEY_SHOW_ADS);

        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    loadAllSku();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    private void loadAllSku() {
        // Returns without querying if the client is not ready when this runs.
        if (!billingClient.isReady()) return;

        SkuDetailsParams params = SkuDetailsParams
                .newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP)
                .build();

        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    // An empty result shows no dialog. Sorting by price in micros puts the
                    // cheapest product first; for example 990000 comes before 1990000.
                    if (skuDetailsList.size() > 0) {
                        Collections.sort(skuDetailsList, new Comparator<SkuDetails>() {
                            @Override
                            public int compare(SkuDetails s1, SkuDetails s2) {
                                return Long.compare(s1.getPriceAmountMicros(), s2.getPriceAmountMicros());
                            }
                        });

                        customPurchaseDialog = new CustomPurchaseDialog(WorkViewActivity.this, skuDetailsList, WorkViewActivity.this);
                        customPurchaseDialog.show();

                    }
                }
            }
        });

    }

    /**
     * Shares through a chooser and declares the MIME type as jpg whatever the file's real format
     * is.
     */
    private void shareImageUri(Uri uri) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share Image"));
    }


    /**
     * Looks for a file with the same name in PDSupport under the app's external files folder, one
     * level above Works. When both files exist, each is decoded, scaled to the target size and
     * joined by overlay; otherwise it returns null.
     */
    private Bitmap returnBitmap(String pathImgMobi) {
        Bitmap returnImg = null;

        File fileMobi = new File(pathImgMobi);
        if (fileMobi.exists()) {
            String nameImgMobi = fileMobi.getName();
            String pathImgOffline = getExternalFilesDir(null) + "/PDSupport/" + nameImgMobi;

            File fileOffline = new File(pathImgOffline);
            if (fileOffline.exists()) {

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                Bitmap bitmapMobi = BitmapFactory.decodeFile(pathImgMobi, options);
                bitmapMobi = Bitmap.createScaledBitmap(bitmapMobi, mWidth, mHeight, true);

                Bitmap bitmapOffline = BitmapFactory.decodeFile(pathImgOffline, options);
                bitmapOffline = Bitmap.createScaledBitmap(bitmapOffline, mWidth, mHeight, true);
                // The PDSupport image is the first argument, so it sits on the left or top and the
                // work image on the right or bottom.
                returnImg = overlay(bitmapOffline, bitmapMobi);
            }

        }

        return returnImg;

    }

    /**
     * Puts bmp2 beside bmp1 when bmp1 is portrait or square, or below it when bmp1 is landscape,
     * and sizes the canvas from bmp1 only. Example: two 600x800 inputs give 1200x800 with bmp2
     * drawn at x 600. Both inputs are recycled, so callers must not use them after this call.
     */
    public Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = null;

        if (bmp1.getWidth() <= bmp1.getHeight()) {
            bmOverlay = Bitmap.createBitmap(bmp1.getWidth() * 2, bmp1.getHeight(), bmp1.getConfig());
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(bmp1, new Matrix(), null);
            canvas.drawBitmap(bmp2, bmp1.getWidth(), 0, null);

        } else {
            bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight() * 2, bmp1.getConfig());
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(bmp1, new Matrix(), null);
            canvas.drawBitmap(bmp2, 0, bmp1.getHeight(), null);

        }

        bmp1.recycle();
        bmp2.recycle();
        return bmOverlay;
    }


    /**
     * Shares a PNG copy written by getImageToShare, adding text and subject extras, through a
     * chooser.
     */
    private void shareImageAndText(Bitmap bitmap) {
        Uri uri = getImageToShare(bitmap);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, "Sharing Image");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
        intent.setType("image/png");
        startActivity(Intent.createChooser(intent, "Share Via"));
    }

    /**
     * Writes to one fixed file in the cache folder and overwrites it on each call. On any
     * exception a toast shows the message and null is returned.
     */
    private Uri getImageToShare(Bitmap bitmap) {
        File imagefolder = new File(getCacheDir(), "images");
        Uri uri = null;
        try {
            imagefolder.mkdirs();
            File file = new File(imagefolder, "shared_image.png");
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
            outputStream.flush();
            outputStream.close();
            uri = FileProvider.getUriForFile(this, "com.anni.shareimage.fileprovider", file);

        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        return uri;
    }

    /**
     * Launches the purchase for the product picked in the single-choice dialog. billingClient must
     * already have been built by setupBilling.
     */
    @Override
    public void onPositiveButtonClicked(SkuDetails entity) {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(entity)
                .build();
        billingClient.launchBillingFlow(WorkViewActivity.this, billingFlowParams);
    }

    @Override
    public void onNegativeButtonClicked() {

    }

    /**
     * Dismisses the custom dialog if it exists, then launches the purchase in the same way as
     * onPositiveButtonClicked.
     */
    @Override
    public void onPositiveClicked(SkuDetails entity) {
        if (customPurchaseDialog != null) customPurchaseDialog.dismiss();

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(entity)
                .build();
        billingClient.launchBillingFlow(WorkViewActivity.this, billingFlowParams);

    }

    @Override
    public void onNegativeClicked() {
        if (customPurchaseDialog != null) customPurchaseDialog.dismiss();
    }

    /**
     * OK and already-owned responses that carry a list are handled the same way. Any other code,
     * such as a user cancel, leaves the flag unchanged.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {

            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    /**
     * Sets or clears the pro flag for each purchase passed in, so with several purchases the last
     * one that reaches a flag write decides the stored value.
     */
    private void handlePurchase(Purchase purchase) {
        List<String> skus = purchase.getSkus();

        // A purchase with no product ids clears the flag.
        if (skus == null || skus.size() <= 0) {
            Common.setBoolInPref(WorkViewActivity.this, "myPref", KEY_SHOW_ADS, false);
            return;
        }

        if (skus.contains(KEY_SHOW_ADS)) {

            // A purchase not yet in the purchased state, such as a pending one, returns here
            // without changing the flag.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                return;
            }

            // Acknowledges the purchase if needed and ignores the result. The flag below is set
            // without waiting for that result.
            if (!purchase.isAcknowledged() && billingClient != null) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                    }
                });
            }

            Common.setBoolInPref(WorkViewActivity.this, "myPref", KEY_SHOW_ADS, true);

            Toast.makeText(WorkViewActivity.this, "You are now a prenium member.", Toast.LENGTH_LONG).show();

        } else {
            // A purchase for a different product also clears the flag.
            Common.setBoolInPref(WorkViewActivity.this, "myPref", KEY_SHOW_ADS, false);
        }
    }




}
