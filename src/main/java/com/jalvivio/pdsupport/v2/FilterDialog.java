/*
 * Shows a dialog that previews an image filter on a bitmap and reports the chosen filter back
 * through a listener. The constructor only stores the source bitmap, the listener and the starting
 * filter. onCreate inflates the layout, applies the dark or light theme, checks the radio button
 * for the starting filter and renders that filter on a background thread. Each later radio
 * selection starts another worker that filters the untouched source bitmap, records the effect and
 * posts the result to the PhotoView on the UI thread. OK and Cancel interrupt the worker threads,
 * then call onChanged with the current effect or onDismiss.
 */
package com.jalvivio.pdsupport.v2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.github.chrisbanes.photoview.PhotoView;
import com.jalvivio.pdsupport.Common;
import com.jalvivio.pdsupport.DataStore;
import com.jalvivio.pdsupport.OpenCVUtil;
import com.jalvivio.pdsupport.R;

import net.alhazmy13.imagefilter.ImageFilter;

/**
 * No dismiss call is made anywhere in this class, so closing the dialog is left to whoever handles
 * the listener callbacks.
 */
public class FilterDialog extends Dialog {
    /**
     * mThread renders the starting filter from onCreate; mThreadDemo renders each later selection.
     * OK and Cancel interrupt both and set them to null.
     */
    private Thread mThread, mThreadDemo;
    RadioGroup rgEffect;
    RBSelectedListener mListener;
    private ScrollView svGroup;
    /**
     * Starts as the constructor argument, is overwritten by the worker after each selection, and
     * is the value OK passes to onChanged.
     */
    private EFilter effect;
    private Activity activity;
    /**
     * Zoom level read from the PhotoView before a re-render and applied again afterwards, so
     * switching filters keeps the current zoom.
     */
    private float scale = 1;
    /**
     * mBitmapRoot is the unfiltered source that every filter is applied to, so filters never
     * stack; mBitmap holds the latest rendered result and starts equal to the source.
     */
    private Bitmap mBitmapRoot, mBitmap;
    private RelativeLayout rlMain;

    /**
     * Views are only looked up in onCreate, so rgEffect, rlMain and svGroup stay null until the
     * dialog has been created.
     */
    public FilterDialog(Activity activity, Bitmap bitmap, RBSelectedListener listener, EFilter effect) {
        super(activity);
        this.activity = activity;
        this.mBitmapRoot = bitmap;
        this.mBitmap = bitmap;
        this.mListener = listener;
        this.effect = effect;
    }

    /**
     * Maps a filter to the id of its radio button; NORMAL and any value not listed select
     * rbNormal.
     */
    private int initEffect(EFilter eFilter) {
        switch (eFilter){
            case GRAY: return R.id.rbGray;
            case OUTLINE: return R.id.rbOutline;
            case SKETCH: return R.id.rbSketch;
            case RELIEF: return R.id.rbRelief;
            case AVERAGEBLUR: return R.id.rbAverageBlur;
            case OIL: return R.id.rbOil;
            case NEON: return R.id.rbNeon;
            case PIXELATE: return R.id.rbPixelate;
            case TV: return R.id.rbTv;
            case INVERT_COLOR: return R.id.rbInvert;
            case BLOCK: return R.id.rbBlock;
            case OLD: return R.id.rbOld;
            case SHARPEN: return R.id.rbSharpen;
            case LIGHT: return R.id.rbLight;
            case LOMO: return R.id.rbLomo;
            case HDR: return R.id.rbHDR;
            case GAUSSIAN_BLUR: return R.id.rbGaussianBlur;
            case SOFT_GLOW: return R.id.rbSoftGlow;
            case MOTION_BLUR: return R.id.rbMotionBlur;
            case GOTHAM: return R.id.rbGotham;
            default: return R.id.rbNormal;
        }
    }

