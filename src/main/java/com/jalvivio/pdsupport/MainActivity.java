/*
 * Shows a photo in a zoomable PhotoView with a drawing grid over it, sized from a paper format in
 * millimetres, and renders a copy of the photo with the grid, diagonals, centre lines and cell
 * numbers drawn in. Settings sit in fields that are mirrored to DataStore; initData reads them
 * back at start and whenever a saved work is picked. Every settings change ends in drawGrid, which
 * works on a background thread and posts canvas work and the finished image to the UI thread. The
 * LineView, PizzaView and label strips stay aligned with the zoomed photo because changeLabel runs
 * on every matrix change. A side menu dispatches by entry id to dialogs, and Play Billing
 * purchases or a matching device account set a preference flag that removes ads and unlocks extra
 * effects and colour extraction.
 */
package com.jalvivio.pdsupport;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUriExposedException;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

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
import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.jalvivio.pdsupport.v2.AllColorActivity;
import com.jalvivio.pdsupport.v2.CustomPurchaseDialog;
import com.jalvivio.pdsupport.v2.EFilter;
import com.jalvivio.pdsupport.v2.FilterDialog;
import com.jalvivio.pdsupport.v2.PurchaseDialog;
import com.jalvivio.pdsupport.v2.views.LineView;
import com.jalvivio.pdsupport.v2.views.PizzaView;
import com.jalvivio.pdsupport.v2.your_works_v2.YourWorks2Activity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import net.alhazmy13.imagefilter.ImageFilter;

import org.json.JSONException;
import org.json.JSONObject;

