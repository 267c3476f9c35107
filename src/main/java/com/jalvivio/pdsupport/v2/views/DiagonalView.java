/*
 * Draws an X over the whole view by joining opposite corners of the measured bounds, using the
 * colour and stroke width given at construction.
 */
package com.jalvivio.pdsupport.v2.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class DiagonalView extends View {
    private float mStroke;
    private int mColor;

    public DiagonalView(Context context, float stroke, int color) {
        super(context);
        this.mStroke = stroke;
        this.mColor = color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float w = getMeasuredWidth();
        float h = getMeasuredHeight();

        Paint paint = new Paint();
        paint.setColor(mColor);
        paint.setStrokeWidth(mStroke);

        // The lines follow the measured width and height separately, so in a non-square view the X
        // is stretched, not square.
        canvas.drawLine(0, 0, w, h, paint);
        canvas.drawLine(w, 0, 0, h, paint);

    }
}
