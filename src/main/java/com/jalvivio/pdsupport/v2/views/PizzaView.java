/*
 * Divides the view into eight slices with both corner-to-corner diagonals plus one vertical and
 * one horizontal line through the centre, all taken from the measured size.
 */
package com.jalvivio.pdsupport.v2.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class PizzaView extends View {
    private float mStroke;
    private int mColor;

    public PizzaView(Context context, float stroke, int color) {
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

        canvas.drawLine(0, 0, w, h, paint);
        canvas.drawLine(0, h, w, 0, paint);
        // The centre is half the width and half the height as floats, so an odd size puts the line
        // between pixels.
        canvas.drawLine(w / 2f, 0, w / 2f, h, paint);
        canvas.drawLine(0, h / 2f, w, h / 2f, paint);
    }
}
