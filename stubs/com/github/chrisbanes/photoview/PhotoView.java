package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for the PhotoView library (not served here): an ImageView that fits its image to the
 * view (fit-center), then zooms it by a matrix, about the centre with setScale or about the
 * fingers with a pinch, and pans it by dragging, while enabled. A new image or view size resets
 * the zoom; the listener hears every change of the matrix.
 */
public class PhotoView extends AppCompatImageView {
    private final Matrix base = new Matrix(), supp = new Matrix(), draw = new Matrix();
    private final ScaleGestureDetector scaler;
    private OnMatrixChangedListener listener;
    private float minScale = 1f, maxScale = 3f, lastX, lastY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float f = Math.max(minScale, Math.min(maxScale, getScale() * d.getScaleFactor())) / getScale();
                supp.postScale(f, f, d.getFocusX(), d.getFocusY());
                apply();
                return true;
            }
        });
    }

    // The medium level is the library's double-tap step, which is not done here.
    public void setScaleLevels(float minimumScale, float mediumScale, float maximumScale) {
        minScale = minimumScale;
        maxScale = maximumScale;
    }

    public float getMaximumScale() {
        return maxScale;
    }

    public void setMaximumScale(float maximumScale) {
        maxScale = maximumScale;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        this.listener = listener;
    }

    public float getScale() {
        float[] v = new float[9];
        supp.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    public void setScale(float scale) {
        setScale(scale, false);
    }

    // Set at once (no animation). As in the library, a scale outside the levels is ignored.
    public void setScale(float scale, boolean animate) {
        if (scale < minScale || scale > maxScale) return;
        float f = scale / getScale();
        supp.postScale(f, f, getWidth() / 2f, getHeight() / 2f);
        apply();
    }

    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) return null;
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix().mapRect(rect);
        return rect;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (supp != null) update(); // null while ImageView's constructor runs
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!isEnabled() || getDrawable() == null) return super.onTouchEvent(e);
        scaler.onTouchEvent(e);
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE && e.getPointerCount() == 1) {
            supp.postTranslate(e.getX() - lastX, e.getY() - lastY);
            apply();
        }
        // When the first finger lifts, the drag goes on from the one that stays.
        int i = e.getActionMasked() == MotionEvent.ACTION_POINTER_UP && e.getActionIndex() == 0 ? 1 : 0;
        lastX = e.getX(i);
        lastY = e.getY(i);
        return true;
    }

    private Matrix drawMatrix() {
        draw.set(base);
        draw.postConcat(supp);
        return draw;
    }

    private void update() {
        Drawable d = getDrawable();
        base.reset();
        supp.reset();
        if (d != null && getWidth() > 0) {
            base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    // Keeps the image on the view (centred on an axis where it is smaller), shows it, tells the listener.
    private void apply() {
        RectF r = getDisplayRect();
        if (r != null && getWidth() > 0) {
            supp.postTranslate(fit(r.left, r.right, getWidth()), fit(r.top, r.bottom, getHeight()));
        }
        setImageMatrix(drawMatrix());
        if (r != null && listener != null) listener.onMatrixChanged(getDisplayRect());
    }

    private static float fit(float start, float end, int size) {
        if (end - start <= size) return (size - end - start) / 2;
        return start > 0 ? -start : end < size ? size - end : 0;
    }
}