import org.opencv.android.OpenCVLoader;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The activity is the listener for its own buttons, the menu and history adapters, billing
 * purchase updates and the filter and purchase dialogs. Callbacks from all of these land on this
 * one instance and read and write the same fields, so a setting changed in one dialog is seen by
 * the next drawGrid run whatever started it.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, MenuAdapter.MenuAdapterListener, ImageAdapter.ImageAdapterListener,
        PurchasesUpdatedListener, PurchaseDialog.SingleChoiceListener, FilterDialog.RBSelectedListener, CustomPurchaseDialog.RBSelectedListener {

    static {
        // Both loads sit in the static initializer, so they run once when the class is loaded and
        // before onCreate performs any image operation. The boolean that OpenCVLoader.initDebug
        // returns is not checked.
        System.loadLibrary("NativeImageProcessor");
        OpenCVLoader.initDebug();
    }

    /**
     * Starts true and is cleared by removeAds. changeLabel reads it to take the 50dp banner off
     * the bottom margin of the left labels and the grid overlay.
     */
    private boolean isShowAds;
    private boolean isFirst;
    /**
     * Display density from onCreate. addDiagonal and addPizza multiply _stroke by it, so a stroke
     * of 2 gives 5.25 px lines on a 2.625-density screen.
     */
    private float mDpi;
    /**
     * Static because the static setColor has to reach it. popupBitmap points it at the swatch of
     * the colour-picking dialog it opens, and it keeps that reference until the next popupBitmap
     * call.
     */
    private static RelativeLayout rlColor;
    /**
     * Request code for the four-permission request in checkPermissionOS6.
     * onRequestPermissionsResult handles results only under this code and passes every other code
     * to super.
     */
    private final static int REQUEST_PERMISSION = 102;
    private final static int GET_FILE_REQUEST_CODE = 101;
    /**
     * Longest side, in pixels, that getThumbnail aims for when it picks a decode sample size for
     * cropped images.
     */
    private final static int THUMBNAIL_SIZE = 3000;
    /**
     * Image file name, built as the current milliseconds plus ".jpg". saveJsonData derives the
     * config file name by replacing ".jpg" with ".json", so both files share one base name.
     */
    private String _imageName;
    /**
     * _effect is the persisted index 0..20 that matches _effectImg through initEffect and
     * getIndexEffect. _squareSize is the grid cell in mm. _paperSize is the default spinner
     * position, 1 being A4. _brightness is the committed value and _previewBrightness follows the
     * seek bar until OK is pressed. _contrast is only ever 0 here.
     */
    private int _effect, _squareSize, _brightness, _defaultColor, _paperSize, _contrast, _previewBrightness;
    /**
     * _width and _height are the paper size in mm, or the image size in pixels after a camera or
     * gallery pick. drawGrid copies the PhotoView scale and display rectangle into the _current
     * fields before it replaces the image.
     */
    private float _width, _height, _currentScale, _currentLeft, _currentRight, _currentBottom, _currentTop, _stroke;
    /**
     * Overlay switches read by drawGrid and by the show methods. Pizza mode overrides the other
     * three both in the drawing and in overlay visibility.
     */
    private boolean _isShowNumber, _isShowDiagonal, _isShowPizza, _isShowGrid;
    /**
     * Both arrays are read by position. The last paperSizes entry, index 6, is Custom, and
     * orientations index 0 is vertical.
     */
    private String[] paperSizes, orientations;
    private EFilter _effectImg;
    private List<MenuEntity> _menuEntities;
    /**
     * Product ids sent to the billing queries. setupBilling adds the single premium product id.
     */
    private List SKUList = new ArrayList();
    private MenuAdapter _menuAdapter;
    private int xPos = -1, yPos = -1;
    private Paint paint;
    FilterDialog filterDialog;
    CustomPurchaseDialog customPurchaseDialog;
    private BillingClient billingClient;
    private Dialog _dialogImageHistory;
    private Paint paintRect;
    private int topPadding, bottomPadding;
    private DatabaseReference mDatabase;
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;
    private boolean isVIP = false;
    /**
     * _bitmap is the loaded source image, and every render starts from it. _bitmapGrid is the last
     * rendered copy with lines and numbers drawn in, and menu entries 12 and 15 save or share that
     * copy.
     */
    private Bitmap _bitmap, _bitmapSquare, _bitmapGrid, _bitmapGridForSave;
    /**
     * Screen width in pixels. changeLabel divides it by the column count to get the pixel height
     * of a grid cell at scale 1.
     */
    int screenWidth = 0;
    ConstraintLayout clTopLabel;
    LinearLayout llLeftLabel, llTopLabel, llDiagonal, llPizza, viewBottom;
    PhotoView photoView;
    /**
     * thread holds the current drawGrid worker. A new drawGrid call interrupts the old one, and
     * onDestroy interrupts whatever is left.
     */
    Thread thread, threadPreview;

    /**
     * Fields annotated with BindView are filled by ButterKnife.bind in onCreate and are null until
     * that call has run.
     */
    @BindView(R.id.tvPercent)
    TextView tvPercent;
    @BindView(R.id.lineNumber)
    View lineNumber;
    @BindView(R.id.viBackground)
    View viBackground;
    @BindView(R.id.rvMenu)
    RecyclerView rvMenu;
    @BindView(R.id.rlLoading)
    RelativeLayout rlLoading;
    @BindView(R.id.rlMenu)
    RelativeLayout rlMenu;
    @BindView(R.id.rlOpen)
    RelativeLayout rlOpen;
    @BindView(R.id.rlMain)
    RelativeLayout rlMain;
    @BindView(R.id.rlBrightness)
    RelativeLayout rlBrightness;
    @BindView(R.id.rlBrightnessBG)
    RelativeLayout rlBrightnessBG;
    @BindView(R.id.rlBG)
    RelativeLayout rlBG;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.rlCheckBottom)
    RelativeLayout rlCheckBottom;
    @BindView(R.id.ivOpen)
    ImageView ivOpen;
    @BindView(R.id.ivPreview)
    ImageView ivPreview;
    @BindView(R.id.ivImg)
    ImageView ivImg;
    @BindView(R.id.tvOpen)
    TextView tvOpen;
    @BindView(R.id.tvTitleNumber)
    TextView tvTitleNumber;
    @BindView(R.id.pbHeaderProgress)
    ProgressBar pbHeaderProgress;
    @BindView(R.id.ibMenu)
    ImageButton ibMenu;
    /**
     * These buttons have no BindView annotation, so onCreate looks them up with findViewById.
     */
    ImageButton ibHide, ibShow, ibMenu2;
    @BindView(R.id.ibOpen)
    ImageButton ibOpen;
    @BindView(R.id.sbValue)
    SeekBar sbValue;
    SeekBar sbContrast;
    @BindView(R.id.btRemoveAds)
    Button btRemoveAds;
    @BindView(R.id.btCancel)
    Button btCancel;
    @BindView(R.id.btReset)
    Button btReset;
    @BindView(R.id.btOk)
    Button btOk;
    @BindView(R.id.cbLock)
    CheckBox cbLock;
    @BindView(R.id.cbShowGrid)
    CheckBox cbShowGrid;
    @BindView(R.id.cbShowNumber)
    CheckBox cbShowNumber;
    @BindView(R.id.cbShowDiagonal)
    CheckBox cbShowDiagonal;
    @BindView(R.id.cbShowPizza)
    CheckBox cbShowPizza;
    @BindView(R.id.adView)
    Banner adView;

    /**
     * Backing list of the history dialog's adapter. deleteImage removes entries by the adapter
     * position, so the list and the adapter have to stay the same object.
     */
    List<ConfigEntity> mConfigEntities = new ArrayList<>();
    ImageAdapter imageAdapter = null;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Request codes for the camera and gallery intents, matched in onActivityResult next to the
     * cropper's own request code.
     */
    private final int PICK_IMAGE_CAMERA = 1, PICK_IMAGE_GALLERY = 2;
    /**
     * Holds the display rectangle's top from the last changeLabel call. The layout listeners
     * restore the zoom only after this has been positive, which means PhotoView has already placed
     * the image.
     */
    private int mCountOnMatrix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Every field gets its default before initData overwrites the persisted ones. This gives a
        // recreated activity a known state even where DataStore has no value.
        _isShowNumber = true;
        _isShowDiagonal = false;
        _isShowPizza = false;
        _effect = 0;
        _effectImg = EFilter.NORMAL;
        _stroke = 1;
        _defaultColor = Color.GREEN;
        _width = 0;
        _height = 0;
        _squareSize = 10;
        _isShowGrid = true;
        _paperSize = 1;
        _brightness = 0;
        _contrast = 0;
        _previewBrightness = 0;
        _bitmap = null;
        _bitmapSquare = null;
        _bitmapGrid = null;
        _bitmapGridForSave = null;
        orientations = new String[]{};
        paperSizes = new String[]{"A5", "A4", "A3", "A2", "A1", "A0", "Custom"};
        _currentScale = 1;
        _currentLeft = 0;
        _currentRight = 0;
        _currentBottom = 0;
        _currentTop = 0;
        SKUList = new ArrayList();
        xPos = -1;
        yPos = -1;
        topPadding = 0;
        bottomPadding = 0;
        isVIP = false;
        screenWidth = 0;
        currentScale = 1.0f;
        mCountOnMatrix = 0;
        isShowAds = true;
        currentX = 0;
        currentY = 0;
        isFirst = true;
        // The screen pixel width and density are read once here. Later rotation or resizing does
        // not update screenWidth or mDpi.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        mDpi = metrics.density;

        photoView = findViewById(R.id.photo_view);
        sbContrast = findViewById(R.id.sbContrast);

        llTopLabel = findViewById(R.id.llTopLabel);
        llLeftLabel = findViewById(R.id.llLeftLabel);
        llDiagonal = findViewById(R.id.llDiagonal);
        llPizza = findViewById(R.id.llPizza);
        clTopLabel = findViewById(R.id.clTopLabel);
        viewBottom = findViewById(R.id.viewBottom);

        ibShow = findViewById(R.id.ibShow);
        ibHide = findViewById(R.id.ibHide);
        ibMenu2 = findViewById(R.id.ibMenu2);

        // hide action bar.
        getSupportActionBar().hide();

        Common.hideBottomBar(this);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mDatabase = FirebaseDatabase.getInstance().getReference();

        // Localised names replace the empty array. Their order must stay vertical then horizontal,
        // because the open dialog treats position 0 as vertical.
        orientations = new String[]{getString(R.string.vertical), getString(R.string.horizontal)};
        checkPermissionOS6();

        // The zoom levels are minimum 1x, medium 200x and maximum 400x. showRealSize and drawGrid
        // raise the maximum when they need a larger scale.
        photoView.setScaleLevels(1.0f, 200.0f, 400f);
        // Each pan or zoom moves the number labels, the LineView, the PizzaView and the bottom
        // mask so they stay on top of the photo.
        photoView.setOnMatrixChangeListener(new OnMatrixChangedListener() {

            @Override
            public void onMatrixChanged(RectF rect) {
                changeLabel(rect);
            }
        });

        ibMenu.setOnClickListener(this);
        ibMenu2.setOnClickListener(this);
        ibOpen.setOnClickListener(this);
        rlOpen.setOnClickListener(this);
        // Locking turns off PhotoView itself, so touches no longer pan or zoom it, and the
        // overlays stay where they are.
        cbLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                photoView.setEnabled(!b);
            }
        });

        // The grid switch is persisted and rebuilds the LineView through showDiagonal. The redraw
        // then adds or removes grid lines in the rendered copy.
        cbShowGrid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                _isShowGrid = b;
                showDiagonal();
                DataStore.setShowGrid(MainActivity.this, _isShowGrid);
                drawGrid(_bitmap, _brightness, _contrast, _squareSize, false);
            }
        });
        // Unlike the other switches, the numbers flag is not written to DataStore. showLabel hides
        // or shows the label strips and the redraw adds or removes the numbers in the rendered
        // copy.
        cbShowNumber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                _isShowNumber = b;
                showLabel();
                drawGrid(_bitmap, _brightness, _contrast, _squareSize, false);
            }
        });
        cbShowDiagonal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                _isShowDiagonal = b;
                showDiagonal();
                DataStore.setShowDiagonal(MainActivity.this, _isShowDiagonal);
                drawGrid(_bitmap, _brightness, _contrast, _squareSize, false);
            }
        });

        // Pizza mode greys out and turns off the grid, diagonal and number checkboxes. While it is
        // on, drawGrid draws only the centre and corner lines and ignores those flags, so the
        // three boxes would have no effect.
        cbShowPizza.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                _isShowPizza = b;
                showLabel();
                showDiagonal();
                showPizza();
                DataStore.setShowPizza(MainActivity.this, _isShowPizza);
                cbShowGrid.setEnabled(!b);
                cbShowDiagonal.setEnabled(!b);
                cbShowNumber.setEnabled(!b);
                if (b) {
                    cbShowGrid.setTextColor(getResources().getColor(R.color.light_gray_text));
                    cbShowDiagonal.setTextColor(getResources().getColor(R.color.light_gray_text));
                    cbShowNumber.setTextColor(getResources().getColor(R.color.light_gray_text));

                    CompoundButtonCompat.setButtonTintList(cbShowGrid, ColorStateList.valueOf(getResources().getColor(R.color.light_gray_text)));
                    CompoundButtonCompat.setButtonTintList(cbShowDiagonal, ColorStateList.valueOf(getResources().getColor(R.color.light_gray_text)));
                    CompoundButtonCompat.setButtonTintList(cbShowNumber, ColorStateList.valueOf(getResources().getColor(R.color.light_gray_text)));
                } else {
                    cbShowGrid.setTextColor(getResources().getColor(R.color.white));
                    cbShowDiagonal.setTextColor(getResources().getColor(R.color.white));
                    cbShowNumber.setTextColor(getResources().getColor(R.color.white));

                    CompoundButtonCompat.setButtonTintList(cbShowGrid, ColorStateList.valueOf(Color.WHITE));
                    CompoundButtonCompat.setButtonTintList(cbShowDiagonal, ColorStateList.valueOf(Color.WHITE));
                    CompoundButtonCompat.setButtonTintList(cbShowNumber, ColorStateList.valueOf(Color.WHITE));
                }
                drawGrid(_bitmap, _brightness, _contrast, _squareSize, false);
            }
        });

        // Brightness is previewed on a thumbnail 290 px wide that keeps the paper aspect, so
        // dragging stays fast. For 210 by 297 mm the height is (int)(290 * 297 / 210) = 410. A
        // null _bitmap or a zero width throws inside the try and is only logged.
        sbValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, final int i, boolean b) {
                try {
                    _previewBrightness = i;
                    tvPercent.setText(String.format("%d%s", _previewBrightness, "%"));
                    Bitmap b1 = OpenCVUtil.increaseBrightness(Bitmap.createScaledBitmap(_bitmap, 290, (int)(290 * _height/_width), false), _previewBrightness);
                    ivImg.setImageBitmap(b1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Contrast changes only the preview thumbnail. The value is not stored in _contrast, so
        // renders never use it.
        sbContrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                try {
                    Bitmap b1 = OpenCVUtil.increaseContrast(Bitmap.createScaledBitmap(_bitmap, 290, (int)(290 * _height/_width), false), i);
                    ivImg.setImageBitmap(b1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // OK commits the previewed value, closes the panel, renders again with it and persists it.
        // Cancel leaves _brightness as it was.
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _brightness = _previewBrightness;
                rlBrightnessBG.setVisibility(View.GONE);
                drawGrid(_bitmap, _brightness, _contrast, _squareSize, false);
                DataStore.setBrightness(MainActivity.this, _brightness);
            }
        });

        // Reset sets the seek bar back to 0. The size check comes before the thumbnail scaling
        // because that divides by _width.
        btReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _previewBrightness = 0;
                tvPercent.setText(String.format("%d%s", _previewBrightness, "%"));
                sbValue.setProgress(_previewBrightness);
                if(_width <= 0 || _height <= 0) return;
                Bitmap b1 = OpenCVUtil.increaseBrightness(Bitmap.createScaledBitmap(_bitmap, 290, (int)(290 * _height/_width), false), _previewBrightness);
                ivImg.setImageBitmap(b1);
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlBrightnessBG.setVisibility(View.GONE);
            }
        });

        // The dimmed background sits behind the side menu, so tapping it closes the menu through
        // the same toggle.
        viBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionMenu();
            }
        });

        ibShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideNavBar();

            }
        });

        ibHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHideNavBar();
            }
        });

        // initData has to run before initMenu, because the menu values show _squareSize, _effect
        // and _stroke as they are after loading.
        initData();
        initMenu();

        acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                Toast.makeText(MainActivity.this, "Purchase acknowledged", Toast.LENGTH_LONG).show();
            }
        };

        // The ad-free flag is cleared at every start. The asynchronous billing query and
        // getVipAccounts may then set it to true again, and onResume and onBackPressed read
        // whatever was written last.
        Common.setBoolInPref(this, "myPref", "nvgh051518", false);
        btRemoveAds.setVisibility(View.VISIBLE);
        setupBilling();

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppSDK.enableReturnAds(false);
        StartAppAd.disableSplash();

        // Checks the device accounts again even if checkPermissionOS6 already did. The result sets
        // isVIP, which loadAllSku's callback also reads.
        getVipAccounts();

        // Overlays are built from the loaded sizes. Their visibility rules also require _bitmap,
        // so nothing shows until an image is loaded.
        showDiagonal();
        addPizza();
        addLabel();
        showLabel();
        showPizza();

        // After the first layout pass that follows a positive matrix top, the zoom is reset to 1x
        // and the listener removes itself, so this runs only once.
        photoView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if(mCountOnMatrix > 0){
                    photoView.setScale(1.0f, true);
                    photoView.removeOnLayoutChangeListener(this);
                }
            }
        });
    }

    /**
     * Switches between the full title bar and the compact show and menu buttons. The change in
     * layout height moves PhotoView, so a one-shot layout listener puts back the scale and scroll
     * that changeLabel last saved.
     */
    private void showHideNavBar() {
        if (ibHide.isShown()) {
            ibHide.setVisibility(View.GONE);
            ibShow.setVisibility(View.VISIBLE);
            ibMenu2.setVisibility(View.VISIBLE);
            rlTitle.setVisibility(View.GONE);
        } else {
            ibHide.setVisibility(View.VISIBLE);
            ibShow.setVisibility(View.GONE);
            ibMenu2.setVisibility(View.GONE);
            rlTitle.setVisibility(View.VISIBLE);
        }
        photoView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if(mCountOnMatrix > 0){
                    photoView.setScale(currentScale, true);
                    photoView.setScrollX(currentX);
                    photoView.setScrollY(currentY);
                    photoView.removeOnLayoutChangeListener(this);
                }
            }
        });
    }

    /**
     * LineView gets whole column and row counts from Common.roundUp of the mm ratios, for example
     * 210 / 10 = 21 and 297 / 10 = 29.7. The old view is removed first, so each call leaves
     * exactly one LineView with the current colour and stroke.
     */
    private void addDiagonal() {
        int columns = Common.roundUp(_width / _squareSize);
        int rows = Common.roundUp(_height / _squareSize);


        if (llDiagonal != null) {
            llDiagonal.removeAllViews();
        }
        // The stroke is given in dp and multiplied by density. The grid and diagonal choices are
        // read from the checkboxes, not from the flags.
        LineView lineView = new LineView(this, _stroke*mDpi, _defaultColor, columns, rows, cbShowGrid.isChecked(), cbShowDiagonal.isChecked());
        llDiagonal.addView(lineView);
    }

    /**
     * Replaces the PizzaView so a new colour or stroke takes effect. It is called after colour,
     * stroke and size changes and after a new image loads.
     */
    private void addPizza() {
        if (llPizza != null) {
            llPizza.removeAllViews();
        }

        PizzaView pizzaView = new PizzaView(this, _stroke*mDpi, _defaultColor);
        llPizza.addView(pizzaView);
    }

    /**
     * Number labels show only when numbers are checked, pizza mode is off and an image is loaded.
     * Both strips follow the same rule.
     */
    private void showLabel() {
        llTopLabel.setVisibility((cbShowNumber.isChecked() && !cbShowPizza.isChecked() && _bitmap != null) ? View.VISIBLE : View.GONE);
        llLeftLabel.setVisibility((cbShowNumber.isChecked() && !cbShowPizza.isChecked() && _bitmap != null) ? View.VISIBLE : View.GONE);
    }

    private void showLine() {
        addDiagonal();
        llDiagonal.setVisibility((!cbShowPizza.isChecked() && (cbShowGrid.isChecked() || cbShowDiagonal.isChecked())) ? View.VISIBLE : View.GONE);
        viewBottom.setVisibility((!cbShowPizza.isChecked() && (cbShowGrid.isChecked() || cbShowDiagonal.isChecked()) && _bitmap != null) ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds the LineView, then shows it and the bottom mask only without pizza mode, with grid
     * or diagonal on, and with an image present.
     */
    private void showDiagonal() {
        addDiagonal();
        llDiagonal.setVisibility((!cbShowPizza.isChecked() && (cbShowGrid.isChecked() || cbShowDiagonal.isChecked()) && _bitmap != null) ? View.VISIBLE : View.GONE);
        viewBottom.setVisibility((!cbShowPizza.isChecked() && (cbShowGrid.isChecked() || cbShowDiagonal.isChecked()) && _bitmap != null) ? View.VISIBLE : View.GONE);
    }

    private void showPizza() {
        llPizza.setVisibility((cbShowPizza.isChecked() && _bitmap != null) ? View.VISIBLE : View.GONE);
    }

    /**
     * One label per started cell: the loops run while i is below a float count, so 29.7 rows give
     * 30 labels, 1 to 30, and 21 columns give 21. An empty rectangle is passed afterwards to set
     * the margins before PhotoView has reported a real one.
     */
    private void addLabel() {
        float row = _height / _squareSize;
        float column = _width / _squareSize;

        if (llTopLabel != null) {
            llTopLabel.removeAllViews();
        }

        if (llLeftLabel != null) {
            llLeftLabel.removeAllViews();
        }

        for (int i = 0; i < column; i++) {
            llTopLabel.addView(makeTextLabel(String.valueOf(i + 1)));
        }

        for (int i = 0; i < row; i++) {
            llLeftLabel.addView(makeTextLabel(String.valueOf(i + 1)));
        }
        changeLabel(new RectF(0, 0, 0, 0));
    }

    /**
     * Turns PhotoView's display rectangle into margins for each visible overlay. Negative right
     * and bottom margins let the overlays grow past the view edges with the zoomed image. Traced
     * for a 1080 px wide screen, A4 with 10 mm cells and scale 1: w = 21, cell height = 51 px, row
     * fraction 0.7, hStart 35.7, and hc = 15. The last partial row is padded to a full cell so its
     * label gets normal height.
     */
    private void changeLabel(RectF rect) {
        float r = _height;
        float c = _width;
        int row = _squareSize;
        float w = c / row;
        float scale = photoView.getScale();
        // Pixel size of one cell when the paper width fills the screen at scale 1. The int cast
        // truncates, so 1080 / 21 = 51.43 becomes 51.
        int height = (int) (screenWidth / w);
        float h = (r / row) - (int) (r / row);
        float hStart = height * h;
        float width = w - (int) (c / row);
        float wStart = height * width;

        // wc and hc are 0 when the paper divides evenly into cells. Otherwise they are the scaled
        // pixels missing from the last partial cell on that axis.
        int wc = (int) ((width == 0) ? 0 : ((height - wStart) * scale));
        int hc = (int) ((h == 0) ? 0 : ((height - hStart) * scale));

        int mLeft = (int) (rect.left);
        int mRight = (int) (rect.right - photoView.getWidth()) + wc;
        int mTop = (int) rect.top;
        // When the banner is showing, 50dp is taken off so the left labels and grid stop above the
        // ad.
        int mBottom = (int) (rect.bottom - photoView.getHeight() - ((!isShowAds) ? 0 : Common.dpToPx(50))) + hc;

        // only the top label is kept from moving above the view
        int mTopLabel = mTop > 0 ? mTop : 0;
        // Stored for the layout listeners, which treat a positive top as the sign that the image
        // has been laid out.
        mCountOnMatrix = mTop;

        if (llTopLabel.getVisibility() == View.VISIBLE) {
            ViewGroup.MarginLayoutParams topLabel = (ViewGroup.MarginLayoutParams) llTopLabel.getLayoutParams();
            // Only the top strip's top margin is clamped at zero. The other overlays use mTop as
            // it is, so they can move above the view.
            topLabel.setMargins(mLeft, mTopLabel, -mRight, 0);
            llTopLabel.requestLayout();
        }

        if (llLeftLabel.getVisibility() == View.VISIBLE) {
            ViewGroup.MarginLayoutParams leftLabel = (ViewGroup.MarginLayoutParams) llLeftLabel.getLayoutParams();
            leftLabel.setMargins(0, mTop, 0, -mBottom);
            llLeftLabel.requestLayout();
        }

        if (llDiagonal.getVisibility() == View.VISIBLE) {
            ViewGroup.MarginLayoutParams parms = (ViewGroup.MarginLayoutParams) llDiagonal.getLayoutParams();
            parms.setMargins(mLeft, mTop, -mRight, -mBottom);
            llDiagonal.requestLayout();

            ViewGroup.MarginLayoutParams parmsBottom = (ViewGroup.MarginLayoutParams) viewBottom.getLayoutParams();
            // The bottom mask starts exactly at the image's bottom edge, which is the top plus the
            // rectangle's height.
            parmsBottom.setMargins(mLeft, (int) (mTop + rect.height()), -mRight, -mBottom);
            viewBottom.requestLayout();
        }

        if (llPizza.getVisibility() == View.VISIBLE) {
            ViewGroup.MarginLayoutParams parmsPizza = (ViewGroup.MarginLayoutParams) llPizza.getLayoutParams();

            // Adding wc and hc back cancels the partial-cell padding, so the PizzaView ends
            // exactly at the image edges and its centre lines meet at the image centre.
            parmsPizza.setMargins(mLeft, mTop, -(int) (mRight - wc), -(int) (mBottom - hc));
            llPizza.requestLayout();
        }

        // The latest zoom and scroll are saved so showHideNavBar can restore them after its
        // relayout.
        currentScale = photoView.getScale();
        currentX = photoView.getScrollX();
        currentY = photoView.getScrollY();
    }

    /**
     * These fields are declared after their first use, but they are ordinary instance fields and
     * so available to every method.
     */
    private int currentX = 0, currentY = 0;
    private float currentScale = 1f;

    /**
     * Each label has weight 1 and fills its strip, so N labels split the strip into N equal parts.
     * This matches cell positions only while the strip spans the padded grid that changeLabel sets
     * up.
     */
    private TextView makeTextLabel(String text) {
        TextView tv = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        tv.setLayoutParams(layoutParams);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(10);
        tv.setTextColor(Color.BLACK);
        return tv;
    }

    /**
     * TedPermission asks for storage and camera access together. Only on success does the cropper
     * open, and a denial ends the flow after the library's own settings prompt.
     */
    private void takePermissionNGetImg(){
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                onSelectImageClick();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {

            }
        };
        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setDeniedTitle("Permission denied")
                .setDeniedMessage(
                        "If you reject this permission, you will be unable to use this service" + "\n\n" + "Please turn on permissions in Settings")
                .setGotoSettingButtonText("Go To Settings")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .check();
    }

    /**
     * The crop frame is locked to the paper ratio. The int casts drop fractions, so 210.5 by 297
     * becomes 210:297. The result comes back in onActivityResult under CropImage's request code.
     */
    public void onSelectImageClick() {
        CropImage.activity(null)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio((int)_width, (int) _height)
                .start(this);
    }

    /**
     * The work is posted to the UI thread because billing and account callbacks call this method
     * too. Removing the banner view also changes changeLabel's bottom margin through isShowAds.
     */
    private void removeAds() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rlMain.removeView(adView);
                StartAppAd.disableAutoInterstitial();
                isShowAds = false;
            }
        });

    }

    /**
     * Both branches make the same request. Accounts are read right after the request, without
     * waiting for the answer. The REQUEST_PERMISSION path in onRequestPermissionsResult calls this
     * method again once GET_ACCOUNTS is granted.
     */
    public void getVipAccounts() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.GET_ACCOUNTS},
                        1);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.GET_ACCOUNTS},
                        1);
            }
        }
        Account[] accounts = AccountManager.get(this).getAccounts();

        // Only account names that match the platform's email pattern are kept. If one of them is
        // in the fixed list, isVIP and the ad-free flag are set and ads are removed. Otherwise
        // both are cleared.
        List<String> checkVIP = new ArrayList<>();
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                String possibleEmail = account.name;
                checkVIP.add(possibleEmail);
            }
        }
        if (checkVIP.contains("vip.one@mail.example") || checkVIP.contains("vip.two@mail.example") ||
                checkVIP.contains("vip.three@mail.example") || checkVIP.contains("support@mail.example")) {
            isVIP = true;
            Common.setBoolInPref(MainActivity.this, "myPref", "nvgh051518", true);
            removeAds();
            btRemoveAds.setVisibility(View.GONE);
        } else {
            Common.setBoolInPref(MainActivity.this, "myPref", "nvgh051518", false);
            btRemoveAds.setVisibility(View.VISIBLE);
            isVIP = false;
        }
    }

    /**
     * The StartApp back-press ad runs only when the ad-free flag is false. The normal back
     * handling follows in both cases.
     */
    @Override
    public void onBackPressed() {
        if(!Common.getBoolInPref(this, "myPref", "nvgh051518")) {
            StartAppAd.onBackPressed(this);
        }
        super.onBackPressed();
    }

    /**
     * The theme is applied again here because the settings screen opened from the menu can change
     * dark mode. Ads are removed again if the flag was set while the activity was away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        changeTheme();

        if (Common.getBoolInPref(this, "myPref", "nvgh051518")) {
            removeAds();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (thread != null) {
            thread.interrupt();
        }

        if (threadPreview != null) {
            threadPreview.interrupt();
        }
    }

    /**
     * Gives the persisted index of a filter, and is the inverse of initEffect. NORMAL and any
     * other value not listed give 0. These numbers are saved in DataStore and in the JSON configs,
     * so changing one would load old works with a different effect.
     */
    private int getIndexEffect(EFilter eFilter) {

        switch (eFilter) {
            case GRAY:
                return 1;
            case OUTLINE:
                return 2;
            case SKETCH:
                return 3;
            case RELIEF:
                return 4;
            case AVERAGEBLUR:
                return 5;
            case OIL:
                return 6;
            case NEON:
                return 7;
            case PIXELATE:
                return 8;
            case TV:
                return 9;
            case INVERT_COLOR:
                return 10;
            case BLOCK:
                return 11;
            case OLD:
                return 12;
            case SHARPEN:
                return 13;
            case LIGHT:
                return 14;
            case LOMO:
                return 15;
            case HDR:
                return 16;
            case GAUSSIAN_BLUR:
                return 17;
            case SOFT_GLOW:
                return 18;
            case MOTION_BLUR:
                return 19;
            case GOTHAM:
                return 20;
        }
        return 0;
    }

    /**
     * Turns a stored index back into a filter. Indexes outside 1..20, including 0 and corrupt
     * values, fall back to NORMAL.
     */
    private EFilter initEffect(int index) {

        switch (index) {
            case 1:
                return EFilter.GRAY;
            case 2:
                return EFilter.OUTLINE;
            case 3:
                return EFilter.SKETCH;
            case 4:
                return EFilter.RELIEF;
            case 5:
                return EFilter.AVERAGEBLUR;
            case 6:
                return EFilter.OIL;
            case 7:
                return EFilter.NEON;
            case 8:
                return EFilter.PIXELATE;
            case 9:
                return EFilter.TV;
            case 10:
                return EFilter.INVERT_COLOR;
            case 11:
                return EFilter.BLOCK;
            case 12:
                return EFilter.OLD;
            case 13:
                return EFilter.SHARPEN;
            case 14:
                return EFilter.LIGHT;
            case 15:
                return EFilter.LOMO;
            case 16:
                return EFilter.HDR;
            case 17:
                return EFilter.GAUSSIAN_BLUR;
            case 18:
                return EFilter.SOFT_GLOW;
            case 19:
                return EFilter.MOTION_BLUR;
            case 20:
                return EFilter.GOTHAM;
        }
        return EFilter.NORMAL;
    }

    /**
     * The client reports purchases to onPurchasesUpdated because the activity is its listener.
     * Pending purchases have to be enabled for the builder to accept the client. Owned items and
     * product details are only queried after setup succeeds. A disconnect is not retried, and
     * later calls check isReady first.
     */
    private void setupBilling() {
        SKUList.add("nvgh051518");

        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {

            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    loadAllSku();
                }
            }
        });
    }

    /**
     * Two asynchronous queries share the client. The purchase query restores the ad-free flag from
     * items already owned. The product query gives the remove-ads button its click handler.
     */
    private void loadAllSku() {
        if (billingClient.isReady()) {
            SkuDetailsParams params = SkuDetailsParams
                    .newBuilder()
                    .setSkusList(SKUList)
                    .setType(BillingClient.SkuType.INAPP).build();

            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (billingResult, purchases) -> {
                // p becomes 1 as soon as any returned purchase lists the premium id. A null list
                // leaves it at 0.
                int p = 0;
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        List skus = purchase.getSkus();
                        if (skus != null && skus.size() > 0) {
                            if (skus.contains("nvgh051518")) {
                                p = 1;
                            }
                        }
                    }
                }
                // The flag is cleared only if neither a purchase nor a VIP account was found. If
                // either was found, ads are removed and the button is hidden.
                if (p <= 0 && !isVIP) {
                    Common.setBoolInPref(MainActivity.this, "myPref", "nvgh051518", false);
                    btRemoveAds.setVisibility(View.VISIBLE);
                } else {
                    Common.setBoolInPref(MainActivity.this, "myPref", "nvgh051518", true);
                    btRemoveAds.setVisibility(View.GONE);
                    removeAds();
                }
            });

            billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> list) {
                    // Process the result.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // The button has no click listener from this query unless at least one
                        // product comes back with an OK response.
                        if (list.size() > 0) {
                            btRemoveAds.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    actionMenu();
                                    // The list is sorted by price in micros, so the dialog shows
                                    // the cheapest option first. It is sorted again on each click,
                                    // which gives the same order.
                                    Collections.sort(list, new Comparator<SkuDetails>() {
                                        @Override
                                        public int compare(SkuDetails o1, SkuDetails o2) {
                                            return Long.compare(o1.getPriceAmountMicros(), o2.getPriceAmountMicros());
                                        }
                                    });
                                    customPurchaseDialog = new CustomPurchaseDialog(MainActivity.this, list, MainActivity.this);
                                    customPurchaseDialog.show();
                                }

                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Writes the current settings as JSON next to the image, which getImages later reads for the
     * history dialog. It runs at the end of every drawGrid and overwrites the same file. The
     * diagonal, pizza and number switches are not part of the record.
     */
    private void saveJsonData() {
        ConfigEntity configEntity = new ConfigEntity();
        configEntity.setBrightness(_brightness);
        configEntity.setDefaultColor(_defaultColor);
        configEntity.setEffect(_effect);
        configEntity.setHeight(_height);
        configEntity.setImageName(_imageName);
        configEntity.setShowGrid(_isShowGrid);
        configEntity.setSquareSize(_squareSize);
        configEntity.setWidth(_width);
        configEntity.setStroke(_stroke);
        Gson gson = new Gson();
        Common.writeToJsonFile(this, gson.toJson(configEntity), _imageName.replace(".jpg", ".json"));
    }

    public static void setColor(int color) {
        if (rlColor != null) {
            rlColor.setBackgroundColor(color);
        }
    }

    /**
     * Loads every persisted setting and pushes it into the controls. setChecked fires the
     * listeners above when a state changes, and those call drawGrid; with _bitmap still null the
     * worker only hides the loading view. Any exception is logged and the rest of the loading is
     * skipped.
     */
    private void initData() {
        try {
            _effect = DataStore.getEffect(this);
            _defaultColor = DataStore.getColor(this);
            _width = DataStore.getWidth(this);
            _height = DataStore.getHeight(this);
            _squareSize = DataStore.getSquareSize(this);
            _isShowGrid = DataStore.getShowGrid(this);
            _isShowDiagonal = DataStore.getShowDiagonal(this);
            _isShowPizza = DataStore.getShowPizza(this);
            _imageName = DataStore.getImageName(this);
            _brightness = DataStore.getBrightness(this);
            _stroke = DataStore.getStroke(this);
            _effectImg = initEffect(_effect);

            tvPercent.setText(String.format("%d%s", _brightness, "%"));
            cbShowGrid.setChecked(_isShowGrid);
            cbShowDiagonal.setChecked(_isShowDiagonal);
            cbShowPizza.setChecked(_isShowPizza);
            sbValue.setProgress(_brightness);

            cbShowGrid.setEnabled(!_isShowPizza);
            cbShowDiagonal.setEnabled(!_isShowPizza);
            cbShowNumber.setEnabled(!_isShowPizza);
            // Pizza mode greys out the three checkboxes, matching what the pizza checkbox listener
            // does when it is toggled.
            if (_isShowPizza) {
                cbShowGrid.setTextColor(getResources().getColor(R.color.gray_text));
                cbShowDiagonal.setTextColor(getResources().getColor(R.color.gray_text));
                cbShowNumber.setTextColor(getResources().getColor(R.color.gray_text));

                CompoundButtonCompat.setButtonTintList(cbShowGrid, ColorStateList.valueOf(getResources().getColor(R.color.light_gray_text)));
                CompoundButtonCompat.setButtonTintList(cbShowDiagonal, ColorStateList.valueOf(getResources().getColor(R.color.light_gray_text)));
                CompoundButtonCompat.setButtonTintList(cbShowNumber, ColorStateList.valueOf(getResources().getColor(R.color.light_gray_text)));
            } else {
                cbShowGrid.setTextColor(getResources().getColor(R.color.white));
                cbShowDiagonal.setTextColor(getResources().getColor(R.color.white));
                cbShowNumber.setTextColor(getResources().getColor(R.color.white));


                CompoundButtonCompat.setButtonTintList(cbShowGrid, ColorStateList.valueOf(Color.WHITE));
                CompoundButtonCompat.setButtonTintList(cbShowDiagonal, ColorStateList.valueOf(Color.WHITE));
                CompoundButtonCompat.setButtonTintList(cbShowNumber, ColorStateList.valueOf(Color.WHITE));

            }

            // If no name is stored, or the stored file cannot be decoded, the open prompt shows
            // instead of the image.
            if (!_imageName.isEmpty()) {
                _bitmap = Common.createBitmapFromFile(this, _imageName);
                if (_bitmap == null) {
                    rlOpen.setVisibility(View.VISIBLE);
                } else {
                    photoView.setImageBitmap(_bitmap);
                    rlOpen.setVisibility(View.GONE);
                    // A zero size would divide by zero in the thumbnail height, so the preview and
                    // the first render need both sizes.
                    if (_width != 0 && _height != 0 && _bitmap != null) {
                        Bitmap b1 = OpenCVUtil.increaseBrightness(Bitmap.createScaledBitmap(_bitmap, 290, (int)(290 * _height/_width), false), _brightness);

                        ivImg.setImageBitmap(b1);
                        drawGrid(_bitmap, _brightness, _contrast, _squareSize, false);
                    }

                }
            } else {
                rlOpen.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dark mode from DataStore sets the background, the banner and the bottom mask together, so
     * the area below the image matches the page.
     */
    private void changeTheme() {
        if (DataStore.getDarkmode(this)) {
            rlBG.setBackgroundColor(getResources().getColor(R.color.black));
            adView.setBackgroundColor(getResources().getColor(R.color.black));
            viewBottom.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            rlBG.setBackgroundColor(getResources().getColor(R.color.white));
            adView.setBackgroundColor(getResources().getColor(R.color.white));
            viewBottom.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Positions in this list are used directly elsewhere: index 1 is size, 2 is effect and 4 is
     * stroke, which popupSize, onChanged and popupStroke update by get(). Ids are not contiguous,
     * and MenuOnClick dispatches by id, not by position.
     */
    private void initMenu() {
        try {
            _menuEntities = new ArrayList<>();
            MenuEntity menuEntity = new MenuEntity();
            menuEntity.setId(1);
            menuEntity.setMenuName(getString(R.string.save_work));
            menuEntity.setMenuValue("");
            menuEntity.setMenuDes(getString(R.string.save_work_details));
            _menuEntities.add(menuEntity);

            MenuEntity menuEntity2 = new MenuEntity();
            menuEntity2.setId(2);
            menuEntity2.setMenuName(getString(R.string.size));
            menuEntity2.setMenuValue(String.format("%d mm", _squareSize));
            menuEntity2.setMenuDes(getString(R.string.size_details));
            _menuEntities.add(menuEntity2);

            MenuEntity menuEntity3 = new MenuEntity();
            menuEntity3.setId(3);
            menuEntity3.setMenuName(getString(R.string.effect));
            menuEntity3.setMenuValue(getEffectLabel(_effect));
            menuEntity3.setMenuDes(getString(R.string.effect_details));
            _menuEntities.add(menuEntity3);

            MenuEntity menuEntity4 = new MenuEntity();
            menuEntity4.setId(4);
            menuEntity4.setMenuName(getString(R.string.grid_color));
            menuEntity4.setMenuValue("\u25a0\ufe0f");
            menuEntity4.setMenuDes(getString(R.string.grid_color_details));
            _menuEntities.add(menuEntity4);

            MenuEntity menuEntity5 = new MenuEntity();
            menuEntity5.setId(5);
            menuEntity5.setMenuName(getString(R.string.stroke));
            menuEntity5.setMenuValue(String.valueOf(_stroke));
            menuEntity5.setMenuDes(getString(R.string.stroke_details));
            _menuEntities.add(menuEntity5);

            MenuEntity menuEntity6 = new MenuEntity();
            menuEntity6.setId(6);
            menuEntity6.setMenuName(getString(R.string.get_color));
            menuEntity6.setMenuValue("");
            menuEntity6.setMenuDes(getString(R.string.get_color_details));
            _menuEntities.add(menuEntity6);

            MenuEntity menuEntity7 = new MenuEntity();
            menuEntity7.setId(7);
            menuEntity7.setMenuName(getString(R.string.get_primary_color));
            menuEntity7.setMenuValue("");
            menuEntity7.setMenuDes(getString(R.string.get_primary_color_details));
            _menuEntities.add(menuEntity7);

            MenuEntity menuEntity8 = new MenuEntity();
            menuEntity8.setId(8);
            menuEntity8.setMenuName(getString(R.string.brightness));
            menuEntity8.setMenuValue("");
            menuEntity8.setMenuDes(getString(R.string.brightness_details));
            _menuEntities.add(menuEntity8);

            MenuEntity menuEntity9 = new MenuEntity();
            menuEntity9.setId(9);
            menuEntity9.setMenuName(getString(R.string.show_real_size));
            menuEntity9.setMenuValue("");
            menuEntity9.setMenuDes(getString(R.string.show_real_size_details));
            _menuEntities.add(menuEntity9);

            MenuEntity menuEntity10 = new MenuEntity();
            menuEntity10.setId(10);
            menuEntity10.setMenuName(getString(R.string.list_image));
            menuEntity10.setMenuValue("");
            menuEntity10.setMenuDes(getString(R.string.list_image_details));
            _menuEntities.add(menuEntity10);

            MenuEntity menuEntity11 = new MenuEntity();
            menuEntity11.setId(11);
            menuEntity11.setMenuName(getString(R.string.model));
            menuEntity11.setMenuValue("");
            menuEntity11.setMenuDes(getString(R.string.model_details));
            _menuEntities.add(menuEntity11);

            MenuEntity menuEntity12 = new MenuEntity();
            menuEntity12.setId(12);
            menuEntity12.setMenuName(getString(R.string.save_image));
            menuEntity12.setMenuValue("");
            menuEntity12.setMenuDes(getString(R.string.save_image_details));
            _menuEntities.add(menuEntity12);

            MenuEntity menuEntity15 = new MenuEntity();
            menuEntity15.setId(15);
            menuEntity15.setMenuName(getString(R.string.shared_image));
            menuEntity15.setMenuValue("");
            menuEntity15.setMenuDes(getString(R.string.shared_image_detail));
            _menuEntities.add(menuEntity15);

            MenuEntity menuEntity16 = new MenuEntity();
            menuEntity16.setId(16);
            menuEntity16.setMenuName(getString(R.string.shared_app));
            menuEntity16.setMenuValue("");
            menuEntity16.setMenuDes(getString(R.string.shared_app_detail));
            _menuEntities.add(menuEntity16);

            MenuEntity menuEntity18 = new MenuEntity();
            menuEntity18.setId(18);
            menuEntity18.setMenuName(getString(R.string.setting));
            menuEntity18.setMenuValue("");
            menuEntity18.setMenuDes(getString(R.string.setting_detail));
            _menuEntities.add(menuEntity18);

            // The adapter gets the grid colour, and openColorPicker keeps it up to date through
            // setColor.
            _menuAdapter = new MenuAdapter(this, _menuEntities, this, _defaultColor);
            Common.setVerticalRecyclerView(this, rvMenu);
            rvMenu.setAdapter(_menuAdapter);

            // The menu and its dimmed background start hidden, and actionMenu toggles them
            // together.
            rlMenu.setVisibility(View.GONE);
            viBackground.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The market: Uri opens the store app. If no app handles it, ActivityNotFoundException leads
     * to the web page for the same package.
     */
    private void voteMe() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Labels for indexes 0 to 3 are localised, the rest are fixed English text. Out-of-range
     * indexes get the normal label, in line with initEffect.
     */
    private String getEffectLabel(int effect) {
        switch (effect) {
            case 0:
                return getString(R.string.normal);
            case 1:
                return getString(R.string.black_and_white);
            case 2:
                return getString(R.string.outline);
            case 3:
                return getString(R.string.sketch);
            case 4:
                return "Relief";
            case 5:
                return "Average blur";
            case 6:
                return "Oil";
            case 7:
                return "Neon";
            case 8:
                return "Pixelate";
            case 9:
                return "TV";
            case 10:
                return "Invert Color";
            case 11:
                return "Block";
            case 12:
                return "Old";
            case 13:
                return "Sharpen";
            case 14:
                return "Light";
            case 15:
                return "Lomo";
            case 16:
                return "HDR";
            case 17:
                return "Gaussian blur";
            case 18:
                return "Soft glow";
            case 19:
                return "Motion blue";
            case 20:
                return "Gotham";
        }
        return getString(R.string.normal);
    }

    /**
     * If all four permissions are already granted, the folder is created and the account check
     * runs right away. Otherwise all four are requested under REQUEST_PERMISSION. The order of the
     * array sets the indexes that onRequestPermissionsResult reads.
     */
    private void checkPermissionOS6() {
        if(PermissionUtil.isCameraPermissionOn(this)
                && PermissionUtil.isReadExternalPermissionOn(this) && PermissionUtil.isWriteExternalPermissionOn(this)
                && PermissionUtil.isEmailPermissionOn(this)){
            Common.makeFolder(this);
            getVipAccounts();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA
                    , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.GET_ACCOUNTS}, REQUEST_PERMISSION);
        }
    }

    private void selectImage() {
        try {
            if (getPackageManager().
                    checkPermission(Manifest.permission.CAMERA, getPackageName())
                    == PackageManager.PERMISSION_GRANTED) {
                final CharSequence[] options = new CharSequence[]{"Take Photo", "Choose From Gallery", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Select Option");

                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (options[item].equals("Take Photo")) {
                            dialog.dismiss();
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, PICK_IMAGE_CAMERA);

                        } else if (options[item].equals("Choose From Gallery")) {
                            dialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, PICK_IMAGE_GALLERY);

                        } else if (options[item].equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });

                builder.show();
            }else {
                Toast.makeText(this, "Camera Permission error", Toast.LENGTH_SHORT).show();
            }

        }catch (Exception e){
            Toast.makeText(this, "Camera Permission error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // An interrupted request can return an empty array, so anything shorter than the four
            // requested results is ignored.
            if(grantResults.length < 4) return;
            boolean camera = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean readFile = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            boolean writeFile = grantResults[2] == PackageManager.PERMISSION_GRANTED;
            boolean getAcc = grantResults[3] == PackageManager.PERMISSION_GRANTED;
            // The folder is created only when camera and both storage permissions are granted, and
            // the account check runs on its own permission.
            if(camera && readFile && writeFile){
                Common.makeFolder(this);
            }
            if(getAcc){
                getVipAccounts();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Without a loaded image, both menu buttons start the open-image flow instead of the menu.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibMenu:
            case R.id.ibMenu2: {
                if (_bitmap != null) {
                    actionMenu();
                } else {
                    popupBrowserImage();
                }

                break;
            }
            case R.id.rlOpen:
            case R.id.ibOpen: {
                popupBrowserImage();
                break;
            }
        }
    }

    /**
     * When the menu hides, the slide-out animation starts just before the view becomes GONE. When
     * it shows, the view becomes visible first so the slide-in can be seen.
     */
    private void actionMenu() {
        if (rlMenu.isShown()) {
            Animation a = AnimationUtils.loadAnimation(MainActivity.this, R.anim.right_to_left);
            rlMenu.startAnimation(a);
            rlMenu.setVisibility(View.GONE);
            viBackground.setVisibility(View.GONE);
        } else {
            rlMenu.setVisibility(View.VISIBLE);
            viBackground.setVisibility(View.VISIBLE);
            Animation a = AnimationUtils.loadAnimation(MainActivity.this, R.anim.left_to_right);
            rlMenu.startAnimation(a);
        }
    }

    /**
     * Handles three sources: the cropper, the camera and the gallery. Each one stores the bitmap,
     * a new millisecond file name and the sizes, starts a render and saves the image file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {

                    // Cropped images keep the paper size in mm chosen in the open dialog. The crop
                    // ratio already matches it, so only the bitmap and name change.
                    _bitmap = getThumbnail(result.getUri());
                    _imageName = String.format("%d.jpg", System.currentTimeMillis());

                    drawGrid(_bitmap, _brightness, _contrast, _squareSize, false);

                    DataStore.setImageName(MainActivity.this, _imageName);
                    DataStore.setWidth(MainActivity.this, _width);
                    DataStore.setHeight(MainActivity.this, _height);
                    Common.saveImageToLocal(MainActivity.this, _bitmap, _imageName);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == PICK_IMAGE_CAMERA) {
            try {
                // The camera result is the small bitmap in the "data" extra. Width and height are
                // set to its pixel size, so the grid is measured in pixels with cells of
                // _squareSize pixels.
                Bitmap b = (Bitmap) data.getExtras().get("data");
                _bitmap = b;
                _imageName = String.format("%d.jpg", System.currentTimeMillis());
                _width = b.getWidth();
                _height = b.getHeight();
                drawGrid(_bitmap, _brightness, _contrast, _squareSize, false);

                DataStore.setImageName(MainActivity.this, _imageName);
                DataStore.setWidth(MainActivity.this, _width);
                DataStore.setHeight(MainActivity.this, _height);
                Common.saveImageToLocal(MainActivity.this, b, _imageName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (requestCode == PICK_IMAGE_GALLERY) {
            // Gallery images are decoded at full size with no sampling, and the sizes are taken in
            // pixels as in the camera case.
            Uri selectedImageUri = data.getData();
            try {
                Bitmap b = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                _bitmap = b;
                _imageName = String.format("%d.jpg", System.currentTimeMillis());
                _width = b.getWidth();
                _height = b.getHeight();
                drawGrid(_bitmap, _brightness, _contrast, _squareSize, false);

                DataStore.setImageName(MainActivity.this, _imageName);
                DataStore.setWidth(MainActivity.this, _width);
                DataStore.setHeight(MainActivity.this, _height);
                Common.saveImageToLocal(MainActivity.this, b, _imageName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // This runs for any request code, including a cancelled pick, whenever some image is
        // loaded. It hides the open prompt and rebuilds every overlay for the current sizes.
        if(_bitmap != null) {
            rlOpen.setVisibility(View.GONE);
            addLabel();
            showLabel();
            addPizza();
            showDiagonal();
            showPizza();
        }
    }

    /**
     * Decodes twice. The first pass reads only the bounds, the second decodes with a power-of-two
     * sample size. Traced: 7000 by 5000 gives 7000 / 3000 = 2 in int division, so the sample size
     * is 2 and the result is 3500 by 2500. Anything up to 3000 px gets ratio 1 and is decoded at
     * full size. Unreadable bounds of -1 give null.
     */
    public Bitmap getThumbnail(Uri uri) throws IOException {
        InputStream input = this.getContentResolver().openInputStream(uri);

        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1)) {
            return null;
        }

        int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight : onlyBoundsOptions.outWidth;

        double ratio = (originalSize > THUMBNAIL_SIZE) ? (originalSize / THUMBNAIL_SIZE) : 1.0;

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
        bitmapOptions.inDither = true;
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        input = this.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return bitmap;
    }

    /**
     * Keeps the highest set bit of the floored ratio, so 3.0 becomes 2, 5.0 becomes 4 and 8.0
     * stays 8. A ratio under 1 floors to 0 and is raised to 1 so BitmapFactory still gets a valid
     * sample size.
     */
    private static int getPowerOfTwoForSampleRatio(double ratio) {
        int k = Integer.highestOneBit((int) Math.floor(ratio));
        if (k == 0) return 1;
        else return k;
    }

    /**
     * synchronized covers only the hand-off: it interrupts the previous worker and starts a new
     * one. The interrupt takes effect only at the single check before _bitmapGrid is assigned, so
     * an older worker may still post its earlier UI steps.
     */
    private synchronized void drawGrid(final Bitmap bitmap, final int brightness, final int contrast, final float size, final boolean isReload) {
        try {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }

            // The loading view shows while rendering. The early-exit path and the final UI step
            // hide it again.
            rlLoading.setVisibility(View.VISIBLE);
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmapOriginal = bitmap;
                    // No view, no image or a non-positive cell size ends the run with only the
                    // loading view hidden. This is how drawGrid calls made before any image is
                    // loaded finish.
                    if (photoView == null || bitmapOriginal == null || size <= 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rlLoading.setVisibility(View.GONE);
                            }
                        });
                        return;
                    }
                    // The zoom and display rectangle are read before the image is replaced, so the
                    // final UI step can go back to the same zoom.
                    _currentScale = photoView.getScale();
                    if (photoView.getDisplayRect() != null) {
                        _currentLeft = photoView.getDisplayRect().left;
                        _currentRight = photoView.getDisplayRect().right;
                        _currentTop = photoView.getDisplayRect().top;
                        _currentBottom = photoView.getDisplayRect().bottom;
                    }

                    // Brightness is applied only for GRAY, after the grey conversion, and for
                    // NORMAL. That is why menu entry 8 accepts only these two effects. Every other
                    // filter uses the image as it is.
                    switch (_effectImg) {
                        case GRAY: {
                            Bitmap bitmapBlackWhite = OpenCVUtil.gray(bitmapOriginal);
                            bitmapOriginal = OpenCVUtil.increaseBrightness(bitmapBlackWhite, brightness);
                            break;
                        }
                        case OUTLINE: {
                            bitmapOriginal = OpenCVUtil.outline(bitmapOriginal);
                            break;
                        }
                        case SKETCH: {
                            bitmapOriginal = ImageFilter.applyFilter(bitmapOriginal, ImageFilter.Filter.SKETCH);
                            break;
                        }
                        case RELIEF: {
                            bitmapOriginal = ImageFilter.applyFilter(bitmapOriginal, ImageFilter.Filter.RELIEF);
                            break;
                        }
                        case AVERAGEBLUR: {
                            bitmapOriginal = ImageFilter.applyFilter(bitmapOriginal, ImageFilter.Filter.AVERAGE_BLUR);
                            break;
                        }
                        case OIL: {
                            bitmapOriginal = ImageFilter.applyFilter(bitmapOriginal, ImageFilter.Filter.OIL);
                            break;
                        }
                        case NEON: {
                            bitmapOriginal = ImageFilter.applyFilter(bitmapOriginal, ImageFilter.Filter.NEON);
                            break;
                        }
                        case PIXELATE: {
                            bitmapOriginal = ImageFilter.applyFilter(bitmapOriginal, ImageFilter.Filter.PIXELATE);
                            break;
                        }
                        case TV: {
                            bitmapOriginal = ImageFilter.applyFilter(bitmapOriginal, ImageFilter.Filter.TV);
                            break;
                        }
                        case INVERT_COLOR: {
                            bitmapOriginal = ImageFilter.applyFilter(bitmapOriginal, ImageFilter.Filter.INVERT);
                            break;
                        }
                        case BLOCK: {
                            bitmapOriginal = ImageFilter.applyFilter(bitmapOriginal, ImageFilter.Filter.BLOCK);
                            break;
                        }
                        case OLD: {
                            bitmapOriginal = ImageFilter.applyFilter(bitmapOriginal, ImageFilter.Filter.OLD);
                            break;
                        }
                        case SHARPEN: {
                            bitmapOriginal = ImageFilter.applyFilter(bitmapOriginal, ImageFilter.Filter.SHARPEN);
                            break;
                        }
                        case LIGHT: {
                            bitmapOriginal = ImageFilter.applyFilter(bitmapOriginal, ImageFilter.Filter.LIGHT);
                            break;
                        }
                        case LOMO: {
                            bitmapOriginal = ImageFilter.applyFilter(bitmapOriginal, ImageFilter.Filter.LOMO);
                            break;
                        }
                        case HDR: {
                            bitmapOriginal = ImageFilter.applyFilter(bitmapOriginal, ImageFilter.Filter.HDR);
                            break;
                        }
                        case GAUSSIAN_BLUR: {
                            bitmapOriginal = ImageFilter.applyFilter(bitmapOriginal, ImageFilter.Filter.GAUSSIAN_BLUR);
                            break;
                        }
                        case SOFT_GLOW: {
                            bitmapOriginal = ImageFilter.applyFilter(bitmapOriginal, ImageFilter.Filter.SOFT_GLOW);
                            break;
                        }
                        case MOTION_BLUR: {
                            bitmapOriginal = ImageFilter.applyFilter(bitmapOriginal, ImageFilter.Filter.MOTION_BLUR);
                            break;
                        }
                        case GOTHAM: {
                            bitmapOriginal = ImageFilter.applyFilter(bitmapOriginal, ImageFilter.Filter.GOTHAM);
                            break;
                        }
                        case NORMAL: {
                            bitmapOriginal = OpenCVUtil.increaseBrightness(bitmapOriginal, brightness);
                            break;
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            photoView.setImageBitmap(null);
                        }
                    });

                    try {
                        // Two mutable copies of the filtered image are made. b1 gets the grid
                        // lines and numbers and becomes _bitmapGrid for saving and sharing. b is
                        // what PhotoView shows, with the lines on screen coming from the overlay
                        // views.
                        final Bitmap b = bitmapOriginal.copy(Bitmap.Config.ARGB_8888, true);
                        Bitmap b1 = bitmapOriginal.copy(Bitmap.Config.ARGB_8888, true);


                        Canvas canvas = new Canvas(b);
                        Canvas grid = new Canvas(b1);
                        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setColor(_defaultColor);
                        paint.setStrokeWidth(_stroke);

                        paintRect = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paintRect.setStyle(Paint.Style.STROKE);
                        paintRect.setColor(Common.getContrastVersionForColor(_defaultColor));
                        paintRect.setStrokeWidth(_stroke);

                        // Rows and columns as fractions, for example 297 / 10 = 29.7 and 210 / 10
                        // = 21, so a partial last cell is still counted.
                        final float r = _height / size;
                        final float c = _width / size;

                        float wRatio = (b.getHeight() / r);
                        float hRatio = (b.getWidth() / c);
                        // Pixels per cell. Traced for a 2100 by 2970 image on A4 with 10 mm cells:
                        // portrait picks hRatio = 2100 / 21 = 100. Landscape picks the height
                        // ratio instead.
                        final float square = (b.getWidth() >= b.getHeight()) ? (wRatio) : (hRatio);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Pizza mode draws the two centre lines and both corner-to-corner
                                // diagonals and nothing else.
                                if (_isShowPizza) {
                                    grid.drawLine(0, grid.getHeight() / 2, grid.getWidth(), grid.getHeight() / 2, paint);
                                    grid.drawLine(grid.getWidth() / 2, 0, grid.getWidth() / 2, grid.getHeight(), paint);
                                    grid.drawLine(0, 0, grid.getWidth(), grid.getHeight(), paint);
                                    grid.drawLine(0, grid.getHeight(), grid.getWidth(), 0, paint);
                                } else {
                                    if (_isShowGrid) {
                                        //draw grid
                                        if (c > 0) {
                                            try {
                                                // Lines run from cell 1 up to the whole-number part
                                                // of the count. 21 columns put the last line at
                                                // 2100, the right edge. 29.7 rows stop at row 29,
                                                // leaving the partial strip without a closing line.
                                                for (int i = 1; i <= c; i++) {
                                                    grid.drawLine(square * i, 0, square * i, grid.getHeight(), paint);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        if (r > 0) {
                                            try {
                                                for (int i = 1; i <= r; i++) {
                                                    grid.drawLine(0, square * i, grid.getWidth(), square * i, paint);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }
                                    if (_isShowDiagonal) {
                                        try {
                                            // Each cell gets both diagonals. x comes from height /
                                            // r and y from width / c; when the image matches the
                                            // paper aspect both are the same cell size, for
                                            // example 2970 / 29.7 = 100 = 2100 / 21.
                                            for (int i = 0; i <= c; i++) {
                                                for (int j = 0; j <= r; j++) {
                                                    grid.drawLine((grid.getHeight() * i / r), (grid.getWidth() * j / c),
                                                            ((i + 1) * grid.getHeight() / r), (grid.getWidth() * (j + 1) / c), paint);
                                                    grid.drawLine((grid.getHeight() * i / r), (grid.getWidth() * (j + 1) / c),
                                                            ((i + 1) * grid.getHeight() / r), (j * grid.getWidth() / c), paint);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            }
                        });

                        // Numbers are drawn in the rendered copy only outside pizza mode. The text
                        // size is a quarter of the cell height, so a 100 px cell gives 25 px text
                        // with the baseline at 30.
                        if (!_isShowPizza) {
                            if (_isShowNumber) {
                                float wSquare = (b.getWidth() / c);
                                float hSquare = (b.getHeight() / r);
                                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                                p.setStyle(Paint.Style.FILL);
                                p.setColor(_defaultColor);
                                p.setTextSize(hSquare / 4);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int i = 0; i < c; i++) {
                                            int number = i + 1;
                                            int space = (number >= 10) ? 20 : 15;
                                            // This branch is taken only for the last, partial
                                            // cell. With c = 29.7, i = 29 is above 28.7, so that
                                            // number goes at a fixed 15 or 20 px offset instead of
                                            // the middle of a full cell.
                                            if (i > (c - 1)) {
                                                grid.drawText(String.valueOf(number), i * (wSquare) + space, (hSquare / 4) + 5, p);
                                            } else {
                                                // The other numbers are centred in their cell. An
                                                // eighth of the cell height is taken off as a rough
                                                // half-width of the text.
                                                grid.drawText(String.valueOf(number), i * (wSquare) + (wSquare / 2) - hSquare / 8, (hSquare / 4) + 5, p);
                                            }
                                        }

                                        for (int i = 0; i < r; i++) {
                                            int number = i + 1;
                                            int space = (number < 10) ? 15 : 20;
                                            if (i > (r - 1)) {
                                                grid.drawText(String.valueOf(number), 5, i * hSquare + (hSquare / 4) + space, p);
                                            } else {
                                                grid.drawText(String.valueOf(number), 5, i * hSquare + (hSquare / 2) + (hSquare / 8), p);
                                            }
                                        }
                                    }
                                });
                            }
                        }


                        // A newer drawing replaced this one, so its picture is not shown.
                        if (Thread.currentThread().isInterrupted()) {
                            return;
                        }
                        // The field is set from the worker thread. The line and number steps
                        // posted earlier draw into this same bitmap, and they run on the UI thread
                        // before the final step below.
                        _bitmapGrid = b1;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On the UI thread: the image is shown, the settings are saved,
                                // and the zoom captured earlier is brought back.
                                photoView.draw(canvas);
                                if (b != null) {
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    // A JPEG of b is kept so Glide can load it into PhotoView if
                                    // setImageBitmap throws.
                                    b.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                    try {
                                        photoView.setImageBitmap(b);
                                    } catch (Exception ex) {
                                        Glide.with(getApplicationContext()).load(stream.toByteArray()).asBitmap().error(R.drawable.placeholder).into(photoView);
                                    }
                                }
                                saveJsonData();

                                // The restored scale is kept at 1x or more. The maximum is raised
                                // first when needed, so setScale stays inside PhotoView's scale
                                // range.
                                if (_currentScale < 1) {
                                    _currentScale = 1;
                                }
                                if (_currentScale > photoView.getMaximumScale()) {
                                    photoView.setMaximumScale((int) _currentScale + 1);
                                }
                                photoView.setScale(_currentScale);
                                rlLoading.setVisibility(View.GONE);
                            }
                        });
                    } catch (OutOfMemoryError e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.this, getResources().getString(R.string.image_large), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            });
            thread.start();
        } catch (Exception ex) {
            Log.e("ERROR: ", ex.getMessage());

        }
    }

    private void initOrientation(Spinner spinner) {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, orientations);
        spinner.setAdapter(spinnerArrayAdapter);
    }

    /**
     * The spinner starts at _paperSize. The listener is added in a posted runnable, after that
     * selection has been applied. Selecting the last entry, Custom, shows the width and height
     * fields.
     */
    private void initPaperSize(final Spinner spinner, RelativeLayout relativeLayout, RelativeLayout relativeLayoutOrientation) {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, paperSizes);
        spinner.setAdapter(spinnerArrayAdapter);
        spinner.setSelection(_paperSize);
        spinner.post(new Runnable() {
            public void run() {
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position == (paperSizes.length - 1)) {
                            relativeLayout.setVisibility(View.VISIBLE);
                        } else {
                            relativeLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        });

    }

    /**
     * The picker starts at the current colour. OK updates the menu swatch, persists the colour,
     * renders again and rebuilds both overlay views so they use the new colour. Cancel changes
     * nothing.
     */
    private void openColorPicker() {
        AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(this, _defaultColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {

                _defaultColor = color;
                if (_menuAdapter != null) {
                    _menuAdapter.setColor(_defaultColor);
                    _menuAdapter.notifyDataSetChanged();
                }
                DataStore.setColor(MainActivity.this, _defaultColor);
                drawGrid(_bitmap, _brightness, _contrast, _squareSize, false);
                addDiagonal();
                addPizza();
            }
        });
        colorPickerDialog.show();
    }

    /**
     * Asks for a paper size and orientation before picking an image. Preset sizes go through
     * setSize. Custom reads two numbers, and vertical puts the smaller in _width and the larger in
     * _height, so 300 and 200 give 200 by 300.
     */
    private void popupBrowserImage() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_open);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);

            final Spinner spOrientation = dialog.findViewById(R.id.spOrientation);
            final Spinner spPaperSize = dialog.findViewById(R.id.spPaperSize);

            final EditText etWidth = dialog.findViewById(R.id.etWidth);
            final EditText etHeight = dialog.findViewById(R.id.etHeight);

            Button btCancel = dialog.findViewById(R.id.btCancel);
            Button btOpen = dialog.findViewById(R.id.btOpen);
            RelativeLayout rlSize = dialog.findViewById(R.id.rlSize);
            RelativeLayout rlOrientation = dialog.findViewById(R.id.rlOrientation);
            initOrientation(spOrientation);
            initPaperSize(spPaperSize, rlSize, rlOrientation);

            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });


            btOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int o = spOrientation.getSelectedItemPosition();
                    int s = spPaperSize.getSelectedItemPosition();
                    // Index 6 is the Custom entry of paperSizes. Empty or unparsable fields show a
                    // notice and leave the dialog open.
                    if (s == 6) {
                        String w = etWidth.getText().toString().trim();
                        String h = etHeight.getText().toString().trim();
                        if (w.isEmpty() || h.isEmpty()) {
                            DialogUtils.showAlertDialog(MainActivity.this, getString(R.string.info), getString(R.string.enter_size));
                            return;
                        }
                        float width, height;
                        try {
                            width = Float.parseFloat(w);
                            height = Float.parseFloat(h);
                        } catch (NumberFormatException ex) {
                            DialogUtils.showAlertDialog(MainActivity.this, getString(R.string.info), getString(R.string.enter_size));
                            return;
                        }
                        if (o == 0) {
                            _width = Common.getMin(width, height);
                            _height = Common.getMax(width, height);
                        } else {
                            _width = Common.getMax(width, height);
                            _height = Common.getMin(width, height);
                        }
                    } else {
                        setSize(o, s);
                    }
                    dialog.dismiss();
                    // The cropper starts only for positive sizes. A negative custom value is still
                    // stored in the fields, but no image is picked.
                    if (_width > 0 && _height > 0) {
                        takePermissionNGetImg();
                    }
                }
            });

            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The dialog is pre-filled with the stored physical screen width in mm. If none is stored yet,
     * it shows an estimate from pixels, xdpi and 25.4 mm per inch: 1080 px at 400 dpi gives 68.58
     * mm.
     */
    private void popupUpdateScreenSize() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_update_screen_size);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);

            final EditText etWidth = dialog.findViewById(R.id.etNumber);
            Button btCancel = dialog.findViewById(R.id.btCancel);
            Button btUpdate = dialog.findViewById(R.id.btUpdate);

            float prevValue = DataStore.getScreenWidth(MainActivity.this);
            if (prevValue == 0) {
                prevValue = Common.getDisplayMetrics(MainActivity.this).widthPixels / Common.getDisplayMetrics(MainActivity.this).xdpi * 25.4f;
            }


            etWidth.setText(String.valueOf(prevValue));

            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });


            btUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Empty or unparsable input shows a toast and keeps the dialog open. A valid
                    // number is stored and applied at once.
                    String w = etWidth.getText().toString();
                    if (w.isEmpty()) {
                        Toast.makeText(MainActivity.this, R.string.screen_size_null, Toast.LENGTH_LONG).show();
                        return;
                    }
                    float s;
                    try {
                        s = Float.parseFloat(w);
                    } catch (NumberFormatException ex) {
                        Toast.makeText(MainActivity.this, R.string.screen_size_null, Toast.LENGTH_LONG).show();
                        return;
                    }
                    DataStore.setScreenWidth(MainActivity.this, s);
                    showRealSize(s);
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Edits the cell size in mm. Non-numeric or non-positive input falls back to 20, and empty
     * input does nothing. A new size updates the menu value at index 1, renders again and rebuilds
     * the labels and both overlay views.
     */
    private void popupSize() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_size);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);

            final EditText etNumber = dialog.findViewById(R.id.etNumber);
            Button btCancel = dialog.findViewById(R.id.btCancel);
            Button btOk = dialog.findViewById(R.id.btOk);

            etNumber.setText(String.valueOf(_squareSize));


            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeKeyboard();
                    dialog.dismiss();
                }
            });


            btOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String str = etNumber.getText().toString().trim();
                    if (!str.isEmpty()) {
                        try {
                            _squareSize = Integer.parseInt(str);
                        } catch (NumberFormatException ex) {
                            _squareSize = 20;
                        }
                        if (_squareSize <= 0) {
                            _squareSize = 20;
                        }

                        DataStore.setSquareSize(MainActivity.this, _squareSize);
                        _menuEntities.get(1).setMenuValue(String.format("%d mm", _squareSize));
                        _menuAdapter.notifyDataSetChanged();
                        drawGrid(_bitmap, _brightness, _contrast, _squareSize, false);
                        closeKeyboard();
                        addLabel();
                        addDiagonal();
                        addPizza();
                        dialog.dismiss();
                    }
                }
            });

            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the image without grid in a MyView, with brightness applied and grey conversion for
     * GRAY. Every other effect is shown as the plain brightened image. rlColor is pointed at this
     * dialog's swatch for setColor.
     */
    private void popupBitmap() {

        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_bitmap);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
            rlColor = dialog.findViewById(R.id.rlColor);
            final MyView iv = dialog.findViewById(R.id.ivBitmap);

            ImageButton ibClose = dialog.findViewById(R.id.ibClose);
            RelativeLayout rlMain = dialog.findViewById(R.id.rlMain);
            if (DataStore.getDarkmode(this)) {
                rlMain.setBackgroundColor(getResources().getColor(R.color.black));
            } else {
                rlMain.setBackgroundColor(getResources().getColor(R.color.white));
            }

            switch (_effectImg) {
                case GRAY: {
                    Bitmap bitmapBright = OpenCVUtil.increaseBrightness(_bitmap, _brightness);
                    iv.drawBitmap(OpenCVUtil.gray(bitmapBright));
                    break;
                }
                default:
                    iv.drawBitmap(OpenCVUtil.increaseBrightness(_bitmap, _brightness));
                    break;
            }

            ibClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The dialog is kept in a field so ImageOnClick can close it after a saved work is loaded. The
     * list comes from getImages each time it opens.
     */
    private void popupImageHistory() {
        try {
            _dialogImageHistory = new Dialog(this);
            _dialogImageHistory.requestWindowFeature(Window.FEATURE_NO_TITLE);
            _dialogImageHistory.setContentView(R.layout.dialog_image);
            _dialogImageHistory.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            _dialogImageHistory.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            _dialogImageHistory.getWindow().setGravity(Gravity.CENTER);
            _dialogImageHistory.setCancelable(false);
            RecyclerView rvImage = _dialogImageHistory.findViewById(R.id.rvImage);
            Button btDone = _dialogImageHistory.findViewById(R.id.btDone);


            mConfigEntities = getImages();

            imageAdapter = new ImageAdapter(this, mConfigEntities, this);
            Common.setVerticalRecyclerView(this, rvImage);
            rvImage.setAdapter(imageAdapter);

            btDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    _dialogImageHistory.dismiss();
                }
            });
            _dialogImageHistory.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The new stroke is read from the text field only. Values of 0 or less are ignored and the
     * dialog stays open, values above 10 become 10, and a parse error only closes the dialog.
     */
    private void popupStroke() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_stroke);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);

            NumberPicker np = dialog.findViewById(R.id.npStroke);
            Button btCancel = dialog.findViewById(R.id.btCancel);
            Button btDone = dialog.findViewById(R.id.btDone);
            final EditText etNumber = dialog.findViewById(R.id.etNumber);

            np.setMinValue(1);
            np.setMaxValue(10);

            etNumber.setText(String.valueOf(_stroke));

            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });


            btDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (!etNumber.getText().toString().equals("")) {
                            float h = Float.parseFloat(etNumber.getText().toString());
                            if (h <= 0) {
                                return;
                            }
                            if (h > 10) {
                                etNumber.setText("10");
                                h = 10;
                            }
                            _stroke = h;
                            // Index 4 of the menu list is the stroke entry from initMenu.
                            _menuEntities.get(4).setMenuValue(String.valueOf(_stroke));
                            _menuAdapter.notifyDataSetChanged();
                            DataStore.setStroke(MainActivity.this, _stroke);
                            drawGrid(_bitmap, _brightness, _contrast, _squareSize, false);
                            dialog.dismiss();
                            addDiagonal();
                            addPizza();
                        }
                    } catch (Exception ex) {

                        ex.printStackTrace();
                        dialog.dismiss();
                    }
                }
            });

            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads every file in the PDSupport folder under the app's external files directory whose name
     * contains ".json". Each file is parsed with JSONObject first so that malformed files are
     * skipped, then mapped with Gson. The order is whatever listFiles returns.
     */
    private List<ConfigEntity> getImages() {
        List<ConfigEntity> images = new ArrayList<>();
        String path = getExternalFilesDir(null) + "/PDSupport";
        File directory = new File(path);

        File[] files = directory.listFiles();

        for (File f : files) {
            if (f.getName().contains(".json")) {
                String jsonString = Common.readData(f);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    Gson gson = new GsonBuilder().create();
                    ConfigEntity imageEntity = gson.fromJson(jsonObject.toString(), ConfigEntity.class);
                    images.add(imageEntity);
                }
            }

        }
        return images;
    }

    /**
     * Scales the photo so the paper is shown at physical size, given that the image fills the
     * screen width at scale 1. A4 width on a 68.58 mm screen gives 210 / 68.58 = 3.06. If that is
     * above the maximum, the maximum becomes int ratio plus 2.
     */
    private void showRealSize(float screenValue) {
        float screenPx = Common.getDisplayMetrics(MainActivity.this).widthPixels;
        float screenRatio = 0;
        if (screenValue == 0) {
            float screenMM = screenPx / Common.getDisplayMetrics(MainActivity.this).xdpi * 25.4f;
            screenRatio = _width / screenMM;
        } else {
            screenRatio = _width / screenValue;
        }

        if (screenRatio > photoView.getMaximumScale()) {
            photoView.setMaximumScale((int) screenRatio + 2);
        }
        photoView.setScale(screenRatio);
    }

    /**
     * Orientation 0 puts each size's HEIGHT constant into _width and its WIDTH constant into
     * _height, and 1 does the reverse. Index 6 and other values leave the size unchanged, since
     * popupBrowserImage handles Custom itself.
     */
    private void setSize(int orientation, int paperSize) {
        switch (paperSize) {
            case 0: {
                // A5: 148x210
                _width = (orientation == 0) ? Constant.A5_HEIGHT : Constant.A5_WIDTH;
                _height = (orientation == 0) ? Constant.A5_WIDTH : Constant.A5_HEIGHT;
                break;
            }
            case 1: {
                // A4: 210x297
                _width = (orientation == 0) ? Constant.A4_HEIGHT : Constant.A4_WIDTH;
                _height = (orientation == 0) ? Constant.A4_WIDTH : Constant.A4_HEIGHT;
                break;
            }
            case 2: {
                //A3: 297x420
                _width = (orientation == 0) ? Constant.A3_HEIGHT : Constant.A3_WIDTH;
                _height = (orientation == 0) ? Constant.A3_WIDTH : Constant.A3_HEIGHT;
                break;
            }
            case 3: {
                //A2: 420x594
                _width = (orientation == 0) ? Constant.A2_HEIGHT : Constant.A2_WIDTH;
                _height = (orientation == 0) ? Constant.A2_WIDTH : Constant.A2_HEIGHT;
                break;
            }
            case 4: {
                //A1: 594x841
                _width = (orientation == 0) ? Constant.A1_HEIGHT : Constant.A1_WIDTH;
                _height = (orientation == 0) ? Constant.A1_WIDTH : Constant.A1_HEIGHT;
                break;
            }
            case 5: {
                //A0: 841x1189
                _width = (orientation == 0) ? Constant.A0_HEIGHT : Constant.A0_WIDTH;
                _height = (orientation == 0) ? Constant.A0_WIDTH : Constant.A0_HEIGHT;
                break;
            }
        }
    }

    /**
     * ACTION_SENDTO with a mailto: Uri is answered only by email apps. The support address is
     * preset, and the method is reached through menu id 13.
     */
    private void sendEmail() {

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        try {
            startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(MainActivity.this,
                    "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    private void goToMyWork() {
        startActivity(new Intent(this, YourWorks2Activity.class));
    }

    /**
     * The menu closes before any action. Dispatch is by the entry's id, so reordering the list
     * does not change the actions, though some positions are used by index elsewhere.
     */
    @Override
    public void MenuOnClick(MenuEntity entity, int position) {
        actionMenu();
        switch (entity.getId()) {
            case 1: {
                goToMyWork();
                break;
            }
            case 2: {
                popupSize();
                break;
            }
            case 5: {
                popupStroke();
                break;
            }
            case 3: {
                // The filter dialog gets the current image and effect. The choice comes back
                // through onChanged, which checks the premium flag.
                filterDialog = new FilterDialog(this, _bitmap, this, _effectImg);
                filterDialog.show();

                break;
            }
            case 4: {
                openColorPicker();
                break;
            }
            case 6: {
                popupBitmap();
                break;
            }

            case 7: {
                // Colour extraction needs the ad-free flag. Without it, the Go Pro button queries
                // products again and opens the purchase dialog. Nothing happens if billing is not
                // ready.
                if (Common.getBoolInPref(this, "myPref", "nvgh051518")) {
                    Intent intent = new Intent(this, AllColorActivity.class);
                    intent.putExtra("Colors", Common.toIntArray(Common.getAllColorInImages(_bitmap)));
                    startActivity(intent);
                } else {
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle(getString(R.string.msg_title))
                            .setMessage(getString(R.string.msg_update_pro))
                            .setPositiveButton("Go Pro", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (billingClient.isReady()) {
                                        SkuDetailsParams params = SkuDetailsParams
                                                .newBuilder()
                                                .setSkusList(SKUList)
                                                .setType(BillingClient.SkuType.INAPP).build();

                                        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                                            @Override
                                            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> list) {
                                                // Process the result.
                                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                    if (list.size() > 0) {
                                                        Collections.sort(list, new Comparator<SkuDetails>() {
                                                            @Override
                                                            public int compare(SkuDetails o1, SkuDetails o2) {
                                                                return Long.compare(o1.getPriceAmountMicros(), o2.getPriceAmountMicros());
                                                            }
                                                        });
                                                        String[] subs = getResources().getStringArray(R.array.subs);

                                                        for (int i = 0; i < list.size(); i++) {
                                                            subs[i] = subs[i] + " " + list.get(i).getPrice();
                                                        }
                                                        customPurchaseDialog = new CustomPurchaseDialog(MainActivity.this, list, MainActivity.this);
                                                        customPurchaseDialog.show();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            })
                            .setNegativeButton("Cancel", null)
                            .setIcon(android.R.drawable.ic_dialog_alert).show();
                }
                break;
            }
            case 8: {
                // Brightness can only be edited for effects where drawGrid applies it, which are
                // NORMAL and GRAY.
                if (_effectImg == EFilter.NORMAL || _effectImg == EFilter.GRAY) {
                    rlBrightnessBG.setVisibility(View.VISIBLE);
                    rlBrightnessBG.setOutlineProvider(null);
                } else {
                    Toast.makeText(MainActivity.this, getString(R.string.brightness_msg), Toast.LENGTH_LONG).show();
                }

                break;
            }
            case 9: {
                // A stored width of 0 means the screen size was never entered, so the user is
                // asked first. Otherwise the real-size zoom is applied directly.
                float screenValue = DataStore.getScreenWidth(this);
                if (screenValue == 0) {
                    popupUpdateScreenSize();
                } else {
                    showRealSize(screenValue);
                }
                break;
            }
            case 10: {
                popupImageHistory();
                break;
            }
            case 11: {
                startActivity(new Intent(MainActivity.this, ImageActivity.class));
                break;
            }
            case 12: {
                // The saved copy is _bitmapGrid, the render with lines and numbers drawn in, named
                // by the current milliseconds. Nothing is saved before the first render has
                // finished.
                if (_bitmapGrid != null) {
                    String fileName = String.format("%s.jpg", System.currentTimeMillis());
                    Common.saveImageToSDCard(MainActivity.this, _bitmapGrid, fileName);
                    Toast.makeText(MainActivity.this, "Saved", Toast.LENGTH_LONG).show();
                }
                break;
            }

            case 13: {
                sendEmail();
                break;
            }
            case 14: {
                // Dark mode is flipped in DataStore and applied at once.
                DataStore.setDarkmode(this, !DataStore.getDarkmode(this));
                changeTheme();
                break;
            }
            case 15: {
                if (_bitmapGrid != null) {
                    String fileName = String.format("%s.jpg", System.currentTimeMillis());
                    Common.saveImageToSDCard(MainActivity.this, _bitmapGrid, fileName);
                    // Sharing expects the file just saved under DCIM on external storage with the
                    // same name. If it is not there, a toast appears instead of the chooser.
                    String path = Environment.getExternalStorageDirectory() + File.separator + "DCIM/" + fileName;
                    File file = new File(path);

                    if (file.exists()) {
                        shareImageUri(Uri.fromFile(file));
                    } else {
                        Toast.makeText(MainActivity.this, "File not exists", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
            case 16: {
                shareApp();
                break;
            }
            case 17: {
                voteMe();
                break;
            }

            case 18: {
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
                break;
            }
        }
    }

    private void shareImageUri(Uri uri) {
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);

            shareIntent.setType("image/jpg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        } catch (FileUriExposedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shares the store page of this package as plain text, with no chooser title.
     */
    private void shareApp() {


        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.setType("text/plain");

        this.startActivity(shareIntent);

    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * HIDE_IMPLICIT_ONLY toggles the keyboard only if it was shown implicitly, so a keyboard the
     * user opened explicitly stays open.
     */
    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }

    /**
     * The chosen record is written to DataStore first, then initData and initMenu read it back, so
     * loading a saved work follows the same path as starting the app. The menu adapter is rebuilt
     * with the restored values.
     */
    @Override
    public void ImageOnClick(ConfigEntity entity, int position) {
        DataStore.setBrightness(this, entity.getBrightness());
        DataStore.setHeight(this, entity.getHeight());
        DataStore.setWidth(this, entity.getWidth());
        DataStore.setImageName(this, entity.getImageName());
        DataStore.setColor(this, entity.getDefaultColor());
        DataStore.setSquareSize(this, entity.getSquareSize());
        DataStore.setEffect(this, entity.getEffect());
        DataStore.setStroke(this, entity.getStroke());

        initData();
        initMenu();
        _dialogImageHistory.dismiss();
    }

    /**
     * The config file is deleted first. The list entry is removed only if the image file existed
     * and its delete succeeded. position is captured when the dialog opens and is used when Yes is
     * pressed.
     */
    @Override
    public void deleteImage(final int position) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Delete");
        alert.setMessage(getString(R.string.delete_img_msg));
        alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    ConfigEntity configEntity = mConfigEntities.get(position);
                    String imagePath = getExternalFilesDir(null) + "/PDSupport/" + configEntity.getImageName();
                    File file = new File(imagePath);
                    if (file.exists()) {
                        String configName = file.getName().replace(".jpg", ".json");
                        String configPath = getExternalFilesDir(null) + "/PDSupport/" + configName;
                        File configFile = new File(configPath);
                        if (configFile.exists()) {
                            configFile.delete();
                        }
                        if (file.delete()) {
                            mConfigEntities.remove(position);
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alert.show();
    }

    /**
     * New purchases and items already owned both go through handlePurchase. Other response codes,
     * such as a user cancel, are ignored.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    /**
     * Only purchases in the PURCHASED state count, so a pending one waits for a later update. Any
     * purchased item without the premium id writes false. Unacknowledged purchases are
     * acknowledged, and the listener shows a toast.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            List skus = purchase.getSkus();
            if (skus != null && skus.size() > 0 && skus.contains("nvgh051518")) {
                Common.setBoolInPref(MainActivity.this, "myPref", "nvgh051518", true);
                removeAds();
                Toast.makeText(this, "You are now a prenium member.", Toast.LENGTH_LONG).show();
            } else Common.setBoolInPref(MainActivity.this, "myPref", "nvgh051518", false);
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(params, acknowledgePurchaseResponseListener);
            }
        }
    }

    /**
     * Comes from PurchaseDialog's listener and starts the purchase flow for the chosen product.
     * The result arrives in onPurchasesUpdated.
     */
    @Override
    public void onPositiveButtonClicked(SkuDetails sku) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(sku)
                .build();
        billingClient.launchBillingFlow(this, flowParams);
    }

    @Override
    public void onNegativeButtonClicked() {

    }

    /**
     * NORMAL, GRAY, SKETCH and OUTLINE are free. Any other effect without the ad-free flag opens
     * the upgrade prompt and leaves the current effect as it is.
     */
    @Override
    public void onChanged(EFilter eFilter) {
        if (!Common.getBoolInPref(this, "myPref", "nvgh051518") && eFilter != EFilter.NORMAL && eFilter != EFilter.GRAY && eFilter != EFilter.SKETCH && eFilter != EFilter.OUTLINE) {
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle(getString(R.string.msg_title))
                    .setMessage(getString(R.string.msg_update_pro))
                    .setPositiveButton("Go Pro", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (billingClient.isReady()) {
                                SkuDetailsParams params = SkuDetailsParams
                                        .newBuilder()
                                        .setSkusList(SKUList)
                                        .setType(BillingClient.SkuType.INAPP).build();

                                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                                    @Override
                                    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> list) {
                                        // Process the result.
                                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                            if (list.size() > 0) {
                                                Collections.sort(list, new Comparator<SkuDetails>() {
                                                    @Override
                                                    public int compare(SkuDetails o1, SkuDetails o2) {
                                                        return Long.compare(o1.getPriceAmountMicros(), o2.getPriceAmountMicros());
                                                    }
                                                });
                                                String[] subs = getResources().getStringArray(R.array.subs);

                                                for (int i = 0; i < list.size(); i++) {
                                                    subs[i] = subs[i] + " " + list.get(i).getPrice();
                                                }
                                                customPurchaseDialog = new CustomPurchaseDialog(MainActivity.this, list, MainActivity.this);
                                                customPurchaseDialog.show();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
        } else {
            if (filterDialog != null) {
                filterDialog.dismiss();
            }
            // An accepted effect sets both the enum and its persisted index, renders again and
            // updates the menu entry at index 2.
            _effectImg = eFilter;

            _effect = getIndexEffect(_effectImg);
            DataStore.setEffect(MainActivity.this, _effect);
            drawGrid(_bitmap, _brightness, _contrast, _squareSize, false);
            _menuEntities.get(2).setMenuValue(getEffectLabel(_effect));
            _menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDismiss() {
        if (filterDialog != null) {
            filterDialog.dismiss();
        }
    }

    /**
     * The custom dialog is closed before the flow starts, so the store screen opens without it
     * behind. The result comes back through onPurchasesUpdated.
     */
    @Override
    public void onPositiveClicked(SkuDetails sku) {
        if (customPurchaseDialog != null) {
            customPurchaseDialog.dismiss();
        }
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(sku)
                .build();
        billingClient.launchBillingFlow(this, flowParams);
    }

    /**
     * Cancelling only closes the dialog. The remove-ads button and the Go Pro prompts can open it
     * again.
     */
    @Override
    public void onNegativeClicked() {
        if (customPurchaseDialog != null) {
            customPurchaseDialog.dismiss();
        }
    }
}
