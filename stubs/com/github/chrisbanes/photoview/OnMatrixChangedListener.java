package com.github.chrisbanes.photoview;

import android.graphics.RectF;

// Stand-in for the PhotoView library (not served here): hears every change of a PhotoView's matrix.
public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
