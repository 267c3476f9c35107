package com.jalvivio.pdsupport.v2.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class XDiagonalView extends View {

    private float mStroke;
    private int mColor;
    private float squareSize;
    private int numOfColumn;


    public XDiagonalView(Context context, float stroke, int color, float size, int column) {
        super(context);
        this.mStroke = stroke;
        this.mColor = color;

        this.squareSize = size;
        this.numOfColumn = column;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // the measured width shared by the columns
        float squareSize2 = (float) getMeasuredWidth() / numOfColumn;

        Paint paint = new Paint();
        paint.setColor(mColor);
        paint.setStrokeWidth(mStroke);

        for (int i = 0; i < numOfColumn; i++) {

            float p1 = i * squareSize2;
            float p3 = (i + 1) * squareSize2;
            float p4 = squareSize2;

            canvas.drawLine(p1, 0, p3, p4, paint);

            canvas.drawLine(p3, 0, p1, p4, paint);

        }
    }

}