    /**
     * Gives the library filter for the first render. OUTLINE returns SKETCH only so the result is
     * non-null; onCreate then draws OUTLINE with OpenCVUtil.outline. A null result, for NORMAL or
     * any unlisted value, makes onCreate show the source bitmap without starting a thread.
     */
    private ImageFilter.Filter getEffect(EFilter eFilter) {
        switch (eFilter){
            case GRAY: return ImageFilter.Filter.GRAY;
            case OUTLINE: return ImageFilter.Filter.SKETCH;
            case SKETCH: return ImageFilter.Filter.SKETCH;
            case RELIEF: return ImageFilter.Filter.RELIEF;
            case AVERAGEBLUR: return ImageFilter.Filter.AVERAGE_BLUR;
            case OIL: return ImageFilter.Filter.OIL;
            case NEON: return ImageFilter.Filter.NEON;
            case PIXELATE: return ImageFilter.Filter.PIXELATE;
            case TV: return ImageFilter.Filter.TV;
            case INVERT_COLOR: return ImageFilter.Filter.INVERT;
            case BLOCK: return ImageFilter.Filter.BLOCK;
            case OLD: return ImageFilter.Filter.OLD;
            case SHARPEN: return ImageFilter.Filter.SHARPEN;
            case LIGHT: return ImageFilter.Filter.LIGHT;
            case LOMO: return ImageFilter.Filter.LOMO;
            case HDR: return ImageFilter.Filter.HDR;
            case GAUSSIAN_BLUR: return ImageFilter.Filter.GAUSSIAN_BLUR;
            case SOFT_GLOW: return ImageFilter.Filter.SOFT_GLOW;
            case MOTION_BLUR: return ImageFilter.Filter.MOTION_BLUR;
            case GOTHAM: return ImageFilter.Filter.GOTHAM;
            default: return null;
        }
    }

    /**
     * Callback through which the dialog reports what the user pressed.
     */
    public interface RBSelectedListener {
        /**
         * Called from the OK button with the effect recorded so far, which is the starting effect
         * if no other button finished rendering.
         */
        void onChanged(EFilter eFilter);
        /**
         * Called from the Cancel button after both worker threads have been interrupted.
         */
        void onDismiss();
    }

