/*
 * Shows the saved works from the app's external PDSupport/Works folder in a grid and lets the user
 * crop a new picture into a named slot. onCreate reads the screen size, image size and target name
 * from the launching intent, asks for camera and storage permissions, may start cropping at once,
 * and builds the grid through initImage. The crop screen reports back through onActivityResult,
 * which decodes the result with getThumbnail, stores it under _imageName and rebuilds the grid.
 * onResume removes the ad banner when a stored preference flag is set.
 */
package com.jalvivio.pdsupport.v2.your_works;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.jalvivio.pdsupport.Common;
import com.jalvivio.pdsupport.DataStore;
import com.jalvivio.pdsupport.ImageGridAdapter;
import com.jalvivio.pdsupport.PermissionUtil;
import com.jalvivio.pdsupport.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class YourWorksActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.ibBack)
    ImageButton ibBack;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.ibTakePhoto)
    ImageButton ibTakePhoto;

    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;

    @BindView(R.id.gvImage)
    GridView gvImage;

    @BindView(R.id.adView)
    Banner adView;

    @BindView(R.id.rlMain)
    RelativeLayout rlMain;

    private WorkAdapter imageAdapter;
    private ImageGridAdapter imageGridAdapter = null;
    private List<WorkEntity> _imgEntities;
    /**
     * Longest side, in pixels, above which getThumbnail starts down-sampling; the worked example
     * is in getThumbnail.
     */
    private static final int THUMBNAIL_SIZE = 3000;
    private static final int REQUEST_PERMISSION = 102;
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Crop aspect ratio, taken from the screen_width and screen_height extras, which default to
     * 600 by 800.
     */
    int width = 0;
    int height = 0;
    /**
     * Image size handed to WorkAdapter for the grid cells, taken from the img_width and img_height
     * extras.
     */
    int realWidth = 0;
    int realHeight = 0;
    /**
     * Name the cropped result is saved under; when the img_name extra is absent or empty,
     * onActivityResult saves nothing.
     */
    String _imageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_works);
        // Binding must come after setContentView, because it looks the views up in the inflated
        // layout, and before any listener or adapter is set on them.
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        Common.hideBottomBar(this);
        checkPermissionOS6();

        Intent i = getIntent();
        width = i.getIntExtra("screen_width", 600);
        height = i.getIntExtra("screen_height", 800);
        realWidth = i.getIntExtra("img_width", 600);
        realHeight = i.getIntExtra("img_height", 800);
        _imageName = i.getStringExtra("img_name");
        // With start_now set, the crop screen opens immediately while the grid below is still
        // built; the crop result arrives later through onActivityResult.
        if (i.getBooleanExtra("start_now", false)) {
            takePhoto(width, height);
        }

        ibBack.setOnClickListener(this);
        ibTakePhoto.setOnClickListener(this);

        initImage();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When this stored flag is true, the banner is taken out of the layout and automatic
        // interstitial ads are turned off; the check runs on every resume.
        if (Common.getBoolInPref(this, "myPref", "nvgh051518") == true) {
            rlMain.removeView(adView);
            StartAppAd.disableAutoInterstitial();
        }
    }

    /**
     * get all images of our blankpages
     *
     * @return list images
     */
    private List<WorkEntity> getImages() {
        final List<WorkEntity> entities = new ArrayList<>();

        // Files are read from the app-specific external directory, and each file name is expected
        // to be a number followed by an extension.
        String root = getExternalFilesDir(null) + "/PDSupport/Works";
        File myDir = new File(root);
        File[] images = myDir.listFiles();

        // folder is missing or unreadable
        if (images == null) {
            return entities;
        }

        for (File file : images) {
            String _imgname = file.getName();
            // remove .jpg, .png
            String _timename = _imgname.replaceFirst("[.][^.]+$", "");

            // The regex strips only the last extension: 123.jpg gives 123, which becomes the
            // entity's time. A name such as .jpg strips to an empty string and is skipped. A stem
            // that is not a base-10 long makes parseLong throw NumberFormatException.
            if (!_timename.equals("")) {
                long _time = Long.parseLong(_timename);
                WorkEntity entity = new WorkEntity(_time, _imgname);
                entities.add(entity);
            }
        }

        return entities;
    }

    /**
     * Rebuilds the list from disk and installs a fresh adapter, so it is also called after each
     * save to show the new file.
     */
    private void initImage() {
        _imgEntities = getImages();

        imageAdapter = new WorkAdapter(this, _imgEntities, realWidth, realHeight);
        gvImage.setAdapter(imageAdapter);
    }

    /**
     * Opens the cropper with its aspect ratio locked to newWidth:newHeight; the result comes back
     * to onActivityResult under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void takePhoto(int newWidth, int newHeight) {
        // start crop feature
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(newWidth, newHeight)
                .start(this);
    }

    /**
     * Requests all three permissions together if any one of them is missing; otherwise it creates
     * the app folder through Common.makeFolder.
     */
    private void checkPermissionOS6() {
        // permission for Android OS 6.0 or highter
        if (!PermissionUtil.isCameraPermissionOn(this)
                || !PermissionUtil.isReadExternalPermissionOn(this)
                || !PermissionUtil.isWriteExternalPermissionOn(this)) {

            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_PERMISSION);
        } else {
            Common.makeFolder(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // On any denial, makeFolder is still called and the method stops. When every
                // permission is granted, checkPermissionOS6 runs again, finds them on and makes
                // the folder. An empty grantResults array also reaches that call, which requests
                // again if anything is still off.
                for (int r : grantResults) {
                    if (r != PackageManager.PERMISSION_GRANTED) {
                        Common.makeFolder(this);
                        return;
                    }
                }

                checkPermissionOS6();
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // Output is stored only when the crop succeeded and a target name exists; a cancelled
            // crop matches neither branch and does nothing.
            if (resultCode == RESULT_OK && _imageName != null && !_imageName.equals("")) {
                Bitmap image = null;
                try {
                    // getThumbnail opens the cropped file's URI twice: once to read its bounds and
                    // once for the down-sampled decode.
                    image = getThumbnail(result.getUri());
                    DataStore.setImageName2(this, _imageName);
                    Common.saveImageToLocal2(this, image, _imageName);
                    initImage();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Cropping failed: " + e, Toast.LENGTH_LONG).show();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Decodes the image at uri in two passes. The first pass reads only the dimensions; the second
     * decodes the pixels with a power-of-two sample size, so the longest side ends near
     * THUMBNAIL_SIZE. Returns null when the bounds pass cannot read a size.
     */
    public Bitmap getThumbnail(Uri uri) throws FileNotFoundException, IOException {
        InputStream input = getContentResolver().openInputStream(uri);

        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();

        if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1))
            return null;

        int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight : onlyBoundsOptions.outWidth;

        // originalSize / THUMBNAIL_SIZE is integer division: a 7000 px side gives 2, an 8999 px
        // side also gives 2, and a side of 3000 px or less keeps 1.0.
        double ratio = (originalSize > THUMBNAIL_SIZE) ? (originalSize / THUMBNAIL_SIZE) : 1.0;

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
        bitmapOptions.inDither = true; //optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        input = getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return bitmap;
    }

    private static int getPowerOfTwoForSampleRatio(double ratio) {
        // Rounds down to a power of two: 2.0 gives 2, 3.0 gives 2 and 5.0 gives 4. A ratio below 1
        // floors to 0, whose highest bit is 0, so 1 is returned instead.
        int k = Integer.highestOneBit((int) Math.floor(ratio));
        if (k == 0) return 1;
        else return k;
    }

    @Override
    public void onClick(View view) {
        // ibBack closes this screen, and ibTakePhoto starts a new crop with the screen aspect
        // ratio.
        switch (view.getId()) {
            case R.id.ibBack:
                finish();
                break;

            case R.id.ibTakePhoto:
                takePhoto(width, height);
                break;

        }
    }
}
