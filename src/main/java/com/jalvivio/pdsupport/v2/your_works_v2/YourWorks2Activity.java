/*
 * Lists every saved page configuration as a row and lets the user open or crop the matching work
 * image. onCreate restores any pending image name and asks for permissions; getImages then parses
 * each JSON file in PDSupport into a ConfigEntity for Works2Adapter. A row tap opens
 * WorkViewActivity when the work file exists and starts cropping otherwise; the add-picture tap
 * always starts cropping. _imageName carries the chosen name from the tap, across a possible
 * recreation, to onActivityResult, which saves the cropped bitmap and refreshes the list.
 */
package com.jalvivio.pdsupport.v2.your_works_v2;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.jalvivio.pdsupport.Common;
import com.jalvivio.pdsupport.ConfigEntity;
import com.jalvivio.pdsupport.DataStore;
import com.jalvivio.pdsupport.PermissionUtil;
import com.jalvivio.pdsupport.R;
import com.jalvivio.pdsupport.v2.your_works.WorkViewActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YourWorks2Activity extends AppCompatActivity implements Works2Adapter.WorksAdapterListener {

    /**
     * Longest side, in pixels, above which getThumbnail down-samples.
     */
    private static final int THUMBNAIL_SIZE = 3000;
    private static final int REQUEST_PERMISSION = 102;
    @BindView(R.id.ibBack)
    ImageButton ibBack;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.rvImage)
    RecyclerView rvImage;

    @BindView(R.id.adView)
    Banner adView;

    @BindView(R.id.rlMain)
    RelativeLayout rlMain;

    @BindView(R.id.tvDes)
    TextView tvDes;

    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    int _pos = 0;
    /**
     * Name of the entry being cropped; when it is empty, no crop is pending and onActivityResult
     * saves nothing. It is set just before takePhoto and kept in the saved instance state.
     */
    String _imageName = "";

    Works2Adapter works2Adapter;
    /**
     * setupListImg replaces this with the result of getImages, which may be null.
     */
    List<ConfigEntity> mConfigEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_works2);
        // The activity can be destroyed while the crop screen is in front; restoring the name here
        // lets onActivityResult still know which entry the result belongs to.
        if (savedInstanceState != null) {
            _imageName = savedInstanceState.getString("img_name", "");
        }

        ButterKnife.bind(this);
        getSupportActionBar().hide();
        Common.hideBottomBar(this);

        checkPermissionOS6();
        setupListImg();
        // changeTheme runs after binding, because it colours the bound views.
        changeTheme();

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("img_name", _imageName);
    }

    private void changeTheme() {
        // Dark mode gives a black background with light grey description text; otherwise the
        // background is white with medium grey text. The banner background follows the page in
        // both cases.
        if (DataStore.getDarkmode(this)) {
            rlMain.setBackgroundColor(getResources().getColor(R.color.black));
            adView.setBackgroundColor(getResources().getColor(R.color.black));
            tvDes.setTextColor(getResources().getColor(R.color.light_gray));
        } else {
            rlMain.setBackgroundColor(getResources().getColor(R.color.white));
            adView.setBackgroundColor(getResources().getColor(R.color.white));
            tvDes.setTextColor(getResources().getColor(R.color.medium_gray_text));
        }
    }

    private void setupListImg() {
        mConfigEntities = getImages();
        works2Adapter = new Works2Adapter(this, mConfigEntities, this);
        Common.setVerticalRecyclerView(this, rvImage);
        rvImage.setAdapter(works2Adapter);
    }

    /**
     * get all images of our blankpages
     *
     * @return list images
     */
    private List<ConfigEntity> getImages() {
        final List<ConfigEntity> entities = new ArrayList<>();

        // Only the top level of PDSupport is scanned; the Works subfolder is passed over because
        // its name has no .json.
        String root = getExternalFilesDir(null) + "/PDSupport";
        File myDir = new File(root);
        File[] images = myDir.listFiles();
        JSONObject mJsonResponse = null;

        // return null if there is no paper in this folder
        if (images == null || images.length == 0) {
            // Null is returned here, unlike the empty list returned when no file parses;
            // Works2Adapter treats both as zero rows.
            return null;
        }

        for (File file : images) {
            // Any name that contains .json passes, not only names that end with it.
            if (file.exists() && file.getName().contains(".json")) {
                String rawdata = Common.readData(file);
                try {
                    // Parsing into a JSONObject first screens out malformed files: a JSONException
                    // leaves the object null and the file is skipped, so only text that parses as
                    // a JSON object reaches Gson.
                    mJsonResponse = new JSONObject(rawdata);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mJsonResponse = null;
                }

                if (mJsonResponse != null) {
                    Gson gson = new GsonBuilder().create();
                    // Gson maps the fields onto ConfigEntity; the entity's image name, width and
                    // height later decide the file paths and the crop ratio.
                    ConfigEntity config = gson.fromJson(mJsonResponse.toString(), ConfigEntity.class);

                    entities.add(config);
                }
            }
        }

        return entities;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When this stored flag is true, the banner is removed and automatic interstitial ads are
        // disabled.
        if (Common.getBoolInPref(this, "myPref", "nvgh051518") == true) {
            rlMain.removeView(adView);
            StartAppAd.disableAutoInterstitial();
        }
    }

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

    private void takePhoto(int newWidth, int newHeight) {
        // start crop feature
        if (newWidth > 0 && newHeight > 0) {
            CropImage.activity()
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setAspectRatio(newWidth, newHeight)
                    .start(this);
        } else {
            Toast.makeText(this, getString(R.string.browser_msg), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // Saving needs a successful crop and a pending name; a cancelled crop does nothing.
            if (resultCode == RESULT_OK && !_imageName.equals("")) {
                Bitmap image = null;
                try {
                    image = getThumbnail(result.getUri());
                    DataStore.setImageName2(this, _imageName);
                    Common.saveImageToLocal2(this, image, _imageName);
                    // notifyDataSetChanged rebinds every row. Because the adapter loads work
                    // images without caching, the saved picture appears without rebuilding the
                    // list.
                    works2Adapter.notifyDataSetChanged();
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
     * Decodes in two passes: the bounds first, then the pixels with a power-of-two inSampleSize.
     * Returns null when the size cannot be read.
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

        // This is integer division: a 6500 px side gives 2, so inSampleSize is 2 and the result is
        // about 3250 px. A side of 3000 px or less decodes at full size.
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
        // Floors the ratio and keeps its highest set bit: 3.0 gives 2 and 4.0 gives 4; a result of
        // 0 becomes 1.
        int k = Integer.highestOneBit((int) Math.floor(ratio));
        if (k == 0) return 1;
        else return k;
    }

    @Override
    public void ItemOnClick(ConfigEntity entity, int pos) {
        // Opens the viewer when a work already exists for this entry; otherwise it starts the crop
        // flow.
        Intent i = new Intent(this, WorkViewActivity.class);

        String path = getExternalFilesDir(null) + "/PDSupport/Works/" + entity.getImageName();
        File file = new File(path);

        if (file.exists()) {
            try {
                // The file is decoded only to pass the viewer its down-sampled width and height;
                // an unreadable image stops here without opening anything.
                Bitmap bmp = getThumbnail(Uri.fromFile(file));
                if (bmp == null) return;
                i.putExtra("filepath", path);
                i.putExtra("img_width", bmp.getWidth());
                i.putExtra("img_height", bmp.getHeight());
                startActivity(i);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // The name is stored before takePhoto so that onActivityResult saves the crop under
            // this entry.
            _imageName = entity.getImageName();
            takePhoto((int) entity.getWidth(), (int) entity.getHeight());
        }
    }

    @Override
    public void ImageOnClick(ConfigEntity entity, int pos) {
        // Always starts a crop, whether or not a work file already exists for this entry.
        _imageName = entity.getImageName();
        takePhoto((int) entity.getWidth(), (int) entity.getHeight());
    }

    @Override
    public void deleteImage(int pos) {

    }
}
