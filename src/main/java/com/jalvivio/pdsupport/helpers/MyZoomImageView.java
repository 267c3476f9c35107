/*
 * Subclasses the PhotoView zoomable image view so that, after the image itself is drawn, a thin
 * green rule-of-thirds grid is painted on top, splitting the view into three equal columns and
 * rows.
 */
package com.jalvivio.pdsupport.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.chrisbanes.photoview.PhotoView;

public class MyZoomImageView extends PhotoView {
    public MyZoomImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Overlay a rule-of-thirds grid
        int blockWidth = getWidth() / 3;
        // Integer division truncates: a 100-pixel-high view gets lines at 33 and 66, so the last
        // band is one pixel taller.
        int blockHeight = getHeight() / 3;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(1);

        canvas.drawLine(0, 1 * blockHeight, getWidth(), 1 * blockHeight,paint);
        canvas.drawLine(0, 2 * blockHeight, getWidth(), 2 * blockHeight,paint);
        canvas.drawLine(1 * blockWidth, 0, 1 * blockWidth, getHeight(),paint);
        canvas.drawLine(2 * blockWidth, 0, 2 * blockWidth, getHeight(),paint);
    }
}