    /**
     * Removes the compound drawables from every radio button at index 4 and above, the same loop
     * onCreate runs when the stored flag is true; the first four children keep theirs. Needs
     * onCreate to have run, since rgEffect is set there.
     */
    public void clearVipIcon() {
        for (int i = 4; i < rgEffect.getChildCount(); i++) {
            RadioButton rbTemp = (RadioButton) rgEffect.getChildAt(i);
            rbTemp.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, otherwise Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_filter);
        // Makes the dialog span the screen width while its height follows the layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final PhotoView photoView = findViewById(R.id.photo_view);
        final ProgressBar progressLoader = findViewById(R.id.progress_loader);

        Button btOk = findViewById(R.id.btOk);
        Button btCancel = findViewById(R.id.btCancel);
        rgEffect = findViewById(R.id.rgEffect);
        rlMain = findViewById(R.id.rlMain);
        svGroup = findViewById(R.id.svGroup);

        // changeTheme reads rlMain, rgEffect and svGroup, so it has to run after the findViewById
        // calls above.
        changeTheme();

        // Effects from the fifth one on carry an icon that is removed once the flag is set
        Boolean isclick = Common.getBoolInPref(activity, "myPref", "nvgh051518");
        // The flag is read once per onCreate; when it is false the loop changes nothing and the
        // icons stay.
        for (int i = 4; i < rgEffect.getChildCount(); i++) {
            if (isclick) {
                RadioButton rbTemp = (RadioButton) rgEffect.getChildAt(i);
                rbTemp.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        // The selection listener is attached further down, so this check does not start a worker;
        // only the render below handles the starting filter.
        rgEffect.check(initEffect(effect));

        final ImageFilter.Filter filter = getEffect(effect);
        // Null means NORMAL or an unlisted effect, which is shown as the unfiltered source.
        if(filter != null){
            progressLoader.setVisibility(View.VISIBLE);
            // Filtering runs off the UI thread so the dialog stays responsive; only the view
            // updates are posted back through runOnUiThread.
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // OUTLINE is the one effect drawn with OpenCV rather than ImageFilter,
                    // overriding the SKETCH filter that getEffect returned for it.
                    if(EFilter.OUTLINE == effect) mBitmap = OpenCVUtil.outline(mBitmapRoot);
                    else mBitmap = ImageFilter.applyFilter(mBitmapRoot, filter);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Sets PhotoView's minimum, medium and maximum zoom to 1, 200 and 400.
                            photoView.setScaleLevels(1, 200, 400);
                            photoView.setImageBitmap(mBitmap);
                            progressLoader.setVisibility(View.GONE);

                            // Enables every radio button, the same last step the selection
                            // listener's render takes.
                            for (int i = 0; i < rgEffect.getChildCount(); i++) {
                                rgEffect.getChildAt(i).setEnabled(true);
                            }
                        }
                    });
                }
            });
            mThread.start();
        }else {
            // No filter applies, so the source is shown at once with no progress bar and no
            // thread.
            mBitmap = mBitmapRoot;
            photoView.setScaleLevels(1, 200, 400);
            photoView.setImageBitmap(mBitmap);
        }

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Both workers are interrupted and their references cleared before reporting;
                    // any exception in this block is only printed, not rethrown.
                    if (mThread != null) {
                        mThread.interrupt();
                        mThread = null;
                    }
                    if(mThreadDemo != null){
                        mThreadDemo.interrupt();
                        mThreadDemo = null;
                    }

                    // Reports whichever effect the worker threads have recorded so far.
                    mListener.onChanged(effect);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the OK button, but has no try/catch and reports onDismiss instead of an
                // effect.
                if (mThread != null) {
                    mThread.interrupt();
                    mThread = null;
                }
                if(mThreadDemo != null){
                    mThreadDemo.interrupt();
                    mThreadDemo = null;
                }

                mListener.onDismiss();
            }
        });
        // Every selection, including a programmatic check after this point, triggers a new render
        // on a fresh worker thread.
        rgEffect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, final int checkedId) {
                progressLoader.setVisibility(View.VISIBLE);

                // Disabling all buttons blocks new selections until the UI-thread block below
                // enables them again, so normally one render runs at a time.
                for (int i = 0; i < rgEffect.getChildCount(); i++) {
                    rgEffect.getChildAt(i).setEnabled(false);
                }

                // Interrupts the earlier worker before its reference is replaced by the new one.
                if(mThreadDemo != null){
                    mThreadDemo.interrupt();
                }

                mThreadDemo = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // The zoom is captured before filtering so it can be applied again after
                        // setImageBitmap shows the new bitmap.
                        scale = photoView.getScale();
                        // Every case filters mBitmapRoot, not mBitmap, so switching filters starts
                        // from the source each time. The default case covers rbNormal and any
                        // other id and shows the source unchanged.
                        switch (checkedId) {
                            case R.id.rbGray:
                                mBitmap = ImageFilter.applyFilter(mBitmapRoot, ImageFilter.Filter.GRAY);
                                effect = EFilter.GRAY;
                                break;
                            // As in the first render, OUTLINE is the only effect produced by
                            // OpenCVUtil rather than ImageFilter.
                            case R.id.rbOutline:
                                mBitmap = OpenCVUtil.outline(mBitmapRoot);
                                effect = EFilter.OUTLINE;
                                break;
                            case R.id.rbSketch:
                                mBitmap = ImageFilter.applyFilter(mBitmapRoot, ImageFilter.Filter.SKETCH);
                                effect = EFilter.SKETCH;
                                break;
                            case R.id.rbRelief:
                                // Here the effect is recorded before the filter runs, while the
                                // other cases record it after.
                                effect = EFilter.RELIEF;
                                mBitmap = ImageFilter.applyFilter(mBitmapRoot, ImageFilter.Filter.RELIEF);
                                break;
                            case R.id.rbAverageBlur:
                                mBitmap = ImageFilter.applyFilter(mBitmapRoot, ImageFilter.Filter.AVERAGE_BLUR);
                                effect = EFilter.AVERAGEBLUR;
                                break;
                            case R.id.rbOil:
                                mBitmap = ImageFilter.applyFilter(mBitmapRoot, ImageFilter.Filter.OIL);
                                effect = EFilter.OIL;
                                break;
                            case R.id.rbNeon:
                                mBitmap = ImageFilter.applyFilter(mBitmapRoot, ImageFilter.Filter.NEON);
                                effect = EFilter.NEON;
                                break;
                            case R.id.rbPixelate:
                                mBitmap = ImageFilter.applyFilter(mBitmapRoot, ImageFilter.Filter.PIXELATE);
                                effect = EFilter.PIXELATE;
                                break;
                            case R.id.rbTv:
                                mBitmap = ImageFilter.applyFilter(mBitmapRoot, ImageFilter.Filter.TV);
                                effect = EFilter.TV;
                                break;
                            case R.id.rbInvert:
                                mBitmap = ImageFilter.applyFilter(mBitmapRoot, ImageFilter.Filter.INVERT);
                                effect = EFilter.INVERT_COLOR;
                                break;
                            case R.id.rbBlock:
                                mBitmap = ImageFilter.applyFilter(mBitmapRoot, ImageFilter.Filter.BLOCK);
                                effect = EFilter.BLOCK;
                                break;
                            case R.id.rbOld:
                                mBitmap = ImageFilter.applyFilter(mBitmapRoot, ImageFilter.Filter.OLD);
                                effect = EFilter.OLD;
                                break;
                            case R.id.rbSharpen:
                                mBitmap = ImageFilter.applyFilter(mBitmapRoot, ImageFilter.Filter.SHARPEN);
                                effect = EFilter.SHARPEN;
                                break;
                            case R.id.rbLight:
                                mBitmap = ImageFilter.applyFilter(mBitmapRoot, ImageFilter.Filter.LIGHT);
                                effect = EFilter.LIGHT;
                                break;
                            case R.id.rbLomo:
                                mBitmap = ImageFilter.applyFilter(mBitmapRoot, ImageFilter.Filter.LOMO);
                                effect = EFilter.LOMO;
                                break;
                            case R.id.rbHDR:
                                mBitmap = ImageFilter.applyFilter(mBitmapRoot, ImageFilter.Filter.HDR);
                                effect = EFilter.HDR;
                                break;
                            case R.id.rbGaussianBlur:
                                mBitmap = ImageFilter.applyFilter(mBitmapRoot, ImageFilter.Filter.GAUSSIAN_BLUR);
                                effect = EFilter.GAUSSIAN_BLUR;
                                break;
                            case R.id.rbSoftGlow:
                                mBitmap = ImageFilter.applyFilter(mBitmapRoot, ImageFilter.Filter.SOFT_GLOW);
                                effect = EFilter.SOFT_GLOW;
                                break;
                            case R.id.rbMotionBlur:
                                mBitmap = ImageFilter.applyFilter(mBitmapRoot, ImageFilter.Filter.MOTION_BLUR);
                                effect = EFilter.MOTION_BLUR;
                                break;
                            case R.id.rbGotham:
                                mBitmap = ImageFilter.applyFilter(mBitmapRoot, ImageFilter.Filter.GOTHAM);
                                effect = EFilter.GOTHAM;
                                break;
                            // Reached for rbNormal, whose effect is recorded as NORMAL with the
                            // source bitmap shown unfiltered.
                            default:
                                mBitmap = mBitmapRoot;
                                effect = EFilter.NORMAL;
                                break;
                        }

                        // View changes are posted to the UI thread because the worker runs on its
                        // own thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                               try {
                                   photoView.setImageBitmap(mBitmap);
                                   progressLoader.setVisibility(View.GONE);
                                   for (int i = 0; i < rgEffect.getChildCount(); i++) {
                                       rgEffect.getChildAt(i).setEnabled(true);
                                   }

                                   // Keeps the saved zoom inside PhotoView's range before
                                   // setScale. For example, 0.8 is raised to 1; with the maximum
                                   // at 400, a saved 450 raises the maximum to (int)450 + 2 = 452
                                   // so that setScale(450) is within range.
                                   if (scale < 1) scale = 1f;
                                   if (scale > photoView.getMaximumScale()) {
                                       photoView.setMaximumScale((int) scale + 2);
                                   }

                                   photoView.setScale(scale);
                               }catch (Exception ex){
                                   ex.printStackTrace();
                               }
                            }
                        });
                    }
                });

                mThreadDemo.start();
            }
        });
    }
    /**
     * Picks either a black background with white text or a white background with black text for
     * the root layout and each radio button, plus the matching rounded background for the scroll
     * view.
     */
    private void changeTheme() {
        boolean isDarkmode = DataStore.getDarkmode(activity);

        if (isDarkmode) {
            rlMain.setBackgroundColor(activity.getResources().getColor(R.color.black));
            for (int i = 0; i < rgEffect.getChildCount(); i++) {
                RadioButton rbTemp = (RadioButton) rgEffect.getChildAt(i);
                rbTemp.setTextColor(activity.getResources().getColor(R.color.white));
            }
            svGroup.setBackgroundResource(R.drawable.background_black_4_corner);
        } else {
            rlMain.setBackgroundColor(activity.getResources().getColor(R.color.white));
            for (int i = 0; i < rgEffect.getChildCount(); i++) {
                RadioButton rbTemp = (RadioButton) rgEffect.getChildAt(i);
                rbTemp.setTextColor(activity.getResources().getColor(R.color.black));
            }
            svGroup.setBackgroundResource(R.drawable.background_white_4_corner);
        }
    }
}
